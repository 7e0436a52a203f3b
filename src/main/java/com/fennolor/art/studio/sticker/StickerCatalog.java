/*
 * Supplies the sticker categories: getStickerIds returns the drawable ids grouped one row per
 * category, and createNavigationTabs builds one labelled tab per category, each carrying a
 * category id. The two are tied only by position, so tab i pairs with row i, and its category id
 * is 1000 plus that index; for example, tab 2 carries 1002 and row 2 holds the 105 sweet snap ids.
 * Adding, removing or reordering a category means changing the constants, the row order and the
 * tab array together. A static block also seeds packs with one entry and sets initialized when the
 * class is initialized.
 */
package com.fennolor.art.studio.sticker;

import android.content.Context;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.model.SelectableItem;
import com.fennolor.art.studio.sticker2.LabelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the available sticker categories and the stickers.
 */
public class StickerCatalog
{
    /**
     * Category ids run consecutively from 1000, and each equals 1000 plus the position of its tab
     * and of its row in getStickerIds, so emoji background is tab 0 and row 0.
     */
    public static final int CATEGORY_EMOJI_BACKGROUND_ID = 1000;
    public static final int CATEGORY_CROWN_HEART_ID = 1001;
    public static final int CATEGORY_SWEET_SNAP_ID = 1002;

    /**
     * Not final, so the list may be replaced as well as changed; right after class initialization
     * it holds exactly one item.
     */
    public static List<SelectableItem> packs = new ArrayList<SelectableItem>();

    /**
     * Runs once, when the class is initialized, such as on the first call to either method.
     * Reading a CATEGORY constant does not trigger it, because those compile-time constants are
     * inlined into the code that reads them.
     */
    static
    {
        packs.add(new SelectableItem("Sweet Snap"));
        // Legal before the declaration below because it is a plain assignment. That declaration
        // has no initializer, so it does not reset the value, and initialized stays true. Giving
        // the declaration an initializer such as false would overwrite this, since initializers
        // run in textual order.
        initialized = true;
    }

    /**
     * True once the static block has run; nothing in this class sets it back.
     */
    public static boolean initialized;

