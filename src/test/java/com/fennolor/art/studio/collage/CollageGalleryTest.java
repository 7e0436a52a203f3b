/*
 * Robolectric test that puts four photos into a media store (three in a Camera album, one in
 * Screenshots), opens the gallery from the home screen's collage button, and walks one
 * GalleryFragment through each step. It checks the album list, the hand-off of three picks to
 * CollageArtActivity, the toast at the selection cap, and the two back presses. The same gallery
 * and grid references are reused throughout, so each step starts from the state the step before it
 * left.
 */
package com.fennolor.art.studio.collage;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.model.Photo;
import com.fennolor.art.studio.thumbnail.GalleryFragment;

import cas.sweet.snap.selfies.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's collage button opens the gallery over the device's photos; three picks open
 * the collage maker, the maximum holds, and back closes the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageGalleryTest {

    @Test
    public void galleryListsPhotosAndHandsPicksToTheCollageMaker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the activity is built, so they are already
        // held when the gallery opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CollageMediaStore.install();
        // The ids of the three Camera photos are kept for the order check later; the Screenshots
        // photo is never picked, so its id is not kept.
        long a = CollageMediaStore.addPhoto(app, "Camera", Color.RED);
        long b = CollageMediaStore.addPhoto(app, "Camera", Color.GREEN);
        CollageMediaStore.addPhoto(app, "Screenshots", Color.BLUE);
        long d = CollageMediaStore.addPhoto(app, "Camera", Color.YELLOW);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rlt_main_collage_btn).performClick();
        // Running the main looper lets the fragment transaction started by the click finish, so
        // the gallery fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        GalleryFragment gallery = FragmentHelper.getGalleryFragment(main);
        GridView grid = (GridView) gallery.getView().findViewById(R.id.gallery_grid);

        // The albums, newest photo first, with their photo counts.
        assertEquals(2, grid.getAdapter().getCount());
        // getPath carries the album name and getIndex its photo count: Camera holds a, b and d, so
        // 3, and Screenshots makes the second of the two entries.
        assertEquals("Camera", ((Photo) grid.getAdapter().getItem(0)).getPath());
        assertEquals(3, ((Photo) grid.getAdapter().getItem(0)).getIndex());

        // Three photos of the album go to the collage maker.
        grid.performItemClick(null, 0, 0);
        // The click above opened the Camera album, so this click and the next two pick its
        // positions 0, 1 and 2.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        grid.performItemClick(null, 2, 0);
        gallery.getView().findViewById(R.id.gallery_done).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The gallery starts the collage maker for a result under request code 404.
        assertEquals(404, started.requestCode);
        Intent intent = started.intent;
        assertEquals(CollageArtActivity.class.getName(), intent.getComponent().getClassName());
        // With the newest photo first, positions 0, 1 and 2 are d, b and a, so the ids arrive in
        // that order, one orientation for each.
        assertArrayEquals(new long[]{d, b, a}, intent.getLongArrayExtra("photo_id_list"));
        assertEquals(3, intent.getIntArrayExtra("photo_orientation_list").length);

        // No more than the maximum.
        main.onBackPressed();
        // The cap is set only after the first hand-off, and the two clicks that follow must end in
        // the max-selection toast formatted with 3.
        gallery.setMaxSelection(3);
        grid.performItemClick(null, 1, 0);
        grid.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.gallery_max_selection, 3), ShadowToast.getTextOfLatestToast());

        // Back leaves the album, then closes the gallery.
        main.onBackPressed();
        // The first back leaves the album and this one closes the gallery; the looper is then run
        // so that the removal applies before visibility is checked.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!gallery.isVisible());
    }
}
