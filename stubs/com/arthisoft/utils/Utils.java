// Working replacement for the arthisoft utility library (com.arthisoft.utils), not the real library:
// written from the editor's calls.
package com.arthisoft.utils;

import android.content.Context;

/**
 * The sizes, in pixels, that stickers and text items are sized from: the editor's root area and
 * the canvas they are placed on.
 */
public class Utils {
    public final int[] rootSize;
    public final int[] canvasSize;

    private Utils(int[] rootSize, int[] canvasSize) {
        this.rootSize = rootSize;
        this.canvasSize = canvasSize;
    }

    /**
     * Returns sizes for the given {width, height} pairs; the editor asks again whenever the canvas
     * changes, and items made afterwards use the new sizes.
     */
    public static Utils getInstance(Context context, int[] rootSize, int[] canvasSize) {
        return new Utils(rootSize, canvasSize);
    }

    /**
     * A third of the canvas's shorter side: the side of a new sticker. The root is used while the
     * canvas has not been laid out yet.
     */
    public int itemSize() {
        int side = Math.min(canvasSize[0], canvasSize[1]);
        if (side <= 0) {
            side = Math.min(rootSize[0], rootSize[1]);
        }
        return side / 3;
    }
}
