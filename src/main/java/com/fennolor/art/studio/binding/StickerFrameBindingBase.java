/*
 * Abstract data-binding base for a sticker frame screen. It exposes the sticker list, its no-data
 * layout and the loading animation as public final fields, while the binding plumbing goes to
 * ViewDataBinding.
 */
package com.fennolor.art.studio.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class StickerFrameBindingBase extends ViewDataBinding {
    public final LottieAnimationView loadingAnimation;
    public final RecyclerView stickerList;
    public final RelativeLayout noDataLayout;

    protected StickerFrameBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView loadingAnimation, RecyclerView stickerList
        , RelativeLayout noDataLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingAnimation = loadingAnimation;
        this.stickerList = stickerList;
        this.noDataLayout = noDataLayout;
    }

}
