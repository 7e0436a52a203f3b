/*
 * Shows a list of FrameItem thumbnails in a RecyclerView, paints one row with the selected
 * background color and reports taps to an OnPatternClickListener. A tap goes to onClick, which
 * maps the view back to an adapter position through the RecyclerView stored in
 * onAttachedToRecyclerView. From there it goes to selectItem, which calls the listener and, when
 * selectOnClick is set, moves the highlight. Thumbnails load through Picasso, either from a file
 * path or from a drawable resource id. The items list is a public field, and PatternManager reads
 * it to pair rows with sub-adapters.
 */
package com.fennolor.art.studio.pattern;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.model.FrameItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InflateParams")
public class PatternAdapter extends PatternBaseAdapter<PatternAdapter.PatternViewHolder> implements View.OnClickListener {

    /**
     * Backs getItemCount and binding. Replacing it through setItems refreshes every row, but
     * changing the list directly does not notify the view.
     */
    public ArrayList<FrameItem> items;
    OnPatternClickListener listener;
    int normalColor;
    int selectedColor;
    boolean centerCrop = false;
    private Context context;
    /**
     * Row painted with selectedColor. As an int field it starts at 0, so row 0 is highlighted
     * until clearSelection sets -1, which matches no row.
     */
    int selectedPosition;
    RecyclerView recyclerView;
    /**
     * When false, taps only reach the listener, and the highlight stays where setSelectedPosition
     * or clearSelection left it.
     */
    boolean selectOnClick = true;
    private int itemLayoutRes;

    public PatternAdapter(Context context, ArrayList<FrameItem> items, OnPatternClickListener listener, int normalColor, int selectedColor, boolean centerCrop, boolean selectOnClick, int resItemLayout) {
        this.items = items;
        this.listener = listener;
        // The unselected and selected row background colors.
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.centerCrop = centerCrop;
        this.selectOnClick = selectOnClick;
        this.context = context;
        this.itemLayoutRes = resItemLayout;
        ImageUtils.getMaxSampleDimension(context, 1, 500f);
    }

    public void setItems(ArrayList<FrameItem> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        selectedPosition = -1;
    }

    public void selectItem(int newPosition) {
        // with centerCrop set the listener gets the item itself, otherwise only its position
        if (centerCrop) {
            listener.onItemChosen(items.get(newPosition), newPosition);
        } else {
            listener.onPositionSelected(newPosition);
        }

        if (selectOnClick) {
            setSelectedPosition(newPosition);
        }
    }

    /**
     * Notifies the old row before overwriting the field and then notifies the new one, so both
     * rebind: the old row repaints with normalColor and the new one with selectedColor. For
     * example, moving from 2 to 5 rebinds rows 2 and 5.
     */
    public void setSelectedPosition(int newPosition) {
        notifyItemChanged(selectedPosition);
        selectedPosition = newPosition;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onClick(View v) {
        // Depends on onAttachedToRecyclerView having stored the attached view first; a click before that
        // would dereference null.
        int position = recyclerView.getChildAdapterPosition(v);
        // NO_POSITION comes back for a view that is no longer tied to an adapter row, such as one
        // being removed, and the tap is then ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        selectItem(position);
    }

    @Override
    public void onBindViewHolder(PatternViewHolder holder, int position) {
        bindView(holder, items.get(position), position);
        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(selectedColor);
        } else {
            holder.itemView.setBackgroundColor(normalColor);
        }
    }

    @Override
    public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the root's layout_ attributes from the XML are not
        // applied, and the RecyclerView supplies its own layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, null);

        PatternViewHolder holder = new PatternViewHolder(view, centerCrop);

        // This adapter is the one listener for every row. The row is found later from the view
        // itself, so recycled holders carry no per-position state.
        view.setOnClickListener(this);

        return holder;
    }

    /**
     * The title shows only for items whose isFile() is true. The image source depends on
     * item.selected: a file path when it is set, otherwise the drawable id in item.index.
     */
    public void bindView(PatternViewHolder holder, FrameItem item, int position) {
        if (holder.titleView != null) {
            if (item.isFile()) {
                holder.titleView.setText(item.getDisplayName());
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }
        }

        File file;
        RequestCreator creator;
        if (item.selected) {
            file = new File(item.getFilePath());
            // When the file is gone, no load starts and the image view keeps whatever it showed
            // before.
            if (file.exists()) {
                creator = Picasso.with(context).load(Uri.fromFile(file));
                // Width 400 with height 0 keeps the aspect ratio, and onlyScaleDown leaves images
                // narrower than 400 pixels at their own size.
                creator.resize(400, 0);
                creator.onlyScaleDown();
                creator.into(holder.imageView);
            }
        } else {
            creator = Picasso.with(context).load(item.index);
            creator.resize(400, 0);
            creator.onlyScaleDown();
            creator.into(holder.imageView);
        }

        if (position % 2 == 0) {
            holder.imageView.setBackgroundResource(R.color.place_holder_even);
        } else {
            holder.imageView.setBackgroundResource(R.color.place_holder_even);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PatternViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        private TextView titleView;

        /**
         * When centerCrop is false the image switches to CENTER_CROP, and when it is true the
         * layout's scale type stays. titleView is null when the layout has no such view, which
         * bindView checks for.
         */
        public PatternViewHolder(View itemView, boolean centerCrop) {
            super(itemView);

            this.imageView = (ImageView) itemView
                    .findViewById(R.id.image_view_collage_icon);
            this.titleView = (TextView) itemView.findViewById(R.id.txt_item_pattern_title);

            if (!centerCrop) {
                this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    public interface OnPatternClickListener {

        void onPositionSelected(int position);

        void onItemChosen(FrameItem item, int position);

    }

    /**
     * Linear scan by getName in which the first match wins. A null, empty or unmatched name gives
     * -1.
     */
    public int findPosition(String patternName) {
        if (patternName != null && !patternName.equals("")) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equals(patternName)) {
                    return i;
                }
            }
        }

        return -1;
    }
}
