/*
 * Shows a fixed row of colour swatches as plain square views and remembers which one was last
 * tapped. Each bind builds a new GradientDrawable filled with the swatch colour and stroked in the
 * selected or normal colour. A tap moves selectedPosition, rebinds the old and new items so both
 * frames update, and then reports the position to the listener; clearSelection only resets the
 * field.
 */
package com.fennolor.art.studio.pattern;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.art.studio.utils.ImageUtils;

/**
 * The colour swatches shown for the "color_picker" entry of the collage pattern list. A tap
 * selects the swatch (framed in the selected colour, the others in the normal one) and reports
 * its position through onPositionSelected.
 */
public class CategoryAdapter extends PatternBaseAdapter<CategoryAdapter.ColorHolder> {

    /**
     * Item positions index straight into this array and getItemCount returns its length, so adding
     * an entry adds a swatch.
     */
    public static final int[] colors = new int[]{
            Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            Color.BLUE, 0xFF03A9F4, Color.CYAN, 0xFF009688, Color.GREEN, 0xFF8BC34A, Color.YELLOW,
            0xFFFF9800, 0xFF795548
    };

    private final PatternAdapter.OnPatternClickListener listener;
    private final int normalColor;
    private final int selectedColor;
    /**
     * -1 means no swatch is selected; no item position equals it, so every swatch gets the normal
     * frame.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(PatternAdapter.OnPatternClickListener listener, int normalColor, int selectedColor) {
        this.listener = listener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each swatch is a 48dp square with a tenth of that as padding, and onBindViewHolder
        // reuses getPaddingLeft as the stroke width; at 3x density that is 144 px and a 14 px
        // stroke after integer division.
        int size = ImageUtils.dpToPx(parent.getContext(), 48);
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 10, size / 10, size / 10, size / 10);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(final ColorHolder holder, int position) {
        android.graphics.drawable.GradientDrawable swatch = new android.graphics.drawable.GradientDrawable();
        swatch.setColor(colors[position]);
        swatch.setStroke(holder.itemView.getPaddingLeft(), position == selectedPosition ? selectedColor : normalColor);
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time rather than captured at bind
                // time, so it stays right if items moved since.
                int position = holder.getAdapterPosition();
                int old = selectedPosition;
                selectedPosition = position;
                // The previously selected item is rebound so its frame goes back to normalColor.
                notifyItemChanged(old);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onPositionSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void clearSelection() {
        selectedPosition = -1;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        ColorHolder(View itemView) {
            super(itemView);
        }
    }
}
