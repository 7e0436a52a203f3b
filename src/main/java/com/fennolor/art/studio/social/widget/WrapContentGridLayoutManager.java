/*
 * Behaves like GridLayoutManager, except that an IndexOutOfBoundsException thrown during a layout
 * pass is caught and dropped, so the pass stops there instead of crashing the app.
 */
package com.fennolor.art.studio.social.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // nothing to do
        }
    }
}
