/*
 * Makes one TextView per font file name, setting padding, centring, size, the sample text and a
 * typeface loaded from the assets folder named by the fontfilepath string.
 */
package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnono.weddingphoto.R;

/**
 * Font samples for a HorizontalListView: each item shows "Abc" in one font from the fonts assets.
 */
public class FontAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fontFiles;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so click ids equal indices.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view must be a TextView or the cast fails. HorizontalListView's rebuild passes
        // null, so a new one is made there each time.
        TextView textView = convertView != null ? (TextView) convertView : new TextView(context);
        // 8 dp of side padding is 16 px at density 2.0. setTextSize with no unit treats 18 as sp.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setText("Abc");
        // The typeface is read from assets again on every call, with no caching here.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                context.getString(R.string.fontfilepath) + "/" + fontFiles[position]));
        return textView;
    }
}
