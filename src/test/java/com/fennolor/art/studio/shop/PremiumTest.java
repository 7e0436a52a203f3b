package com.fennolor.art.studio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.MainApplication;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.collection.PremiumDialogFragment;
import com.fennolor.art.studio.collection.PremiumFragment;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helpers.FragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The premium screens over the home screen, on the billing stand-in (which answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    @Test
    public void buyingAnswersUnpaidPremiumStaysOffAndScreensClose() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The home's premium prompt opens the dialog here (MainActivity.maybeShowMemeFragment).
        PremiumDialogFragment dialog = FragmentHelper.showBuyPremiumDialogFragment(main, R.id.fml_main_make_meme_fragment);
        idle();
        click(dialog.getView(), R.id.btn_buy_premium_dialog_yearly);
        assertFalse(AppPrefs.isDeviceVerified(main));
        click(dialog.getView(), R.id.btn_buy_premium_dialog_cancel);
        assertNull(FragmentHelper.getBuyPremiumDialogFragment(main));

        PremiumFragment premium = FragmentHelper.showBuyPremiumFragment(main, R.id.fml_main_make_meme_fragment);
        idle();
        click(premium.getView(), R.id.btn_buy_premium_yearly);
        click(premium.getView(), R.id.btn_buy_premium_monthly);
        assertFalse(AppPrefs.isDeviceVerified(main));
        click(premium.getView(), R.id.imv_buy_premium_close);
        assertNull(FragmentHelper.getBuyPremiumFragment(main));
        // Still unpaid, so closing does not restart the home screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutBillingClientSaysCannotConnect() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((MainApplication) main.getApplication()).billingClient = null;
        FragmentHelper.showBuyPremiumFragment(main, R.id.fml_main_make_meme_fragment);
        idle();
        assertEquals("Cannot connect to Google Play Billing. Please try again!", ShadowToast.getTextOfLatestToast());
    }
}
