package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;

/**
 * Background images, shown from the asset folder set with setPath.
 */
public class BackgroundRecycleAdp extends BaseRecycleAdp {

    public BackgroundRecycleAdp(Context context) {
        super(context);
    }
}
