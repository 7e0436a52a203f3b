// Stand-in for TapTargetView (com.getkeepsafe.taptargetview.TapTargetView): a plain overlay over
// the activity's window that dims it, rings the target with the outer and target circles, writes
// the title and description, and reports a tap on the target (or a cancel elsewhere).
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TapTargetView extends View {

    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }

    private final TapTarget target;
    private final Listener listener;
    private final ViewGroup boundingParent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint descriptionPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private boolean isDismissed;

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView view = new TapTargetView(activity, decor, target, listener);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public TapTargetView(Context context, ViewGroup parent, TapTarget target, Listener listener) {
        super(context);
        this.target = target;
        this.listener = listener != null ? listener : new Listener();
        this.boundingParent = parent;
        titlePaint.setTextSize(sp(target.titleTextSize));
        titlePaint.setColor(color(target.titleTextColorRes, Color.WHITE));
        titlePaint.setTypeface(target.typeface);
        titlePaint.setFakeBoldText(true);
        descriptionPaint.setTextSize(sp(target.descriptionTextSize));
        descriptionPaint.setColor(color(target.descriptionTextColorRes, Color.WHITE));
        descriptionPaint.setTypeface(target.typeface);
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    private int color(int res, int fallback) {
        return res == -1 ? fallback : ContextCompat.getColor(getContext(), res);
    }

    /** Target centre in this view's coordinates. */
    private float[] targetCenter() {
        int[] own = new int[2];
        getLocationInWindow(own);
        target.view.getLocationInWindow(location);
        return new float[]{location[0] - own[0] + target.view.getWidth() / 2f,
                location[1] - own[1] + target.view.getHeight() / 2f};
    }

    private float targetRadiusPx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, target.targetRadius,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] c = targetCenter();
        float radius = targetRadiusPx();
        int dim = color(target.dimColorRes, Color.BLACK);
        canvas.drawColor(Color.argb(0x99, Color.red(dim), Color.green(dim), Color.blue(dim)));
        paint.setColor(color(target.outerCircleColorRes, Color.BLUE));
        paint.setAlpha((int) (target.outerCircleAlpha * 255));
        // The circle is fixed at four target radii and drawn without animation; the library sizes
        // it to hold the target and text and animates it.
        canvas.drawCircle(c[0], c[1], radius * 4, paint);
        paint.setColor(color(target.targetCircleColorRes, Color.WHITE));
        // drawShadow and tintTarget are ignored and the target view's image is not redrawn here,
        // unlike the library.
        paint.setAlpha(target.transparentTarget ? 0x40 : 0xff);
        canvas.drawCircle(c[0], c[1], radius, paint);

        int textWidth = Math.max(1, getWidth() - (int) (2 * radius));
        float textTop = c[1] + radius * 1.5f;
        if (textTop > getHeight() * 0.66f) {
            textTop = Math.max(0, c[1] - radius * 4);
        }
        canvas.save();
        canvas.translate(radius, textTop);
        StaticLayout title = new StaticLayout(target.title, titlePaint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        title.draw(canvas);
        if (target.description != null) {
            canvas.translate(0, title.getHeight() + radius / 4);
            new StaticLayout(target.description, descriptionPaint, textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !isDismissed) {
            float[] c = targetCenter();
            float dx = event.getX() - c[0];
            float dy = event.getY() - c[1];
            float radius = targetRadiusPx();
            if (dx * dx + dy * dy <= radius * radius) {
                listener.onTargetClick(this);
            } else if (target.cancelable) {
                listener.onTargetCancel(this);
            }
        }
        return true;
    }

    public void dismiss(boolean tappedTarget) {
        if (isDismissed) {
            return;
        }
        isDismissed = true;
        // The view is removed at once; the library plays a closing animation before removing it
        // and calling onTargetDismissed.
        boundingParent.removeView(this);
        listener.onTargetDismissed(this, tappedTarget);
    }
}
