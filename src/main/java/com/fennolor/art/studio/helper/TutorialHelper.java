/*
 * Shows a TapTargetView spotlight over a view with a title and a message, styled with the app's
 * tutorial colors over a black dim layer.
 */
package com.fennolor.art.studio.helper;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import cas.sweet.snap.selfies.camera.R;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

public class TutorialHelper {
    public static void showTutorial(Activity activity, View view, String title,
                                    String message, boolean shorter) {
        // shorter selects the smaller highlight circle around the target view.
        int targetRadius = (shorter ? 40 : 60);

        TapTarget tutorialBuilder = TapTarget.forView(view, title, message);
        tutorialBuilder.outerCircleColor(R.color.color_tutorial);
        tutorialBuilder.outerCircleAlpha(0.86f);
        tutorialBuilder.targetCircleColor(R.color.white);
        tutorialBuilder.titleTextSize(20);
        tutorialBuilder.titleTextColor(R.color.white);
        tutorialBuilder.descriptionTextSize(18);
        tutorialBuilder.descriptionTextColor(R.color.white);
        tutorialBuilder.textColor(R.color.white);
        tutorialBuilder.textTypeface(Typeface.SANS_SERIF);
        tutorialBuilder.dimColor(R.color.black);
        tutorialBuilder.drawShadow(true);
        // Cancelable, so tapping outside the spotlight also dismisses it.
        tutorialBuilder.cancelable(true);
        tutorialBuilder.tintTarget(false);
        // The target stays see-through and untinted, so the real view shows inside the circle.
        tutorialBuilder.transparentTarget(true);
        tutorialBuilder.targetRadius(targetRadius);

        // The listener only defers to the library's default target-click handling.
        TapTargetView.showFor(activity, tutorialBuilder, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView tutorialView) {
                super.onTargetClick(tutorialView);
            }
        });
    }
}
