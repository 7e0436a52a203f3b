/*
 * Holds the drawable resource IDs for six sticker categories and builds the matching navigation
 * labels. getStickerIds returns one row per category and createNavigationItems returns one
 * LabelInfo per category. Both use the same order (cat face, dog face, flower crown, glasses,
 * hair, hat), so row i of the ID table belongs to label i. The per-category arrays are private
 * constants filled from the generated R class. Adding a category means adding an array, a row in
 * getStickerIds, a style ID and a label, all at the same index.
 */
package com.fennolor.art.studio.sticker2;

import android.content.Context;

import cas.sweet.snap.selfies.camera.R;

/**
 * Holds only static data; it has no instance state and both public methods are static.
 */
public class StickerCatalog {

    /**
     * Style IDs 112 to 117, one per category in the same order as the arrays; each is passed as
     * the third LabelInfo constructor argument.
     */
    private static final int STYLE_ID_CAT_FACE = 112;
    private static final int STYLE_ID_DOG_FACE = 113;
    private static final int STYLE_ID_FLOWER_CROWN = 114;
    private static final int STYLE_ID_GLASSES = 115;
    private static final int STYLE_ID_HAIR = 116;
    private static final int STYLE_ID_HAT = 117;

    // Each call hands out fresh arrays, so callers may modify them freely.
    public static int[][] getStickerIds() {
        // Row order must match the label order in createNavigationItems. The outer array is also
        // new on every call. The arrays are declared further down, but as static fields they are
        // set during class initialization, so they are filled before any outside call reaches this
        // method.
        return new int[][]
                {
                        STICKER_CAT_FACE.clone(),
                        STICKER_DOG_FACE.clone(),
                        STICKER_FLOWER_CROWN.clone(),
                        STICKER_GLASSES.clone(),
                        STICKER_HAIR.clone(),
                        STICKER_HAT.clone()
                };
    }

