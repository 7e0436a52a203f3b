// Stand-in for Blurry (jp.wasabeef.blurry.internal.BlurFactor): the size and radius of a blur.
package jp.wasabeef.blurry.internal;

public class BlurFactor {
    public static final int DEFAULT_RADIUS = 25;

    public int width;
    public int height;
    /**
     * Blurry's factor also holds sampling and color.
     */
    public int radius = DEFAULT_RADIUS;
}
