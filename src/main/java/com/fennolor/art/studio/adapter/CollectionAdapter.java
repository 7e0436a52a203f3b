/*
 * Binds a list of Photo items to thumbnail cells and reports thumbnail taps with their adapter
 * position. Each image is loaded by an ImageLoadTask started with the cell's position. A
 * placeholder bitmap decoded once in the constructor is wrapped with each task in a
 * ThumbnailDrawable, so the cell shows the placeholder while its task runs. The thumbnail size is
 * computed once and shared by every task.
 */
package com.fennolor.art.studio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.loader.ImageLoadTask;
import com.fennolor.art.studio.model.Photo;
import com.fennolor.art.studio.utils.ImageUtils;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder> {

    /**
     * Decoded once and shared by every cell's drawable instead of being decoded on each bind.
     */
    private final Bitmap placeholder;
    private List<Photo> items;
    private Context context;
    private int thumbSize;

    private OnItemClickListener listener;

    public CollectionAdapter(Context context, List<Photo> items) {
        this.items = items;
        this.context = context;
        this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
        // Computed once with fixed arguments and passed to every ImageLoadTask.
        this.thumbSize = ImageUtils.getMaxSampleDimension(context, 1, 1500.0F);
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, int position) {
        loadThumbnail(position, holder.thumbnail, items.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CollectionAdapter.CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_collection, parent, false);
        CollectionHolder holder = new CollectionHolder(view);
        return holder;
    }

    /**
     * shouldLoad decides whether this view needs a new task for this position. When it does not,
     * the view keeps its current drawable. The drawable is set before execute so the view already
     * carries the task while it runs.
     */
    public void loadThumbnail(long position, ImageView imageView, Photo item) {
        if (ImageLoadTask.shouldLoad(position, imageView)) {
            final ImageLoadTask task = new ImageLoadTask(context, imageView, item, false, thumbSize);
            final ImageLoadTask.ThumbnailDrawable asyncDrawable =
                    new ImageLoadTask.ThumbnailDrawable(context.getResources(), placeholder, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(new Long[]{position});
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class CollectionHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        public CollectionHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.item_collection_thumbnail);
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap that arrives after the item has left the adapter reports NO_POSITION
                    // and is ignored.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}