    /**
     * 37 cat face IDs, numbered 001 to 037. The blank lines only group entries and do not affect
     * indices, so sticker_cat_face_010 sits at index 9.
     */
    private static final int[] STICKER_CAT_FACE = new int[]{
            R.drawable.sticker_cat_face_001,
            R.drawable.sticker_cat_face_002,
            R.drawable.sticker_cat_face_003,
            R.drawable.sticker_cat_face_004,
            R.drawable.sticker_cat_face_005,
            R.drawable.sticker_cat_face_006,
            R.drawable.sticker_cat_face_007,
            R.drawable.sticker_cat_face_008,
            R.drawable.sticker_cat_face_009,

            R.drawable.sticker_cat_face_010,
            R.drawable.sticker_cat_face_011,
            R.drawable.sticker_cat_face_012,
            R.drawable.sticker_cat_face_013,
            R.drawable.sticker_cat_face_014,
            R.drawable.sticker_cat_face_015,
            R.drawable.sticker_cat_face_016,
            R.drawable.sticker_cat_face_017,
            R.drawable.sticker_cat_face_018,
            R.drawable.sticker_cat_face_019,

            R.drawable.sticker_cat_face_020,
            R.drawable.sticker_cat_face_021,
            R.drawable.sticker_cat_face_022,
            R.drawable.sticker_cat_face_023,
            R.drawable.sticker_cat_face_024,
            R.drawable.sticker_cat_face_025,
            R.drawable.sticker_cat_face_026,
            R.drawable.sticker_cat_face_027,
            R.drawable.sticker_cat_face_028,
            R.drawable.sticker_cat_face_029,
            R.drawable.sticker_cat_face_030,

            R.drawable.sticker_cat_face_031,
            R.drawable.sticker_cat_face_032,
            R.drawable.sticker_cat_face_033,
            R.drawable.sticker_cat_face_034,
            R.drawable.sticker_cat_face_035,
            R.drawable.sticker_cat_face_036,
            R.drawable.sticker_cat_face_037,
    };
    /**
     * 43 dog face IDs, 001 to 043, where index n holds sticker number n + 1; this is row 1 of
     * getStickerIds.
     */
    private static final int[] STICKER_DOG_FACE = new int[]{
            R.drawable.sticker_dog_face_001,
            R.drawable.sticker_dog_face_002,
            R.drawable.sticker_dog_face_003,
            R.drawable.sticker_dog_face_004,
            R.drawable.sticker_dog_face_005,
            R.drawable.sticker_dog_face_006,
            R.drawable.sticker_dog_face_007,
            R.drawable.sticker_dog_face_008,
            R.drawable.sticker_dog_face_009,
            R.drawable.sticker_dog_face_010,

            R.drawable.sticker_dog_face_011,
            R.drawable.sticker_dog_face_012,
            R.drawable.sticker_dog_face_013,
            R.drawable.sticker_dog_face_014,
            R.drawable.sticker_dog_face_015,
            R.drawable.sticker_dog_face_016,
            R.drawable.sticker_dog_face_017,
            R.drawable.sticker_dog_face_018,
            R.drawable.sticker_dog_face_019,
            R.drawable.sticker_dog_face_020,

            R.drawable.sticker_dog_face_021,
            R.drawable.sticker_dog_face_022,
            R.drawable.sticker_dog_face_023,
            R.drawable.sticker_dog_face_024,
            R.drawable.sticker_dog_face_025,
            R.drawable.sticker_dog_face_026,
            R.drawable.sticker_dog_face_027,
            R.drawable.sticker_dog_face_028,
            R.drawable.sticker_dog_face_029,
            R.drawable.sticker_dog_face_030,

            R.drawable.sticker_dog_face_031,
            R.drawable.sticker_dog_face_032,
            R.drawable.sticker_dog_face_033,
            R.drawable.sticker_dog_face_034,
            R.drawable.sticker_dog_face_035,
            R.drawable.sticker_dog_face_036,
            R.drawable.sticker_dog_face_037,
            R.drawable.sticker_dog_face_038,
            R.drawable.sticker_dog_face_039,
            R.drawable.sticker_dog_face_040,

            R.drawable.sticker_dog_face_041,
            R.drawable.sticker_dog_face_042,
            R.drawable.sticker_dog_face_043,
    };
    /**
     * 19 flower crown IDs, 001 to 019, returned as row 2 of the table.
     */
    private static final int[] STICKER_FLOWER_CROWN = new int[]{
            R.drawable.sticker_flower_crown_001,
            R.drawable.sticker_flower_crown_002,
            R.drawable.sticker_flower_crown_003,
            R.drawable.sticker_flower_crown_004,
            R.drawable.sticker_flower_crown_005,
            R.drawable.sticker_flower_crown_006,
            R.drawable.sticker_flower_crown_007,
            R.drawable.sticker_flower_crown_008,
            R.drawable.sticker_flower_crown_009,
            R.drawable.sticker_flower_crown_010,

            R.drawable.sticker_flower_crown_011,
            R.drawable.sticker_flower_crown_012,
            R.drawable.sticker_flower_crown_013,
            R.drawable.sticker_flower_crown_014,
            R.drawable.sticker_flower_crown_015,
            R.drawable.sticker_flower_crown_016,
            R.drawable.sticker_flower_crown_017,
            R.drawable.sticker_flower_crown_018,
            R.drawable.sticker_flower_crown_019,
    };
    /**
     * 38 glasses IDs, 001 to 038, returned as row 3.
     */
    private static final int[] STICKER_GLASSES = new int[]{
            R.drawable.sticker_glasses_001,
            R.drawable.sticker_glasses_002,
            R.drawable.sticker_glasses_003,
            R.drawable.sticker_glasses_004,
            R.drawable.sticker_glasses_005,
            R.drawable.sticker_glasses_006,
            R.drawable.sticker_glasses_007,
            R.drawable.sticker_glasses_008,
            R.drawable.sticker_glasses_009,
            R.drawable.sticker_glasses_010,

            R.drawable.sticker_glasses_011,
            R.drawable.sticker_glasses_012,
            R.drawable.sticker_glasses_013,
            R.drawable.sticker_glasses_014,
            R.drawable.sticker_glasses_015,
            R.drawable.sticker_glasses_016,
            R.drawable.sticker_glasses_017,
            R.drawable.sticker_glasses_018,
            R.drawable.sticker_glasses_019,
            R.drawable.sticker_glasses_020,

            R.drawable.sticker_glasses_021,
            R.drawable.sticker_glasses_022,
            R.drawable.sticker_glasses_023,
            R.drawable.sticker_glasses_024,
            R.drawable.sticker_glasses_025,
            R.drawable.sticker_glasses_026,
            R.drawable.sticker_glasses_027,
            R.drawable.sticker_glasses_028,
            R.drawable.sticker_glasses_029,
            R.drawable.sticker_glasses_030,

            R.drawable.sticker_glasses_031,
            R.drawable.sticker_glasses_032,
            R.drawable.sticker_glasses_033,
            R.drawable.sticker_glasses_034,
            R.drawable.sticker_glasses_035,
            R.drawable.sticker_glasses_036,
            R.drawable.sticker_glasses_037,
            R.drawable.sticker_glasses_038,
    };
    /**
     * 15 hair IDs, 001 to 015, returned as row 4; this is the smallest category.
     */
    private static final int[] STICKER_HAIR = new int[]{
            R.drawable.sticker_hair_001,
            R.drawable.sticker_hair_002,
            R.drawable.sticker_hair_003,
            R.drawable.sticker_hair_004,
            R.drawable.sticker_hair_005,
            R.drawable.sticker_hair_006,
            R.drawable.sticker_hair_007,
            R.drawable.sticker_hair_008,
            R.drawable.sticker_hair_009,
            R.drawable.sticker_hair_010,

            R.drawable.sticker_hair_011,
            R.drawable.sticker_hair_012,
            R.drawable.sticker_hair_013,
            R.drawable.sticker_hair_014,
            R.drawable.sticker_hair_015,
    };
    /**
     * 35 hat IDs, 001 to 035, returned as row 5. Across all six arrays the table holds 37 + 43 +
     * 19 + 38 + 15 + 35 = 187 IDs.
     */
    private static final int[] STICKER_HAT = new int[]{
            R.drawable.sticker_hat_001,
            R.drawable.sticker_hat_002,
            R.drawable.sticker_hat_003,
            R.drawable.sticker_hat_004,
            R.drawable.sticker_hat_005,
            R.drawable.sticker_hat_006,
            R.drawable.sticker_hat_007,
            R.drawable.sticker_hat_008,
            R.drawable.sticker_hat_009,
            R.drawable.sticker_hat_010,

            R.drawable.sticker_hat_011,
            R.drawable.sticker_hat_012,
            R.drawable.sticker_hat_013,
            R.drawable.sticker_hat_014,
            R.drawable.sticker_hat_015,
            R.drawable.sticker_hat_016,
            R.drawable.sticker_hat_017,
            R.drawable.sticker_hat_018,
            R.drawable.sticker_hat_019,
            R.drawable.sticker_hat_020,

            R.drawable.sticker_hat_021,
            R.drawable.sticker_hat_022,
            R.drawable.sticker_hat_023,
            R.drawable.sticker_hat_024,
            R.drawable.sticker_hat_025,
            R.drawable.sticker_hat_026,
            R.drawable.sticker_hat_027,
            R.drawable.sticker_hat_028,
            R.drawable.sticker_hat_029,
            R.drawable.sticker_hat_030,

            R.drawable.sticker_hat_031,
            R.drawable.sticker_hat_032,
            R.drawable.sticker_hat_033,
            R.drawable.sticker_hat_034,
            R.drawable.sticker_hat_035,
    };


