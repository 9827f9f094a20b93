// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Maps each pixel through a 512x512 colour table, mixed with the original at intensity (0..1).
 * The table is an 8x8 grid of 64x64 squares: blue level b (0..63) picks square (b % 8, b / 8),
 * and inside it x is the red level and y the green level. Levels are rounded to the nearest.
 */
public class GPUImageLookupFilter extends GPUImageFilter {
    private Bitmap table;
    private float intensity = 1f;

    public void setBitmap(Bitmap bitmap) {
        table = bitmap;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    Bitmap filter(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] lut = new int[512 * 512];
        table.getPixels(lut, 0, 512, 0, 0, 512, 512);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            int level = level(b);
            int l = lut[((level / 8) * 64 + level(g)) * 512 + (level % 8) * 64 + level(r)];
            pixels[i] = Color.argb(Color.alpha(c), mix(r, Color.red(l)), mix(g, Color.green(l)), mix(b, Color.blue(l)));
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int level(int value) {
        return (value * 63 + 127) / 255;
    }

    private int mix(int original, int looked) {
        return Math.round(original + (looked - original) * intensity);
    }
}
