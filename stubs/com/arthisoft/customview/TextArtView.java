// Working replacement for the arthisoft custom view library (com.arthisoft), not the real library:
// written from the editor's calls.
package com.arthisoft.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arthisoft.utils.JSONResponse;
import com.arthisoft.utils.Utils;

/**
 * A text item: a TextView (a direct child) showing its entity's text, font, colours, alphas and
 * gravity, starting centred. The entity is the item's state: every setter updates it and shows it.
 * A double tap reports the current text; the close control removes the item itself.
 */
public class TextArtView extends MovableItem {
    private final TextView textView;
    private JSONResponse.TextArtEntity entity;
    private TextArtListener listener;

    public interface TextArtListener {
        void onSingleTapped(View view);

        void onDoubleTapped(View view, String text);

        void onClosed(View view);
    }

    /**
     * The text size is a sixth of a sticker's side, so it follows the canvas size.
     */
    public TextArtView(Context context, Utils utils) {
        super(context);
        textView = new TextView(context);
        float size = utils.itemSize() / 6f;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setPadding((int) (size / 4), 0, (int) (size / 4), 0);
        setContent(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTextArtEntity(JSONResponse.TextArtEntity entity) {
        this.entity = entity;
        setFontFromAssets(entity.fontFile);
        show();
    }

    public void setText(String text) {
        entity.text = text;
        show();
    }

    public void setTextColor(int color) {
        entity.textColor = color;
        show();
    }

    public void setBackColor(int color) {
        entity.backColor = color;
        show();
    }

    /**
     * alpha is 0..255.
     */
    public void setTextAlpha(int alpha) {
        entity.textAlpha = alpha;
        show();
    }

    /**
     * alpha is 0..255.
     */
    public void setBackAlpha(int alpha) {
        entity.backAlpha = alpha;
        show();
    }

    /**
     * A Gravity value such as Gravity.CENTER; it lines up the lines of a text of several lines.
     */
    public void setTextGrevity(int gravity) {
        entity.gravity = gravity;
        show();
    }

    /**
     * Uses the font file fontFileName from the assets folder fonts/.
     */
    public void setFontFromAssets(String fontFileName) {
        entity.fontFile = fontFileName;
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontFileName));
    }

    public void setOnTextArtListener(TextArtListener listener) {
        this.listener = listener;
    }

    private void show() {
        textView.setText(entity.text);
        textView.setTextColor(withAlpha(entity.textColor, entity.textAlpha));
        textView.setBackgroundColor(withAlpha(entity.backColor, entity.backAlpha));
        textView.setGravity(entity.gravity);
    }

    /**
     * Scales the colour's own alpha by alpha / 255.
     */
    private static int withAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | ((Color.alpha(color) * alpha / 255) << 24);
    }

    @Override
    void tapped() {
        if (listener != null) {
            listener.onSingleTapped(this);
        }
    }

    @Override
    void doubleTapped() {
        if (listener != null) {
            listener.onDoubleTapped(this, entity.text);
        }
    }

    @Override
    void closed() {
        ((ViewGroup) getParent()).removeView(this);
        if (listener != null) {
            listener.onClosed(this);
        }
    }
}
