package com.dalnono.weddingphoto.ImageEditer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts ImagesEditer the way its caller does (extra "imageuri") and lets its loading finish; shared by the
 * start command and the tests.
 */
public final class Editors {
    private Editors() {
    }

    /**
     * Makes an 800x600 JPEG in the app's files folder (the editor empties the cache folder) and returns its path:
     * a sky fading from blue to peach, a sun at the top right, a meadow fading from dark green (left) to
     * yellow-green (right), a white and a red figure.
     */
    public static String photo() {
        Bitmap scene = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, 0, 380, Color.rgb(70, 130, 210), Color.rgb(250, 200, 150), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, 800, 420, paint);
        paint.setShader(new LinearGradient(0, 0, 800, 0, Color.rgb(40, 100, 50), Color.rgb(140, 170, 40), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 420, 800, 600, paint);
        paint.setShader(null);
        paint.setColor(Color.rgb(255, 230, 120));
        canvas.drawCircle(620, 150, 60, paint);
        paint.setColor(Color.WHITE);
        canvas.drawOval(150, 380, 240, 530, paint);
        paint.setColor(Color.rgb(200, 40, 60));
        canvas.drawOval(260, 400, 340, 530, paint);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            scene.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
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

    /** Lets time pass past the editor's tap debounce (at most 1000 ms), running what it posts. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    /** A finger tap at (x, y) in the view's own coordinates; a second one after 100 ms makes a double tap. */
    public static void touch(View view, float x, float y, boolean twice) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < (twice ? 2 : 1); i++, t += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
    }

    public static void tapItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps item i of a horizontal list (an AdapterView) with a finger. */
    public static void tapItem(AdapterView<?> list, int position) {
        View item = list.getChildAt(position);
        list.scrollTo(item.getLeft(), 0);
        touch(list, item.getLeft() - list.getScrollX() + item.getWidth() / 2f, item.getHeight() / 2f, false);
    }

    /** Drags the slider's thumb to progress as a user would. */
    public static void slide(SeekBar seekBar, int progress) {
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight())
                * progress / (float) seekBar.getMax();
        long t = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        settle();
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
