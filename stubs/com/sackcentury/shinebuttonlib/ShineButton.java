// Stand-in for ShineButton (com.sackcentury.shinebuttonlib.ShineButton): a checkable image view
// whose shine animation is a short scale pulse of the button itself.
package com.sackcentury.shinebuttonlib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * Clicks neither toggle nor animate here, while the library's button checks itself and plays its
 * shine on each click.
 */
public class ShineButton extends ImageView implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    private boolean checked;
    private boolean flashing;
    private Activity activity;

    public ShineButton(Context context) {
        super(context);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Ties the button to the activity whose window shows the shine. */
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    /** A flashing shine is the bigger one: the pulse overshoots further and lasts longer. */
    public void enableFlashing(boolean enable) {
        flashing = enable;
    }

    public void showAnim() {
        ValueAnimator pulse = ValueAnimator.ofFloat(0.4f, flashing ? 1.4f : 1.1f, 1f);
        pulse.setDuration(flashing ? 800 : 400);
        pulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                setScaleX(scale);
                setScaleY(scale);
            }
        });
        pulse.start();
    }
}
