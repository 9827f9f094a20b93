package com.dalnono.weddingphoto.ImageEditer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts ImagesEditer the way its caller does (extra "imageuri") and lets its loading finish; shared by the
 * start command and the tests.
 */
public final class Editors {
    public static final File PHOTO = new File("src/test/resources/photo.jpg");

    private Editors() {
    }

    public static ImagesEditer start(String imageuri) {
        // ImageLoader is a process-wide singleton: each start gets it bound to its own application.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagesEditer.class).putExtra("imageuri", imageuri);
        final ImagesEditer editor = Robolectric.buildActivity(ImagesEditer.class, intent).setup().get();
        idleUntil(() -> editor.fontAdapter != null && editor.tempImage != null);
        return editor;
    }

    /** Runs the main looper, letting background tasks post back, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static File screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
