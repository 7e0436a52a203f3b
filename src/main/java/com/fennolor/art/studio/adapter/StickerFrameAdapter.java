/*
 * Shows sticker items as image tiles loaded with Picasso, choosing the image source by the item's
 * kind. Kind 0 loads from the item's type string, kind 2 loads a local file named by the item's
 * name, and any other kind, or a missing file, cancels any pending load and clears the tile. Every
 * request is tagged with the context so Picasso can pause or cancel them as a group. Taps call the
 * ItemCallback with the item and its position when a listener was set before binding.
 */
package com.fennolor.art.studio.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.sticker2.ItemCallback;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class StickerFrameAdapter extends RecyclerView.Adapter<StickerFrameAdapter.StickerViewHolder> {
    private List<StickerItem> items;
    private ItemCallback listener;
    private Context context;

    public StickerFrameAdapter(List<StickerItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Swaps the list reference only; the caller must call notifyDataSetChanged for the view to
     * show the new items.
     */
    public void setItems(List<StickerItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {
        final StickerItem item = items.get(position);
        if (item.getKind() == 0) {
            // Picasso parses the type string as its load source, so it can be a URI or a path.
            RequestCreator requestCreator = Picasso.with(context).load(item.type);
            requestCreator.placeholder(R.drawable.place_holder_item_even);
            // Tagging with the context lets all of this screen's loads be paused, resumed or
            // cancelled together by tag.
            requestCreator.tag(context);
            requestCreator.error(R.drawable.empty_photo);
            requestCreator.into(holder.imageView);
        } else if (item.getKind() == 2) {
            File file = new File(item.getName());
            // A missing file skips the load entirely and clears the holder's image.
            if (file.exists()) {
                RequestCreator requestCreator = Picasso.with(context).load(Uri.fromFile(file));
                requestCreator.placeholder(R.drawable.place_holder_item_even);
                requestCreator.tag(context);
                requestCreator.error(R.drawable.place_holder_item_even);
                requestCreator.into(holder.imageView);
            } else {
                clearImage(holder.imageView);
            }
        } else {
            // Clearing is needed because holders are recycled; otherwise the tile would keep the
            // previous item's image or receive its pending load.
            clearImage(holder.imageView);
        }
        // The listener is read at bind time, so holders bound before setOnItemClickListener get no
        // click handler until they are rebound.
        if (listener != null) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time.
                    listener.onItemAction(item, position);
                }
            });
        }
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker_frame, parent, false);
        return new StickerViewHolder(view);
    }

    public void setOnItemClickListener(ItemCallback listener) {
        this.listener = listener;
    }

    private void clearImage(ImageView imageView) {
        // The pending request is cancelled first, so an in-flight load for an earlier item cannot
        // fill the view after it is cleared.
        Picasso.with(context).cancelRequest(imageView);
        imageView.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imv_item_sticker_frame);
        }
    }
}
