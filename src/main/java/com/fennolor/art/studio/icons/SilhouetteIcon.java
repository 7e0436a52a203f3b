package com.fennolor.art.studio.icons;

/**
 * VectorIcon.icons names this shape but the first commit has no file for it, so it is a plain
 * placeholder: a octagon in a unit box, fitted into the target square and centred.
 */
public class SilhouetteIcon extends PlaceholderShape {

    public SilhouetteIcon() {
        // Eight pairs, symmetric about 0.5 on both axes, so the octagon is centred in the box.
        super(new float[]{0.916f, 0.672f, 0.672f, 0.916f, 0.328f, 0.916f, 0.084f, 0.672f, 0.084f, 0.328f, 0.328f, 0.084f, 0.672f, 0.084f, 0.916f, 0.328f});
    }
}
