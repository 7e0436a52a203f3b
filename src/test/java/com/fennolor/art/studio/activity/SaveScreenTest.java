/*
 * Opens SaveActivity on a freshly written red JPEG and checks what each button does: the intent it
 * starts, the fragment it shows, whether the screen finishes, and when the rating strip appears.
 * open writes the photo and builds the activity from an intent carrying its path, and click
 * presses a view, drains the main looper and returns the next started activity, or null if none
 * was started. Each call to open builds a new activity, and the rating test relies on every open
 * counting as one save.
 */
package com.fennolor.art.studio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.collection.FullscreenFragment;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helpers.FragmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Save screen: share chooser, fullscreen, gallery, home, edit-more, rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class SaveScreenTest {

    /** FileProvider keeps its roots in a static map; every test here has a new files dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        com.fennolor.art.studio.FileProviderRoots.forget();
    }

    private SaveActivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Writes a 40x30 red JPEG at quality 90 and passes its path as "imagePath" with
        // "is_save_image" set to true.
        File photo = new File(context.getFilesDir(), "saved.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(context, SaveActivity.class)
                .putExtra("imagePath", photo.getAbsolutePath()).putExtra("is_save_image", true);
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    private Intent click(SaveActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling first runs anything the click posted, so an activity started from a posted task
        // is also seen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharesThroughChooserOpensFullscreenAndGallery() throws Exception {
        SaveActivity activity = open();
        Intent chooser = click(activity, R.id.share_image_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent, and its EXTRA_STREAM holds the shared photo.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity, R.id.btn_freestyle);
        // Fullscreen is found by its container id rather than through FragmentHelper.
        FullscreenFragment fullscreen = (FullscreenFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fml_save_fullscreen);
        assertTrue(fullscreen.isVisible());

        // Permissions are granted only here, before the gallery; the share and fullscreen steps
        // above ran without them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.ll_save_social_gallery);
        assertTrue(FragmentHelper.getGalleryFragment(activity).isVisible());
    }

    @Test
    public void homeAndEditMoreGoBackToMain() throws Exception {
        SaveActivity activity = open();
        Intent home = click(activity, R.id.menu_home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home both starts MainActivity and finishes the save screen.
        assertTrue(activity.isFinishing());

        // A new activity is opened because the first one is already finishing.
        activity = open();
        Intent editMore = click(activity, R.id.ll_save_social_edit_more);
        assertEquals(MainActivity.class.getName(), editMore.getComponent().getClassName());
        // Edit-more also returns to MainActivity, marked with "openButton" set to true.
        assertTrue(editMore.getBooleanExtra("openButton", false));
    }

    @Test
    public void ratingPromptAppearsOnTheFifthSave() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // From a count of 3, the first open raises it to 4 and keeps the strip GONE, and the
        // second raises it to 5 and shows the strip.
        AppPrefs.setSaveImageCount(context, 3);
        assertEquals(View.GONE, open().findViewById(R.id.ll_save_help_rating).getVisibility());
        SaveActivity activity = open();
        assertEquals(5, AppPrefs.getSaveImageCount(context));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_save_help_rating).getVisibility());
    }
}
