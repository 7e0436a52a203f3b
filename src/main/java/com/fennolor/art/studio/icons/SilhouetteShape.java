package com.fennolor.art.studio.icons;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a chevron pointing right in a unit box, fitted into the target square and centred.
 */
public class SilhouetteShape extends PlaceholderShape {

    public SilhouetteShape() {
        // The last pair (0.5, 0.5) is the inner notch, and close() runs from it back to the first
        // point.
        super(new float[]{0.1f, 0.05f, 0.55f, 0.05f, 0.95f, 0.5f, 0.55f, 0.95f, 0.1f, 0.95f, 0.5f, 0.5f});
    }
}
