/*
 * Abstract data-binding base for the notification screen. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding. It keeps the list, progress bar,
 * loading animation, back button, content layout and empty-state layout as public final fields, so
 * callers can reach those views directly.
 */
package com.fennolor.art.studio.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class NotificationBindingBase extends ViewDataBinding {
    public final LottieAnimationView loadingAnimation;
    public final ImageButton backButton;
    public final ProgressBar progressBar;
    public final RecyclerView notificationList;
    public final RelativeLayout contentLayout;
    public final RelativeLayout noDataLayout;

    /**
     * Arguments come in the order NotificationBindingImpl casts them from its bindings array, so
     * swapping two of the same type would still compile but wire the wrong view.
     */
    protected NotificationBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView loadingAnimation, ImageButton backButton, ProgressBar progressBar
        , RecyclerView notificationList, RelativeLayout contentLayout, RelativeLayout noDataLayout
        , TextView textViewHeader, FrameLayout toolBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadingAnimation = loadingAnimation;
        this.backButton = backButton;
        this.progressBar = progressBar;
        this.notificationList = notificationList;
        this.contentLayout = contentLayout;
        this.noDataLayout = noDataLayout;
    }

}
