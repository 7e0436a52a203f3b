/*
 * Concrete binding for the sticker frame layout, with no bound variables. mapBindings fills a
 * four-slot array with the root at slot 0 and the list, no-data layout and animation at slots 1 to
 * 3. The private constructor casts these slots into the base fields. The dirty flag only tracks
 * whether a rebind is pending.
 */
package com.fennolor.art.studio.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import cas.sweet.snap.selfies.camera.R;

import com.airbnb.lottie.LottieAnimationView;

public class StickerFrameBindingImpl extends StickerFrameBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rcv_fragment_sticker_frame_pager, 1);
        sViewsWithIds.put(R.id.rlt_fragment_sticker_no_data, 2);
        sViewsWithIds.put(R.id.lav_fragment_sticker_frame_no_data, 3);
    }
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public StickerFrameBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private StickerFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the base parameter order, not slot order: slot 3, the animation, comes
        // first, then the list at slot 1 and the layout at slot 2.
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[3]
            , (RecyclerView) bindings[1]
            , (RelativeLayout) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
