// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Adds brightness (-1..1, 0 leaves the picture as it is) to each colour channel.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    ColorMatrix colorMatrix() {
        float t = brightness * 255;
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, t,
                0, 1, 0, 0, t,
                0, 0, 1, 0, t,
                0, 0, 0, 1, 0});
    }
}