    /**
     * Builds the six category labels from localized strings; the context is used only for
     * getString lookups.
     */
    public static LabelInfo[] createNavigationItems(Context context) {
        // The size of 6 must match the number of rows from getStickerIds; writing at an index past
        // 5 would throw ArrayIndexOutOfBoundsException.
        LabelInfo[] categoryItems = new LabelInfo[6];

        // Each label takes the category name, a constant -1 and the category style ID; index 0
        // pairs with the cat face row.
        categoryItems[0] = new LabelInfo(context.getString(R.string.sticker_navigation_name_list_cat_face), -1, STYLE_ID_CAT_FACE);
        // Every one of the six labels is flagged right after creation, so the returned array has
        // no unflagged entries.
        categoryItems[0].setFlagged(true);
        categoryItems[1] = new LabelInfo(context.getString(R.string.sticker_navigation_name_list_dog_face), -1, STYLE_ID_DOG_FACE);
        categoryItems[1].setFlagged(true);
        categoryItems[2] = new LabelInfo(context.getString(R.string.sticker_navigation_name_list_flower_crown), -1, STYLE_ID_FLOWER_CROWN);
        categoryItems[2].setFlagged(true);
        categoryItems[3] = new LabelInfo(context.getString(R.string.sticker_navigation_name_list_glasses), -1, STYLE_ID_GLASSES);
        categoryItems[3].setFlagged(true);
        categoryItems[4] = new LabelInfo(context.getString(R.string.sticker_navigation_name_list_hair), -1, STYLE_ID_HAIR);
        categoryItems[4].setFlagged(true);
        categoryItems[5] = new LabelInfo(context.getString(R.string.sticker_navigation_name_list_hat), -1, STYLE_ID_HAT);
        categoryItems[5].setFlagged(true);

        // Both the array and its labels are new on every call, so a caller may change them without
        // affecting later calls.
        return categoryItems;
    }

}
