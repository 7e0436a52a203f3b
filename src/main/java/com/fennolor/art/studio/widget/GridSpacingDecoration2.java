package com.fennolor.art.studio.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between list or grid items, given as (spacing, spanCount); the outer edges are padded
 * too unless setIncludeEdge(false).
 */
public class GridSpacingDecoration2 extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;
    private boolean includeEdge = true;

    public GridSpacingDecoration2(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int start, end, top = 0, bottom = 0;
        if (includeEdge) {
            start = spacing - column * spacing / spanCount;
            end = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                top = spacing;
            }
            bottom = spacing;
        } else {
            start = column * spacing / spanCount;
            end = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                top = spacing;
            }
        }
        // In a horizontal list the rows run left to right, so the two axes swap.
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager != null && manager.canScrollHorizontally()) {
            outRect.set(top, start, bottom, end);
        } else {
            outRect.set(start, top, end, bottom);
        }
    }
}
