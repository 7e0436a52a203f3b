package com.fennolor.art.studio.icons;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a trapezoid in a unit box, fitted into the target square and centred.
 */
public class FigureIcon extends PlaceholderShape {

    public FigureIcon() {
        // The top edge spans 0.25 to 0.75 and the bottom 0.05 to 0.95, so the shape widens
        // downward.
        super(new float[]{0.25f, 0.15f, 0.75f, 0.15f, 0.95f, 0.85f, 0.05f, 0.85f});
    }
}
