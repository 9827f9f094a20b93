// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

/**
 * Blur size 0..1; the stand-in leaves the picture as it is.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    public void setBlurSize(float blurSize) {
    }
}
