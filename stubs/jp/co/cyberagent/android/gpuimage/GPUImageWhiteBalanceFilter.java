// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/**
 * Warms (above 5000) or cools (below 5000) the picture by temperature in kelvin. GPUImage mixes
 * in an overlay of a warm orange; here that overlay is taken as a plain scale of each channel.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature = 5000f;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    ColorMatrix colorMatrix() {
        float t = temperature < 5000 ? 0.0004f * (temperature - 5000) : 0.00006f * (temperature - 5000);
        ColorMatrix matrix = new ColorMatrix();
        // Overlay with the warm colour (0.93, 0.54, 0.0) scales dark tones by 2x that colour.
        matrix.setScale(1 + t * 0.86f, 1 + t * 0.08f, 1 - t, 1);
        return matrix;
    }
}
