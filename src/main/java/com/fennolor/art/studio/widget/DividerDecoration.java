/*
 * Reserves dividerHeight of space under each item at or after startIndex and paints the drawable
 * into that gap across the list's padded width.
 */
package com.fennolor.art.studio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a drawable below each item of a vertical list, from the start index on.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    /**
     * This starts as the drawable's intrinsic height, which Android reports as -1 for drawables
     * without a size, such as colours; those need setDividerHeight.
     */
    private int dividerHeight;
    /**
     * Items before this adapter position get neither a gap nor a divider; 0 covers every item.
     */
    private int startIndex;

    public DividerDecoration(Context context, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = divider.getIntrinsicHeight();
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the same startIndex test as onDraw, so each painted divider sits in a gap reserved
        // here.
        int position = parent.getChildAdapterPosition(view);
        if (position >= startIndex) {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A child that is being removed can report position -1, which falls below any
            // startIndex of 0 or more and is skipped.
            if (parent.getChildAdapterPosition(child) < startIndex) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin, inside the offset reserved by
            // getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + dividerHeight);
            divider.draw(c);
        }
    }
}
