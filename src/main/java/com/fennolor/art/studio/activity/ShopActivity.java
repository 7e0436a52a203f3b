/*
 * Hosts the sticker or frame shop fragment and tells its caller whether something was downloaded
 * or an item was picked. onCreate restores two saved values. It then either builds the fragment
 * from AppConfig.resourcePaths or reuses the one the fragment manager kept under its tag, and
 * wires its back listener to removeFragment. Fragment callbacks update downloadCompleted and
 * usedSticker. Both removeFragment and the back paths call setShopResult before finishing, so
 * those values reach the caller as RESULT_OK extras.
 */
package com.fennolor.art.studio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.collection.StickerShopFragment;
import com.fennolor.art.studio.model.ResourcePaths;
import com.fennolor.art.studio.sticker2.ItemCallback;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.utils.AppConfig;

import java.util.ArrayList;

public class ShopActivity extends AppCompatActivity implements ItemCallback {

    /**
     * Set to true by both onLabelChanged and onLevelChanged, never reset, and saved across
     * recreation.
     */
    private boolean downloadCompleted;
    /**
     * Folder of the picked item. Null or empty means nothing was picked.
     */
    private String usedSticker;
    /**
     * Preferred target for callbacks. The methods fall back to a tag lookup when it is null.
     */
    private StickerShopFragment shopFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Restored before the fragment is set up, so a result sent after recreation still reports
        // downloads made earlier.
        if (savedInstanceState != null) {
            downloadCompleted = savedInstanceState.getBoolean("is_download_completed", false);
            usedSticker = savedInstanceState.getString("is_use_sticker");
        }

        boolean showFrameShop = false;
        Intent intent = getIntent();
        if (intent != null)
            showFrameShop = getIntent().getBooleanExtra("is_frame_shop", false);

        // After recreation the fragment manager still holds the fragment under this tag. A new one
        // is built only when none is found, which avoids stacking two shops in the container.
        shopFragment = (StickerShopFragment) getSupportFragmentManager().findFragmentByTag("ShopFragmentTag");
        if (shopFragment == null) {
            ResourcePaths resourcePaths = AppConfig.resourcePaths;
            // The frame shop shows labels as home titles, and the other shop shows names. These
            // lists and the item lists are cast to raw ArrayList, so their element types are not
            // checked here.
            ArrayList homeTitles = showFrameShop
                    ? (ArrayList) resourcePaths.getLabels()
                    : (ArrayList) resourcePaths.getNames();

            shopFragment = StickerShopFragment.newInstance(showFrameShop,
                    (ArrayList) resourcePaths.getSecondaryItems(),
                    (ArrayList) resourcePaths.getPrimaryItems(),
                    homeTitles);
            // The back listener is not kept across recreation, which is why the else branch sets
            // it again on the reused fragment.
            shopFragment.setBackListener(new StickerShopFragment.OnBackListener() {
                @Override
                public void onBack() {
                    removeFragment(shopFragment);
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fml_shop_fragment_container, shopFragment, "ShopFragmentTag");
            transaction.commit();
        } else {
            shopFragment.setBackListener(new StickerShopFragment.OnBackListener() {
                @Override
                public void onBack() {
                    removeFragment(shopFragment);
                }
            });
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // On recreation the kept fragment is passed to the transaction again instead of being
            // built anew, so its back listener is set again above.
            transaction.show(shopFragment);
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_download_completed", downloadCompleted);
        outState.putString("is_use_sticker", usedSticker);
    }

    /**
     * The result is set before finish so the caller receives it when this activity closes.
     */
    private void removeFragment(StickerShopFragment shopFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(shopFragment);
        transaction.commit();

        setShopResult();
        finish();
    }

    private void setShopResult() {
        // Example: with downloadCompleted false and usedSticker "", no result is set and the
        // caller gets the default RESULT_CANCELED. A download, or any non-empty folder, sends
        // RESULT_OK with both extras.
        if (downloadCompleted || (usedSticker != null && !usedSticker.equals(""))) {
            Intent intent = new Intent();
            intent.putExtra("is_use_sticker", usedSticker);
            intent.putExtra("is_download_completed", downloadCompleted);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        StickerShopFragment fragment = (StickerShopFragment) getSupportFragmentManager().findFragmentByTag("ShopFragmentTag");
        // The fragment gets first chance at back only when isVisible() is true. If it does not consume the
        // event, the activity sets its result and closes.
        if (fragment == null || !fragment.isVisible()) {
            setShopResult();
            super.onBackPressed();
            return;
        }

        // When the fragment consumes back, the activity stays open. Otherwise the result is set
        // and the default back handling closes it.
        if (!fragment.handleBackPressed()) {
            setShopResult();
            super.onBackPressed();
        }
    }

    @Override
    public void onItemAction(StickerItem item, int position) {
        // Kind 1 only refreshes the thumbnail at that position. Any other kind counts as a pick:
        // its folder is stored and the shop closes with a result.
        if (item.getKind() == 1) {
            if (shopFragment != null) {
                shopFragment.onThumbChanged(position);
            } else {
                StickerShopFragment fragment = (StickerShopFragment) getSupportFragmentManager().findFragmentByTag("ShopFragmentTag");
                if (fragment != null) {
                    fragment.onThumbChanged(position);
                }
            }
        } else {
            usedSticker = item.getFolder();
            // Remove the fragment
            if (shopFragment != null) {
                removeFragment(shopFragment);
            } else {
                StickerShopFragment fragment = (StickerShopFragment) getSupportFragmentManager().findFragmentByTag("ShopFragmentTag");
                if (fragment != null) {
                    removeFragment(fragment);
                }
            }
        }
    }

    @Override
    public void onLabelChanged(String category) {
        // Marks a download even if no fragment is found to update, so the result still reports it.
        downloadCompleted = true;

        if (shopFragment != null) {
            shopFragment.markPagesPending(category);
        } else {
            StickerShopFragment fragment = (StickerShopFragment) getSupportFragmentManager().findFragmentByTag("ShopFragmentTag");
            if (fragment != null) {
                fragment.markPagesPending(category);
            }
        }
    }

    @Override
    public void onLevelChanged(int position) {
        // Same flag as onLabelChanged. Here the fragment is told which page position to refresh
        // instead of which category.
        downloadCompleted = true;

        if (shopFragment != null) {
            shopFragment.notifyCurrentPage(position);
        } else {
            StickerShopFragment fragment = (StickerShopFragment) getSupportFragmentManager().findFragmentByTag("ShopFragmentTag");
            if (fragment != null) {
                fragment.notifyCurrentPage(position);
            }
        }
    }
}
