/*
 * Binds StickerItem entries to cells of a caller-chosen layout, loading each image with Picasso
 * and wiring optional download, delete, more and tap callbacks. The image source depends on the
 * item kind: kind 1 uses the thumbnail URL, and kind 0 uses item.type. Kind 2 uses a local file
 * named by the item when that file exists, and the thumbnail URL otherwise. Display flags from the
 * setters and the selected position are read at bind time, so a change shows only when rows are
 * bound again. The holder looks up every optional view by id, and the bind skips those a layout
 * lacks.
 */
package com.fennolor.art.studio.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.widget.LetterSpacingTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    private List<StickerItem> items;
    private Context context;
    private int cornerRadius;

    private OnItemClickListener itemClickListener;
    private OnMoreClickListener moreListener;
    private OnDeleteListener deleteListener;

    private int itemLayoutId;
    private OnBindListener bindListener;
    /**
     * Defaults: corners rounded, fit-and-crop on, placeholder background shown and the more cell
     * hidden.
     */
    private boolean roundCorners = true, fadeIn = true, showBackground = true, showMore = false;
    private boolean colorPlaceholder;
    private boolean showDelete;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    /**
     * itemWidth and itemHeight are read only in onCreateViewHolder, so they must be set before
     * views are created. A value of 0 keeps the layout's own size.
     */
    private float itemWidth;
    private float itemHeight;

    public StickerAdapter(List<StickerItem> items, Context context, int itemLayoutId) {
        this.items = items;
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        cornerRadius = (int) context.getResources().getDimension(R.dimen.radius_item_main_list);
    }

    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    public void setColorPlaceholder(boolean colorPlaceholder) {
        this.colorPlaceholder = colorPlaceholder;
    }

    public void setRoundCorners(boolean roundCorners) {
        this.roundCorners = roundCorners;
    }

    /**
     * Switches corners, fit-and-crop and background together; colorPlaceholder and showMore are
     * left as they are.
     */
    public void setHomeStyle(boolean homeStyle) {
        this.roundCorners = homeStyle;
        this.fadeIn = homeStyle;
        this.showBackground = homeStyle;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * No change notification is sent; the caller must notify the adapter.
     */
    public void setItems(List<StickerItem> items) {
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Later rows must rebind because each click listener captured its position at bind time.
     * Example: removing position 2 from 5 items leaves 4, and notifyItemRangeChanged(2, 4) rebinds
     * from position 2 on.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Sets the selected position
     *
     * @param position Position to select
     */
    public void setSelectedPosition(int position) {
        // The old cell is redrawn first so its selected icon hides. A negative position redraws
        // the old cell but leaves selectedPosition as it was.
        if (selectedPosition >= 0) notifyItemChanged(selectedPosition);
        if (position >= 0) {
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        }
    }

    public void setItemHeight(float itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, final int position) {
        final StickerItem item = items.get(position);
        RequestCreator requestCreator = null;
        // Kinds other than 0, 1 and 2 leave requestCreator null, so no image request is made.
        if (item.getKind() == 1) {
            requestCreator = Picasso.with(context).load(item.getThumbUrl());
        } else if (item.getKind() == 0) {
            requestCreator = Picasso.with(context).load(item.type);
        } else if (item.getKind() == 2) {
            // For kind 2 the item's name is used as a file path. A cached file takes priority over
            // the network URL.
            File cacheNames = new File(item.getName());
            if (cacheNames.exists()) {
                requestCreator = Picasso.with(context).load(Uri.fromFile(cacheNames));
            } else {
                requestCreator = Picasso.with(context).load(item.getThumbUrl());
            }
        }

        if (requestCreator != null) {
            // colorPlaceholder chooses plain color resources instead of placeholder drawables. The
            // same resource serves as placeholder, error image and optional background.
            int evenPlaceHolder = colorPlaceholder ? R.color.place_holder_even : R.drawable.place_holder_item_even;
            int oddPlaceHolder = colorPlaceholder ? R.color.place_holder_odd : R.drawable.place_holder_item_odd;
            // Placeholders alternate by row parity. Example: position 3 uses the odd placeholder.
            if (position % 2 == 0) {
                requestCreator.placeholder(evenPlaceHolder);
                // Tagging with the context lets Picasso pause or cancel these requests as a group
                // by that tag.
                requestCreator.tag(context);
                requestCreator.error(evenPlaceHolder);
                if (showBackground) holder.frameImage.setBackgroundResource(evenPlaceHolder);
            } else {
                requestCreator.placeholder(oddPlaceHolder);
                requestCreator.tag(context);
                requestCreator.error(oddPlaceHolder);
                if (showBackground) holder.frameImage.setBackgroundResource(oddPlaceHolder);
            }

            // The radius comes from a dimension resource, with a margin of 0.
            if (roundCorners)
                requestCreator.transform(new RoundedCornersTransformation(cornerRadius, 0));

            // Despite its name, this flag enables fit and centerCrop; no fade is requested here.
            if (fadeIn) {
                requestCreator.fit();
                requestCreator.centerCrop();
            }
            requestCreator.into(holder.frameImage);
        }

        if (holder.titleText != null) {
            holder.titleText.setLetterSpacing(10f);
            holder.titleText.setText(item.getFolder());
        }

        if (holder.downloadButton != null) {
            // Called only for layouts that have a download button, before its click listener is
            // set. The caller can adjust the holder, for example through getDownloadButton.
            if (bindListener != null) bindListener.onBind(item, holder);
            if (itemClickListener != null)
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the value captured at bind time; removeItem rebinds later
                        // rows so it stays current.
                        itemClickListener.onItemClick(item, position);
                    }
                });
        }

        // The delete button is made visible only when showDelete is on. Otherwise this bind leaves
        // its visibility as the layout set it.
        if (holder.deleteButton != null && showDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) deleteListener.onDelete(item, position);
                }
            });
        }

        if (itemClickListener != null) {
            holder.frameImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(item, position);
                }
            });
        }

        if (holder.moreLayout != null && showMore) {
            // The more cell shows only on the last row. Example: with 6 items only position 5
            // shows it.
            if (position == getItemCount() - 1) holder.moreLayout.setVisibility(View.VISIBLE);
            else holder.moreLayout.setVisibility(View.GONE);
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (moreListener != null) moreListener.onMoreClick(item);
                }
            });
        }

        // Hidden on every other row, so a reused view never keeps an old selected mark.
        if (holder.selectedIcon != null) {
            if (position == selectedPosition) holder.selectedIcon.setVisibility(View.VISIBLE);
            else holder.selectedIcon.setVisibility(View.GONE);
        }
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId,
                parent, false);
        StickerHolder holder = new StickerHolder(layout);
        // The float sizes are truncated to int, for example 120.7 becomes 120.
        holder.setSize((int) itemWidth, (int) itemHeight);
        return holder;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMoreListener(OnMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setBindListener(OnBindListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setHighlighted(boolean highlighted) {
        // No effect
    }

    public interface OnBindListener {
        void onBind(StickerItem item, StickerHolder holder);
    }

    public interface OnItemClickListener {
        void onItemClick(StickerItem item, int position);
    }

    public interface OnMoreClickListener {
        void onMoreClick(StickerItem item);
    }

    public interface OnDeleteListener {
        void onDelete(StickerItem category, int position);
    }

    /**
     * Sticker recycler view holder.
     */
    public static class StickerHolder extends RecyclerView.ViewHolder {

        private LetterSpacingTextView titleText;
        private Button downloadButton, deleteButton;
        private RelativeLayout moreLayout;
        private ImageView frameImage, selectedIcon;

        /**
         * findViewById returns null for ids a layout lacks. The bind checks each optional view,
         * but frameImage is used without a check and must exist.
         */
        public StickerHolder(View itemView) {
            super(itemView);
            frameImage = (ImageView) itemView.findViewById(R.id.imv_item_sticker_frame);
            titleText = (LetterSpacingTextView) itemView.findViewById(R.id.txt_item_shop_title);
            downloadButton = (Button) itemView.findViewById(R.id.btn_item_shop_download);
            deleteButton = (Button) itemView.findViewById(R.id.btn_item_shop_delete);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rlt_item_sticker_more);
            selectedIcon = (ImageView) itemView.findViewById(R.id.imv_item_selected);
        }

        public Button getDownloadButton() {
            return downloadButton;
        }

        /**
         * Only positive values override the layout params, so 0 or a negative value keeps the XML
         * size.
         */
        public void setSize(int w, int h) {

            if (w > 0) {
                frameImage.getLayoutParams().width = w;
            }

            if (h > 0) {
                frameImage.getLayoutParams().height = h;
            }
        }
    }
}
