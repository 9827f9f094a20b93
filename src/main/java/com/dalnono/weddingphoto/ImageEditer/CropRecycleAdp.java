package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;

import com.dalnono.weddingphoto.R;

import java.util.List;

/**
 * Crop ratio icons: drawable ids as strings. The selected ratio takes the accent colour, as the
 * editor marks its other chosen tools.
 */
public class CropRecycleAdp extends BaseRecycleAdp {

    public CropRecycleAdp(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (position == getSel()) {
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        } else {
            holder.imageView.clearColorFilter();
        }
    }
}
