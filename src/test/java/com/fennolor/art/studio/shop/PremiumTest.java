/*
 * Robolectric tests of the premium screens. The first sets the buy-prompt count to 1 so the home
 * screen shows PremiumDialogFragment; there it presses yearly, checks the device stays unverified,
 * and cancels. It then uses saveScreenBuy to open PremiumFragment from the save screen, tries both
 * plans and closes it. The second test clears the application's billingClient and expects a
 * cannot-connect toast from the same buy row.
 */
package com.fennolor.art.studio.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.MainApplication;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.activity.SaveActivity;
import com.fennolor.art.studio.collection.PremiumDialogFragment;
import com.fennolor.art.studio.collection.PremiumFragment;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helpers.FragmentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The premium screens (home's prompt, save screen's buy row) on the billing stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Running the main looper applies posted fragment transactions and clicks before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The save screen's buy row (the code keeps it hidden) opens PremiumFragment. */
    private static SaveActivity saveScreenBuy() throws Exception {
        // A real JPEG in the files dir is passed to SaveActivity as the imagePath extra.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SaveActivity.class).putExtra("imagePath", photo.getAbsolutePath())).setup().get();
        idle();
        click(save.getWindow().getDecorView(), R.id.ll_save_buy_premium);
        return save;
    }

    @Test
    public void buyingAnswersUnpaidPremiumStaysOffAndScreensClose() throws Exception {
        // The count is set before MainActivity is built, so that home screen shows the buy dialog
        // on start.
        AppPrefs.setShowBuyPreCount(RuntimeEnvironment.getApplication(), 1);
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        PremiumDialogFragment dialog = FragmentHelper.getBuyPremiumDialogFragment(main);
        click(dialog.getView(), R.id.btn_buy_premium_dialog_yearly);
        assertFalse(AppPrefs.isDeviceVerified(main));
        click(dialog.getView(), R.id.btn_buy_premium_dialog_cancel);
        // Cancel must remove the dialog fragment.
        assertNull(FragmentHelper.getBuyPremiumDialogFragment(main));

        SaveActivity save = saveScreenBuy();
        PremiumFragment premium = FragmentHelper.getBuyPremiumFragment(save);
        click(premium.getView(), R.id.btn_buy_premium_yearly);
        click(premium.getView(), R.id.btn_buy_premium_monthly);
        assertFalse(AppPrefs.isDeviceVerified(save));
        click(premium.getView(), R.id.imv_buy_premium_close);
        // Closing must remove PremiumFragment from the save screen.
        assertNull(FragmentHelper.getBuyPremiumFragment(save));
        // Still unpaid, so closing does not restart the home screen.
        assertNull(shadowOf(save).getNextStartedActivity());
    }

    @Test
    public void withoutBillingClientSaysCannotConnect() throws Exception {
        // Main-looper work that is already pending runs before billingClient is cleared.
        idle();
        ((MainApplication) RuntimeEnvironment.getApplication()).billingClient = null;
        // With billingClient null, pressing the buy row must show the cannot-connect toast.
        saveScreenBuy();
        assertEquals("Cannot connect to Google Play Billing. Please try again!", ShadowToast.getTextOfLatestToast());
    }
}
