// Stand-in for TapTargetView (com.getkeepsafe.taptargetview.TapTarget): the target view with its
// title, description and the look of the overlay drawn around it (colours are resource ids).
package com.getkeepsafe.taptargetview;

import android.graphics.Typeface;
import android.view.View;

public class TapTarget {
    final View view;
    final CharSequence title;
    final CharSequence description;
    int outerCircleColorRes = -1;
    float outerCircleAlpha = 0.96f;
    int targetCircleColorRes = -1;
    int titleTextColorRes = -1;
    int descriptionTextColorRes = -1;
    int titleTextSize = 20;
    int descriptionTextSize = 18;
    Typeface typeface;
    int dimColorRes = -1;
    boolean drawShadow;
    boolean cancelable = true;
    boolean tintTarget = true;
    boolean transparentTarget;
    int targetRadius = 44;

    /**
     * Accepts a null view or title; the library rejects a null title with
     * IllegalArgumentException.
     */
    protected TapTarget(View view, CharSequence title, CharSequence description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, title, description);
    }

    public TapTarget outerCircleColor(int color) {
        outerCircleColorRes = color;
        return this;
    }

    /**
     * Any alpha is kept; the library throws IllegalArgumentException for values outside 0 to 1.
     */
    public TapTarget outerCircleAlpha(float alpha) {
        outerCircleAlpha = alpha;
        return this;
    }

    public TapTarget targetCircleColor(int color) {
        targetCircleColorRes = color;
        return this;
    }

    /**
     * Negative sizes are kept; the library throws IllegalArgumentException for them.
     */
    public TapTarget titleTextSize(int sp) {
        titleTextSize = sp;
        return this;
    }

    public TapTarget titleTextColor(int color) {
        titleTextColorRes = color;
        return this;
    }

    public TapTarget descriptionTextSize(int sp) {
        descriptionTextSize = sp;
        return this;
    }

    public TapTarget descriptionTextColor(int color) {
        descriptionTextColorRes = color;
        return this;
    }

    public TapTarget textColor(int color) {
        titleTextColorRes = color;
        descriptionTextColorRes = color;
        return this;
    }

    public TapTarget textTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public TapTarget dimColor(int color) {
        dimColorRes = color;
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        drawShadow = draw;
        return this;
    }

    public TapTarget cancelable(boolean status) {
        cancelable = status;
        return this;
    }

    public TapTarget tintTarget(boolean tint) {
        tintTarget = tint;
        return this;
    }

    public TapTarget transparentTarget(boolean transparent) {
        transparentTarget = transparent;
        return this;
    }

    public TapTarget targetRadius(int targetRadius) {
        this.targetRadius = targetRadius;
        return this;
    }
}