    /**
     * Returns the available sticker IDs.
     */
    public static int[][] getStickerIds()
    {
        // Builds a new jagged array on each call, so a caller may change its copy without
        // affecting later calls. Rows have 16, 30 and 105 ids, 151 in all, so callers must use
        // each row's own length rather than a shared width. Java allows the comma after the last
        // row, and it adds no fourth row.
        int[][] ids = new int[][]{
                {
                        R.drawable.sticker_emoji_background_001,
                        R.drawable.sticker_emoji_background_002,
                        R.drawable.sticker_emoji_background_003,
                        R.drawable.sticker_emoji_background_004,
                        R.drawable.sticker_emoji_background_005,
                        R.drawable.sticker_emoji_background_006,
                        R.drawable.sticker_emoji_background_007,
                        R.drawable.sticker_emoji_background_008,
                        R.drawable.sticker_emoji_background_009,
                        R.drawable.sticker_emoji_background_010,
                        R.drawable.sticker_emoji_background_011,
                        R.drawable.sticker_emoji_background_012,
                        R.drawable.sticker_emoji_background_013,
                        R.drawable.sticker_emoji_background_014,
                        R.drawable.sticker_emoji_background_015,
                        R.drawable.sticker_emoji_background_016
                },
                {
                        R.drawable.sticker_crown_heart_001,
                        R.drawable.sticker_crown_heart_002,
                        R.drawable.sticker_crown_heart_003,
                        R.drawable.sticker_crown_heart_004,
                        R.drawable.sticker_crown_heart_005,
                        R.drawable.sticker_crown_heart_006,
                        R.drawable.sticker_crown_heart_007,
                        R.drawable.sticker_crown_heart_008,
                        R.drawable.sticker_crown_heart_009,
                        R.drawable.sticker_crown_heart_010,
                        R.drawable.sticker_crown_heart_011,
                        R.drawable.sticker_crown_heart_012,
                        R.drawable.sticker_crown_heart_013,
                        R.drawable.sticker_crown_heart_014,
                        R.drawable.sticker_crown_heart_015,
                        R.drawable.sticker_crown_heart_016,
                        R.drawable.sticker_crown_heart_017,
                        R.drawable.sticker_crown_heart_018,
                        R.drawable.sticker_crown_heart_019,
                        R.drawable.sticker_crown_heart_020,
                        R.drawable.sticker_crown_heart_021,
                        R.drawable.sticker_crown_heart_022,
                        R.drawable.sticker_crown_heart_023,
                        R.drawable.sticker_crown_heart_024,
                        R.drawable.sticker_crown_heart_025,
                        R.drawable.sticker_crown_heart_026,
                        R.drawable.sticker_crown_heart_027,
                        R.drawable.sticker_crown_heart_028,
                        R.drawable.sticker_crown_heart_029,
                        R.drawable.sticker_crown_heart_030
                },
                {
                        R.drawable.sticker_sweet_snap_001,
                        R.drawable.sticker_sweet_snap_002,
                        R.drawable.sticker_sweet_snap_003,
                        R.drawable.sticker_sweet_snap_004,
                        R.drawable.sticker_sweet_snap_005,
                        R.drawable.sticker_sweet_snap_006,
                        R.drawable.sticker_sweet_snap_007,
                        R.drawable.sticker_sweet_snap_008,
                        R.drawable.sticker_sweet_snap_009,
                        R.drawable.sticker_sweet_snap_010,
                        R.drawable.sticker_sweet_snap_011,
                        R.drawable.sticker_sweet_snap_012,
                        R.drawable.sticker_sweet_snap_013,
                        R.drawable.sticker_sweet_snap_014,
                        R.drawable.sticker_sweet_snap_015,
                        R.drawable.sticker_sweet_snap_016,
                        R.drawable.sticker_sweet_snap_017,
                        R.drawable.sticker_sweet_snap_018,
                        R.drawable.sticker_sweet_snap_019,
                        R.drawable.sticker_sweet_snap_020,
                        R.drawable.sticker_sweet_snap_021,
                        R.drawable.sticker_sweet_snap_022,
                        R.drawable.sticker_sweet_snap_023,
                        R.drawable.sticker_sweet_snap_024,
                        R.drawable.sticker_sweet_snap_025,
                        R.drawable.sticker_sweet_snap_026,
                        R.drawable.sticker_sweet_snap_027,
                        R.drawable.sticker_sweet_snap_028,
                        R.drawable.sticker_sweet_snap_029,
                        R.drawable.sticker_sweet_snap_030,
                        R.drawable.sticker_sweet_snap_031,
                        R.drawable.sticker_sweet_snap_032,
                        R.drawable.sticker_sweet_snap_033,
                        R.drawable.sticker_sweet_snap_034,
                        R.drawable.sticker_sweet_snap_035,
                        R.drawable.sticker_sweet_snap_036,
                        R.drawable.sticker_sweet_snap_037,
                        R.drawable.sticker_sweet_snap_038,
                        R.drawable.sticker_sweet_snap_039,
                        R.drawable.sticker_sweet_snap_040,
                        R.drawable.sticker_sweet_snap_041,
                        R.drawable.sticker_sweet_snap_042,
                        R.drawable.sticker_sweet_snap_043,
                        R.drawable.sticker_sweet_snap_044,
                        R.drawable.sticker_sweet_snap_045,
                        R.drawable.sticker_sweet_snap_046,
                        R.drawable.sticker_sweet_snap_047,
                        R.drawable.sticker_sweet_snap_048,
                        R.drawable.sticker_sweet_snap_049,
                        R.drawable.sticker_sweet_snap_050,
                        R.drawable.sticker_sweet_snap_051,
                        R.drawable.sticker_sweet_snap_052,
                        R.drawable.sticker_sweet_snap_053,
                        R.drawable.sticker_sweet_snap_054,
                        R.drawable.sticker_sweet_snap_055,
                        R.drawable.sticker_sweet_snap_056,
                        R.drawable.sticker_sweet_snap_057,
                        R.drawable.sticker_sweet_snap_058,
                        R.drawable.sticker_sweet_snap_059,
                        R.drawable.sticker_sweet_snap_060,
                        R.drawable.sticker_sweet_snap_061,
                        R.drawable.sticker_sweet_snap_062,
                        R.drawable.sticker_sweet_snap_063,
                        R.drawable.sticker_sweet_snap_064,
                        R.drawable.sticker_sweet_snap_065,
                        R.drawable.sticker_sweet_snap_066,
                        R.drawable.sticker_sweet_snap_067,
                        R.drawable.sticker_sweet_snap_068,
                        R.drawable.sticker_sweet_snap_069,
                        R.drawable.sticker_sweet_snap_070,
                        R.drawable.sticker_sweet_snap_071,
                        R.drawable.sticker_sweet_snap_072,
                        R.drawable.sticker_sweet_snap_073,
                        R.drawable.sticker_sweet_snap_074,
                        R.drawable.sticker_sweet_snap_075,
                        R.drawable.sticker_sweet_snap_076,
                        R.drawable.sticker_sweet_snap_077,
                        R.drawable.sticker_sweet_snap_078,
                        R.drawable.sticker_sweet_snap_079,
                        R.drawable.sticker_sweet_snap_080,
                        R.drawable.sticker_sweet_snap_081,
                        R.drawable.sticker_sweet_snap_082,
                        R.drawable.sticker_sweet_snap_083,
                        R.drawable.sticker_sweet_snap_084,
                        R.drawable.sticker_sweet_snap_085,
                        R.drawable.sticker_sweet_snap_086,
                        R.drawable.sticker_sweet_snap_087,
                        R.drawable.sticker_sweet_snap_088,
                        R.drawable.sticker_sweet_snap_089,
                        R.drawable.sticker_sweet_snap_090,
                        R.drawable.sticker_sweet_snap_091,
                        R.drawable.sticker_sweet_snap_092,
                        R.drawable.sticker_sweet_snap_093,
                        R.drawable.sticker_sweet_snap_094,
                        R.drawable.sticker_sweet_snap_095,
                        R.drawable.sticker_sweet_snap_096,
                        R.drawable.sticker_sweet_snap_097,
                        R.drawable.sticker_sweet_snap_098,
                        R.drawable.sticker_sweet_snap_099,
                        R.drawable.sticker_sweet_snap_100,
                        R.drawable.sticker_sweet_snap_101,
                        R.drawable.sticker_sweet_snap_102,
                        R.drawable.sticker_sweet_snap_103,
                        R.drawable.sticker_sweet_snap_104,
                        R.drawable.sticker_sweet_snap_105
                },
        };

        // The caller receives the array itself; nothing here keeps a reference to it.
        return ids;
    }

