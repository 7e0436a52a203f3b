/*
 * Robolectric tests that drive FrameEditorActivity's panels through their buttons and check the
 * resulting bitmaps, fragments and sticker views. Each test opens the editor on a generated 64x48
 * photo with a white left half and a blue right half. After every click it waits with idle, which
 * drains the main looper and waits for work queued on BaseAsyncTask, so background renders have
 * landed before the asserts run. layout gives a panel a fixed 1080x1200 size, so that rows and
 * pages exist before they are tapped.
 */
package com.fennolor.art.studio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.collection.AdjustFragment;
import com.fennolor.art.studio.collection.BlurFragment;
import com.fennolor.art.studio.collection.EffectFragment;
import com.fennolor.art.studio.collection.StickerFrameFragment;
import com.fennolor.art.studio.task.BaseAsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The editor's panels owned here: sticker picker, effects, blur, overlay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPanelsTest {

    private FrameEditorActivity open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file holds PNG bytes despite its .jpg name; the editor receives only its path.
        File photo = new File(context.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 90, 160));
        // Columns 0–31 become white and 32–63 keep the blue, which gives the photo a hard edge in
        // its middle.
        for (int x = 0; x < 32; x++) for (int y = 0; y < 48; y++) bitmap.setPixel(x, y, Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, FrameEditorActivity.class)
                .putExtra("selectedImagePath", photo.getAbsolutePath()).putExtra("MAX_SIZE", 640);
        FrameEditorActivity activity = Robolectric.buildActivity(FrameEditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Renders run on BaseAsyncTask's one thread, in order: waits until a task queued after them (twice) is done. */
    static void idle() throws InterruptedException {
        // Two rounds are used so that a task queued by work which finished during the first round
        // is also covered by the second marker.
        for (int round = 0; round < 2; round++) {
            // An empty marker task: once it reports FINISHED, tasks queued before it have run,
            // given that they run one at a time in order.
            BaseAsyncTask<Void, Void, Void> last = new BaseAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }.execute();
            // Up to 1000 turns of 5 ms, about 5 s per round; idling the main looper on each turn
            // lets results that were posted back to the main thread run.
            for (int i = 0; i < 1000 && last.getStatus() != BaseAsyncTask.TaskStatus.FINISHED; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        }
    }

    private static void click(FrameEditorActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void layout(View view) {
        // Exact measure and layout make views that are created on layout, such as RecyclerView
        // rows and ViewPager pages, exist before the test looks them up.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1200);
    }

    @Test
    public void stickerTabsListFoldersThenCatalogsAndATapAddsTheSticker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Sticker pack folders are read from the s folder under the app's files dir.
        File packs = new File(context.getFilesDir(), "s");
        // a download leaves its images as .bin files; a pack folder with plain images is not one
        File downloaded = new File(packs, "Hearts");
        File plain = new File(packs, "Broken");
        downloaded.mkdirs();
        plain.mkdirs();
        // Both .bin files hold real 8x8 PNG data, while the plain folder's .png files are created
        // empty.
        for (String name : new String[]{"a.bin", "b.bin"}) {
            try (FileOutputStream out = new FileOutputStream(new File(downloaded, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        new File(plain, "a.png").createNewFile();
        new File(plain, "b.png").createNewFile();

        FrameEditorActivity activity = open();
        click(activity, R.id.button_pip_sticker);
        StickerFrameFragment picker = (StickerFrameFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fml_sticker_shop_container);
        ViewPager pager = picker.getView().findViewById(R.id.vpg_fragment_sticker_frame);
        // one downloaded folder, then 3 + 6 built-in categories; the plain folder is gone
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals("Hearts", pager.getAdapter().getPageTitle(0).toString());
        assertFalse(plain.exists());
        assertTrue(downloaded.exists());

        // Page 1 is the first built-in category because page 0 is the downloaded folder; switching
        // without animation, then laying out, makes its items exist.
        pager.setCurrentItem(1, false);
        idle();
        layout(picker.getView());
        ViewGroup stickers = activity.findViewById(R.id.sticker_view_container);
        int before = stickers.getChildCount();
        // Tapping the first item of that page must add exactly one view to the sticker container.
        picker.getItemView(1, 0).findViewById(R.id.imv_item_sticker_frame).performClick();
        idle();
        assertEquals(before + 1, stickers.getChildCount());
    }

    @Test
    public void effectApplyHandsTheRenderToTheEditorAndCancelDropsIt() throws Exception {
        FrameEditorActivity activity = open();
        click(activity, R.id.button_pip_adj);
        // The effects panel is the fragment tagged FULL_FRAGMENT, and its adjust tab is a child
        // fragment tagged adjust_fragment.
        EffectFragment effects = (EffectFragment) activity.getSupportFragmentManager().findFragmentByTag("FULL_FRAGMENT");
        assertTrue(effects.isVisible());
        AdjustFragment adjust = (AdjustFragment) effects.getChildFragmentManager().findFragmentByTag("adjust_fragment");

        click(activity, R.id.button_texture);
        RecyclerView textures = adjust.getView().findViewById(R.id.texture_RecyclerView);
        layout(effects.getView());
        // The texture row at adapter position 2 exists only after the layout call above.
        textures.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(2, adjust.effectParams.brightness);

        // Apply must leave a rendered bitmap in editedBitmap that differs from sourceBitmap at
        // (50,10), and it must hide the panel.
        click(activity, R.id.button_effect_apply);
        Bitmap edited = activity.editedBitmap;
        assertNotNull(edited);
        assertNotEquals(activity.sourceBitmap.getPixel(50, 10), edited.getPixel(50, 10));
        assertFalse(effects.isVisible());

        // Reopening and then cancelling keeps the earlier result: editedBitmap must remain the
        // very same object.
        click(activity, R.id.button_pip_adj);
        click(activity, R.id.button_effect_cancel);
        assertFalse(effects.isVisible());
        assertSame(edited, activity.editedBitmap);
    }

    @Test
    public void blurApplyReplacesThePhotoWithTheBlurredOne() throws Exception {
        FrameEditorActivity activity = open();
        Bitmap before = activity.sourceBitmap;
        click(activity, R.id.button_pip_blur);
        BlurFragment blur = (BlurFragment) activity.getSupportFragmentManager().findFragmentByTag("blur_fragment");
        SeekBar radius = blur.getView().findViewById(R.id.pip_blur_seek_bar);
        // setProgress fires only onProgressChanged, so onStopTrackingTouch is called by hand to
        // make the panel take the new radius.
        radius.setProgress(60);
        shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
        blur.getView().findViewById(R.id.button_apply_action).performClick();
        idle();
        Bitmap after = activity.sourceBitmap;
        assertNotSame(before, after);
        // the sharp white/blue edge in the middle of the photo is now a gradient
        int y = after.getHeight() / 2, x = after.getWidth() / 2;
        int mid = after.getPixel(x, y);
        assertTrue(Color.red(mid) > 60 && Color.red(mid) < 240);
        // After apply, the blur fragment is removed from the manager, not just hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("blur_fragment"));
    }

    @Test
    public void overlayToolRendersTheChosenTexture() throws Exception {
        FrameEditorActivity activity = open();
        View overlayButton = activity.findViewById(R.id.button_frame_overlay);
        // The overlay button is visible even though open passes no frame extras.
        assertEquals(View.VISIBLE, overlayButton.getVisibility());
        click(activity, R.id.button_frame_overlay);
        RecyclerView overlays = activity.findViewById(R.id.rcv_frame_overlay_list);
        layout(overlays);
        // The row at position 1 exists only after the layout call above; tapping its image must
        // produce an editedBitmap that differs from the photo.
        overlays.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imv_item_sticker_frame).performClick();
        idle();
        assertNotNull(activity.editedBitmap);
        assertNotEquals(activity.sourceBitmap.getPixel(50, 10), activity.editedBitmap.getPixel(50, 10));
    }

    @Test
    public void cancelInTheTextureLibraryPutsTheEarlierSettingsBack() throws Exception {
        FrameEditorActivity activity = open();
        click(activity, R.id.button_pip_adj);
        EffectFragment effects = (EffectFragment) activity.getSupportFragmentManager().findFragmentByTag("FULL_FRAGMENT");
        AdjustFragment adjust = (AdjustFragment) effects.getChildFragmentManager().findFragmentByTag("adjust_fragment");
        // Brightness before the texture library opens, compared again after cancel.
        int before = adjust.effectParams.brightness;
        click(activity, R.id.button_texture);
        RecyclerView textures = adjust.getView().findViewById(R.id.texture_RecyclerView);
        layout(effects.getView());
        textures.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(2, adjust.effectParams.brightness);
        // The library's cancel must restore the brightness that was in place before the texture
        // pick.
        click(activity, R.id.button_lib_cancel);
        assertEquals(before, adjust.effectParams.brightness);
    }
}
