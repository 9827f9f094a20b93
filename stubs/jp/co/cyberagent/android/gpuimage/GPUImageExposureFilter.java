// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Multiplies each colour channel by 2 to the power exposure (0 leaves the picture as it is).
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    ColorMatrix colorMatrix() {
        float k = (float) Math.pow(2, exposure);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(k, k, k, 1);
        return matrix;
    }
}
