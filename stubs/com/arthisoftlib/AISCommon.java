// Working replacement for the arthisoft helper library (com.arthisoftlib), not the real library:
// written from the editor's calls.
package com.arthisoftlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small screen, gallery, drawable and share helpers bound to one context.
 */
public class AISCommon {
    private final Context context;

    public AISCommon(Context context) {
        this.context = context;
    }

    /**
     * Returns {width, height} of the display in pixels.
     */
    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Opens an image picker; the picked image's Uri comes back to the activity's onActivityResult
     * under requestCode.
     */
    public void getImageFromGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Wraps the bitmap in a new BitmapDrawable.
     */
    public Drawable getDrawableFromBitmap(Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Writes the bitmap as a PNG into the cache folder and offers it to other apps through a share
     * chooser. PNG is lossless, so quality has no effect.
     */
    public void shareBitmap(Bitmap bitmap, String subject, String text, String chooserTitle, int quality) {
        File file = new File(context.getCacheDir(), "shared_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            Log.e("AISCommon", "Could not write the image to share", e);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
