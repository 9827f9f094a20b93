// Working replacement for the arthisoft custom view library (com.arthisoft), not the real library:
// written from the editor's calls.
package com.arthisoft.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.arthisoft.utils.JSONResponse;
import com.arthisoft.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A sticker: a square image a third of the canvas's shorter side, starting centred. The close
 * control only reports onClosed; the listener removes the sticker.
 */
public class ClipArt extends MovableItem {
    private final ImageView image;
    private ClipArtListner listener;

    public interface ClipArtListner {
        void onSingleTaped(View v);

        /**
         * Never called: this replacement has no edit control.
         */
        void onEditClicked(String imagpath, View view);

        void onDoubleTapped(View v);

        void onClosed(View view);
    }

    public ClipArt(Context context, Utils utils) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContent(image, utils.itemSize(), utils.itemSize());
    }

    /**
     * Loads the entity's image (an ImageLoader address such as assets://folder/name) at once.
     */
    public void setClipArtEntity(JSONResponse.ClipArtEntity entity) {
        image.setImageBitmap(ImageLoader.getInstance().loadImageSync(entity.imagePath));
    }

    public void setOnClipArtListner(ClipArtListner listener) {
        this.listener = listener;
    }

    @Override
    void tapped() {
        if (listener != null) {
            listener.onSingleTaped(this);
        }
    }

    @Override
    void doubleTapped() {
        if (listener != null) {
            listener.onDoubleTapped(this);
        }
    }

    @Override
    void closed() {
        if (listener != null) {
            listener.onClosed(this);
        }
    }
}
