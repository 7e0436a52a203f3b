/*
 * Shows two horizontal thumbnail lists, one of textures and one of overlays, and renders a preview
 * by layering the chosen overlay and then the chosen texture onto a copy of the source bitmap.
 * Selections are stored in effectParams: its brightness field carries the texture list position
 * and its contrast field the overlay list position. Clicks commit them and start a FilterTask,
 * which redraws the source into filteredBitmap on a background thread and passes the result to
 * AdjustBitmapListener. A tempParams snapshot, taken on tool clicks, lets cancel and back restore
 * the earlier selections. setSourceBitmap or setPreview and setListener must be called before a
 * preview runs, and the views, adapters and animations exist only after onActivityCreated.
 */
package com.fennolor.art.studio.collection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.adapter.FilterAdapter;
import com.fennolor.art.studio.helpers.EditSettings;
import com.fennolor.art.studio.helpers.FilterUtils;
import com.fennolor.art.studio.task.BaseAsyncTask;
import com.fennolor.art.studio.utils.ImageUtils;

public class AdjustFragment extends Fragment {

    /**
     * Passed to both FilterAdapter constructors; clicks on positions above an adapter's threshold
     * go to updateCallback instead of being committed.
     */
    private int proThreshold = 1000;
    /**
     * Read only in onCreateView, so it must be set before the view is created to show or hide the
     * navigation bar.
     */
    private boolean navVisible;
    /**
     * Chooses how drawOverlay scales the overlay: true stretches it to the exact image size, false
     * scales it uniformly to cover the image. The style button label shows "Fit" when true and
     * "Scale" when false.
     */
    private boolean fitMode;
    /**
     * Set to true in onPreExecute and back to false in onPostExecute, or earlier when
     * doInBackground stops, so it marks a render in progress.
     */
    boolean busy;
    /**
     * When true, FilterTask and applyOverlayEffect keep working and the listener still receives
     * the bitmap even while the fragment is not added.
     */
    private boolean overlayReady;
    /**
     * Lets the first open of the light tab preselect overlay position 1 just once.
     */
    private boolean firstShow = true;

    AdjustBitmapListener listener;
    /**
     * Shared by every overlay draw; setOpacity sets its alpha from the seek bar, and drawOverlay
     * replaces its xfermode on each call, so one paint carries both settings.
     */
    private Paint blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Context context;
    Activity activity;

    private ViewSwitcher viewSwitcher;
    TextView labelView;
    Button[] tabButtons;
    /**
     * Mutable ARGB_8888 working copy that FilterTask draws into and hands to the listener;
     * setSourceBitmap sets it to null so the next render copies the new source at its own size.
     */
    Bitmap filteredBitmap;
    Bitmap cachedBitmap;
    private Bitmap sourceBitmap;
    int imageWidth, imageHeight;

    ViewFlipper controlFlipper;

    public EditSettings effectParams;
    /**
     * Snapshot of effectParams taken before a tool change; revertToSnapshot copies it back on
     * cancel or back.
     */
    EditSettings tempParams = new EditSettings();

    private Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;
    public static Paint sepiaPaint, grayscalePaint;
    public ProgressDialog progressDialog;

    FilterAdapter textureAdapter, overlayAdapter;

    /**
     * Static flag checked in onCreate; when set, the FilterUtils cache is cleared each time an
     * instance is created.
     */
    static boolean clearCacheOnCreate;

    FilterTask filterTask;
    EffectFragment.OnFilterChangeListener filterListener;
    private RelativeLayout styleLayout;
    private Button styleButton;
    /**
     * Rebuilds both shared static paints on each call. In the sepia matrix, each output red, green
     * and blue value is a weighted sum of the input red, green and blue; the alpha row passes
     * alpha through unchanged. The grayscale paint uses setSaturation(0), which removes all
     * colour.
     */
    public static void initPaints() {

        sepiaPaint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{.393f, .769f, .189f, 0, 0,
                .349f, .686f, .168f, 0, 0,
                .272f, .534f, .131f, 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1});
        sepiaPaint.setColorFilter(new ColorMatrixColorFilter(matrix));


