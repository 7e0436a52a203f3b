/*
 * Runs a two-level picker: mainAdapter lists categories, and the adapters list holds one
 * sub-adapter for each category row after row 0, so main row n pairs with adapters.get(n - 1).
 * init builds the main list for frame or collage mode and then fills adapters. Selecting a
 * category swaps the matching sub-adapter into the shared RecyclerView, and choosing an item there
 * decodes its bitmap and passes it to onPatternApplied, with row 0 standing for reset. A separate
 * path handles a gallery result: onActivityResult stores the EXIF rotation and hands the intent to
 * GalleryPicker, whose callback decodes into cachedBitmap and calls onImageApplied. init must run
 * before any select method, since they read mainAdapter.
 */
package com.fennolor.art.studio.pattern;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.utils.UriUtils;
import com.fennolor.art.studio.helpers.image.BitmapDecoder;
import com.fennolor.art.studio.helpers.image.GalleryPicker;
import com.fennolor.art.studio.model.FrameItem;
import com.fennolor.art.studio.sticker.FavouriteDemoStickers;
import com.fennolor.art.studio.sticker2.StickerItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatternManager {

    LinearLayout patternContainer, frameContainer;
    /**
     * Category list, which stays null until init runs.
     */
    public PatternAdapter mainAdapter;
    RecyclerView recyclerView;
    /**
     * Index n - 1 belongs to main row n. The populate methods check this count and reload the main
     * list when it is off.
     */
    ArrayList<PatternBaseAdapter> adapters;
    PatternManagerListener listener;
    public Bitmap cachedBitmap;
    Activity activity;
    GalleryPicker imagePicker;
    GalleryPicker.ImagePickerCallback loadCallback = new BitmapCallback();
    /**
     * EXIF orientation of the last picked image, read in onActivityResult and passed to the
     * decoder. It keeps its old value if reading fails.
     */
    private int rotation;

    /**
     * The two layout arguments land crosswise: the first becomes frameContainer, the second
     * patternContainer. The colours are unused here.
     */
    public PatternManager(FragmentActivity act, PatternManagerListener listener, LinearLayout layout1, LinearLayout layout2, RecyclerView recView, int normalColor, int selectedColor) {
        this.adapters = new ArrayList<>();
        this.listener = listener;
        patternContainer = layout2;
        frameContainer = layout1;
        recyclerView = recView;
        activity = act;
    }

    /**
     * Reports false for every activity.
     */
    public static boolean isFrameSupported(FragmentActivity activity) {
        return false;
    }

    /**
     * Builds the collage sub-adapters in row order: a CategoryAdapter first, then one file-backed
     * adapter for each main item with selected set whose folder holds images, then one adapter per
     * groupIcons group. With the eight default rows and none of them selected this gives 1 + 0 + 6
     * = 7 adapters, so 8 == 7 + 1 and the main list is kept. Row 1 then pairs with the
     * CategoryAdapter, and rows 2 to 7 pair with groups 0 to 5.
     */
    private void populateCollagePatterns(Activity activity, int normalColor, int selectedColor) {
        int colorCount = PatternResources.groupIcons.length;

        adapters.clear();
        adapters.add(new CategoryAdapter(new ForwardingPatternListener(), normalColor, selectedColor));

        ArrayList<FrameItem> tempList;

        int i, r;
        int len = mainAdapter.items.size();
        for (i = 0; i < len; i++) {
            if (!mainAdapter.items.get(i).selected) {
                continue;
            }

            tempList = PatternResources.listCollageFiles(mainAdapter.items.get(i).path, mainAdapter.items.get(i).getDisplayName());
            if (tempList != null && !tempList.isEmpty()) {
                // Sub-adapters are built with centerCrop and selectOnClick both true, so a tap
                // calls onItemChosen with the item and also highlights it.
                adapters.add(new PatternAdapter(activity, tempList, new PatternAdapter.OnPatternClickListener() {
                    @Override
                    public void onPositionSelected(int position) {

                    }

                    @Override
                    public void onItemChosen(FrameItem item, int position) {
                        if (listener != null) {
                            Bitmap image = null;

                            // Items with selected set load from item.path and others from the
                            // drawable id. BitmapFactory returns null when it cannot decode, and
                            // that null is passed on.
                            if (item.selected) {
                                image = BitmapFactory.decodeFile(item.path);
                            } else {
                                image = BitmapFactory.decodeResource(activity.getResources(), item.index);
                            }

                            // Collage picks always report position 0, while frame picks report the
                            // tapped position.
                            listener.onPatternApplied(0, image);
                        }
                    }
                }, normalColor, selectedColor, true, true, R.layout.item_collage_pattern));
            }
        }

        for (i = 0; i < colorCount; i++) {
            tempList = new ArrayList<>();

            // Each drawable id becomes one item, so group 0 gives 16 items and each later group
            // gives 12.
            for (r = 0; r < PatternResources.groupIcons[i].length; r++) {
                tempList.add(new FrameItem(PatternResources.groupIcons[i][r]));
            }

            adapters.add(new PatternAdapter(activity, tempList, new PatternAdapter.OnPatternClickListener() {
                @Override
                public void onPositionSelected(int position) {

                }

                @Override
                public void onItemChosen(FrameItem item, int position) {
                    Bitmap image = null;

                    if (item.selected) {
                        image = BitmapFactory.decodeFile(item.path);
                    } else {
                        image = BitmapFactory.decodeResource(activity.getResources(), item.index);
                    }

                    listener.onPatternApplied(0, image);
                }
            }, normalColor, selectedColor, true, true, R.layout.item_collage_pattern));
        }
        // A mismatch means row n would no longer pair with adapters.get(n - 1). The main list is
        // then reset to the defaults, while adapters stays as built.
        if (mainAdapter.items.size() != adapters.size() + 1) {
            mainAdapter.setItems(PatternResources.getDefaultPatterns(activity));
        }
    }

    /**
     * frameMode chooses both the main list and the item layout. mainAdapter has centerCrop and
     * selectOnClick false, so a category tap calls onPositionSelected, which
     * ManagerPatternListener turns into selectCategory, and the highlight does not move on its
     * own.
     */
    public void init(FragmentActivity activity, int normalColor, int selectedColor, boolean frameMode) {
        ArrayList<FrameItem> patterns;

        if (frameMode) {
            patterns = PatternResources.getFramePatterns(activity);
        } else {
            patterns = PatternResources.getDefaultPatterns(activity);
        }

        int layout = frameMode ? R.layout.item_frame_pattern : R.layout.item_collage_pattern;

        mainAdapter = new PatternAdapter(activity, patterns, new ManagerPatternListener(), normalColor, selectedColor, false, false, layout);
        // Drops the default highlight on row 0 before any row is shown.
        mainAdapter.clearSelection();
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        if (frameMode) {
            populateFramePatterns(activity, normalColor, selectedColor);
        } else {
            // In collage mode the RecyclerView first shows a CategoryAdapter whose taps are
            // forwarded as onCategoryChanged. mainAdapter is not set on this RecyclerView here.
            recyclerView.setAdapter(new CategoryAdapter(new ForwardingFramePatternListener(), normalColor, selectedColor));
            populateCollagePatterns(activity, normalColor, selectedColor);
        }
    }

    /**
     * An unknown name falls back to row 1. selectCategory shows that row's sub-adapter, and then
     * its first item is chosen, which decodes the item and calls onPatternApplied.
     */
    public void selectPatternByName(String patternName) {
        int posStart = mainAdapter.findPosition(patternName);
        if (posStart < 0) {
            posStart = 1; // select a default if not
        }
        selectCategory(posStart);
        // Row 0 has no sub-adapter.
        if (posStart > 0 && posStart - 1 < adapters.size()) {
            ((PatternAdapter) adapters.get(posStart - 1)).selectItem(0);
        }
    }

    /**
     * Uses the same row mapping with a caller-given item index. A negative row becomes 1, so
     * selectPatternAt(-1, 3) shows adapters.get(0), chooses its item 3 and scrolls there.
     * patternRow must not exceed adapters.size(), because selectCategory indexes adapters with it
     * before the bound check below.
     */
    public void selectPatternAt(int patternRow, int patternIndex) {
        if (patternRow < 0) {
            patternRow = 1; // select a default if not
        }
        selectCategory(patternRow);
        if (patternRow > 0 && (patternRow - 1) < adapters.size()) {
            ((PatternAdapter) adapters.get(patternRow - 1)).selectItem(patternIndex);
            recyclerView.getLayoutManager().scrollToPosition(patternIndex);
        }
    }

    /**
     * The previous cached bitmap is recycled once a new one decodes, so callers must not keep
     * using it; on failure the cache keeps the previous bitmap.
     */
    private Bitmap decodeBitmap(String filePath, int minSize) {
        // Halves the requested size before decoding: a size of 800 asks the decoder for 400,
        // together with the stored rotation.
        Bitmap bitmap = BitmapDecoder.decode(filePath, minSize / 2, rotation);

        if (bitmap == null) {
            return null;
        }

        if (cachedBitmap != null) {
            cachedBitmap.recycle();
        }

        cachedBitmap = bitmap;

        return cachedBitmap;
    }

    /**
     * Like selectPatternByName, but chooses the given item instead of item 0 and scrolls the list
     * to it.
     */
    public void selectPatternByNameAt(String patternName, int position) {
        int patternRow = mainAdapter.findPosition(patternName);
        if (patternRow < 0) {
            patternRow = 1; // select a default if not
        }
        selectCategory(patternRow);
        if (patternRow > 0 && (patternRow - 1) < adapters.size()) {
            ((PatternAdapter) adapters.get(patternRow - 1)).selectItem(position);
            recyclerView.getLayoutManager().scrollToPosition(position);
        }
    }

    /**
     * Does nothing without a listener. Otherwise onPatternsReset always comes first. Row 0 then
     * reports onPatternApplied(-1, null), and row n shows adapters.get(n - 1) with no selection.
     * Rows above adapters.size() throw from the list lookup.
     */
    public void selectCategory(int position) {
        if (listener != null) {
            listener.onPatternsReset();
            if (position == 0) { // reset
                listener.onPatternApplied(-1, null);
            } else if (position != 0) {

                if (adapters != null && !adapters.isEmpty()) {

                    if (adapters.get(position - 1) != recyclerView.getAdapter()) {
                        recyclerView.setAdapter(adapters.get(position - 1));
                        adapters.get(position - 1).clearSelection();
                    } else {
                        adapters.get(position - 1).clearSelection();
                        adapters.get(position - 1).notifyDataSetChanged();
                    }
                    // Given the crosswise constructor mapping, this shows the second layout
                    // argument and hides the first.
                    if (patternContainer != null) {
                        patternContainer.setVisibility(View.VISIBLE);
                    }

                    if (frameContainer != null) {
                        frameContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds frame sub-adapters in main-row order, skipping rows without selected set. It adds one
     * adapter per frame folder that holds images, then one for the reserved stickers. A selected
     * row whose folder lists no images gets no adapter, and its directory is deleted through
     * ImageUtils.
     */
    private void populateFramePatterns(Activity activity, int normalColor, int selectedColor) {
        adapters.clear();

        List<StickerItem> tempList2;

        ArrayList<FrameItem> tempList;

        int k, p;
        int len = mainAdapter.items.size();

        for (k = 0; k < len; k++) {
            if (!mainAdapter.items.get(k).selected) {
                continue;
            }
            tempList = PatternResources.listCollageFiles(mainAdapter.items.get(k).path, mainAdapter.items.get(k).getDisplayName());

            if (tempList != null && !tempList.isEmpty()) {
                adapters.add(new PatternAdapter(activity, tempList, new PatternAdapter.OnPatternClickListener() {
                    @Override
                    public void onPositionSelected(int position) {
                    }

                    @Override
                    public void onItemChosen(FrameItem item, int position) {

                        if (listener != null) {

                            Bitmap image = null;
                            if (item.selected) {
                                image = BitmapFactory.decodeFile(item.path);
                            } else {
                                image = BitmapFactory.decodeResource(activity.getResources(), item.index);
                            }

                            // Frame picks report the tapped position with the bitmap, which is
                            // null when decoding fails.
                            listener.onPatternApplied(position, image);
                        }
                    }
                }, normalColor, selectedColor, true, true, R.layout.item_frame_pattern));
            } else {
                File dir = new File(mainAdapter.items.get(k).getFilePath());
                ImageUtils.deleteFileAndPath(dir, mainAdapter.items.get(k).path);
            }
        }

        if (FavouriteDemoStickers.reservedStickers != null) {
            tempList = new ArrayList<>();

            tempList2 = FavouriteDemoStickers.reservedStickers;

            // Builds one item per reserved sticker, taken from its type.
            for (p = 0; p < tempList2.size(); p++) {
                tempList.add(new FrameItem(tempList2.get(p).type, FrameItem.FRAME_DEFAULT, false));
            }

            adapters.add(new PatternAdapter(activity, tempList, new PatternAdapter.OnPatternClickListener() {
                @Override
                public void onPositionSelected(int position) {
                }

                @Override
                public void onItemChosen(FrameItem item, int position) {
                    if (listener != null) {
                        Bitmap image = null;
                        if (item.selected) {
                            image = BitmapFactory.decodeFile(item.path);
                        } else {
                            image = BitmapFactory.decodeResource(activity.getResources(), item.index);
                        }
                        listener.onPatternApplied(position, image);
                    }
                }
            }, normalColor, selectedColor, true, true, R.layout.item_frame_pattern));
        }

        // Same row-count check as the collage path. A mismatch reloads the frame list.
        if (mainAdapter.items.size() != adapters.size() + 1) {
            mainAdapter.setItems(PatternResources.getFramePatterns(activity));
        }
    }

    public interface PatternManagerListener {
        void onPatternsReset();

        void onCategoryChanged(int position);

        void onPatternApplied(int position, Bitmap pattern);

        void onImageApplied(Bitmap image);
    }

    /**
     * Listener for mainAdapter: a tapped category row goes straight to selectCategory.
     */
    class ManagerPatternListener implements PatternAdapter.OnPatternClickListener {

        @Override
        public void onPositionSelected(int position) {
            selectCategory(position);
        }

        @Override
        public void onItemChosen(FrameItem item, int position) {

        }
    }

    /**
     * Listener for the CategoryAdapter at adapters index 0. It reports taps as onCategoryChanged
     * instead of switching adapters.
     */
    class ForwardingPatternListener implements PatternAdapter.OnPatternClickListener {

        @Override
        public void onPositionSelected(int position) {
            if (listener != null) {
                listener.onCategoryChanged(position);
            }
        }

        @Override
        public void onItemChosen(FrameItem item, int position) {

        }
    }

    /**
     * Same forwarding, for the CategoryAdapter that init shows first in collage mode.
     */
    class ForwardingFramePatternListener implements PatternAdapter.OnPatternClickListener {

        @Override
        public void onPositionSelected(int position) {
            if (listener != null) {
                listener.onCategoryChanged(position);
            }
        }

        @Override
        public void onItemChosen(FrameItem item, int position) {

        }
    }

    /**
     * Runs once the picker has a path. It sizes the decode from the activity, or uses 800 without
     * one, and passes a successful decode to onImageApplied. A failed decode is dropped with no
     * callback.
     */
    class BitmapCallback implements GalleryPicker.ImagePickerCallback {

        @Override
        public void onImagePicked() {
            int size = activity != null ? ImageUtils.getMaxSampleDimension(activity, 1, 800f) : 800;
            Bitmap image = decodeBitmap(imagePicker.imagePath, size);

            if (image != null) {
                listener.onImageApplied(image);
            }
        }
    }

    /**
     * Without an activity, no picker is created.
     */
    public void initImagePicker() {

        if (activity != null) {
            imagePicker = new GalleryPicker(activity);
            imagePicker.setCallback(loadCallback);
        }
    }

    /**
     * Handles only RESULT_OK. The picker is created on demand. The EXIF rotation is read before
     * handleResult so that any decode that follows uses the new value, and if reading fails the
     * previous rotation stays.
     */
    public void onActivityResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {

            if (imagePicker == null) {
                initImagePicker();
            }

            if (intent.getData() != null) {
                String path = UriUtils.getPath(activity, intent.getData());
                try {
                    rotation = ImageUtils.getExifOrientation(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            imagePicker.handleResult(intent);
        }
    }
}
