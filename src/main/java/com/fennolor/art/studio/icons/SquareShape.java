package com.fennolor.art.studio.icons;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a square in a unit box, fitted into the target square and centred.
 */
public class SquareShape extends PlaceholderShape {

    public SquareShape() {
        // A 0.1 margin on each side leaves the square at 80% of the target size.
        super(new float[]{0.1f, 0.1f, 0.9f, 0.1f, 0.9f, 0.9f, 0.1f, 0.9f});
    }
}
