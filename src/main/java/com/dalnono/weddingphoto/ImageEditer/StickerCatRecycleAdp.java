package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;

import java.util.List;

/**
 * Sticker categories: drawable ids as strings. The selected one sits on the drawable named
 * selectedDrawableName, the rest on the colour colorRes.
 */
public class StickerCatRecycleAdp extends BaseRecycleAdp {

    public StickerCatRecycleAdp(Context context, List<String> items, String selectedDrawableName, int colorRes) {
        super(context, items);
        setDrawableId(context.getResources().getIdentifier(selectedDrawableName, "drawable", context.getPackageName()));
        normalDrawableId = colorRes;
    }
}
