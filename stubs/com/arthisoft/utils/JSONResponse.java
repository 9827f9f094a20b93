// Working replacement for the arthisoft utility library (com.arthisoft.utils), not the real library:
// written from the editor's calls.
package com.arthisoft.utils;

import android.graphics.Color;
import android.view.Gravity;

/**
 * What a sticker (ClipArt) and a text item (TextArtView) show.
 */
public class JSONResponse {

    public static class ClipArtEntity {
        /**
         * An ImageLoader address such as assets://folder/name.
         */
        public String imagePath;
    }

    /**
     * Alphas are 0..255 and scale the colours' own alpha, so a transparent background stays
     * transparent.
     */
    public static class TextArtEntity {
        public String text;
        /**
         * File name inside the assets folder fonts/.
         */
        public String fontFile;
        public int textColor = Color.BLACK;
        public int backColor = Color.TRANSPARENT;
        public int textAlpha = 255;
        public int backAlpha = 255;
        public int gravity = Gravity.CENTER;
    }

    public static ClipArtEntity getDefaultClipArt(String imagePath) {
        ClipArtEntity entity = new ClipArtEntity();
        entity.imagePath = imagePath;
        return entity;
    }

    /**
     * A text item with the placeholder text, the same words as the app's txt_double_tap_to_edit.
     */
    public static TextArtEntity getDefaultTextArt(String fontFile) {
        TextArtEntity entity = new TextArtEntity();
        entity.text = "Double Tap To Edit";
        entity.fontFile = fontFile;
        return entity;
    }
}
