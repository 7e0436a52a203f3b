package com.fennolor.art.studio.helper;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import cas.sweet.snap.selfies.camera.R;

public class TutorialHelper {
    public static void showTutorial(Activity activity, View view, String title,
                                    String message, boolean shorter) {
        int timeToAutoClose = (shorter ? 40 : 60);

        c.e.a.b_2 tutorialBuilder = c.e.a.b_2.a(view, title, message);
        tutorialBuilder.d(R.color.color_tutorial);
        tutorialBuilder.a(0.86f);
        tutorialBuilder.e(R.color.white);
        tutorialBuilder.i(20);
        tutorialBuilder.h(R.color.white);
        tutorialBuilder.b(18);
        tutorialBuilder.a(R.color.white);
        tutorialBuilder.g(R.color.white);
        tutorialBuilder.a(Typeface.SANS_SERIF);
        tutorialBuilder.c(R.color.black);
        tutorialBuilder.b(true);
        tutorialBuilder.a(true);
        tutorialBuilder.c(false);
        tutorialBuilder.d(true);
        tutorialBuilder.f(timeToAutoClose);

        c.e.a.c_2.a(activity, tutorialBuilder, new c.e.a.c_2.m() {
            @Override
            public void c(c.e.a.c_2 tutorialView) {
                super.c(tutorialView);
            }
        });
    }
}
