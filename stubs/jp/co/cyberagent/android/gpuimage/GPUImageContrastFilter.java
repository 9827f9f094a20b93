// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Stretches each colour channel around mid-grey by contrast (0..4, 1 leaves the picture as it is).
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    ColorMatrix colorMatrix() {
        float c = contrast, t = (1 - c) * 127.5f;
        return new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0});
    }
}
