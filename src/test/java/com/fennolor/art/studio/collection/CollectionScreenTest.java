package com.fennolor.art.studio.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.helpers.FragmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Saved works from the home's collection button: the grid of the app's saved images, the pager, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectionScreenTest {

    /** FileProvider keeps its roots in a static map; every test here has a new files dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        com.fennolor.art.studio.FileProviderRoots.forget();
    }


    /** The device's media store as the app queries it: image rows, LIKE on _data, delete by _data. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the test can fill it while the provider instance that Robolectric builds
         * reads the same list; each row's _id is its index plus one.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only image media queries get rows; a query on any other URI gets null.
            if (!uri.getPath().endsWith("/images/media")) return null;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_display_name", "bucket_id", "orientation", "_data"});
            // Stripping the % signs turns the LIKE pattern into a plain substring test, so "%abc%"
            // matches any path containing "abc"; args must hold at least one element.
            String part = args[0].replace("%", "");
            for (int i = 0; i < paths.size(); i++) {
                // Every row has the same bucket name, bucket id 7 and orientation 0; only _id and
                // _data differ.
                if (paths.get(i).contains(part)) cursor.addRow(new Object[]{i + 1, "PhotoStudio", 7, 0, paths.get(i)});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The delete matches the exact path given in args[0] and reports 1 row if it was in
            // the list, else 0.
            return paths.remove(args[0]) ? 1 : 0;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void gridListsSavedImagesAndPagerSharesAndDeletes() throws Exception {
        // The provider is registered under the "media" authority before the activity is built.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grid is expected to list images from this directory under the files dir.
        File dir = new File(activity.getFilesDir(), activity.getString(R.string.directory));
        dir.mkdirs();
        // The static list outlives each test, so it is emptied before new paths are added.
        MediaStoreProvider.paths.clear();
        for (String name : new String[]{"1.jpg", "2.jpg"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file is a real 20x20 JPEG rather than an empty file.
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            MediaStoreProvider.paths.add(file.getAbsolutePath());
        }
        // This third row lies outside the app's directory, so of the three provider rows only the
        // first two should reach the grid.
        MediaStoreProvider.paths.add("/sdcard/DCIM/other.jpg");

        activity.findViewById(R.id.rlt_main_collection_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CollectionFragment collection = FragmentHelper.getCollectionFragment(activity);
        RecyclerView grid = collection.getView().findViewById(R.id.rcv_collection);
        // Measuring and laying out the RecyclerView makes it bind view holders; without this,
        // findViewHolderForAdapterPosition below would have none to return.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Tapping the thumbnail at position 1 should open the pager on the same index.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_collection_thumbnail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FullscreenFragment fullscreen = FragmentHelper.getFullscreenFragment(activity);
        ViewPager pager = fullscreen.getView().findViewById(R.id.vpg_fullscreen_img);
        assertEquals(1, pager.getCurrentItem());

        // Child 0 is the first page view the pager holds, and its share button is used.
        pager.getChildAt(0).findViewById(R.id.imb_collection_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        pager.getChildAt(0).findViewById(R.id.imb_collection_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete happens only after the confirm dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three provider paths less the deleted one leaves 2, and the pager drops from 2 pages to
        // 1.
        assertEquals(2, MediaStoreProvider.paths.size());
        assertEquals(1, pager.getAdapter().getCount());

        fullscreen.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(collection.isVisible());
        // After the full-screen view closes, the grid shows the delete too, going from 2 items to
        // 1.
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
