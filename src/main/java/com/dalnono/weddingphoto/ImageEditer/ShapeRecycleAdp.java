package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;

/**
 * Stickers of one category, shown from the asset folder set with setPath.
 */
public class ShapeRecycleAdp extends BaseRecycleAdp {

    public ShapeRecycleAdp(Context context) {
        super(context);
    }
}
