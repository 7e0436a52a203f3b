package com.fennolor.art.studio.social.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout manager that stops an IndexOutOfBoundsException from escaping a layout pass.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * A drop-in LinearLayoutManager, built with the same arguments.
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any IndexOutOfBoundsException from the layout pass is dropped here and not rethrown.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // nothing to do
        }
    }
}