        grayscalePaint = new Paint();
        matrix = new ColorMatrix();
        matrix.setSaturation(0);
        grayscalePaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Renders one preview: the UI-thread hooks show and dismiss the progress dialog and deliver
     * the result, while doInBackground resets filteredBitmap from the source and applies the
     * overlay and texture.
     */
    class FilterTask extends BaseAsyncTask<Void, Void, Void> {

        FilterTask() {
            new Matrix();
            new Paint(Paint.FILTER_BITMAP_FLAG);
        }

        @Override
        protected void onPreExecute() {
            // Set before the dialog is shown; exceptions from creating or showing the dialog are
            // swallowed, so a failed dialog does not stop the render.
            busy = true;
            try {
                if (progressDialog == null)
                    progressDialog = new ProgressDialog(context);
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Stops early when the fragment is detached, unless setOverlayReady(true) allows
            // detached rendering; busy is cleared here because onPostExecute then skips delivery.
            if (!isAdded() && !overlayReady) {
                busy = false;
                return null;
            }
            // The first render copies the source into a new mutable ARGB_8888 bitmap. Later
            // renders draw the source over the existing bitmap, which wipes the previous overlay
            // and texture before new ones are applied.
            if (filteredBitmap == null) {
                filteredBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else
                new Canvas(filteredBitmap).drawBitmap(sourceBitmap, 0, 0, new Paint());

            Canvas canvas2 = new Canvas(filteredBitmap);
            canvas2.drawBitmap(sourceBitmap, 0, 0, new Paint());

            // Checked again after the copy, because the fragment may have been detached while the
            // source was being copied.
            if (!isAdded() && !overlayReady) {
                cancel(true);
                busy = false;
            } else {
                applyFilter(filteredBitmap);
            }
            return null;
        }

        /**
         * Applies the overlay first and the texture on top of it, so the texture blend works on
         * the already overlaid pixels. In resource mode the overlay comes from the drawable id set
         * by setResourceMode; otherwise it comes from the overlay list position held in contrast.
         */
        void applyFilter(Bitmap filteredBitmap) {
            Bitmap filtered = null;
            if (useResourceFilter) {
                filtered = loadResourceBitmap(resourceIndex);
            } else {
                filtered = loadFilterBitmap(effectParams.contrast);
            }
            // A null overlay means no overlay is selected (position 0, an out-of-range position or
            // the empty frame drawable), so only the texture step runs.
            if (filtered != null && !filtered.isRecycled()) {

                if (Build.VERSION.SDK_INT > 10) {
                    drawOverlay(filtered, filteredBitmap, modeFor(effectParams.contrast), fitMode);

                } else {
                    if (modeFor(overlayAdapter.getSelectedPosition()) != 0)
                        drawOverlay(filtered, filteredBitmap, modeFor(effectParams.contrast), fitMode);
                }
            }

            // Uses the texture list position held in brightness; position 0 makes
            // applyOverlayEffect return without drawing.
            applyOverlayEffect(filteredBitmap, effectParams.brightness, false);


            Canvas canvas = new Canvas(filteredBitmap);
            canvas.drawBitmap(filteredBitmap, 0, 0, new Paint());
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so the listener gets filteredBitmap there. Delivery uses the
            // same attached-or-overlayReady rule as doInBackground.
            busy = false;
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            if (isAdded() || overlayReady) {
                listener.onBitmapReady(filteredBitmap);
            }
        }
    }

    /**
     * Maps an overlay list position to a drawOverlay mode: position 2 gives mode 2, which draws
     * with no xfermode (plain source-over), and any other position gives mode 1, which draws with
     * SCREEN. For example, position 5 returns 1.
     */
    static int modeFor(int position) {

        if (position == 2)
            return 2;
        return 1;
    }

    /**
     * Re-selects both lists from effectParams and starts a new render; notifyChanged is empty.
     */
    void refreshAll() {
        notifyChanged();
        updateAdapterSelection();
        refreshPreview();
    }

    void updateAdapterSelection() {
        if (textureAdapter != null)
            textureAdapter.selectPosition(effectParams.brightness);
        if (overlayAdapter != null)
            overlayAdapter.selectPosition(effectParams.contrast);
    }

    /**
     * Resets the parameters and list selections but does not render; resetFilter also renders.
     */
    void resetAll() {
        effectParams.reset();
        updateAdapterSelection();

        notifyChanged();
    }

    /**
     * Copies both adapters' current selections into effectParams and starts a render; this is the
     * path a click takes to change the preview.
     */
    void commitSelection() {
        effectParams.brightness = textureAdapter.getSelectedPosition();
        effectParams.contrast = overlayAdapter.getSelectedPosition();

        refreshPreview();
    }

    void requestUpdate() {
        if (updateCallback != null)
            updateCallback.onUpdate();
    }

    FilterUtils.UpdateCallback updateCallback;
    FilterUtils.DoneCallback doneCallback;
    FilterUtils.ReadyCallback readyCallback;

    /**
     * With autoApply on, every click commits at once. Otherwise positions above the adapter's
     * threshold call updateCallback and are not committed.
     */
    class TextureClickListener implements FilterAdapter.OnFilterClickListener {

        @Override
        public void onFilterClick(int position) {

            if (FilterUtils.autoApply) {
                commitSelection();
                return;
            }

            if (position > textureAdapter.threshold)
                requestUpdate();
            else
                commitSelection();
        }

    }

    /**
     * Records the texture position without rendering; a later commit or refresh draws it.
     */
    class TextureSelectListener implements FilterAdapter.OnSelectionChangedListener {

        @Override
        public void onSelected(int position) {
            effectParams.brightness = position;

        }
    }

    class OverlayClickListener implements FilterAdapter.OnFilterClickListener {

        @Override
        public void onFilterClick(int position) {
            if (FilterUtils.autoApply) {
                commitSelection();
                return;
            }

            if (position > overlayAdapter.threshold)
                requestUpdate();
            else
                commitSelection();
        }

    }

    class OverlaySelectListener implements FilterAdapter.OnSelectionChangedListener {
        @Override
        public void onSelected(int position) {

            effectParams.contrast = position;
        }
    }

    /**
     * Here resourceId is a drawable id, not a list position; the empty frame drawable returns
     * null, which means no overlay. With inSampleSize 2, for example, a 2000x1500 drawable decodes
     * to 1000x750.
     */
    Bitmap loadResourceBitmap(int resourceId) {
        if (resourceId == R.drawable.no_pattern_frame)
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decode at full size only when enough memory is available
        if (FilterUtils.getAvailableMemory() > 1.024E07)
            options.inSampleSize = 1;
        else
            options.inSampleSize = 2;
        Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);

        // Converts to ARGB_8888 when the decoder chose another config, and recycles the original
        // only when copy returned a different object.
        if (overlay.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap converted = overlay.copy(Bitmap.Config.ARGB_8888, false);
            if (converted != overlay) {
                overlay.recycle();
            }
            overlay = converted;
        }

        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();

        // rotate the overlay so its orientation matches the image
        if ((imageHeight > imageWidth && overlayHeight < overlayWidth) ||
                (imageHeight < imageWidth && overlayHeight > overlayWidth)) {
            // Example: a 600x800 portrait image with an 800x600 overlay matches the first
            // condition, and the 90-degree rotation gives a 600x800 overlay. Square images or
            // square overlays are never rotated.
            Matrix m = new Matrix();
            m.postRotate(90);

            Bitmap rotated = Bitmap.createBitmap(overlay, 0, 0, overlay.getWidth(), overlay.getHeight(),
                    m, true);
            // createBitmap may return the same object; recycling is skipped in that case so the
            // returned bitmap stays usable.
            if (rotated != overlay) {
                overlay.recycle();
                overlay = rotated;
            }
        }

        return overlay;
    }

