/*
 * Concrete binding for the social feed item layout, with no bound variables. The public
 * constructor has ViewDataBinding.mapBindings walk the root view into a 28-slot array, where
 * sViewsWithIds places 26 views at slots 2 to 27 and slots 0 and 1 hold the root and content
 * layouts. The private constructor casts each slot and passes them to the base in its parameter
 * order. It then clears the two layouts' tags, ties root to the binding and schedules the first
 * rebind. The three dirty-flag methods only set, test and clear one flag.
 */
package com.fennolor.art.studio.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.airbnb.lottie.LottieAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SocialItemBindingImpl extends SocialItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry maps a layout id to its slot in the bindings array; the slot count passed to
     * mapBindings must exceed the largest slot, 27, so 28 is the minimum.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imv_social_avatar, 2);
        sViewsWithIds.put(R.id.txt_item_social_title, 3);
        sViewsWithIds.put(R.id.txt_social_date_time, 4);
        sViewsWithIds.put(R.id.btn_item_social_follow, 5);
        sViewsWithIds.put(R.id.imv_item_social_edit_post, 6);
        sViewsWithIds.put(R.id.txt_item_social_caption, 7);
        sViewsWithIds.put(R.id.imv_item_social_preview, 8);
        sViewsWithIds.put(R.id.imv_item_social_gif_loading, 9);
        sViewsWithIds.put(R.id.lav_item_social_loading, 10);
        sViewsWithIds.put(R.id.imv_item_social_like_total, 11);
        sViewsWithIds.put(R.id.txt_item_social_like_total, 12);
        sViewsWithIds.put(R.id.ll_item_social_not_funny_total, 13);
        sViewsWithIds.put(R.id.txt_item_social_not_funny_total, 14);
        sViewsWithIds.put(R.id.txt_item_social_dot, 15);
        sViewsWithIds.put(R.id.txt_item_social_comment, 16);
        sViewsWithIds.put(R.id.ll_item_social_ad, 17);
        sViewsWithIds.put(R.id.btn_item_social_add_more_like, 18);
        sViewsWithIds.put(R.id.swc_item_social_hide, 19);
        sViewsWithIds.put(R.id.ll_item_social_hide_category, 20);
        sViewsWithIds.put(R.id.swc_item_social_hide_category, 21);
        sViewsWithIds.put(R.id.btn_item_social_like, 22);
        sViewsWithIds.put(R.id.imv_item_social_like_btn, 23);
        sViewsWithIds.put(R.id.txt_item_social_like_btn, 24);
        sViewsWithIds.put(R.id.btn_item_social_comment, 25);
        sViewsWithIds.put(R.id.btn_item_social_not_funny, 26);
        sViewsWithIds.put(R.id.imv_item_social_not_funny, 27);
    }

    /**
     * Initialised to -1, so hasPendingBindings reports true until executeBindings has run once.
     */
    private long mDirtyFlags = -1L;

    public SocialItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private SocialItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the slot order: bindings[18], the add-more-like button, goes first because
        // addMoreLikeButton is the base constructor's first view parameter; bindings[0] and
        // bindings[1] reach the base as rootLayout and contentLayout.
        super(bindingComponent, root, 0
            , (Button) bindings[18]
            , (RelativeLayout) bindings[25]
            , (Button) bindings[5]
            , (RelativeLayout) bindings[22]
            , (RelativeLayout) bindings[26]
            , (ImageButton) bindings[6]
            , (ImageView) bindings[9]
            , (ImageView) bindings[23]
            , (ImageView) bindings[11]
            , (ImageView) bindings[27]
            , (ImageView) bindings[8]
            , (CircleImageView) bindings[2]
            , (LottieAnimationView) bindings[10]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[0]
            , (RelativeLayout) bindings[1]
            , (Switch) bindings[19]
            , (Switch) bindings[21]
            , (TextView) bindings[7]
            , (TextView) bindings[16]
            , (TextView) bindings[15]
            , (TextView) bindings[24]
            , (TextView) bindings[12]
            , (TextView) bindings[14]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
        );
        // rootLayout and contentLayout are base-class fields already assigned by super, which is
        // why this class declares no root field of its own.
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    /**
     * Sets the single dirty bit and asks the framework to schedule executeBindings, which has
     * nothing to bind here and only clears the flag.
     */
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
