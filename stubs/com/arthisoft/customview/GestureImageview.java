// Working replacement for the arthisoft custom view library (com.arthisoft), not the real library:
// written from the editor's calls.
package com.arthisoft.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture through an image matrix that one finger drags and two fingers pinch to scale.
 * It can fit the picture inside the view or make it fill the view; whenever the view's size
 * changes, the last of these two fits is applied again.
 */
public class GestureImageview extends ImageView {
    private final Matrix matrix = new Matrix();
    private final GestureDetector detector;
    private onDoubleTap listener;
    private boolean fill;
    private float lastX, lastY, lastSpan;

    public interface onDoubleTap {
        void getDoubleTapEvent();

        /**
         * Called when a finger first touches the view.
         */
        void gettouchEvent();
    }

    public GestureImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.getDoubleTapEvent();
                }
                return true;
            }
        });
    }

    /**
     * reset true fits the picture inside the view again; false keeps the current position and scale.
     */
    public void setImageBitmap(Bitmap bitmap, boolean reset) {
        super.setImageBitmap(bitmap);
        if (reset) {
            setInside();
        }
    }

    /**
     * Shows the whole picture, centred.
     */
    public void setInside() {
        fit(false);
    }

    /**
     * Scales the picture to cover the whole view, centred, cutting off what sticks out.
     */
    public void setFill() {
        fit(true);
    }

    public void onDoubleTapListner(onDoubleTap listener) {
        this.listener = listener;
    }

    /**
     * Without a size or a picture yet, the fit is only remembered, for onSizeChanged.
     */
    private void fit(boolean fill) {
        this.fill = fill;
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float w = d.getIntrinsicWidth();
        float h = d.getIntrinsicHeight();
        float scale = fill ? Math.max(getWidth() / w, getHeight() / h) : Math.min(getWidth() / w, getHeight() / h);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(fill);
    }

    /**
     * Moves the picture with the centre of the fingers that stay down, and scales it about that
     * centre by how far they spread apart.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.gettouchEvent();
        }
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        float x = 0, y = 0, span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                span += (float) Math.hypot(event.getX(i) - x, event.getY(i) - y);
            }
        }
        span /= count;
        if (action == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (lastSpan > 0 && span > 0) {
                matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            }
            setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
