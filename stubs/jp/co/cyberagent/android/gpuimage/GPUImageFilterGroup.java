// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Applies its filters one after another, in list order.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    @Override
    Bitmap filter(Bitmap source) {
        Bitmap result = source;
        for (GPUImageFilter filter : filters) {
            result = filter.filter(result);
        }
        return result;
    }
}
