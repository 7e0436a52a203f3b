/*
 * Holds fixed sticker lists built from drawable resource ids, filled once by the static block when
 * the class is first initialized. The list references are final, but the ArrayLists themselves
 * stay modifiable, so an add or remove by any caller changes what every other user of these lists
 * sees.
 */
package com.fennolor.art.studio.sticker;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.sticker2.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to initialize the favourite sticker assets
 */
public class FavouriteDemoStickers
{
    /**
     * The list of favourite demo stickers.
     */
    public static final List<StickerItem> favouriteDemoStickers = new ArrayList<StickerItem>();

    /**
     * Never assigned a list, so reading it always gives null; iterate only after a null check.
     */
    public static final List<StickerItem> reservedStickers = null;

    /**
     * The overlay textures offered by the editor's overlay tool, filled once below.
     */
    public static final List<StickerItem> overlayStickers = new ArrayList<StickerItem>();

    public static final int[] noPatternFrameIds = new int[] {
            R.drawable.no_pattern_frame
    };

    /**
     * Runs after the field initializers above, because Java runs static initializers in textual
     * order, so both lists already exist when items are added.
     */
    static
    {
        // Appended in order, so index 0 holds item 001 and index 7 holds item 008.
        favouriteDemoStickers.add(new StickerItem(R.drawable.favourite_demo_sweet_snap_selfie_camera_001));
        favouriteDemoStickers.add(new StickerItem(R.drawable.favourite_demo_sweet_snap_selfie_camera_002));
        favouriteDemoStickers.add(new StickerItem(R.drawable.favourite_demo_sweet_snap_selfie_camera_003));
        favouriteDemoStickers.add(new StickerItem(R.drawable.favourite_demo_sweet_snap_selfie_camera_004));
        favouriteDemoStickers.add(new StickerItem(R.drawable.favourite_demo_sweet_snap_selfie_camera_005));
        favouriteDemoStickers.add(new StickerItem(R.drawable.favourite_demo_sweet_snap_selfie_camera_006));
        favouriteDemoStickers.add(new StickerItem(R.drawable.favourite_demo_sweet_snap_selfie_camera_007));
        favouriteDemoStickers.add(new StickerItem(R.drawable.favourite_demo_sweet_snap_selfie_camera_008));

        // The overlay list ends up with four entries, indexes 0 to 3 in the order added here.
        overlayStickers.add(new StickerItem(R.drawable.overlay_01));
        overlayStickers.add(new StickerItem(R.drawable.overlay_02));
        overlayStickers.add(new StickerItem(R.drawable.overlay_03));
        overlayStickers.add(new StickerItem(R.drawable.overlay_04));
    }
}
