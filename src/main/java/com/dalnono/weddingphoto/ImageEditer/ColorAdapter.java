/*
 * Builds one square swatch view per colour for a HorizontalListView, filling a GradientDrawable
 * and insetting it on all sides. setSel triggers notifyDataSetChanged, which makes the list
 * rebuild every view so the ring moves to the new swatch.
 */
package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Colour swatches for a HorizontalListView. The selected swatch gets a white ring.
 */
public class ColorAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;
    /**
     * -1 matches no position, so no swatch is ringed until setSel is called.
     */
    private int sel = -1;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    /**
     * Marks the swatch at position (-1 for none) and redraws the list.
     */
    public void setSel(int position) {
        sel = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so the list's item-click id equals the index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Sizes are in dp: at density 2.0 the view is 80 px square, the swatch is inset 4 px on
        // each side and the ring is 8 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(colors[position]);
        if (position == sel) {
            swatch.setStroke((int) (4 * density), Color.WHITE);
        }
        // HorizontalListView's rebuild passes null, so a new View is made there each time; a
        // reused view only gets new params and a new background.
        View view = convertView != null ? convertView : new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setBackground(new InsetDrawable(swatch, (int) (2 * density)));
        return view;
    }
}