    /**
     * Here resourceIndex is a list position into FilterUtils.overlayIds, not a drawable id; it
     * returns null when the fragment is detached.
     */
    Bitmap loadFilterBitmap(int resourceIndex) {
        if (!isAdded())
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (FilterUtils.getAvailableMemory() > 1.024E07)
            options.inSampleSize = 1;
        else
            options.inSampleSize = 2;

        // Position 0 and positions outside the array give null, which is how "no overlay" is
        // shown. For example, with 10 ids only positions 1 to 9 decode.
        if (resourceIndex <= 0 || resourceIndex >= FilterUtils.overlayIds.length)
            return null;

        int resourceId = FilterUtils.overlayIds[resourceIndex];
        Bitmap overlay = BitmapFactory.decodeResource(activity.getResources(), resourceId, options);

        if (overlay.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap converted = overlay.copy(Bitmap.Config.ARGB_8888, false);
            if (converted != overlay) {
                overlay.recycle();
            }
            overlay = converted;
        }

        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();

        if ((imageHeight > imageWidth && overlayHeight < overlayWidth) ||
                (imageHeight < imageWidth && overlayHeight > overlayWidth)) {
            Matrix m = new Matrix();
            m.postRotate(90);

            Bitmap rotated = Bitmap.createBitmap(overlay, 0, 0, overlay.getWidth(), overlay.getHeight(),
                    m, true);
            if (rotated != overlay) {
                overlay.recycle();
                overlay = rotated;
            }
        }

        return overlay;
    }

