/*
 * Holds the drawable ids for the pattern picker and builds the FrameItem lists that PatternManager
 * turns into rows. singleIcons gives the eight main collage rows. groupIcons gives six groups, the
 * first with 16 ids and the rest with 12, one group per row from row 2 on. Frame lists combine
 * fixed ids from FavouriteDemoStickers with frame folders found on disk, and listCollageFiles
 * turns one folder into image items.
 */
package com.fennolor.art.studio.pattern;

import android.content.Context;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.model.FrameItem;
import com.fennolor.art.studio.sticker.FavouriteDemoStickers;
import com.fennolor.art.studio.sticker2.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PatternResources {

    /**
     * Index order is row order: entry 0 is the reset row, and entries 2 to 7 pair with
     * groupIcons[0] to [5] through PatternManager's n - 1 mapping, since adapters index 0 holds
     * the CategoryAdapter.
     */
    public static final int[] singleIcons = new int[]{
            R.drawable.no_pattern, R.drawable.color_picker,
            R.drawable.pattern_icon_g1,
            R.drawable.pattern_icon_g2, R.drawable.pattern_icon_g3,
            R.drawable.pattern_icon_g4, R.drawable.pattern_icon_g5,
            R.drawable.pattern_icon_g6};
    
    /**
     * The outer index is the group, and the inner index is the item's position inside its
     * sub-adapter.
     */
    public static final int[][] groupIcons = new int[][]{
        {
         R.drawable.pattern_g1_01, R.drawable.pattern_g1_02,
                R.drawable.pattern_g1_03, R.drawable.pattern_g1_04,
                R.drawable.pattern_g1_05, R.drawable.pattern_g1_06,
                R.drawable.pattern_g1_07, R.drawable.pattern_g1_08,
                R.drawable.pattern_g1_09, R.drawable.pattern_g1_10,
                R.drawable.pattern_g1_11, R.drawable.pattern_g1_12,
                R.drawable.pattern_g1_13, R.drawable.pattern_g1_14,
                R.drawable.pattern_g1_15, R.drawable.pattern_g1_16},

        {R.drawable.pattern_g2_01, R.drawable.pattern_g2_02,
                R.drawable.pattern_g2_03, R.drawable.pattern_g2_04,
                R.drawable.pattern_g2_05, R.drawable.pattern_g2_06,
                R.drawable.pattern_g2_07, R.drawable.pattern_g2_08,
                R.drawable.pattern_g2_09, R.drawable.pattern_g2_10,
                R.drawable.pattern_g2_11, R.drawable.pattern_g2_12},

        {R.drawable.pattern_g3_01, R.drawable.pattern_g3_02,
                R.drawable.pattern_g3_03, R.drawable.pattern_g3_04,
                R.drawable.pattern_g3_05, R.drawable.pattern_g3_06,
                R.drawable.pattern_g3_07, R.drawable.pattern_g3_08,
                R.drawable.pattern_g3_09, R.drawable.pattern_g3_10,
                R.drawable.pattern_g3_11, R.drawable.pattern_g3_12},

        {R.drawable.pattern_g4_01, R.drawable.pattern_g4_02,
                R.drawable.pattern_g4_03, R.drawable.pattern_g4_04,
                R.drawable.pattern_g4_05, R.drawable.pattern_g4_06,
                R.drawable.pattern_g4_07, R.drawable.pattern_g4_08,
                R.drawable.pattern_g4_09, R.drawable.pattern_g4_10,
                R.drawable.pattern_g4_11, R.drawable.pattern_g4_12},

        {R.drawable.pattern_g5_01, R.drawable.pattern_g5_02,
                R.drawable.pattern_g5_03, R.drawable.pattern_g5_04,
                R.drawable.pattern_g5_05, R.drawable.pattern_g5_06,
                R.drawable.pattern_g5_07, R.drawable.pattern_g5_08,
                R.drawable.pattern_g5_09, R.drawable.pattern_g5_10,
                R.drawable.pattern_g5_11, R.drawable.pattern_g5_12},

        {R.drawable.pattern_g6_01, R.drawable.pattern_g6_02,
                R.drawable.pattern_g6_03, R.drawable.pattern_g6_04,
                R.drawable.pattern_g6_05, R.drawable.pattern_g6_06,
                R.drawable.pattern_g6_07, R.drawable.pattern_g6_08,
                R.drawable.pattern_g6_09, R.drawable.pattern_g6_10,
                R.drawable.pattern_g6_11, R.drawable.pattern_g6_12}};

    /**
     * Returns a new list on each call, with one item per singleIcons entry in the same order.
     */
    public static ArrayList<FrameItem> getDefaultPatterns(Context ctx) {
        ArrayList<FrameItem> patterns = new ArrayList<>();

        patterns.add(new FrameItem(singleIcons[0]));
        patterns.add(new FrameItem(singleIcons[1]));

        for (int i = 2; i < singleIcons.length; i++) {
            patterns.add(new FrameItem(singleIcons[i]));
        }

        return patterns;
    }

    /**
     * Row order matters to PatternManager: the hidden first id goes at row 0, then the frame
     * folders newest first, then the remaining fixed ids.
     */
    public static ArrayList<FrameItem> getFramePatterns(Context ctx) {
        ArrayList<FrameItem> patterns = new ArrayList<>();

        FrameItem noPattern = new FrameItem(FavouriteDemoStickers.noPatternFrameIds[0], "_none_frame", true);
        noPattern.setHidden(true);
        patterns.add(noPattern);

        PatternResources.addUserFrames(ctx, patterns, true);

        for (int i = 1; i < FavouriteDemoStickers.noPatternFrameIds.length; i++) {
            patterns.add(new FrameItem(FavouriteDemoStickers.noPatternFrameIds[i], FrameItem.FRAME_DEFAULT, true));
        }

        return patterns;
    }

    /**
     * Appends to the list and never clears it. Each kept folder must pass isAllowedFrame and hold
     * more than one entry, so a folder with a single file is skipped. A missing or empty directory
     * adds nothing.
     */
    static void addUserFrames(Context ctx, ArrayList<FrameItem> list, boolean hideFromLister) {
        File dir = ImageUtils.getOrCreateAppDirectory(ctx, "/f/", "");
        File[] frames = dir.listFiles();

        if (frames != null && frames.length > 0) {
            // newest first
            Arrays.sort(frames, new Comparator<File>() {
                @Override
                public int compare(File arg0, File arg1) {
                    // Comparing with < and > rather than subtracting avoids long-to-int overflow,
                    // and later modification times sort first.
                    if (arg0.lastModified() < arg1.lastModified()) {
                        return 1;
                    } else if (arg0.lastModified() > arg1.lastModified()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            for (int i = 0; i < frames.length; i++) {
                if (frames[i].isDirectory() && isAllowedFrame(frames[i].getName())) {
                    File[] files = frames[i].listFiles();
                    if (files != null && files.length > 1) {
                        list.add(new FrameItem(frames[i].getAbsolutePath(), frames[i].getName(), true));
                    }
                }
            }
        }
    }

    /**
     * Without a configured secondary list every folder passes. With one, only an exact folder-name
     * match passes, and an empty list rejects every folder.
     */
    private static boolean isAllowedFrame(String frameName) {
        if (AppConfig.resourcePaths != null && AppConfig.resourcePaths.getSecondaryItems() != null) {
            List<StickerItem> list = AppConfig.resourcePaths.getSecondaryItems();

            for (StickerItem item : list) {
                if (item.getFolder().equals(frameName)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * A folder that is missing or not a directory lists as null and gives an empty list. Files
     * sort by full pathname, so they come in name order within the folder. Only names that
     * ImageUtils.isImageFile accepts are kept, and each item carries the same displayName.
     */
    static ArrayList<FrameItem> listCollageFiles(String filePath, String displayName) {
        ArrayList<FrameItem> list = new ArrayList<>();
        File folder = new File(filePath);

        File[] files = folder.listFiles();

        if (files != null && files.length > 0) {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                if (ImageUtils.isImageFile(files[i].getName())) {
                    list.add(new FrameItem(files[i].getAbsolutePath(), displayName, false));
                }
            }
        }

        return list;
    }

}
