package com.dalnono.weddingphoto.ImageEditer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal icon list shared by the editor's RecyclerView adapters. Items are asset file names
 * under {@link #setPath}, shown through the image loader; without a path they are drawable
 * resource ids written as strings. The selected item gets the {@link #setDrawableId} background.
 */
public class BaseRecycleAdp extends RecyclerView.Adapter<BaseRecycleAdp.Holder> {

    public interface MyOnClickListener {
        void onClick(int position);
    }

    protected Context context;
    /**
     * Background resource of the selected item and of the others; 0 means none.
     */
    protected int drawableId, normalDrawableId;
    private List<String> list = new ArrayList<>();
    private String path;
    private int sel = -1;
    private MyOnClickListener listener;

    public BaseRecycleAdp(Context context) {
        this.context = context;
    }

    public BaseRecycleAdp(Context context, List<String> items) {
        this.context = context;
        list = new ArrayList<>(items);
    }

    /**
     * Marks the item at position as selected (-1 for none) and redraws the list.
     */
    public void setSel(int position) {
        sel = position;
        notifyDataSetChanged();
    }

    public int getSel() {
        return sel;
    }

    /**
     * Asset folder the item names live in.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Replaces the items and redraws the list.
     */
    public void addList(List<String> items) {
        list = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }

    /**
     * Background resource (drawable or colour) for the selected item.
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setOnMyClickListner(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (56 * density);
        int padding = (int) (4 * density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final Holder holder = new Holder(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String item = list.get(position);
        if (path == null) {
            holder.imageView.setImageResource(Integer.parseInt(item));
        } else {
            ImageLoader.getInstance().displayImage("assets://" + path + "/" + item, holder.imageView);
        }
        holder.imageView.setBackgroundResource(position == sel ? drawableId : normalDrawableId);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