    /**
     * Every tool except cancel first snapshots effectParams into tempParams, so a later cancel
     * undoes only changes made after that click.
     */
    public void onToolClick(int id) {

        if (id != R.id.button_lib_cancel)
            tempParams.copyFrom(effectParams);

        if (id == R.id.button_light) {
            styleLayout.setVisibility(View.VISIBLE);
            showPage(2);
            // The first open of the light tab selects overlay position 1 and renders, so the user
            // sees an overlay right away; later opens keep the current choice.
            if (firstShow) {
                effectParams.contrast = 1;
                refreshAll();
            }
            firstShow = false;
        } else if (id == R.id.button_texture) {
            styleLayout.setVisibility(View.GONE);
            showPage(3);
        } else if (id == R.id.button_filter_reset) {
            resetFilter();
        } else if (id == R.id.button_lib_cancel) {
            revertToSnapshot();
            viewSwitcher.setDisplayedChild(1);
        } else if (id == R.id.button_lib_ok) {
            viewSwitcher.setDisplayedChild(1);

        }else if (id == R.id.btn_filter_change_style) {
            if(fitMode){
                fitMode = false;
                styleButton.setText("Scale");
            }else {
                fitMode = true;
                styleButton.setText("Fit");
            }
            refreshAll();
        }
    }

    private boolean initializing = true;

