// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * A filter that leaves the picture as it is. Subclasses either return a colour matrix from
 * colorMatrix() or override filter(Bitmap).
 */
public class GPUImageFilter {

    /**
     * The colour change this filter makes, or null for none.
     */
    ColorMatrix colorMatrix() {
        return null;
    }

    /**
     * Returns the picture drawn through this filter, as a new bitmap of the same size.
     */
    Bitmap filter(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        ColorMatrix matrix = colorMatrix();
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
