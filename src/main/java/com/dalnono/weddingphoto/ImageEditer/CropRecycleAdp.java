package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;

import java.util.List;

/**
 * Crop ratio icons: drawable ids as strings.
 */
public class CropRecycleAdp extends BaseRecycleAdp {

    public CropRecycleAdp(Context context, List<String> items) {
        super(context, items);
    }
}
