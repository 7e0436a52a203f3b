/*
 * Abstract data-binding base for a leaderboard layout that keeps a public handle to its
 * RecyclerView and passes the remaining constructor arguments to ViewDataBinding.
 */
package com.fennolor.art.studio.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class LeaderBoardBindingBase extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected LeaderBoardBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

}
