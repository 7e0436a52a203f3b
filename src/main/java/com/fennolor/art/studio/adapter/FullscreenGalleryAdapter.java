/*
 * Pages through a list of Photo objects full screen, one page per photo, each with a zoomable
 * TouchImageView and share and delete buttons. instantiateItem inflates a page, starts an
 * asynchronous ImageLoadTask that shows a shared placeholder bitmap until the image arrives, and
 * wires both buttons to the OnImageActionListener with that page's position. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged makes the pager destroy and
 * recreate its pages, so they pick up changes to the list, such as a removed photo, and buttons
 * get fresh positions.
 */
package com.fennolor.art.studio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.loader.ImageLoadTask;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.model.Photo;
import com.fennolor.art.studio.social.widget.TouchImageView;

import java.util.ArrayList;

public class FullscreenGalleryAdapter extends PagerAdapter {
    private final Context context;
    private ArrayList<Photo> items;
    private Bitmap emptyBitmap;
    private int imageSize;

    public FullscreenGalleryAdapter(Context context, ArrayList<Photo> itemsCollection) {
        this.context = context;
        // A null collection becomes an empty list so getCount and getItem need no null handling; a
        // non-null list is held by reference, so caller edits show after notifyDataSetChanged.
        if (itemsCollection == null)
            items = new ArrayList<>();
        else
            items = itemsCollection;
        // Decoded once and shared as the placeholder image for every page.
        emptyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
        // Computed once and passed to every ImageLoadTask as its size argument.
        imageSize = ImageUtils.getMaxSampleDimension(context, 1, 1500.0F);
    }

    public Photo getItem(int index) {
        // Out-of-range indexes return null instead of throwing; for example, index 3 on a
        // two-photo list gives null.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by its root view, which instantiateItem returns as the key object,
        // so the cast relies on the layout root being a RelativeLayout.
        return view == (RelativeLayout) object;
    }

    private OnImageActionListener listener;

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_fullscreen_gallery,
                container, false);
        // For a position past the end of the list, the page is inflated but neither filled nor
        // added to the container, yet it is still returned as the key.
        if (position < items.size()) {
            loadImage(position, (TouchImageView) contentView.findViewById(R.id.imv_fullscreen_content), items.get(position));
            ImageButton btnShare = ((ImageButton) contentView
                    .findViewById(R.id.imb_collection_share));
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the page is built; since pages are rebuilt on
                    // every data change, it stays in step with the list.
                    if (listener != null)
                        listener.onShare(v, position);
                }
            });
            ImageButton btnDelete = ((ImageButton) contentView
                    .findViewById(R.id.imb_collection_delete));
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDelete(v, position);
                }
            });
            container.addView(contentView);
        }
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * The position is passed as the load id, so ImageLoadTask.shouldLoad can decide per page whether
     * a new load is needed for this image view.
     */
    private void loadImage(final long id, final TouchImageView imageView, Photo photo) {
        if (ImageLoadTask.shouldLoad(id, imageView)) {
            final ImageLoadTask task = new ImageLoadTask(context, imageView, photo, true, imageSize);
            // The ThumbnailDrawable pairs the placeholder bitmap with the task and stays on the
            // view until the task delivers the image.
            final ImageLoadTask.ThumbnailDrawable drawable = new ImageLoadTask.ThumbnailDrawable(context.getResources(), emptyBitmap, task);
            imageView.setImageDrawable(drawable);
            // The same position id given to shouldLoad is passed to the task as its execution
            // argument.
            task.execute(id);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface OnImageActionListener {
        void onShare(View view, int position);

        void onDelete(View view, int position);
    }
}
