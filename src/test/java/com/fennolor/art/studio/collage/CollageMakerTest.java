/*
 * Robolectric tests that open the collage screen with three single-colour photos from a fake media
 * store. They drive it through picking a layout, touch zoom and drag, border width, saving and
 * back, and through shape mode. start() is the shared entry point: it fills the store, builds the
 * activity from an Intent of photo ids and gives the window a fixed 1080x1920 size so that views
 * have real bounds. share() renders the collage into a bitmap and measures how much of one tile
 * matches a colour, and touch() builds multi-pointer MotionEvents for the gesture steps. Native
 * graphics mode lets the drawing and the JPEG round trips produce real pixels.
 */
package com.fennolor.art.studio.collage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.fennolor.art.studio.activity.SaveActivity;
import com.fennolor.art.studio.icons.VectorIcon;

import cas.sweet.snap.selfies.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The collage maker as the gallery starts it: three photos in a mosaic layout, another layout,
 * shape mode, move and zoom, borders, save and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageMakerTest {

    /**
     * Builds the activity that every test here starts from; shape chooses between the plain mosaic
     * and the shape mode.
     */
    static CollageArtActivity start(boolean shape) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resets the provider's static rows and opened list and registers it, so ids restart at 1
        // and earlier tests leave nothing behind.
        CollageMediaStore.install();
        long[] ids = {CollageMediaStore.addPhoto(context, "Camera", Color.RED),
                CollageMediaStore.addPhoto(context, "Camera", Color.GREEN),
                CollageMediaStore.addPhoto(context, "Camera", Color.BLUE)};
        // new int[3] passes three zero orientations, one per id, so no photo is rotated.
        Intent intent = new Intent(context, CollageArtActivity.class).putExtra("photo_id_list", ids)
                .putExtra("photo_orientation_list", new int[3]).putExtra("is_scrap_book", false).putExtra("is_shape", shape);
        // setup() runs the activity through create, start and resume before any view is measured.
        CollageArtActivity activity = Robolectric.buildActivity(CollageArtActivity.class, intent).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The measure and layout passes give collageView and the layout strip real sizes;
        // getWidth(), share() and findViewHolderForAdapterPosition depend on them.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return activity;
    }

    /** Share of pixels in the tile's bounds close to the colour. */
    static float share(CollageArtActivity activity, int tile, int color) {
        // The whole collage is rendered fresh on each call, so the result reflects the current
        // layout, shape and border.
        Bitmap bitmap = Bitmap.createBitmap(activity.collageView.getWidth(), activity.collageView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.collageView.drawCollage(new Canvas(bitmap));
        RectF bounds = activity.items.get(tile).initialBounds;
        int hits = 0, all = 0;
        // Every fourth pixel in each direction is sampled, which is about one sixteenth of the
        // tile. An empty rectangle leaves all at zero, and the result is then NaN, which fails
        // every > and < comparison.
        for (int y = (int) bounds.top; y < bounds.bottom; y += 4) {
            for (int x = (int) bounds.left; x < bounds.right; x += 4) {
                int p = bitmap.getPixel(x, y);
                all++;
                // A pixel counts as a hit when its red, green and blue differences sum to under
                // 60. Pure green (0,255,0) against Color.GREEN sums to 0 and is a hit, while white
                // (255,255,255) sums to 255+0+255=510 and is a miss.
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                    hits++;
                }
            }
        }
        return hits / (float) all;
    }

    /**
     * xy holds x,y pairs, one pair per pointer, with pointer ids 0, 1 and so on in that order. An
     * odd trailing value is dropped by the integer division.
     */
    static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The down time equals the event time. The arguments after the coords are meta state 0,
        // button state 0, x and y precision 1, then device id, edge flags, source and flags all 0.
        return MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void eachPhotoFileIsClosedOnceDecoded() throws Exception {
        start(false);
        // Three photos were added, so exactly three descriptors must have been handed out by
        // openFile.
        assertEquals(3, CollageMediaStore.opened.size());
        for (android.os.ParcelFileDescriptor file : CollageMediaStore.opened) {
            // valid() turning false shows that the descriptor was closed after decoding.
            assertFalse(file.getFileDescriptor().valid());
        }
    }

    @Test
    public void laysOutPhotosInLayoutsMovesZoomsBordersAndSaves() throws Exception {
        CollageArtActivity activity = start(false);
        int size = activity.collageView.getWidth();
        // The collage area is asserted to be square; the saved image checked below is square too.
        assertEquals(size, activity.collageView.getHeight());
        // Ten tiles of layout 0, the three photos in turn.
        assertEquals(10, activity.items.size());
        assertSame(activity.bitmaps.get(0), activity.items.get(3).getBitmap());
        assertSame(activity.bitmaps.get(1), activity.items.get(1).getBitmap());
        assertTrue(share(activity, 1, Color.GREEN) > 0.8f);

        // Another layout from the icon strip.
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.collage_layout_list);
        // Position 3 of the strip has a holder only because start() laid out the window.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, activity.layoutIndex);
        // After the switch, each tile's vertices come straight from the chosen layout group,
        // checked here for tile 1.
        assertArrayEquals(activity.layouts.groups.get(3).tiles.get(1), activity.items.get(1).vertices);

        // Two fingers spread over tile 1 zoom its photo, one finger then moves it.
        CollageItem item = activity.items.get(1);
        RectF cell = new RectF(item.initialBounds);
        float scale = item.getScale();
        View view = activity.collageView;
        // Both fingers land on the cell centre line, so the gesture targets tile 1.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY()));
        // The pointer index shifted into the action marks pointer 1 as the finger going down.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cell.centerX() - 10, cell.centerY(), cell.centerX() + 10, cell.centerY()));
        // The finger gap grows from 20 px (±10) to 40 px (±20), so the expected scale is 40/20 = 2
        // times the old one.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cell.centerX() - 20, cell.centerY(), cell.centerX() + 20, cell.centerY()));
        assertEquals(scale * 2, item.getScale(), 0.01f);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cell.centerX() - 20, cell.centerY(), cell.centerX() + 20, cell.centerY()));
        // Cloned, so that the before values stay fixed whether or not getMappedCenter hands back a
        // shared array.
        float[] before = item.getMappedCenter().clone();
        // Pointer 0 was last at centerX-20 and now moves to centerX-5 and centerY+7, a step of
        // (15, 7). The centre must follow one to one, within half a pixel.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cell.centerX() - 5, cell.centerY() + 7));
        float[] after = item.getMappedCenter();
        assertEquals(15, after[0] - before[0], 0.5f);
        assertEquals(7, after[1] - before[1], 0.5f);

        // A border leaves white between the cells.
        ((SeekBar) activity.findViewById(R.id.collage_border_seekbar)).setProgress(30);
        Bitmap drawn = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        activity.collageView.drawCollage(new Canvas(drawn));
        assertEquals(Color.WHITE, drawn.getPixel(2, 2));

        // Save writes the collage and opens the save screen with it.
        activity.findViewById(R.id.collage_save).performClick();
        Intent saved = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        Bitmap image;
        // The started Intent carries the path of the written file, which is decoded back to check
        // its size.
        try (FileInputStream in = new FileInputStream(saved.getStringExtra("imagePath"))) {
            image = BitmapFactory.decodeStream(in);
        }
        // The saved collage is 1080 by 1080 pixels.
        assertEquals(1080, image.getWidth());
        assertEquals(1080, image.getHeight());

        // Back returns to the home screen.
        activity.findViewById(R.id.collage_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shapeModeCutsPhotosToTheShapes() throws Exception {
        CollageArtActivity activity = start(true);
        // In shape mode tile 1 starts with shape type 5 and style index 1.
        assertEquals(5, activity.items.get(1).shapeType);
        assertEquals(1, activity.items.get(1).styleIndex);
        // Tile 1 (the green photo) is cut to the ring shape: much of the cell shows the background.
        float shaped = share(activity, 1, Color.GREEN);
        // Between 10% and 70% green means the photo is cut but still visible.
        assertTrue(shaped > 0.1f && shaped < 0.7f);
        activity.findViewById(R.id.collage_next_shapes).performClick();
        // The next-shapes button moves the style index from 1 to 11.
        assertEquals(11, activity.items.get(1).styleIndex);
        // The green share must change by more than 0.01 once the new style is drawn.
        assertNotEquals(shaped, share(activity, 1, Color.GREEN), 0.01f);
    }

    /** CollageItem draws a shape inside its own layer: no shape may restore that layer away. */
    @Test
    public void everyShapeKeepsTheCallersSaveCount() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // One save raises the count from 1 to 2; every icon's draw and drawOutline must leave it
        // at 2 afterwards.
        canvas.save();
        for (int i = 0; i < VectorIcon.icons.length; i++) {
            VectorIcon.icons[i].draw(canvas, 100, 80, 0, 10, false);
            VectorIcon.icons[i].drawOutline(canvas, 100, 80, 0, 10, false);
            assertEquals("shape " + i, 2, canvas.getSaveCount());
        }
    }
}
