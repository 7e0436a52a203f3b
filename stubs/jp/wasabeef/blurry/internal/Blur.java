// Stand-in for Blurry (jp.wasabeef.blurry.internal.Blur): a real blur, done on the CPU with the
// stack blur Blurry falls back to when RenderScript is missing (as it is here).
package jp.wasabeef.blurry.internal;

import android.content.Context;
import android.graphics.Bitmap;

public final class Blur {

    private Blur() {
    }

    /**
     * Scales the source to factor.width x factor.height and blurs it with factor.radius. A radius
     * below 1 leaves the pixels as they are.
     */
    public static Bitmap of(Context context, Bitmap source, BlurFactor factor) {
        // Blurry divides width and height by factor.sampling first; this stub has no sampling and
        // keeps them as given.
        int width = factor.width;
        int height = factor.height;
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        if (factor.radius >= 1) {
            stackBlur(pix, width, height, factor.radius);
        }
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Two passes (rows, then columns) of a triangle-weighted box of the given radius. */
    private static void stackBlur(int[] pix, int w, int h, int radius) {
        int[] tmp = new int[pix.length];
        blurPass(pix, tmp, w, h, radius, 1, w);
        blurPass(tmp, pix, h, w, radius, w, 1);
    }

    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int div = (radius + 1) * (radius + 1);
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                long sa = 0, sr = 0, sg = 0, sb = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int p = in[base + j * step];
                    int weight = radius + 1 - Math.abs(k);
                    sa += (long) (p >>> 24) * weight;
                    sr += (long) ((p >> 16) & 0xff) * weight;
                    sg += (long) ((p >> 8) & 0xff) * weight;
                    sb += (long) (p & 0xff) * weight;
                }
                out[base + i * step] = (int) ((sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div));
            }
        }
    }
}
