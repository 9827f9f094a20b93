package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;

/**
 * Fx previews, shown from the asset folder set with setPath.
 */
public class FxRecycleAdp extends BaseRecycleAdp {

    public FxRecycleAdp(Context context) {
        super(context);
    }
}
