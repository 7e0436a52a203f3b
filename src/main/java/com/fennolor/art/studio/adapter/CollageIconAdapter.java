/*
 * Shows a row of icon resources in a RecyclerView, handles taps itself and marks the tapped item
 * with a background color. Depending on indexedItems, a tap reports either the tapped position or
 * the resource id stored there. indexedItems also center-crops the icons. onClick repaints the old
 * holder in normalColor and the new view in selectedColor. onBindViewHolder repaints reused views
 * from selectedPosition, so highlight and state stay in step.
 */
package com.fennolor.art.studio.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.pattern.PatternBaseAdapter;

@SuppressLint("InflateParams")
public class CollageIconAdapter extends PatternBaseAdapter<CollageIconAdapter.IconHolder> implements View.OnClickListener {

    /**
     * Starts at 0, the int default, so the first item is drawn selected until clearSelection sets
     * NO_POSITION.
     */
    public int selectedPosition;
    public int[] items;
    OnIconSelectedListener listener;
    /**
     * Set only in onAttachedToRecyclerView. onClick needs it to map the tapped view to a position.
     */
    RecyclerView recyclerView;
    View selectedView;
    int selectedColor;
    int normalColor;
    boolean indexedItems = false;
    /**
     * When false, taps are still reported but the highlight does not move.
     */
    boolean toggleSelection = true;

    public CollageIconAdapter(int[] icons, OnIconSelectedListener listener, int normalColor, int selectedColor, boolean indexedItems, boolean toggleSelection) {
        this.items = icons;
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.indexedItems = indexedItems;
        this.toggleSelection = toggleSelection;
    }

    /**
     * No change notification is sent here, so rows show the new array only after the adapter is
     * notified.
     */
    public void setItems(int[] items) {
        this.items = items;
    }

    @Override
    public void clearSelection() {
        selectedView = null;
        selectedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public void onClick(View v) {

        int itemPosition = recyclerView.getChildAdapterPosition(v);
        // The holder is null when the old selection is scrolled off screen. Its color is then
        // corrected by onBindViewHolder when it comes back.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null) {
            View backHolder = holder.itemView;
            if (backHolder != null) {
                backHolder.setBackgroundColor(normalColor);
            }
        }
        // Example: items {a, b, c}, and the second cell is tapped. With indexedItems the listener
        // gets b; without it, the listener gets 1.
        if (indexedItems) {
            listener.onIconSelected(items[itemPosition]);
        } else {
            listener.onIconSelected(itemPosition);
        }
        if (toggleSelection) {
            selectedPosition = itemPosition;
            v.setBackgroundColor(selectedColor);
            selectedView = v;
        }
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        holder.setIconResource(items[position]);
        if (selectedPosition == position)
            holder.itemView.setBackgroundColor(selectedColor);
        else
            holder.itemView.setBackgroundColor(normalColor);
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied. The lint
        // check for this is suppressed on the class.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view, null);
        IconHolder holder = new IconHolder(v, indexedItems);
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public interface OnIconSelectedListener {
        void onIconSelected(int position);
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        private int iconResId;

        /**
         * crop receives the adapter's indexedItems flag.
         */
        public IconHolder(View itemView, boolean crop) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image_view_collage_icon);
            if (crop) {
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        public void setIconResource(int iconResId) {
            this.iconResId = iconResId;
            icon.setImageResource(this.iconResId);
        }
    }

}
