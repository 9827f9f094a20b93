// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Sepia tone mixed with the original at intensity (0 leaves the picture as it is, 1 is full sepia).
 */
public class GPUImageSepiaFilter extends GPUImageFilter {
    private static final float[] SEPIA = {
            0.3588f, 0.7044f, 0.1368f, 0, 0,
            0.2990f, 0.5870f, 0.1140f, 0, 0,
            0.2392f, 0.4696f, 0.0912f, 0, 0,
            0, 0, 0, 1, 0};
    private float intensity = 1f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    ColorMatrix colorMatrix() {
        float[] m = new float[20];
        for (int i = 0; i < 20; i++) {
            float identity = i % 6 == 0 ? 1 : 0;
            m[i] = intensity * SEPIA[i] + (1 - intensity) * identity;
        }
        return new ColorMatrix(m);
    }
}
