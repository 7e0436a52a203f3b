package com.fennolor.art.studio.icons;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a triangle pointing up in a unit box, fitted into the target square and centred.
 */
public class PathIconFour extends PlaceholderShape {

    public PathIconFour() {
        // Canvas y grows downward, so the apex at y 0.05 points up.
        super(new float[]{0.5f, 0.05f, 0.95f, 0.9f, 0.05f, 0.9f});
    }
}