    /**
     * Shows the control panel (switcher child 0) and moves the flipper to the child for this page.
     * Pages 0 to 3 use flipper children 0 to 3, and pages 4 to 12 all share child 4. Moving to a
     * higher child slides in from the right, and moving back slides in from the left.
     */
    void showPage(int page) {

        // initializing is cleared only at the end of onActivityCreated(), so the page-change callback fires only
        // for page switches made after setup.
        if (!initializing && filterListener != null) {

            filterListener.onPageChanged(page);
        }

        // The switcher is set to the controls even when the flipper is already on the page, so
        // reopening the same tab still shows the panel.
        viewSwitcher.setDisplayedChild(0);
        ViewFlipper viewFlipper = controlFlipper;
        int currentFlipper = viewFlipper.getDisplayedChild();

        // Each branch returns early when its child is already shown, so no animation replays; the
        // label update runs before that return.
        if (page == 0) {
            updateLabel(0);
            if (currentFlipper == 0) return;
            viewFlipper.setInAnimation(slideInLeft);
            viewFlipper.setOutAnimation(slideOutRight);
            viewFlipper.setDisplayedChild(0);
        }

        if (page == 1) {
            updateLabel(1);
            if (currentFlipper == 1) return;
            if (currentFlipper == 0) {
                viewFlipper.setInAnimation(slideInRight);
                viewFlipper.setOutAnimation(slideOutLeft);
            } else {
                viewFlipper.setInAnimation(slideInLeft);
                viewFlipper.setOutAnimation(slideOutRight);

            }
            viewFlipper.setDisplayedChild(1);
        }
        if (page == 2) {
            updateLabel(0);
            if (currentFlipper == 2) return;
            // Coming back from child 3 or 4 counts as moving left; from child 0 or 1 it counts as
            // moving right.
            if (currentFlipper == 3 || currentFlipper == 4) {
                viewFlipper.setInAnimation(slideInLeft);
                viewFlipper.setOutAnimation(slideOutRight);

            } else {
                viewFlipper.setInAnimation(slideInRight);
                viewFlipper.setOutAnimation(slideOutLeft);
            }
            viewFlipper.setDisplayedChild(2);
        }
        if (page == 3) {
            updateLabel(1);
            if (currentFlipper == 3) return;
            if (currentFlipper == 4) {
                viewFlipper.setInAnimation(slideInLeft);
                viewFlipper.setOutAnimation(slideOutRight);

            } else {
                viewFlipper.setInAnimation(slideInRight);
                viewFlipper.setOutAnimation(slideOutLeft);
            }
            viewFlipper.setDisplayedChild(3);
        }
        if (page == 4 || page == 6 || page == 7 || page == 5 || page == 8 || page == 9 || page == 10 || page == 11 || page == 12) {
            updateLabel(page);
            if (currentFlipper == 4) return;
            viewFlipper.setInAnimation(slideInRight);
            viewFlipper.setOutAnimation(slideOutLeft);
            viewFlipper.setDisplayedChild(4);
        }
    }

    /**
     * Returns true when back was consumed by closing an open control panel.
     */
    public boolean handleBackPressed() {
        return closeLibraryIfOpen();
    }

    void resetFilter() {
        effectParams.reset();
        refreshAll();
    }

    public void setFilterItemCallback(EffectFragment.FilterItemCallback c) {

    }

    /**
     * The seek bar progress is used directly as the overlay paint's alpha, so only the overlay
     * step is faded; the texture uses its own paint.
     */
    public void setOpacity(final int progress) {
        blendPaint.setAlpha(progress);
        refreshAll();
    }

    /**
     * Starts a render only when no task is running, and a request made during a run is not queued.
     * Because the running task reads effectParams when it reaches applyFilter, later changes may
     * or may not appear in its result.
     */
    public void refreshPreview() {

        if (filterTask == null || filterTask.getStatus() != BaseAsyncTask.TaskStatus.RUNNING) {
            filterTask = new FilterTask();
            try {
                filterTask.execute(new Void[0]);
            } catch (Exception e) {

            }
        }

    }

    public void setOverlayReady(boolean state) {
        this.overlayReady = state;
    }

    /**
     * Closes the panel and discards changes since the snapshot, like cancel.
     */
    public void closeLibrary() {
        revertToSnapshot();
        viewSwitcher.setDisplayedChild(1);
    }

    public void setNavVisible(boolean visible) {
        this.navVisible = visible;
    }

    /**
     * Closes the panel but keeps the current settings by making them the new snapshot.
     */
    public void dismissLibrary() {
        tempParams.copyFrom(effectParams);
        viewSwitcher.setDisplayedChild(1);
    }

    /**
     * Does nothing when nothing changed; otherwise it restores the settings, moves both list
     * highlights back and renders again.
     */
    private void revertToSnapshot() {
        if (!effectParams.isEqualTo(tempParams)) {
            effectParams.copyFrom(tempParams);
            textureAdapter.selectPosition(effectParams.brightness);
            overlayAdapter.selectPosition(effectParams.contrast);
            refreshPreview();
        }
    }

