/*
 * Abstract data-binding base for one social feed item. Its constructor accepts the item's buttons,
 * images, switches and texts in a fixed order from SocialItemBindingImpl and forwards the binding
 * plumbing to ViewDataBinding. It keeps only rootLayout and contentLayout as public fields, and
 * the subclass relies on these when it clears their tags after construction.
 */
package com.fennolor.art.studio.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class SocialItemBindingBase extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final RelativeLayout contentLayout;

    /**
     * Parameter order must match the casts in SocialItemBindingImpl; many parameters share a type,
     * so a misordered argument still compiles.
     */
    protected SocialItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , Button addMoreLikeButton, RelativeLayout commentButton, Button followButton
        , RelativeLayout likeButton, RelativeLayout notFunnyButton, ImageButton editPostImage
        , ImageView gifLoadingImage, ImageView likeButtonImage, ImageView likeTotalImage
        , ImageView notFunnyImage, ImageView previewImage, CircleImageView avatarImage
        , LottieAnimationView loadingAnimation, LinearLayout adLayout, LinearLayout hideCategoryLayout
        , LinearLayout notFunnyTotalLayout, LinearLayout rootLayout, RelativeLayout contentLayout
        , Switch hideSwitch, Switch hideCategorySwitch, TextView captionText, TextView commentText
        , TextView dotText, TextView likeButtonText, TextView likeTotalText, TextView notFunnyTotalText
        , TextView titleText, TextView dateTimeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

}
