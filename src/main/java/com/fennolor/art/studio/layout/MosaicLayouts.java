/*
 * Builds ten fixed mosaic arrangements, each dividing a width-by-height canvas into ten
 * axis-aligned rectangular tiles whose corners are computed once, in the constructor, as fractions
 * of the given size. Every tile is a four-element PointF array that lists the corners in clockwise
 * screen order, usually starting at top-left and sometimes at top-right. Each layout's tile list
 * is wrapped in a TileGroup and appended to the inherited groups list, so a group's position in
 * that list is its layout number. Only the group built second also gets slot entries and a cleared
 * enabled flag.
 */
package com.fennolor.art.studio.layout;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own; all output goes into groups, which is inherited from LayoutBase.
 */
public class MosaicLayouts extends LayoutBase {
    /**
     * width and height are ints that are promoted to float in every multiplication, so 0.25f on a
     * 1080 by 1920 canvas gives 270.0 across and 480.0 down. The results are absolute pixel
     * coordinates for this size only, and nothing here rescales them later, so a canvas of another
     * size needs a new instance. A zero width or height collapses every coordinate on that axis to
     * 0.
     */
    public MosaicLayouts(int width, int height) {
        // groups is given a new list, so construction always starts from an empty set, and the
        // appends below fill it in layout order 0 to 9.
        groups = new ArrayList<>();
        // tiles is reassigned to a new ArrayList at the start of each layout block rather than
        // cleared, so the list handed to an earlier TileGroup is never touched by later blocks.
        List<PointF[]> tiles;

        // layout 0
        {
            // Layout 0 has four bands of quarter height. The top and bottom bands are split into
            // two halves, and each middle band into a quarter, a half and a quarter of the width.
            // That gives 2 + 3 + 3 + 2 = 10 tiles covering the canvas with no gaps, listed row by
            // row from the top.
            tiles = new ArrayList<>();

            // l, t, r and b are the left, top, right and bottom edges. For a 1080 by 1920 canvas
            // this first tile becomes (0,0), (540,0), (540,480), (0,480).
            float l = 0f * width;
            float t = 0f * height;
            float r = 0.5f * width;
            float b = 0.25f * height;
            // The rectangle is stored only as these four points, in the order top-left, top-right,
            // bottom-right, bottom-left; l, t, r and b are scratch values that the next tile
            // overwrites.
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The left edge repeats the expression 0.5f * width that the previous tile used for
            // its right edge, so the two tiles meet on exactly the same float value. Changing one
            // literal without its neighbour's would leave a gap or an overlap.
            l = 0.5f * width;
            t = 0f * height;
            r = 1f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.0f * width;
            t = 0.25f * height;
            r = 0.25f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The middle band's centre tile spans 0.25 to 0.75 of the width, which is half the
            // canvas, for example 270 to 810 on a 1080-pixel width.
            l = 0.25f * width;
            t = 0.25f * height;
            r = 0.75f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.75f * width;
            t = 0.25f * height;
            r = 1.0f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The third band repeats the second band's quarter, half and quarter split, one
            // quarter of the height lower (960 to 1440 on a 1920 height).
            l = 0.0f * width;
            t = 0.5f * height;
            r = 0.25f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.25f * width;
            t = 0.5f * height;
            r = 0.75f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.75f * width;
            t = 0.5f * height;
            r = 1.0f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The bottom band mirrors the top one: two halves from 0.75 to 1.0 of the height, or
            // 1440 to 1920 on a 1920 height.
            l = 0.0f * width;
            t = 0.75f * height;
            r = 0.5f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.5f * width;
            t = 0.75f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });
        }
        // This is the first append, so this group sits at index 0 of groups.
        groups.add(new TileGroup(tiles));

        // layout 1
        {
            // Layout 1 splits the left half of the canvas into a top half and a bottom half, then
            // cuts each of the two quarter-width columns on the right into four quarter-height
            // cells, giving 2 + 4 + 4 = 10 tiles. Tiles are listed column by column from top to
            // bottom, not row by row as in layout 0.
            tiles = new ArrayList<>();

            float l = 0f * width;
            float t = 0f * height;
            float r = 0.5f * width;
            float b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // This cell lies directly below the first one and spans 0 to 0.5 of the width and 0.5
            // to 1.0 of the height, for example 0 to 540 by 960 to 1920.
            l = 0.0f * width;
            t = 0.5f * height;
            r = 0.5f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // This is the first of four cells in the column from 0.5 to 0.75 of the width, each a
            // quarter of the height tall.
            l = 0.5f * width;
            t = 0f * height;
            r = 0.75f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // This tile lists its corners from top-right: (r,t), (r,b), (l,b), (l,t). The
            // rectangle is the same and the order is still clockwise, but element 0 of the array
            // is a different corner, which matters to any code that reads corners by position. In
            // this layout, tiles 3, 4, 5 and 7 use this order.
            l = 0.5f * width;
            t = 0.25f * height;
            r = 0.75f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b),
                    new PointF(l, t)
            });

            l = 0.5f * width;
            t = 0.5f * height;
            r = 0.75f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b),
                    new PointF(l, t)
            });

            l = 0.5f * width;
            t = 0.75f * height;
            r = 0.75f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b),
                    new PointF(l, t)
            });

            // The right column starts here, at 0.75 to 1.0 of the width, and its first cell uses
            // the top-left corner order.
            l = 0.75f * width;
            t = 0.0f * height;
            r = 1.0f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The second cell of the right column starts at top-right. The third and fourth cells
            // below it go back to top-left.
            l = 0.75f * width;
            t = 0.25f * height;
            r = 1.0f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b),
                    new PointF(l, t)
            });

            l = 0.75f * width;
            t = 0.5f * height;
            r = 1.0f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.75f * width;
            t = 0.75f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The group is held in a local variable so its slots and flag can be set before it is
            // appended.
            TileGroup group = new TileGroup(tiles);
            // Ten TileSlot entries are added. Their first argument runs 0 through 9, the same
            // range as this group's tile indices, and their second argument is 0 in every entry.
            // No other group in this file gets slots.
            group.slots.add(new TileSlot(0, 0));
            group.slots.add(new TileSlot(1, 0));
            group.slots.add(new TileSlot(2, 0));
            group.slots.add(new TileSlot(3, 0));
            group.slots.add(new TileSlot(4, 0));
            group.slots.add(new TileSlot(5, 0));
            group.slots.add(new TileSlot(6, 0));
            group.slots.add(new TileSlot(7, 0));
            group.slots.add(new TileSlot(8, 0));
            group.slots.add(new TileSlot(9, 0));

            // Only this group has enabled set to false; every other group keeps whatever default
            // TileGroup gives it.
            group.enabled = false;
            // This is the second append, so this group sits at index 1 of groups.
            groups.add(group);
        }

        // layout 2
        {
            // Layout 2 keeps a strip of two half-width cells at the top and another at the bottom.
            // Between them, from 0.25 to 0.75 of the height, there is a tall quarter-width column
            // at each side and a 2 by 2 block of quarter cells in the middle, giving 2 + 1 + 2 + 2
            // + 1 + 2 = 10 tiles.
            tiles = new ArrayList<>();

            float l = 0f * width;
            float t = 0f * height;
            float r = 0.5f * width;
            float b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.5f * width;
            t = 0f * height;
            r = 1f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The left column tile spans two quarter bands, from 0.25 to 0.75 of the height, for
            // example 480 to 1440 on a 1920 height.
            l = 0.0f * width;
            t = 0.25f * height;
            r = 0.25f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The central block starts here: this cell and the one below it fill 0.25 to 0.5 of
            // the width, and the next two fill 0.5 to 0.75.
            l = 0.25f * width;
            t = 0.25f * height;
            r = 0.5f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // This is the only tile in layout 2 that starts at the top-right corner. Its edges
            // still match its neighbours' edges exactly.
            l = 0.25f * width;
            t = 0.5f * height;
            r = 0.5f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b),
                    new PointF(l, t)
            });

            l = 0.5f * width;
            t = 0.25f * height;
            r = 0.75f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.5f * width;
            t = 0.5f * height;
            r = 0.75f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The right column mirrors the left one at 0.75 to 1.0 of the width and covers the
            // same height range.
            l = 0.75f * width;
            t = 0.25f * height;
            r = 1.0f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The bottom strip repeats the top strip's half-width split at 0.75 to 1.0 of the
            // height.
            l = 0.0f * width;
            t = 0.75f * height;
            r = 0.5f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.5f * width;
            t = 0.75f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });
            // This group sits at index 2 of groups.
            groups.add(new TileGroup(tiles));
        }

        // layout 3
        {
            // Layout 3 uses four quarter-height rows but cuts the width at 0.25 and 0.6666667. The
            // top row is a quarter plus three quarters, the two middle rows each hold three cells,
            // and the bottom row is two thirds plus one third, giving 2 + 3 + 3 + 2 = 10 tiles.
            tiles = new ArrayList<>();

            float l = 0f * width;
            float t = 0f * height;
            float r = 0.25f * width;
            float b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The top row's wide cell runs from 0.25 to 1.0 of the width, 270 to 1080 on a 1080
            // width.
            l = 0.25f * width;
            t = 0f * height;
            r = 1.0f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.0f * width;
            t = 0.25f * height;
            r = 0.25f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.25f * width;
            t = 0.25f * height;
            // 0.6666667f is the float literal used here for two thirds, which gives about 720 on a
            // 1080 width. The same literal reappears as the next tile's left edge, so the two
            // edges match bit for bit.
            r = 0.6666667f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.6666667f * width;
            t = 0.25f * height;
            r = 1.0f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.0f * width;
            t = 0.5f * height;
            r = 0.25f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.25f * width;
            t = 0.5f * height;
            r = 0.6666667f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The third row repeats the second row's three-way split one quarter of the height
            // lower.
            l = 0.6666667f * width;
            t = 0.5f * height;
            r = 1.0f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The bottom-left tile reaches the same 0.6666667 split used above, so its right edge
            // lines up with the column boundary of the middle rows instead of the 0.25 boundary.
            l = 0.0f * width;
            t = 0.75f * height;
            r = 0.6666667f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.6666667f * width;
            t = 0.75f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });
            // This group sits at index 3 of groups.
            groups.add(new TileGroup(tiles));
        }

        // layout 4
        {
            // Layout 4 has a top row of a quarter and three quarters, and a bottom row of three
            // quarters and a quarter. Between them, from 0.25 to 0.75 of the height, are a left
            // column of two quarter cells, two tall quarter-width cells in the centre and a right
            // column of two quarter cells, giving 2 + 2 + 1 + 1 + 2 + 2 = 10 tiles.
            tiles = new ArrayList<>();

            float l = 0f * width;
            float t = 0f * height;
            float r = 0.25f * width;
            float b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.25f * width;
            t = 0f * height;
            r = 1.0f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.0f * width;
            t = 0.25f * height;
            r = 0.25f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // This cell starts at top-right, and so does the lower cell of the right column. The
            // other eight tiles in this layout start at top-left.
            l = 0.0f * width;
            t = 0.5f * height;
            r = 0.25f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b),
                    new PointF(l, t)
            });

            // This is a tall centre tile, spanning 0.25 to 0.5 of the width and 0.25 to 0.75 of
            // the height, for example 270 to 540 by 480 to 1440.
            l = 0.25f * width;
            t = 0.25f * height;
            r = 0.5f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.5f * width;
            t = 0.25f * height;
            r = 0.75f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The right column is split at half the height, matching the left column's split, so
            // the four side cells line up across the two tall centre tiles.
            l = 0.75f * width;
            t = 0.25f * height;
            r = 1.0f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.75f * width;
            t = 0.5f * height;
            r = 1.0f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b),
                    new PointF(l, t)
            });

            // The bottom row is cut at 0.75 of the width, the mirror of the top row's cut at 0.25.
            l = 0.0f * width;
            t = 0.75f * height;
            r = 0.75f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.75f * width;
            t = 0.75f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });
            // This group sits at index 4 of groups.
            groups.add(new TileGroup(tiles));
        }

        // layout 5
        {
            // Layout 5 puts three cells in each of the top and bottom quarter-height rows: a
            // quarter, a half and a quarter of the width. Between those rows are a tall cell at
            // each side and two half-width cells stacked in the centre, giving 3 + 1 + 2 + 1 + 3 =
            // 10 tiles.
            tiles = new ArrayList<>();

            float l = 0f * width;
            float t = 0f * height;
            float r = 0.25f * width;
            float b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.25f * width;
            t = 0f * height;
            r = 0.75f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.75f * width;
            t = 0f * height;
            r = 1.0f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The left tall cell spans 0.25 to 0.75 of the height, the full space between the two
            // outer rows.
            l = 0.0f * width;
            t = 0.25f * height;
            r = 0.25f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.25f * width;
            t = 0.25f * height;
            r = 0.75f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The right tall cell is added before the lower centre cell, so the tile indices do
            // not follow a plain row or column scan. Index 4 is the upper centre cell, index 5 is
            // the right column and index 6 is the centre cell below index 4.
            l = 0.75f * width;
            t = 0.25f * height;
            r = 1.0f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.25f * width;
            t = 0.5f * height;
            r = 0.75f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.0f * width;
            t = 0.75f * height;
            r = 0.25f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            // The bottom row repeats the top row's quarter, half and quarter widths at 0.75 to 1.0
            // of the height.
            l = 0.25f * width;
            t = 0.75f * height;
            r = 0.75f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });

            l = 0.75f * width;
            t = 0.75f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{
                    new PointF(l, t),
                    new PointF(r, t),
                    new PointF(r, b),
                    new PointF(l, b)
            });
            // This group sits at index 5 of groups.
            groups.add(new TileGroup(tiles));
        }

        // layout 6
        {
            // Layout 6 uses three rows, each a third of the height. The outer rows are split into
            // a quarter, a half and a quarter of the width, and the middle row into four quarters,
            // giving 3 + 4 + 3 = 10 tiles. Each tile is written on one line, but the corner order
            // is the same top-left order as before.
            tiles = new ArrayList<>();

            float l = 0.0f * width;
            float t = 0.0f * height;
            float r = 0.25f * width;
            // 0.33333334f is the float literal for one third, which gives about 640 on a 1920
            // height; 0.6666667f gives about 1280. Each is repeated wherever a row edge is shared,
            // so the edges meet exactly.
            float b = 0.33333334f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.25f * width;
            t = 0.0f * height;
            r = 0.75f * width;
            b = 0.33333334f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.75f * width;
            t = 0.0f * height;
            r = 1.0f * width;
            b = 0.33333334f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            // The middle row's four cells share the quarter boundaries 0.25, 0.5 and 0.75, so
            // their vertical edges do not line up with the outer rows' single cut at 0.5.
            l = 0.0f * width;
            t = 0.33333334f * height;
            r = 0.25f * width;
            b = 0.6666667f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.25f * width;
            t = 0.33333334f * height;
            r = 0.5f * width;
            b = 0.6666667f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.5f * width;
            t = 0.33333334f * height;
            r = 0.75f * width;
            b = 0.6666667f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.75f * width;
            t = 0.33333334f * height;
            r = 1.0f * width;
            b = 0.6666667f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            // The bottom row copies the top row's widths from 0.6666667 to 1.0 of the height.
            l = 0.0f * width;
            t = 0.6666667f * height;
            r = 0.25f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.25f * width;
            t = 0.6666667f * height;
            r = 0.75f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.75f * width;
            t = 0.6666667f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});
            // This group sits at index 6 of groups.
            groups.add(new TileGroup(tiles));
        }

        // layout 7
        {
            // Layout 7 fills the top half with two half-width cells and the bottom half with two
            // rows of four quarter cells, giving 2 + 4 + 4 = 10 tiles listed row by row.
            tiles = new ArrayList<>();

            float l = 0.0f * width;
            float t = 0.0f * height;
            float r = 0.5f * width;
            float b = 0.5f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.5f * width;
            t = 0.0f * height;
            r = 1.0f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            // The first quarter row runs from 0.5 to 0.75 of the height, for example 960 to 1440
            // on a 1920 height, with cells 270 pixels wide on a 1080 width.
            l = 0.0f * width;
            t = 0.5f * height;
            r = 0.25f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.25f * width;
            t = 0.5f * height;
            r = 0.5f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.5f * width;
            t = 0.5f * height;
            r = 0.75f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.75f * width;
            t = 0.5f * height;
            r = 1.0f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.0f * width;
            t = 0.75f * height;
            r = 0.25f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.25f * width;
            t = 0.75f * height;
            r = 0.5f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.5f * width;
            t = 0.75f * height;
            r = 0.75f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.75f * width;
            t = 0.75f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});
            // This group sits at index 7 of groups.
            groups.add(new TileGroup(tiles));
        }

        // layout 8
        {
            // Layout 8 splits the width at two thirds. The left part holds two full-width cells in
            // the top two thirds of the height. Below them are a narrow third split at 0.8333333
            // of the height and a single taller cell beside it. The right third holds one cell on
            // top, two side-by-side cells in the middle and two stacked cells at the bottom,
            // giving 2 + 2 + 1 + 1 + 2 + 2 = 10 tiles.
            tiles = new ArrayList<>();

            float l = 0.0f * width;
            float t = 0.0f * height;
            float r = 0.6666667f * width;
            float b = 0.33333334f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            // This cell spans the same 0 to 0.6666667 width as the first tile, one third of the
            // height lower.
            l = 0.0f * width;
            t = 0.33333334f * height;
            r = 0.6666667f * width;
            b = 0.6666667f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.0f * width;
            t = 0.6666667f * height;
            r = 0.33333334f * width;
            // 0.8333333f is the float literal for five sixths, about 1600 on a 1920 height, so
            // this cell is the upper half of the bottom third.
            b = 0.8333333f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.0f * width;
            t = 0.8333333f * height;
            r = 0.33333334f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            // This single cell spans the full bottom third, from 0.6666667 to 1.0 of the height,
            // beside the two stacked cells on its left.
            l = 0.33333334f * width;
            t = 0.6666667f * height;
            r = 0.6666667f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            // The right-hand third starts here, with one cell matching the height of the first
            // tile.
            l = 0.6666667f * width;
            t = 0.0f * height;
            r = 1.0f * width;
            b = 0.33333334f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.6666667f * width;
            t = 0.33333334f * height;
            // Here 0.8333333f cuts the width instead of the height, so the middle row of the right
            // third becomes two cells a sixth of the width each, about 720 to 900 and 900 to 1080
            // on a 1080 width.
            r = 0.8333333f * width;
            b = 0.6666667f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.8333333f * width;
            t = 0.33333334f * height;
            r = 1.0f * width;
            b = 0.6666667f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            // The bottom of the right third is split at 0.8333333 of the height, mirroring the
            // split used on the left.
            l = 0.6666667f * width;
            t = 0.6666667f * height;
            r = 1.0f * width;
            b = 0.8333333f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.6666667f * width;
            t = 0.8333333f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});
            // This group sits at index 8 of groups.
            groups.add(new TileGroup(tiles));
        }

        // layout 9
        {
            // Layout 9 repeats layout 1's geometry and corner orders tile for tile, including the
            // top-right starts on tiles 3, 4, 5 and 7. Unlike layout 1, it adds no slots and
            // leaves enabled untouched.
            tiles = new ArrayList<>();

            float l = 0.0f * width;
            float t = 0.0f * height;
            float r = 0.5f * width;
            float b = 0.5f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.0f * width;
            t = 0.5f * height;
            r = 0.5f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.5f * width;
            t = 0.0f * height;
            r = 0.75f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.5f * width;
            t = 0.25f * height;
            r = 0.75f * width;
            b = 0.5f * height;
            // This tile starts at top-right, like the matching tile in layout 1.
            tiles.add(new PointF[]{new PointF(r, t), new PointF(r, b), new PointF(l, b), new PointF(l, t)});

            l = 0.5f * width;
            t = 0.5f * height;
            r = 0.75f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{new PointF(r, t), new PointF(r, b), new PointF(l, b), new PointF(l, t)});

            l = 0.5f * width;
            t = 0.75f * height;
            r = 0.75f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(r, t), new PointF(r, b), new PointF(l, b), new PointF(l, t)});

            // The right column starts here with a top-left corner order, as in layout 1.
            l = 0.75f * width;
            t = 0.0f * height;
            r = 1.0f * width;
            b = 0.25f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.75f * width;
            t = 0.25f * height;
            r = 1.0f * width;
            b = 0.5f * height;
            tiles.add(new PointF[]{new PointF(r, t), new PointF(r, b), new PointF(l, b), new PointF(l, t)});

            l = 0.75f * width;
            t = 0.5f * height;
            r = 1.0f * width;
            b = 0.75f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});

            l = 0.75f * width;
            t = 0.75f * height;
            r = 1.0f * width;
            b = 1.0f * height;
            tiles.add(new PointF[]{new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b)});
            // This is the last append, so this group sits at index 9 and groups holds ten entries
            // once the constructor returns.
            groups.add(new TileGroup(tiles));
        }
    }
}
