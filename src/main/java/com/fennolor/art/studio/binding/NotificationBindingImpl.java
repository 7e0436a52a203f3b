/*
 * Concrete binding for the notification layout, with no bound variables. The public constructor
 * has ViewDataBinding.mapBindings fill a nine-slot array from the root view, using sViewsWithIds
 * for slots 2 to 8. The private constructor casts each slot to its view type and hands them to the
 * base class in parameter order. markDirty, hasPendingBindings and executeBindings only set, test
 * and clear a single dirty flag.
 */
package com.fennolor.art.studio.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.airbnb.lottie.LottieAnimationView;

public class NotificationBindingImpl extends NotificationBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers are indexes into the array given to the private constructor; slots 0 and 1,
        // the root and the content layout, have no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 2);
        sViewsWithIds.put(R.id.menu_back, 3);
        sViewsWithIds.put(R.id.textView_header, 4);
        sViewsWithIds.put(R.id.rcv_social_list_notification, 5);
        sViewsWithIds.put(R.id.rlt_social_list_user_no_data, 6);
        sViewsWithIds.put(R.id.lav_social_list_user_no_data, 7);
        sViewsWithIds.put(R.id.pgb_notification, 8);
    }

    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public NotificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private NotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[7]
            , (ImageButton) bindings[3]
            , (ProgressBar) bindings[8]
            , (RecyclerView) bindings[5]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[6]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Tags are cleared on the two layouts taken from slots 0 and 1, and setRootTag then ties
        // root to this binding so the binding can be looked up from the view.
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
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