    /**
     * Creates the navigation tabs of the available categories.
     */
    public static LabelInfo[] createNavigationTabs(final Context context)
    {
        // Sized for exactly three tabs, one per category constant and per row of getStickerIds. A
        // fourth category needs a larger array here and a new row there; storing at index 3 in
        // this array would throw ArrayIndexOutOfBoundsException.
        final LabelInfo[] navigationTabs = new LabelInfo[3];

        // The label text comes from the context's string resources, so it follows the device
        // language. A null context throws NullPointerException here, before any tab is built. All
        // three tabs pass the same -1 as their second argument.
        navigationTabs[0] = new LabelInfo(
                context.getString(R.string.sticker_navigation_name_list_emoji_background), -1, CATEGORY_EMOJI_BACKGROUND_ID);
        // Each tab is flagged right after it is made, the same as the other two, so all three
        // leave this method flagged.
        navigationTabs[0].setFlagged(true);

        navigationTabs[1] = new LabelInfo(
                context.getString(R.string.sticker_navigation_name_list_crown_heart), -1, CATEGORY_CROWN_HEART_ID);
        navigationTabs[1].setFlagged(true);

        // The last tab carries id 1002, which pairs with row 2, the 105 sweet snap ids.
        navigationTabs[2] = new LabelInfo(
                context.getString(R.string.sticker_navigation_name_list_sweet_snap), -1, CATEGORY_SWEET_SNAP_ID);
        navigationTabs[2].setFlagged(true);

        // A new array is returned on each call with every slot filled, so callers never see a null
        // entry.
        return navigationTabs;
    }
}
