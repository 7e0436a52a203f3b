package com.fennolor.art.studio.layout;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of collage layouts. Each TileGroup is one layout: its tiles are the cell polygons, in pixel
 * coordinates of the collage.
 */
public class LayoutBase {

    /**
     * Scale applied to a locked (scrapbook) photo when it is fitted into its cell, so its frame and
     * handles stay inside the cell.
     */
    public static float lockedScale = 0.8f;

    public List<TileGroup> groups;

    public static class TileGroup {
        public List<PointF[]> tiles;
        /**
         * Each slot's index must be a valid position in this group's tiles list.
         */
        public List<TileSlot> slots = new ArrayList<>();
        public boolean enabled = true;

        /**
         * The list is stored as given, not copied, so later changes to it show in the group.
         */
        public TileGroup(List<PointF[]> tiles) {
            this.tiles = tiles;
        }
    }

    /**
     * A slot names a tile of its group by index, with one number of its own (MosaicLayouts gives 0).
     */
    public static class TileSlot {
        public int index;
        public int value;

        public TileSlot(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }
}
