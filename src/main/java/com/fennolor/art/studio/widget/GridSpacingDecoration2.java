package com.fennolor.art.studio.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between list or grid items, given as (spacing, spanCount); the outer edges are padded
 * too unless setIncludeEdge(false).
 */
public class GridSpacingDecoration2 extends GridSpacingDecoration {

    public GridSpacingDecoration2(int spacing, int spanCount) {
        // The argument order is (spacing, spanCount), the reverse of the parent's constructor.
        super(spanCount, spacing, true);
    }

    /**
     * Takes effect from the next layout pass, since offsets read includeEdge on every call.
     */
    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // In a horizontal list the rows run left to right, so the two axes swap.
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager != null && manager.canScrollHorizontally()) {
            // Rect.set takes (left, top, right, bottom): the row-axis spacing moves to top and
            // bottom, the column-axis spacing to left and right.
            outRect.set(outRect.top, outRect.left, outRect.bottom, outRect.right);
        }
    }
}
