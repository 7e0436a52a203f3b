/*
 * Builds a square collage from photos picked in the gallery. onCreate decodes the photos, and the
 * view's first size change calls createItems, which builds one CollageItem for each tile of the
 * chosen layout and then applies the current border. The layout list, the next-shapes button and
 * the border bar all rebuild or re-inset the items, and touches move, zoom and turn the item under
 * the finger. Saving renders the view at 1080 px into a JPEG and opens SaveActivity. The activity
 * and its inner CollageView share bitmaps, items, layouts, border and shapeOffset.
 */
package com.fennolor.art.studio.collage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.SaveActivity;
import com.fennolor.art.studio.adapter.CollageIconAdapter;
import com.fennolor.art.studio.icons.VectorIcon;
import com.fennolor.art.studio.layout.MosaicLayouts;
import com.fennolor.art.studio.preview.ScaledBitmapCache;
import com.fennolor.art.studio.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage maker: the photos picked in the gallery ("photo_id_list", "photo_orientation_list")
 * fill the tiles of a MosaicLayouts layout, one CollageItem a tile, the photos taken in turn. With
 * "is_shape" each photo is cut to a VectorIcon shape over a blurred copy of the first photo.
 */
public class CollageArtActivity extends AppCompatActivity implements CollageIconAdapter.OnIconSelectedListener {

    /**
     * Photos cover their cells and cannot be moved off them (CollageItem reads it).
     */
    public static boolean fillFrame = true;

    /**
     * The position of a tapped icon becomes layoutIndex, which indexes layouts.groups, so icon i
     * should picture group i.
     */
    static final int[] LAYOUT_ICONS = {R.drawable.collage_layout_0, R.drawable.collage_layout_1,
            R.drawable.collage_layout_2, R.drawable.collage_layout_3, R.drawable.collage_layout_4,
            R.drawable.collage_layout_5, R.drawable.collage_layout_6, R.drawable.collage_layout_7,
            R.drawable.collage_layout_8, R.drawable.collage_layout_9};

