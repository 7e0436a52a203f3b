/*
 * Concrete binding for the leaderboard layout. The public constructor has
 * ViewDataBinding.mapBindings collect the root and the RecyclerView into a two-slot array, and the
 * private constructor casts and stores them. There are no bound variables, so the dirty flag only
 * records whether a rebind is pending, and executeBindings just clears it.
 */
package com.fennolor.art.studio.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cas.sweet.snap.selfies.camera.R;

public class LeaderBoardBindingImpl extends LeaderBoardBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the list's view id to slot 1 of the bindings array; slot 0 is cast to the root
     * LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rcv_leader_board_list, 1);
    }
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, so hasPendingBindings is true before the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public LeaderBoardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LeaderBoardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

}
