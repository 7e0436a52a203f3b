package com.fennolor.art.studio.icons;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a letter T in a unit box, fitted into the target square and centred.
 */
public class FormShape extends PlaceholderShape {

    public FormShape() {
        // Eight pairs: the bar spans y 0.05 to 0.35 and the stem spans x 0.35 to 0.65.
        super(new float[]{0.05f, 0.05f, 0.95f, 0.05f, 0.95f, 0.35f, 0.65f, 0.35f, 0.65f, 0.95f, 0.35f, 0.95f, 0.35f, 0.35f, 0.05f, 0.35f});
    }
}
