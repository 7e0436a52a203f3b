/*
 * Robolectric tests that start FrameEditorActivity with generated photos and frame packs. They
 * drive its tools through clicks, synthetic touches and direct calls, then check bitmaps,
 * matrices, views and the saved file. intent builds the launch extras around a 400x300 red photo,
 * framePackIntent adds a two-frame pack under files/f, and start builds the activity and idles the
 * main looper. Here idle drains only the main looper, so the save helpers sleep and idle in a loop
 * until the expected intent or toast appears.
 */
package com.fennolor.art.studio.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennolor.art.studio.sticker2.EditorHost;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.sticker3.LayerHelper;
import com.fennolor.art.studio.widget.RotationGestureDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cas.sweet.snap.selfies.camera.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo editor's jobs, started with the extras MainActivity.launchFrameEditor sends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills a w x h image with color. With border > 0 it strokes a rectangle twice border wide
     * along the edges, half of which falls inside: border 30 gives a 60 px stroke and a 30 px
     * ring. That case is saved as PNG to keep transparency; otherwise the image is written as JPEG
     * at quality 100.
     */
    private File png(File file, int w, int h, int color, int border, int borderColor) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        if (border > 0) {
            Paint p = new Paint();
            p.setColor(borderColor);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(border * 2);
            new Canvas(b).drawRect(0, 0, w, h, p);
        }
        // Creates pack folders such as files/f/mypack on first use.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        b.compress(border > 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    private Intent intent(int frameType) throws Exception {
        // Each call overwrites cache/photo.jpg with a fresh red 400x300 photo.
        File photo = png(new File(app.getCacheDir(), "photo.jpg"), 400, 300, Color.RED, 0, 0);
        Intent it = new Intent(app, FrameEditorActivity.class);
        it.putExtra("selectedImagePath", photo.getAbsolutePath());
        it.putExtra("MAX_SIZE", 1024);
        it.putExtra("orientationImage", 0);
        // These tests pass -2 for a plain photo, -1 together with the meme extra, and 2 together
        // with a frame pack.
        it.putExtra("selectedFrameType", frameType);
        return it;
    }

    private Intent framePackIntent() throws Exception {
        File pack = new File(app.getFilesDir(), "f/mypack");
        // Two 200x200 transparent frames, one with a 30 px yellow ring and one with a cyan ring,
        // stored with the .bin extension that downloaded packs use.
        png(new File(pack, "frame_1.bin"), 200, 200, Color.TRANSPARENT, 30, Color.YELLOW);
        png(new File(pack, "frame_2.bin"), 200, 200, Color.TRANSPARENT, 30, Color.CYAN);
        Intent it = intent(2);
        it.putExtra("selectedPackFrame", "mypack");
        return it;
    }

    private FrameEditorActivity start(Intent it) {
        FrameEditorActivity a = Robolectric.buildActivity(FrameEditorActivity.class, it).setup().get();
        idle();
        return a;
    }

    /**
     * Runs only what is queued on the main looper right now; background threads are not waited
     * for.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        // performClick returns false when no click listener is attached, so the assert catches a
        // button that is wired to nothing.
        assertTrue(root.findViewById(id).performClick());
        idle();
    }

    /**
     * A single-pointer event at (x, y) in v's own coordinates, with down time equal to event time;
     * it is recycled after dispatch.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /**
     * The latest dialog may be either a framework or a support AlertDialog; both expose the
     * positive button through the same call.
     */
    private static void clickPositive() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    private static ViewGroup stickers(FrameEditorActivity a) {
        return (ViewGroup) a.findViewById(R.id.sticker_view_container);
    }

    /**
     * Sets the field's text directly instead of typing it, then presses OK inside the text panel.
     */
    private void typeText(FrameEditorActivity a, String text) {
        ((EditText) a.findViewById(R.id.text_lib_edittext)).setText(text);
        click(a.findViewById(R.id.pip_text_view_fragment_container), R.id.text_lib_ok);
    }

    // Saves through the Save button and returns the path SaveActivity is opened with.
    private String save(FrameEditorActivity a) throws Exception {
        // The external-storage write permission is granted before the click, because the save
        // writes outside the app's own folders.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a.getWindow().getDecorView(), R.id.button_save_pip_image);
        // Polls up to 400 times at 50 ms, about 20 s; the first activity started must be
        // SaveActivity, and its imagePath extra is returned.
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
                return next.getStringExtra("imagePath");
            }
            Thread.sleep(50);
            idle();
        }
        throw new AssertionError("save screen not opened");
    }

    @Test
    public void loadsPhoto_andBadFileToastsAndCloses() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        assertEquals(400, a.sourceBitmap.getWidth());
        // A plain photo leaves exactly one child in the main layout.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.layout_pip_main)).getChildCount());

        File bad = new File(app.getCacheDir(), "bad.jpg");
        // Text bytes cannot be decoded as an image, which drives the error path.
        new FileOutputStream(bad).write("not an image".getBytes());
        Intent it = intent(-2);
        it.putExtra("selectedImagePath", bad.getAbsolutePath());
        // Only create() runs: the bad file must already produce the loading-error toast and finish
        // the activity during create.
        FrameEditorActivity b = Robolectric.buildActivity(FrameEditorActivity.class, it).create().get();
        assertEquals(app.getString(R.string.save_image_lib_loading_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void frameShopResultSelectsThePackAndMasksThePhoto() throws Exception {
        Intent it = framePackIntent();
        it.putExtra("selectedFrameType", -2);
        // Installs a resource list with one frame pack, mypack, and clears it in finally so that
        // later tests see no list.
        com.fennolor.art.studio.utils.AppConfig.resourcePaths = new com.fennolor.art.studio.model.ResourcePaths(
                new java.util.ArrayList<StickerItem>(), java.util.Collections.singletonList(new StickerItem("f", "mypack", "mypack", "")),
                new java.util.ArrayList<String>(), new java.util.ArrayList<String>());
        try {
            FrameEditorActivity a = start(it);
            // Started with type -2, no overlay is selected yet, which shows as -1.
            assertEquals(-1, a.selectedOverlayIndex);
            click(a.getWindow().getDecorView(), R.id.button_collage_pattern_download);
            Intent shop = shadowOf(a).getNextStartedActivity();
            assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
            assertTrue(shop.getBooleanExtra("is_frame_shop", false));
            // Feeding back a completed download that names mypack must select an overlay and load
            // its bitmap.
            shadowOf(a).receiveResult(shop, android.app.Activity.RESULT_OK,
                    new Intent().putExtra("is_download_completed", true).putExtra("is_use_sticker", "mypack"));
            idle();
            assertTrue(a.selectedOverlayIndex >= 0);
            assertNotNull(a.overlayBitmap);
        } finally {
            com.fennolor.art.studio.utils.AppConfig.resourcePaths = null;
        }
    }

    @Test
    public void toolPageRotatesFlipsAndResets() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        View root = a.getWindow().getDecorView();
        click(root, R.id.button_pip_layout);
        // The layout button switches the flipper to child 2, the tool page.
        assertEquals(2, ((ViewFlipper) a.findViewById(R.id.pip_view_flipper)).getDisplayedChild());
        click(root, R.id.button_straighten_rotate_right);
        // Rotation is checked by absolute value, so a turn of either sign passes.
        assertEquals(90f, Math.abs(a.editorView.getRotationAngle(a.imageMatrix)), 0f);
        click(root, R.id.nocrop_center);
        assertEquals(0f, a.editorView.getRotationAngle(a.imageMatrix), 0f);
        float[] v = new float[9];
        click(root, R.id.button_straighten_flip_horizontal);
        a.imageMatrix.getValues(v);
        // A horizontal flip makes the matrix's x scale (index 0) negative; the vertical flip below
        // does the same to the y scale (index 4).
        assertTrue(v[0] < 0);
        click(root, R.id.button_straighten_flip_vertical);
        a.imageMatrix.getValues(v);
        assertTrue(v[4] < 0);
    }

    @Test
    public void rotationSnapsToMinus90AndMinus180() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        // -178 must snap to 180 and, after a reset, -88 must snap to 90, each checked by absolute
        // value.
        a.editorView.rotationListener.onRotate(angle(-178f));
        assertEquals(180f, Math.abs(a.editorView.getRotationAngle(a.imageMatrix)), 0f);
        click(a.getWindow().getDecorView(), R.id.nocrop_center);
        // Zeroing rotationAngle makes the second gesture start from 0, whatever value
        // nocrop_center left in it.
        a.editorView.rotationAngle = 0;
        a.editorView.rotationListener.onRotate(angle(-88f));
        assertEquals(90f, Math.abs(a.editorView.getRotationAngle(a.imageMatrix)), 0f);
    }

    /**
     * A detector with a fixed getAngle; with a null listener its own onTouchEvent never calls
     * back, so it only feeds the direct onRotate calls.
     */
    private static RotationGestureDetector angle(final float degrees) {
        return new RotationGestureDetector(null) {
            @Override
            public float getAngle() {
                return degrees;
            }
        };
    }

    @Test
    public void stickerIsAddedSelectedFadedAndDeleted() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        // Adding a sticker through onItemAction must select it and show the sticker edit bar.
        a.onItemAction(new StickerItem(R.drawable.scale_text), 0);
        idle();
        EditorHost sticker = (EditorHost) stickers(a).getChildAt(0);
        assertTrue(sticker.isDecorateViewSelected());
        View root = a.getWindow().getDecorView();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_sticker_edit).getVisibility());

        click(root, R.id.btn_sticker_transparent);
        ((SeekBar) a.findViewById(R.id.seekbar_sticker_opacity)).setProgress(100);
        assertEquals(100, sticker.getBitmapAlpha());
        click(root, R.id.btn_transparent_sticker_done);

        // Mapping the bitmap centre through the sticker matrix gives the sticker's on-screen
        // centre, where the drag starts.
        float[] from = {sticker.stickerBitmap.getWidth() / 2f, sticker.stickerBitmap.getHeight() / 2f};
        sticker.getStickerData().getMatrix().mapPoints(from);
        touch(stickers(a), MotionEvent.ACTION_DOWN, from[0], from[1]);
        touch(stickers(a), MotionEvent.ACTION_MOVE, from[0] + 20, from[1] + 10);
        touch(stickers(a), MotionEvent.ACTION_UP, from[0] + 20, from[1] + 10);
        float[] to = {sticker.stickerBitmap.getWidth() / 2f, sticker.stickerBitmap.getHeight() / 2f};
        sticker.getStickerData().getMatrix().mapPoints(to);
        // Only x is compared: a 20 px drag must move the mapped centre by 20 px, within 0.5.
        assertEquals(from[0] + 20, to[0], 0.5f);

        // The bitmap corner (0,0), mapped to the screen, is where a touch must open the delete
        // confirmation.
        float[] corner = {0, 0};
        sticker.getStickerData().getMatrix().mapPoints(corner);
        touch(stickers(a), MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        clickPositive();
        assertEquals(0, stickers(a).getChildCount());
        // Deleting the only sticker also hides the edit bar.
        assertEquals(View.GONE, a.findViewById(R.id.fl_sticker_edit).getVisibility());
    }

    @Test
    public void eraserUndoHidesTheStrokeAndRedoBringsItBack() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        a.onItemAction(new StickerItem(R.drawable.scale_text), 0);
        idle();
        EditorHost sticker = (EditorHost) stickers(a).getChildAt(0);
        View root = a.getWindow().getDecorView();
        click(root, R.id.btn_sticker_eraser);
        // While erasing, the eraser view is the box's first child; it is removed when done.
        ViewGroup eraserBox = (ViewGroup) a.findViewById(R.id.fl_eraser_sticker);
        float[] c = {sticker.stickerBitmap.getWidth() / 2f, sticker.stickerBitmap.getHeight() / 2f};
        sticker.getStickerData().getMatrix().mapPoints(c);
        View eraser = eraserBox.getChildAt(0);
        // A 20 px horizontal stroke through the sticker's mapped centre.
        touch(eraser, MotionEvent.ACTION_DOWN, c[0] - 10, c[1]);
        touch(eraser, MotionEvent.ACTION_MOVE, c[0] + 10, c[1]);
        touch(eraser, MotionEvent.ACTION_UP, c[0] + 10, c[1]);
        // One stroke enables undo; undo then enables redo and disables undo, and redo swaps them
        // back.
        assertTrue(a.findViewById(R.id.btn_eraser_undo).isEnabled());

        click(root, R.id.btn_eraser_undo);
        assertTrue(a.findViewById(R.id.btn_eraser_redo).isEnabled());
        assertFalse(a.findViewById(R.id.btn_eraser_undo).isEnabled());
        click(root, R.id.btn_eraser_redo);
        assertTrue(a.findViewById(R.id.btn_eraser_undo).isEnabled());
        assertFalse(a.findViewById(R.id.btn_eraser_redo).isEnabled());

        // Done must commit the erased result as a new bitmap object and empty the eraser box.
        Bitmap before = sticker.stickerBitmap;
        click(root, R.id.btn_eraser_sticker_done);
        assertNotSame(before, sticker.stickerBitmap);
        assertEquals(0, eraserBox.getChildCount());
    }

    @Test
    public void textIsTypedStyledEditedAndDeleted() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        click(a.getWindow().getDecorView(), R.id.button_pip_text);
        View editor = a.findViewById(R.id.pip_text_view_fragment_container);
        // Alignment and the font at grid position 1 are chosen before typing, so the new text gets
        // centre alignment and arial.
        click(editor, R.id.text_lib_align);
        android.widget.GridView fonts = (android.widget.GridView) editor.findViewById(R.id.gridview_font);
        fonts.performItemClick(null, 1, 1);
        typeText(a, "Hello");
        LayerHelper text = (LayerHelper) stickers(a).getChildAt(0);
        assertEquals("Hello", text.getTextData().text);
        assertEquals("fonts/arial.ttf", text.getTextData().getFontPath());
        assertEquals(Paint.Align.CENTER, text.getTextData().paint.getTextAlign());

        // A tap 4 px right of and above the start of the text's baseline selects the text, so the
        // next OK edits it instead of adding a second layer.
        float x = text.getTextData().positionX + 4, y = text.getTextData().positionY - 4;
        touch(stickers(a), MotionEvent.ACTION_DOWN, x, y);
        touch(stickers(a), MotionEvent.ACTION_UP, x, y);
        typeText(a, "Bye");
        assertEquals(1, stickers(a).getChildCount());
        assertEquals("Bye", text.getTextData().text);

        // ascent is negative, so positionY plus ascent is the top of the text line at its left
        // edge, where a touch must open the delete confirmation.
        touch(stickers(a), MotionEvent.ACTION_DOWN, text.getTextData().positionX,
                text.getTextData().positionY + text.getTextData().paint.ascent());
        clickPositive();
        assertEquals(0, stickers(a).getChildCount());
    }

    @Test
    public void cropInEachModeGivesItsAspectRatio() throws Exception {
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6,
                R.id.button7, R.id.button8, R.id.button9, R.id.button10, R.id.button11};
        // free keeps the whole 400x300 photo; then 1:1, 2:1, 1:2, 3:2, 2:3, 4:3, 3:4, 4:5, 5:7, 16:9
        float[] ratios = {4 / 3f, 1, 2, 1 / 2f, 3 / 2f, 2 / 3f, 4 / 3f, 3 / 4f, 4 / 5f, 5 / 7f, 16 / 9f};
        // A new activity is started for each mode so that every crop begins from the full 400x300
        // photo; each ratio must match within 0.02.
        for (int i = 0; i < buttons.length; i++) {
            FrameEditorActivity a = start(intent(-2));
            click(a.getWindow().getDecorView(), R.id.button_pip_crop);
            View crop = a.findViewById(R.id.crop_fragment_container);
            click(crop, buttons[i]);
            click(crop, R.id.button_apply_action);
            Bitmap b = a.sourceBitmap;
            assertEquals("mode " + i, ratios[i], b.getWidth() / (float) b.getHeight(), 0.02f);
        }
    }

    @Test
    public void cropKeepsItsViewAndModeAcrossStopAndStart() throws Exception {
        ActivityController<FrameEditorActivity> c = Robolectric.buildActivity(FrameEditorActivity.class, intent(-2)).setup();
        idle();
        FrameEditorActivity a = c.get();
        click(a.getWindow().getDecorView(), R.id.button_pip_crop);
        View crop = a.findViewById(R.id.crop_fragment_container);
        click(crop, R.id.button3);
        // With 2:1 chosen, a stop and restart must leave exactly one crop view and keep the mode,
        // so that apply still gives 2:1.
        c.pause().stop().restart().start().resume();
        idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.crop_view_container)).getChildCount());
        click(crop, R.id.button_apply_action);
        assertEquals(2f, a.sourceBitmap.getWidth() / (float) a.sourceBitmap.getHeight(), 0.02f);
    }

    @Test
    public void dragPansAndPinchScalesThePhotoInAFrameEachStepClampedTo0_1And5() throws Exception {
        FrameEditorActivity a = start(framePackIntent());
        View view = a.editorView;
        // Translation is read from matrix indices 2 and 5, and scale as the length of the first
        // column (0,3), which stays correct under rotation.
        float[] c = a.editorView.getMappedCenter().clone();
        float[] v = new float[9];
        a.imageMatrix.getValues(v);
        float x0 = v[2], y0 = v[5], s0 = (float) Math.hypot(v[0], v[3]);
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(view, MotionEvent.ACTION_MOVE, c[0] + 15, c[1] + 10);
        touch(view, MotionEvent.ACTION_UP, c[0] + 15, c[1] + 10);
        a.imageMatrix.getValues(v);
        // A single-finger drag must add exactly its offset to the translation.
        assertEquals(x0 + 15, v[2], 0.01f);
        assertEquals(y0 + 10, v[5], 0.01f);

        // two fingers 200 apart, then spreads of 280 (gesture starts), 560 (x2), 3360 (x6 -> 5), 280 (x1/12 -> 0.1)
        touch(view, MotionEvent.ACTION_DOWN, c[0] - 100, c[1]);
        // Pointer 1 goes down, with its index packed above ACTION_POINTER_INDEX_SHIFT.
        fingers(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, 100);
        // halves are half the finger spread, and the expected scales are cumulative: 1 while the
        // gesture starts, then 2, then 2 x 5 = 10 after the clamp, then 10 x 0.1 = 1.
        float[] halves = {140, 280, 1680, 140}, scales = {1, 2, 10, 1};
        for (int i = 0; i < halves.length; i++) {
            fingers(view, MotionEvent.ACTION_MOVE, c, halves[i]);
            a.imageMatrix.getValues(v);
            assertEquals(s0 * scales[i], (float) Math.hypot(v[0], v[3]), s0 * 0.01f);
        }
    }

    /**
     * Builds two finger pointers with ids 0 and 1, placed half to the left and half to the right
     * of c at its y. obtain gets a count of 2, precision 1, and zero meta, button, device, edge,
     * source and flags.
     */
    private static void fingers(View v, int action, float[] c, float half) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i].x = c[0] + (i == 0 ? -half : half);
            pc[i].y = c[1];
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    @Test
    public void aStickerPinchIsKeptInItsDataAfterBothFingersLift() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        a.onItemAction(new StickerItem(R.drawable.scale_text), 0);
        idle();
        EditorHost sticker = (EditorHost) stickers(a).getChildAt(0);
        float[] c = {sticker.stickerBitmap.getWidth() / 2f, sticker.stickerBitmap.getHeight() / 2f};
        sticker.getStickerData().getMatrix().mapPoints(c);
        // A tap on the centre first selects the sticker; the origin matrix scale read after it,
        // s1, is the baseline.
        touch(stickers(a), MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(stickers(a), MotionEvent.ACTION_UP, c[0], c[1]);
        float[] v = new float[9];
        sticker.getStickerData().getOriginMatrix().getValues(v);
        float s1 = (float) Math.hypot(v[0], v[3]);

        // Fingers 20 apart spread to 40, a 2x pinch. Pointer 1 then lifts before pointer 0, and
        // the origin matrix must keep the doubled scale.
        touch(stickers(a), MotionEvent.ACTION_DOWN, c[0] - 10, c[1]);
        fingers(stickers(a), MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, 10);
        fingers(stickers(a), MotionEvent.ACTION_MOVE, c, 20);
        fingers(stickers(a), MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c, 20);
        touch(stickers(a), MotionEvent.ACTION_UP, c[0] - 20, c[1]);
        sticker.getStickerData().getOriginMatrix().getValues(v);
        assertEquals(2 * s1, (float) Math.hypot(v[0], v[3]), s1 * 0.01f);
    }

    @Test
    public void aFrameTappedWhileTheListRefreshesIsIgnored() throws Exception {
        FrameEditorActivity a = start(framePackIntent());
        RecyclerView frames = a.findViewById(R.id.recyclerView_color);
        // A 480x120 layout creates the row views. notifyDataSetChanged then marks them stale, and
        // a click before the next layout must leave the selection unchanged.
        frames.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        frames.layout(0, 0, 480, 120);
        int before = a.selectedOverlayIndex;
        frames.getAdapter().notifyDataSetChanged();
        frames.getChildAt(0).performClick();
        assertEquals(before, a.selectedOverlayIndex);
    }

    @Test
    public void blendSlidersFadeTheLayerTheyNameAndBelowFullOpacitySavesAPng() throws Exception {
        FrameEditorActivity a = start(framePackIntent());
        click(a.getWindow().getDecorView(), R.id.button_pip_blender);
        // "Frame" fades the frame drawn over the photo, "Photo" the photo inside the frame
        ((SeekBar) ((ViewGroup) a.findViewById(R.id.txt_frame_transparent_frame).getParent()).getChildAt(1)).setProgress(128);
        assertEquals(128, a.editorView.bitmapPaint.getAlpha());
        ((SeekBar) ((ViewGroup) a.findViewById(R.id.ll_frame_transparent_photo)).getChildAt(1)).setProgress(64);
        assertEquals(64, a.editorView.framePaint.getAlpha());
        // With a layer below full opacity, the saved file's path must end in .png.
        assertTrue(save(a).endsWith(".png"));

        // without a frame the one row left reads "Photo" and fades the photo
        FrameEditorActivity b = start(intent(-2));
        // Without a frame, the second row is gone and the first row's label is changed.
        assertEquals(View.GONE, b.findViewById(R.id.ll_frame_transparent_photo).getVisibility());
        TextView label = b.findViewById(R.id.txt_frame_transparent_frame);
        assertEquals(app.getString(R.string.transparent_photo), label.getText().toString());
        ((SeekBar) ((ViewGroup) label.getParent()).getChildAt(1)).setProgress(100);
        assertEquals(100, b.editorView.bitmapPaint.getAlpha());
    }

    @Test
    public void memeModeAddsTopAndBottomTextInImpact() throws Exception {
        Intent it = intent(-1);
        it.putExtra("meme", true);
        FrameEditorActivity a = start(it);
        // Meme mode hides button_pip and starts with two text layers, the first placed above the
        // second.
        assertEquals(View.GONE, a.findViewById(R.id.button_pip).getVisibility());
        LayerHelper top = (LayerHelper) stickers(a).getChildAt(0);
        LayerHelper bottom = (LayerHelper) stickers(a).getChildAt(1);
        assertEquals("TOP TEXT", top.getTextData().text);
        assertEquals("BOTTOM TEXT", bottom.getTextData().text);
        assertEquals("fonts/impact.ttf", top.getTextData().getFontPath());
        assertTrue(top.getTextData().positionY < bottom.getTextData().positionY);
    }

    @Test
    public void saveWritesFrameStickerAndTextThenOpensSaveScreen() throws Exception {
        Intent it = framePackIntent();
        // a wide photo, red with a green right half: its centre must meet the frame's centre
        Bitmap halves = Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        Canvas right = new Canvas(halves);
        right.clipRect(400, 0, 800, 300);
        right.drawColor(Color.GREEN);
        // The photo file at the intent's path is replaced by the 800x300 two-colour JPEG before
        // start.
        try (FileOutputStream out = new FileOutputStream(it.getStringExtra("selectedImagePath"))) {
            halves.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        FrameEditorActivity a = start(it);
        a.onItemAction(new StickerItem(R.drawable.scale_text), 0);
        click(a.getWindow().getDecorView(), R.id.button_pip_text);
        typeText(a, "HELLO");
        String path = save(a);
        assertTrue(path.endsWith(".jpg"));
        // The file lands in a PhotoStudio folder at the external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoStudio"), new File(path).getParentFile());
        Bitmap out = BitmapFactory.decodeFile(path);
        int w = out.getWidth(), h = out.getHeight();
        // At w/30, inside the 30-of-200 ring, the yellow frame must show (high red and green, low
        // blue). At 3/4 height, 2/5 across must be red and 3/5 across green, so the photo's centre
        // lines up with the frame's.
        int frame = out.getPixel(w / 30, h / 2);
        assertTrue(Color.red(frame) > 200 && Color.green(frame) > 200 && Color.blue(frame) < 80);
        int photo = out.getPixel(w * 2 / 5, h * 3 / 4);
        assertTrue(Color.red(photo) > 200 && Color.green(photo) < 60);
        int rightHalf = out.getPixel(w * 3 / 5, h * 3 / 4);
        assertTrue(Color.green(rightHalf) > 200 && Color.red(rightHalf) < 60);
        int sticker = 0, white = 0;
        // Every second pixel in both directions is sampled. More than 50 pixels with blue > 180
        // and red < 90 must count as sticker, and more than 10 near-white pixels as text.
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                int p = out.getPixel(x, y);
                if (Color.blue(p) > 180 && Color.red(p) < 90) sticker++;
                if (Color.red(p) > 230 && Color.green(p) > 230 && Color.blue(p) > 230) white++;
            }
        }
        assertTrue("sticker pixels " + sticker, sticker > 50);
        assertTrue("text pixels " + white, white > 10);
    }

    @Test
    public void saveWhereTheFolderCannotBeMadeToastsAndOpensNoSaveScreen() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        // A plain file named PhotoStudio sits where the save folder must be created.
        File blocker = new File(Environment.getExternalStorageDirectory(), "PhotoStudio");
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a.getWindow().getDecorView(), R.id.button_save_pip_image);
        // Polls up to 100 times at 50 ms for any toast, then expects the failure text and no
        // started activity.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Unable to save image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void backClosesTheToolPageThenAsksToDiscard() throws Exception {
        FrameEditorActivity a = start(intent(-2));
        click(a.getWindow().getDecorView(), R.id.button_pip_layout);
        a.onBackPressed();
        // The first back leaves the tool page for flipper child 7; the second shows the discard
        // dialog, and confirming it finishes the activity.
        assertEquals(7, ((ViewFlipper) a.findViewById(R.id.pip_view_flipper)).getDisplayedChild());
        a.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickPositive();
        assertTrue(a.isFinishing());
    }
}