    /**
     * Builds both adapters with the same colours and threshold, attaches them to horizontal
     * RecyclerViews, and then highlights the saved selections. It needs getView(), so it can run
     * only after onCreateView.
     */
    private void setupFilterLists() {
        textureAdapter = new FilterAdapter(FilterUtils.textureThumbIds,
                new TextureClickListener(), R.color.white_fa,
                R.color.red_main, proThreshold,
                false);
        textureAdapter.setOnSelectionChangedListener(new TextureSelectListener());

        overlayAdapter = new FilterAdapter(FilterUtils.overlayThumbIds, new OverlayClickListener(),
                R.color.white_fa, R.color.red_main,
                proThreshold, false);
        overlayAdapter.setOnSelectionChangedListener(new OverlaySelectListener());

        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.texture_RecyclerView);
        LinearLayoutManager textureLayoutManager = new LinearLayoutManager(this.context);
        textureLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(textureLayoutManager);
        recyclerView.setAdapter(textureAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView recyclerOverlayConfig = (RecyclerView) getView().findViewById(R.id.overlay_RecyclerView);
        LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(this.context);
        overlayLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerOverlayConfig.setLayoutManager(overlayLayoutManager);
        recyclerOverlayConfig.setAdapter(overlayAdapter);
        recyclerOverlayConfig.setItemAnimator(new DefaultItemAnimator());

        textureAdapter.selectPosition(effectParams.brightness);
        overlayAdapter.selectPosition(effectParams.contrast);
    }

    /**
     * Child 0 of the switcher is the open control panel; any other child means nothing is open and
     * back is not consumed.
     */
    public boolean closeLibraryIfOpen() {
        if (viewSwitcher.getDisplayedChild() != 0)
            return false;
        revertToSnapshot();
        viewSwitcher.setDisplayedChild(1);

        return true;
    }

    /**
     * Finds the two tab buttons lazily on first use. A negative page leaves the label unchanged;
     * page 0 shows the light tab text and page 1 the texture tab text.
     */
    private void updateLabel(int page) {
        if (tabButtons == null) {
            tabButtons = new Button[2];
            tabButtons[0] = (Button) getView().findViewById(R.id.button_light);
            tabButtons[1] = (Button) getView().findViewById(R.id.button_texture);
        }
        if (page >= 0)
            labelView.setText(tabButtons[page].getText());
    }

    /**
     * Creates fresh parameters; onActivityCreated may replace them with saved or argument values.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
        effectParams = new EditSettings();
    }

    public void setListener(AdjustBitmapListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given settings into effectParams rather than keeping a reference to them, then
     * renders.
     */
    public void applyParams(EditSettings param) {

        effectParams.copyFrom(param);
        refreshAll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists; getActivity() is already set at this stage because onAttach
        // has run.
        if (clearCacheOnCreate) {
            FilterUtils.clearCache(getActivity());
        }

        // Drops any dialog from a previous instance so that onPreExecute creates one with the
        // current context.
        progressDialog = null;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saved under the same string key that onActivityCreated reads, so the selections survive
        // recreation.
        outState.putParcelable(getString(R.string.effect_parameter_bundle_name), effectParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();


        // Dismisses the dialog so it is not left showing over a paused screen; a task that
        // finishes later calls dismiss again inside its try block.
        if (progressDialog != null)
            progressDialog.dismiss();

    }


    public void setFilterListener(EffectFragment.OnFilterChangeListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Writes a static flag in FilterUtils, so it affects every instance that reads it, not only
     * this fragment.
     */
    public void setAutoApply(boolean autoApply) {
        FilterUtils.autoApply = autoApply;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getResources().getDimension(R.dimen.thumb_save_size);
        View rootView = inflater.inflate(
                R.layout.horizontal_fragment_filter,
                container, false);
        LinearLayout navigationLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_fragment_effect_navigation);

        if (navVisible)
            navigationLayout.setVisibility(View.VISIBLE);
        else
            navigationLayout.setVisibility(View.GONE);
        styleButton = (Button) rootView.findViewById(R.id.btn_filter_change_style);
        styleLayout = (RelativeLayout) rootView.findViewById(R.id.rlt_filter_change_style);

        SeekBar seekBar = (SeekBar) rootView.findViewById(R.id.skb_filter_transparent);
        ImageUtils.tintSeekBar(activity,seekBar);
        // Opacity is applied only when the drag ends, so a drag starts one render instead of one
        // per progress step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int lv = seekBar.getProgress();
                setOpacity(lv);
            }
        });

