/*
 * Helpers for the sticker UI: a layer listener that raises newly added decorable views, and hide
 * and close handling for the sticker fragment found by tag. hideStickerFragment caches the
 * fragment it finds, and closeStickerFragment works only from that cached reference, so it must
 * follow a hide call.
 */
package com.fennolor.art.studio.sticker2;

import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.fennolor.art.studio.collection.StickerFrameFragment;
import com.fennolor.art.studio.sticker3.BaseSticker;
import com.fennolor.art.studio.sticker3.DecorableView;
import com.fennolor.art.studio.sticker3.LayerHelper;

public class StickerFragmentController {

    public static LayerHelper.LayerListener createLayerListener(final ViewGroup container) {
        return new LayerHelper.LayerListener() {
            @Override
            public void onDecorableAdded(DecorableView decorable) {
                decorable.bringToFront();
                // Before KitKat, bringToFront does not relayout the parent by itself, so the
                // container is asked to.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    container.requestLayout();
                }
            }

            @Override
            public void onStickerAdded(BaseSticker sticker) {

            }
        };
    }

    StickerFrameFragment stickerFragment;

    public void hideStickerFragment(android.support.v4.app.FragmentActivity activity, ViewGroup container) {
        if (activity == null || container == null)
            return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Kept in the field for closeStickerFragment; null if no fragment has this tag.
        stickerFragment = (StickerFrameFragment) fragmentManager.findFragmentByTag("myStickerFragmentTag");
        if (stickerFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(stickerFragment);
            transaction.commit();
        }
    }

    public boolean closeStickerFragment() {
        // Returns true when the visible fragment was asked to update, telling the caller the event
        // was handled.
        if (stickerFragment != null && stickerFragment.isVisible()) {
            stickerFragment.onUpdate();
            return true;
        }
        return false;
    }

}
