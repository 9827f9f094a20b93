// Stand-in for the GPUImage renderer (jp.co.cyberagent.android.gpuimage), not the real library: written from the
// editor's calls. It does its work on the CPU; filters it cannot do plainly leave the picture as it is.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the current picture drawn through the current filter, fitted inside the view.
 * setImage shows the picture at once; after setFilter or a filter change, requestRender shows it.
 */
public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Takes a new picture and shows it through the current filter; null shows nothing.
     */
    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Draws the picture through the filter again and shows the result.
     */
    public void requestRender() {
        imageView.setImageBitmap(image == null ? null : filter.filter(image));
    }

    /**
     * Returns the picture drawn through the filter with its current values, as a new bitmap of
     * the picture's size.
     */
    public Bitmap capture() throws InterruptedException {
        return filter.filter(image);
    }
}
