package com.fennolor.art.studio.icons;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a pentagon in a unit box, fitted into the target square and centred.
 */
public class ContourIcon extends PlaceholderShape {

    public ContourIcon() {
        // Points are x,y pairs in the unit box, so the array length must stay even.
        super(new float[]{0.5f, 0.05f, 0.928f, 0.361f, 0.765f, 0.864f, 0.235f, 0.864f, 0.072f, 0.361f});
    }
}
