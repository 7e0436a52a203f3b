package com.fennolor.art.studio.icons;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a diamond in a unit box, fitted into the target square and centred.
 */
public class OutlineShape extends PlaceholderShape {

    public OutlineShape() {
        // Each vertex sits 0.02 from a box edge at its midpoint, so the diamond nearly fills the
        // square.
        super(new float[]{0.5f, 0.02f, 0.98f, 0.5f, 0.5f, 0.98f, 0.02f, 0.5f});
    }
}
