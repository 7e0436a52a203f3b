/*
 * Puts a full-size loading layer with a looping Lottie animation over a given parent view. show
 * must run first, since it inflates the layer and keeps the view references that startAnimation
 * and hide act on; both do nothing before that.
 */
package com.fennolor.art.studio.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cas.sweet.snap.selfies.camera.R;

import com.airbnb.lottie.LottieAnimationView;

public class LoadingOverlay {
    private View loadingView;
    private LottieAnimationView animationView;

    /**
     * Each call inflates and adds a new layer, and the fields then point only to that newest one;
     * nothing happens when parentView is null.
     */
    public void show(Context context, ViewGroup parentView, int backgroundColor) {
        // Show loading view
        if (parentView != null) {
            loadingView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_loading_view, null);

            // Inflated with a null root, the layout keeps no layout params of its own, so
            // full-size params are set here by hand.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                    , RelativeLayout.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(lp);

            // Passing -1 leaves the layout's own background in place.
            if (backgroundColor != -1)
                loadingView.setBackgroundColor(backgroundColor);

            animationView = loadingView.findViewById(R.id.lav_loading);

            parentView.addView(loadingView);
        }
    }

    public void startAnimation() {
        if (animationView != null && loadingView != null) {
            animationView.setAnimation("loading.json");
            animationView.loop(true);
            animationView.playAnimation();
            animationView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (animationView != null && loadingView != null) {
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }
}
