// Working replacement for the arthisoft custom view library (com.arthisoft), not the real library:
// written from the editor's calls.
package com.arthisoft.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * What ClipArt and TextArtView share: one content view, starting centred in a RelativeLayout
 * parent, that a finger drags around. While the item is being edited it shows a frame around the
 * content and a close control on the frame's top right corner. A touch that starts on the item,
 * tap or drag, goes to the item's OnClickListener as the finger goes down, and the item is in
 * edit state after it.
 */
public abstract class MovableItem extends FrameLayout {
    private final ImageView close;
    private final Paint framePaint = new Paint();
    private final GestureDetector detector;
    private final int closeSize;
    private View content;
    private boolean editing;
    private float lastX, lastY;

    MovableItem(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        closeSize = (int) (24 * density);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Math.max(1, 2 * density));
        framePaint.setColor(Color.GRAY);

        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.WHITE);
        close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackground(round);
        close.setContentDescription("Close");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closed();
            }
        });
        addView(close, new LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tapped();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTapped();
                return true;
            }
        });
        detector.setIsLongpressEnabled(false);
    }

    /**
     * Puts the item's view under the close control, inset by half the control so the control sits
     * on its corner. A new item starts in edit state.
     */
    void setContent(View view, int width, int height) {
        content = view;
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(closeSize / 2, closeSize / 2, closeSize / 2, closeSize / 2);
        addView(view, 0, params);
        setEditing(true);
    }

    /**
     * Leaves edit state: hides the frame and the close control.
     */
    public void disableAll() {
        setEditing(false);
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        close.setVisibility(editing ? VISIBLE : GONE);
        invalidate();
    }

    abstract void tapped();

    abstract void doubleTapped();

    /**
     * The close control was tapped.
     */
    abstract void closed();

    /**
     * The detector gets screen coordinates: in the item's own, a finger dragging the item never
     * moves, so every drag would look like a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent onScreen = MotionEvent.obtain(event);
        onScreen.setLocation(event.getRawX(), event.getRawY());
        detector.onTouchEvent(onScreen);
        onScreen.recycle();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            performClick();
            setEditing(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    /**
     * Draws the frame just outside the content, under the children so the close control covers it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (editing) {
            float half = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(content.getLeft() - half, content.getTop() - half,
                    content.getRight() + half, content.getBottom() + half, framePaint);
        }
        super.dispatchDraw(canvas);
    }
}