        // Restores the label that matches fitMode when the view is recreated.
        if(fitMode){
            styleButton.setText("Fit");
        }else {
            styleButton.setText("Scale");
        }
        return rootView;
    }

    /**
     * Maps pages the same way showPage picks labels: 2 becomes tab 0 and 3 becomes tab 1, while
     * other non-negative indexes are used as they are. It needs tabButtons, which updateLabel
     * creates during onActivityCreated. Negative indexes return "Effect".
     */
    public String getTabTitle(int index) {

        if (index >= 0) {
            if (index == 3) index = 1;
            else if (index == 2) index = 0;

            return tabButtons[index].getText().toString();
        }
        return "Effect";
    }

    private boolean useResourceFilter;
    private int resourceIndex;

    /**
     * With useResource true, index is treated as a drawable id by loadResourceBitmap; otherwise
     * the overlay list position in effectParams is used.
     */
    public void setResourceMode(boolean useResource, int index) {
        useResourceFilter = useResource;
        resourceIndex = index;
    }

    int initialPage = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Saved state wins over fragment arguments; if both are missing or hold no value, new
        // default parameters are used.
        if (savedInstanceState != null)
            effectParams = savedInstanceState
                    .getParcelable(getString(R.string.effect_parameter_bundle_name));
        else if (getArguments() != null)
            effectParams = getArguments()
                    .getParcelable(getString(R.string.effect_parameter_bundle_name));

        if (effectParams == null) {
            effectParams = new EditSettings();

        }

        this.context = getActivity();
        this.activity = getActivity();

        // Recreates the static paints each time an activity is created.
        initPaints();

        setupFilterLists();

        viewSwitcher = (ViewSwitcher) getView().findViewById(R.id.viewswitcher);
        controlFlipper = (ViewFlipper) getView().findViewById(R.id.control_container);

        slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
        slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);

        labelView = (TextView) getView().findViewById(R.id.lib_current_adjustmen_label);

        // Runs while initializing is still true, so filterListener is not told about this first
        // page; the switcher is then set to child 1, leaving the panel closed.
        showPage(initialPage);
        viewSwitcher.setDisplayedChild(1);

        updateLabel(initialPage);

        if (doneCallback != null)
            doneCallback.onDone();

        if (readyCallback != null)
            readyCallback.onReady();
        // Cleared last, so page changes made by the callbacks above are not reported either.
        initializing = false;
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        this.context = getActivity();
        this.activity = getActivity();
    }

    void notifyChanged() {

    }


    /**
     * Requires a non-null bitmap, whose size drives overlay rotation. Setting filteredBitmap to
     * null makes the next render allocate a copy at the new size.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();
        filteredBitmap = null;
    }

    /**
     * Mode 0 selects OVERLAY, mode 1 SCREEN, and mode 2 no xfermode; any other value stays SCREEN.
     * Example for a 1000x800 image and a 500x500 overlay: fit scales by 2 by 1.6 and stretches it
     * to exactly 1000x800. Cover scales both axes by 2 to 1000x1000, and because drawing starts at
     * the origin, the bottom 200 rows fall outside the image.
     */
    @SuppressLint("NewApi")
    public void drawOverlay(Bitmap overlay, Bitmap filteredBitmap,
                            int mode, boolean fit) {
        blendPaint.setFilterBitmap(true);

        PorterDuff.Mode blend = PorterDuff.Mode.SCREEN;
        if (mode == 0)
            blend = PorterDuff.Mode.OVERLAY;
        else if (mode == 1)
            blend = PorterDuff.Mode.SCREEN;

        PorterDuffXfermode xf = new PorterDuffXfermode(blend);
        if (mode == 2)
            xf = null;

        blendPaint.setXfermode(xf);

        Matrix tempMatrix = new Matrix();
        float frameScaleWidth = (float) filteredBitmap.getWidth() / overlay.getWidth();
        float frameScaleHeight = (float) filteredBitmap.getHeight() / overlay.getHeight();
        tempMatrix.reset();
        Canvas tempCanvas = new Canvas(filteredBitmap);
        if (fit) {
            tempMatrix.postScale(frameScaleWidth, frameScaleHeight);
        } else {
            float coverScale = Math.max(frameScaleWidth, frameScaleHeight);
            tempMatrix.postScale(coverScale, coverScale);
        }

        tempCanvas.drawBitmap(overlay, tempMatrix, blendPaint);
    }

    /**
     * Recycles the cached bitmap and sets it to null, so no earlier cached result is used with the
     * new source.
     */
    public void setPreview(Bitmap previewBitmap) {
        setSourceBitmap(previewBitmap);
        if (cachedBitmap != null && !cachedBitmap.isRecycled())
            cachedBitmap.recycle();
        cachedBitmap = null;
    }

    /**
     * Uses the texture's blend mode from FilterUtils.textureModes: multiply, overlay (which
     * becomes multiply on API level 10 and below) or screen by default. The texture is stretched
     * on each axis to the bitmap size; for example, a 500x400 texture on a 1000x1000 image scales
     * by 2 and 2.5.
     */
    @SuppressLint("NewApi")
    public void applyOverlayEffect(Bitmap bitmap, int position, boolean loadFromResources) {
        if (position == 0)
            return;
        if (!isAdded() && !overlayReady)
            return;

        Paint texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuff.Mode filterMode = PorterDuff.Mode.SCREEN;

        if (FilterUtils.textureModes[position] == FilterUtils.BLEND_MULTIPLY) {
            filterMode = PorterDuff.Mode.MULTIPLY;
        } else if (FilterUtils.textureModes[position] == FilterUtils.BLEND_OVERLAY) {

            if (Build.VERSION.SDK_INT > 10)
                filterMode = PorterDuff.Mode.OVERLAY;
            else
                filterMode = PorterDuff.Mode.MULTIPLY;
        }

        texturePaint.setXfermode(new PorterDuffXfermode(filterMode));

        Matrix tempMatrix = new Matrix();
        Bitmap textureBitmap = null;

        // The resource flag selects the small thumbnail drawable decoded at full size; otherwise
        // the full texture drawable is decoded, at half size in each dimension when memory is low.
        if (loadFromResources)
            textureBitmap = BitmapFactory.decodeResource(activity.getResources(),
                    FilterUtils.textureThumbIds[position]);
        else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (FilterUtils.getAvailableMemory() > 1.024E07)
                options.inSampleSize = 1;
            else
                options.inSampleSize = 2;
            textureBitmap = BitmapFactory.decodeResource(activity.getResources(),
                    FilterUtils.textureIds[position], options);
        }

        float frameScaleWidth = (float) bitmap.getWidth() / textureBitmap.getWidth();
        float frameScaleHeight = (float) bitmap.getHeight() / textureBitmap.getHeight();

        tempMatrix.reset();

        Canvas tempCanvas = new Canvas(bitmap);

        tempMatrix.postScale(frameScaleWidth, frameScaleHeight);

        tempCanvas.drawBitmap(textureBitmap, tempMatrix, texturePaint);


        // The decoded texture belongs to this method only, so it is recycled right after drawing.
        if (textureBitmap != null && bitmap != textureBitmap)
            textureBitmap.recycle();
    }

    /**
     * Receives the finished filteredBitmap on the UI thread. The same bitmap object is reused
     * across renders until a new source is set.
     */
    public interface AdjustBitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }
}