    /**
     * Holds only the photos that decoded, and is never empty once onCreate gets past its empty
     * check.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Rebuilt whole by createItems and drawn in list order, so a later item paints over an earlier
     * one.
     */
    List<CollageItem> items = new ArrayList<>();
    /**
     * Stays null until the view has a size, and is cleared again on every size change.
     */
    MosaicLayouts layouts;
    /**
     * Set only in shape mode, and drawn stretched behind all items.
     */
    Bitmap background;
    CollageView collageView;
    boolean isShape;
    /**
     * shapeOffset moves forward by the tile count on each next-shapes tap, so a layout with k
     * tiles shows k new shapes.
     */
    int layoutIndex, shapeOffset, border;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        long[] ids = getIntent().getLongArrayExtra("photo_id_list");
        int[] orientations = getIntent().getIntArrayExtra("photo_orientation_list");
        isShape = getIntent().getBooleanExtra("is_shape", false);
        // A null id list skips the loop, and the empty check below then closes the screen.
        // Orientations are read by the same index as the ids.
        for (int i = 0; ids != null && i < ids.length; i++) {
            Bitmap bitmap = ImageUtils.decodeMediaStoreBitmap(this, ids[i], orientations[i], 800, false);
            // Photos that fail to decode are dropped, so bitmaps can be shorter than the id list,
            // and tiles then reuse photos in turn.
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        // Finishing here before any view is set up also keeps createItems from computing i % 0 on
        // an empty list.
        if (bitmaps.isEmpty()) {
            Toast.makeText(this, R.string.collage_no_photos, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The next-shapes button is made visible only in shape mode, so only that mode can change
        // shapeOffset.
        if (isShape) {
            background = new ScaledBitmapCache().render(this, bitmaps.get(0), 20);
            findViewById(R.id.collage_next_shapes).setVisibility(View.VISIBLE);
        }
        // The view is added without a size; its onSizeChanged later calls createItems for the
        // first time.
        collageView = new CollageView(this);
        ((FrameLayout) findViewById(R.id.collage_container)).addView(collageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        RecyclerView layoutList = (RecyclerView) findViewById(R.id.collage_layout_list);
        layoutList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Taps on the layout icons come back to this activity through onIconSelected.
        layoutList.setAdapter(new CollageIconAdapter(LAYOUT_ICONS, this,
                ContextCompat.getColor(this, R.color.collage_icon_normal),
                ContextCompat.getColor(this, R.color.collage_icon_selected), false, true));

        SeekBar borderBar = (SeekBar) findViewById(R.id.collage_border_seekbar);
        // The border starts at the bar's initial progress, so the first createItems already uses
        // it.
        border = borderBar.getProgress();
        borderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change of progress re-insets all items and also resets each item's pan,
                // zoom and turn.
                setBorder(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onIconSelected(int position) {
        // Switching layout rebuilds all items, so any moves made by hand are lost.
        layoutIndex = position;
        createItems();
    }

    /**
     * Receives the clicks of the back, save and next-shapes buttons and tells them apart by view
     * id.
     */
    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.collage_back) {
            finish();
        } else if (id == R.id.collage_save) {
            saveCollage();
        } else if (id == R.id.collage_next_shapes) {
            // For example, with 4 tiles an offset of 0 becomes 4, so tiles show shapes 4 to 7 in
            // place of 0 to 3, wrapping at the end of VectorIcon.icons.
            shapeOffset = (shapeOffset + items.size()) % VectorIcon.icons.length;
            createItems();
        }
    }

    /**
     * One item a tile of the chosen layout, the photos taken in turn; in shape mode tile i gets
     * shape shapeOffset + i.
     */
    void createItems() {
        int width = collageView.getWidth();
        int height = collageView.getHeight();
        // Before layout the view is 0 by 0, so nothing is built yet; onSizeChanged calls this
        // again once the size is known.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Tile coordinates depend on the view size, so the layouts are built once for each size
        // and reused for every layout switch.
        if (layouts == null) {
            layouts = new MosaicLayouts(width, height);
        }
        items.clear();
        List<PointF[]> tiles = layouts.groups.get(layoutIndex).tiles;
        for (int i = 0; i < tiles.size(); i++) {
            // Photos repeat over the tiles: 3 photos on 5 tiles give photos 0, 1, 2, 0, 1.
            Bitmap bitmap = bitmaps.get(i % bitmaps.size());
            if (isShape) {
                items.add(new CollageItem(tiles.get(i), bitmap, null, 0, 0, false, 0, false, null, null, width,
                        false, (shapeOffset + i) % VectorIcon.icons.length, width, height));
            } else {
                items.add(new CollageItem(tiles.get(i), bitmap, null, 0, 0, false, 0, false, null, null, width,
                        1, false, width, height));
            }
        }
        // New items get the current border inset, and the view is redrawn through setBorder.
        setBorder(border);
    }

    /**
     * Each cell is inset by half the border, so inner gaps and outer margins are border wide; in
     * shape mode the shapes also get an outline of that width.
     */
    void setBorder(int border) {
        this.border = border;
        // The stroke width is a static field of VectorIcon, so it applies to every shape drawn
        // after this, not only to the shapes in this collage.
        VectorIcon.strokeWidth = border;
        for (CollageItem item : items) {
            // A border of 10 insets each cell by 5, and two neighbouring cells together leave a
            // gap of 10.
            item.adjustPath(border / 2f, collageView.getWidth(), collageView.getHeight());
            // The transform is reset after the cell path changes, so each photo starts again from
            // its default fit in the new cell.
            item.resetTransform();
        }
        collageView.invalidate();
    }

    /**
     * Draws the collage at 1080 px on its longer side into a JPEG in the app's folder, like the
     * editor's save, then opens the save screen.
     */
    void saveCollage() {
        // The view is square, so a 720 by 720 view gives a factor of 1.5 and a 1080 by 1080
        // result.
        float factor = 1080f / Math.max(collageView.getWidth(), collageView.getHeight());
        Bitmap result = Bitmap.createBitmap(Math.round(collageView.getWidth() * factor),
                Math.round(collageView.getHeight() * factor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Scaling the canvas lets drawCollage draw in view coordinates without changing any item.
        canvas.scale(factor, factor);
        collageView.drawCollage(canvas);
        File file = new File(new File(Environment.getExternalStorageDirectory(), getString(R.string.directory)),
                System.currentTimeMillis() + ".jpg");
        // The parent folder is created when missing, and the current time in milliseconds gives
        // the file its name.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, R.string.collage_save_failed, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // The full-size bitmap is freed on both success and failure, after the JPEG has been
            // written or the write has failed.
            result.recycle();
        }
        // The scan adds the new file to the media store, so the gallery can list it.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("imagePath", file.getAbsolutePath());
        intent.putExtra("is_save_image", true);
        startActivity(intent);
    }

    /**
     * The square collage: a finger moves the photo under it inside its cell, two fingers zoom and
     * turn it.
     */
    class CollageView extends View {
        CollageItem touched;
        float lastX, lastY, lastDistance, lastAngle;
        Rect backgroundRect = new Rect();

        CollageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The view takes the smaller of the two offered sizes for both sides, so tiles are
            // laid out on a square.
            int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Dropping the cached layouts makes createItems build tiles for the new size.
            layouts = null;
            createItems();
        }

        void drawCollage(Canvas canvas) {
            // White shows wherever neither the background nor an item covers the view.
            canvas.drawColor(Color.WHITE);
            if (background != null) {
                backgroundRect.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(background, null, backgroundRect, null);
            }
            for (CollageItem item : items) {
                // The same routine draws the screen and the saved file, so both look alike.
                item.draw(canvas, getWidth(), getHeight(), 0, false, false, isShape);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawCollage(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The loop does not stop at the first match, so the last item containing the
                    // point wins, which is the one drawn on top.
                    touched = null;
                    for (CollageItem item : items) {
                        if (item.region.contains((int) event.getX(), (int) event.getY())) {
                            touched = item;
                        }
                    }
                    // Positions are stored on every down event, even when no item was hit, so
                    // later deltas start from here.
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // These give the starting distance and angle of the first two pointers, and
                    // each two-finger move is measured against them.
                    lastDistance = distance(event);
                    lastAngle = ImageUtils.angleBetweenPoints(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A gesture that began outside every item does nothing until the next down
                    // event.
                    if (touched == null) {
                        break;
                    }
                    if (event.getPointerCount() == 1) {
                        touched.translateBy(event.getX() - lastX, event.getY() - lastY);
                    } else {
                        float distance = distance(event);
                        float angle = ImageUtils.angleBetweenPoints(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                        // The zoom is the ratio of the new finger distance to the last one, so a
                        // change from 200 to 220 px scales by 1.1 about the midpoint of the two
                        // fingers.
                        touched.scaleAt(distance / lastDistance, distance / lastDistance,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        touched.rotateAtCenter(angle - lastAngle);
                        // clampTranslation runs after the zoom and the turn, so it acts on the
                        // final transform of this event.
                        touched.clampTranslation(false);
                        // Storing the new values makes each move apply only the change since the
                        // previous event.
                        lastDistance = distance;
                        lastAngle = angle;
                    }
                    // The last position is updated in the two-finger case as well, so going back
                    // to one finger does not make the photo jump.
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When a finger lifts, tracking goes on from the finger that stays, so the
                    // next one-finger move has no jump.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    break;
            }
            // Returning true for every event keeps the whole gesture coming to this view.
            return true;
        }

        /**
         * Measures the first two pointers only; it is called only when at least two pointers are
         * down.
         */
        float distance(MotionEvent event) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
    }
}
