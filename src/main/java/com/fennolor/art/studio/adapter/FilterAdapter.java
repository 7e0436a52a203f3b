/*
 * Shows a strip of image tiles from an array of drawable resource ids and tracks one selected
 * position. A click looks up the row's adapter position through the attached RecyclerView,
 * repaints the previously selected row with normalBackground and the clicked row with
 * selectedBackground, then calls the selection listener and the filter click listener.
 * selectPosition does the same selection from code, and onBindViewHolder repaints backgrounds from
 * selectedPosition so recycled rows match the stored selection. onAttachedToRecyclerView must have
 * run before any click or selectPosition call, and the selection listener must be set before any
 * selection change because it is called without a null check.
 */
package com.fennolor.art.studio.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cas.sweet.snap.selfies.camera.R;

/**
 * Simple RecyclerView adapter containing a gallery of images
 */
@SuppressLint("InflateParams")
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> implements
        View.OnClickListener {
    /**
     * Drawable resource ids, one per row; the array length is the item count.
     */
    public int[] filters;
    OnFilterClickListener clickListener;
    /**
     * With limited set, positions strictly above this value are flagged as pro in
     * onBindViewHolder; the default is replaced by the constructor argument.
     */
    public int threshold = 1000;
    boolean limited = false;
    int normalBackground;
    int selectedBackground;
    /**
     * Row view last painted as selected; selectPosition leaves it null when the chosen row is not
     * on screen.
     */
    View selectedView;
    RecyclerView recyclerView;

    /**
     * @param filters Resource ids of images
     */
    public FilterAdapter(int[] filters, OnFilterClickListener clickListener, int normalBackground,
            int selectedBackground, int threshold, boolean limited) {
        this.filters = filters;
        this.clickListener = clickListener;
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
        this.threshold = threshold;
        this.limited = limited;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so onClick and selectPosition can map between row views and adapter positions.
        this.recyclerView = recyclerView;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, which is why the inflate lint warning is suppressed; the
        // item root's XML layout params are then not applied.
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.item_filter_fragment, null);

        FilterViewHolder vh = new FilterViewHolder(v);
        vh.setClickListener(clickListener);
        // The adapter is the one click listener for every row, and the position is looked up at
        // click time, so a moved or rebound row reports its current position.
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onClick(View v) {
        int i = recyclerView.getChildAdapterPosition(v);

        // The old row is found by its stored position; it is null when that row is off screen, and
        // onBindViewHolder resets its background once it is bound again.
        RecyclerView.ViewHolder oldHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (oldHolder != null) {
            View oldView = oldHolder.itemView;
            if (oldView != null) {
                oldView.setBackgroundResource(normalBackground);
            }
        }
        if (selectedView != null) {
            // The position is stored before the listeners run, so getSelectedPosition already
            // returns the new value inside onSelected and onFilterClick.
            selectedPosition = i;
            selectionListener.onSelected(selectedPosition);
            v.setBackgroundResource(selectedBackground);
            selectedView = v;
            clickListener.onFilterClick(i);
        } else {
            selectedPosition = i;
            selectionListener.onSelected(selectedPosition);
            v.setBackgroundResource(selectedBackground);
            selectedView = v;
            clickListener.onFilterClick(i);
        }
    }

    OnSelectionChangedListener selectionListener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Starts at 0, so the first row is bound with the selected background until another position
     * is chosen.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Updates only the field and the listener; visible rows keep their current backgrounds until
     * they are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        selectionListener.onSelected(selectedPosition);
    }

    public void selectPosition(int position) {
        RecyclerView.ViewHolder oldHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (oldHolder != null) {
            oldHolder.itemView.setBackgroundResource(normalBackground);
        }
        // The view is looked up by adapter position; it is null when that row is off screen, and
        // onBindViewHolder then sets its background once it is bound.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        selectedView = holder != null ? holder.itemView : null;

        if (selectedView != null) {
            selectedView.setBackgroundResource(selectedBackground);
        }
        setSelectedPosition(position);

    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        // For example, with threshold 5 and limited true, position 5 is not pro and position 6 is.
        boolean isPro = limited && position > threshold;
        holder.bind(filters[position], isPro);
        // Both branches are needed because holders are recycled: a holder that last showed the
        // selected row would otherwise keep selectedBackground at a new position.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(selectedBackground);
        } else {
            holder.itemView.setBackgroundResource(normalBackground);
        }
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    public interface OnFilterClickListener {

        void onFilterClick(int position);
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public FilterViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.filter_image);
        }

        public void bind(int resId, boolean isPro) {
            imageView.setImageResource(resId);
        }

        public void setClickListener(OnFilterClickListener onClick) {

        }
    }

    public interface OnSelectionChangedListener {

        void onSelected(int position);
    }
}
