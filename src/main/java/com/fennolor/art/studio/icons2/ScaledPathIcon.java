/*
 * Draws a fixed shape, defined in a 512 by 512 unit space, fitted uniformly and centered inside
 * the rectangle a caller gives. It is one large closed contour plus a second small round subpath.
 * The draw method computes a scale, resets the shared paints through configurePaints, builds the
 * path, scales it with the shared matrix and paints it either filled or as an outline. drawOutline
 * runs the same method with the inherited outlineOnly flag set. Scale, matrix, paints and path are
 * static, so every instance reuses and overwrites them on each call.
 */
package com.fennolor.art.studio.icons2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import com.fennolor.art.studio.icons.VectorIcon;

public class ScaledPathIcon extends VectorIcon
{
    /**
     * Uniform factor from design units to canvas size, set at the start of each draw and read by
     * configurePaints flag 2, so it must be computed before that flag is applied.
     */
    private static float scale;
    private static final Matrix matrix = new Matrix();

    private static final Paint fillPaint = new Paint();
    private static final Paint strokePaint = new Paint();
    private static final Path path = new Path();

    /**
     * When non-null, configurePaints puts this filter on both paints after every reset, so it
     * survives each reset.
     */
    protected static ColorFilter colorFilter59;

    @Override
    public void draw(Canvas canvas, float width, float height, float x, float y, boolean withXfermode)
    {
        // Taking the smaller ratio keeps the aspect ratio: for width 256 and height 128, scaleX is
        // 0.5 and scaleY 0.25, so scale is 0.25 and the icon fills a 128 unit square.
        float scaleX = width / 512;
        float scaleY = height / 512;
        scale = (scaleX < scaleY) ? scaleX : scaleY;

        // Reset the paints to their defaults.
        configurePaints();

        // Translate icon origin to center of the space allotted to this icon.
        canvas.save();
        // Centers the scaled square along the longer side: with the numbers above, the x offset is
        // (256 - 128) / 2 = 64 plus x and the y offset is 0 plus y.
        canvas.translate(
            (width  - scale * 512f) / 2f + x,
            (height - scale * 512f) / 2f + y);

        // matrix scales path to requested size.  scale is computed by icon based on allotted width and height.
        matrix.reset();
        // setScale replaces the matrix contents, so it holds only the uniform scale used by
        // path.transform below.
        matrix.setScale(scale, scale);

        canvas.save();
        {
            // A fully transparent stroke colour means the stroke drawn after the fill in normal
            // mode adds nothing visible; outline mode replaces both colour and width.
            strokePaint.setColor(Color.argb(0,0,0,0));
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
            strokePaint.setStrokeJoin(Paint.Join.MITER);
            // The miter limit grows with scale, so at scale 0.25 it is 1.
            strokePaint.setStrokeMiter(scale * 4f);

            // Enlarges drawing by 4 percent around the translated origin, so the shape extends
            // slightly past the centered square toward the right and bottom.
            canvas.scale(1.04f, 1.04f);
            canvas.save();
            {

                // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~ PATH ~~~~~~~~~~~~~~~~~~~~~~~~~~~~
                fillPaint.setColor(Color.parseColor("#000000"));
                // The path is shared, so reset clears the contours left by the previous call
                // before the design-unit points are added.
                path.reset();
                path.moveTo(489.74f, 236.59f);
                path.cubicTo(489.14f, 233.99f, 487.52f, 231.8f, 485.35f, 230.43f);
                path.cubicTo(486.8f, 228.22f, 487.34f, 225.46f, 486.72f, 222.76f);
                path.cubicTo(485.67f, 218.21f, 481.66f, 215.14f, 476.74f, 215.14f);
                path.cubicTo(476.16f, 215.14f, 475.57f, 215.18f, 475f, 215.27f);
                path.cubicTo(465.85f, 216.69f, 457.42f, 217.4f, 449.93f, 217.4f);
                path.cubicTo(449.93f, 217.4f, 449.93f, 217.4f, 449.92f, 217.4f);
                path.cubicTo(403.81f, 217.4f, 391.82f, 191.48f, 373.68f, 152.25f);
                path.cubicTo(369.99f, 144.26f, 366.16f, 136.01f, 361.75f, 127.33f);
                path.cubicTo(354.91f, 113.89f, 343.41f, 101.29f, 327.57f, 89.86f);
                path.cubicTo(313.07f, 79.42f, 295.25f, 70.16f, 274.6f, 62.34f);
                path.cubicTo(235.93f, 47.73f, 190.07f, 39.35f, 148.75f, 39.35f);
                path.cubicTo(126.65f, 39.35f, 107.31f, 41.7f, 91.24f, 46.34f);
                path.cubicTo(73.84f, 51.37f, 61.1f, 58.8f, 53.67f, 68.63f);
                path.cubicTo(24.76f, 106.91f, 71.4f, 132.45f, 73.81f, 179.52f);
                path.cubicTo(48.73f, 158.17f, 20.13f, 145.62f, 2.19f, 150.08f);
                path.cubicTo(1.35f, 150.29f, 0.63f, 150.82f, 0.29f, 151.61f);
                path.cubicTo(-0.04f, 152.41f, 0.04f, 153.32f, 0.51f, 154.05f);
                path.cubicTo(29.9f, 199.02f, 29.89f, 257.35f, 0.49f, 302.63f);
                path.cubicTo(0.02f, 303.36f, -0.23f, 304.38f, 0.29f, 305.08f);
                path.cubicTo(1.69f, 306.96f, 5.97f, 307.07f, 7.93f, 307.07f);
                path.cubicTo(26.73f, 307.07f, 61.5f, 293.25f, 73.92f, 275.52f);
                path.cubicTo(78.69f, 349.54f, -54.85f, 431.11f, 205.35f, 390.81f);
                path.cubicTo(189.04f, 415.81f, 155.71f, 433.74f, 161.04f, 445.38f);
                path.cubicTo(167.71f, 459.98f, 279.33f, 446.86f, 306.4f, 372.85f);
                path.cubicTo(391.74f, 346.49f, 396.72f, 250.74f, 479.24f, 250.74f);
                path.cubicTo(490.88f, 250.51f, 490.35f, 239.23f, 489.74f, 236.59f);
                // Second closed subpath, roughly a circle of radius about 12.5 centered at 357.16,
                // 213.38, inside the outer contour.
                path.moveTo(357.16f, 225.83f);
                path.cubicTo(350.28f, 225.83f, 344.71f, 220.26f, 344.71f, 213.38f);
                path.cubicTo(344.71f, 206.51f, 350.28f, 200.93f, 357.16f, 200.93f);
                path.cubicTo(364.03f, 200.93f, 369.61f, 206.51f, 369.61f, 213.38f);
                path.cubicTo(369.61f, 220.26f, 364.03f, 225.83f, 357.16f, 225.83f);
                // Scaling the points rather than the canvas keeps the stroke width from being
                // multiplied by scale.
                path.transform(matrix);

                // Set after configurePaints, whose reset would clear a transfer mode set earlier.
                if (withXfermode)
                {
                    fillPaint.setXfermode(xfermode);
                    strokePaint.setXfermode(xfermode);
                }

                // In outline mode only the stroke is drawn, with the shared color and width.
                if (outlineOnly)
                {
                    strokePaint.setColor(color);
                    strokePaint.setStrokeWidth(strokeWidth);
                    canvas.drawPath(path, strokePaint);
                }
                else
                {
                    // Fill first, then the transparent stroke on top.
                    canvas.drawPath(path, fillPaint);
                    canvas.drawPath(path, strokePaint);
                }
            }
            // Balances the save just before the path block; the 1.04 scale stays active until the
            // later restore.
            canvas.restore();

            // Resets both paints and reapplies the transparent stroke, butt cap, miter join and
            // scaled miter limit.
            configurePaints(4, 3, 1, 2);
            fillPaint.setColor(Color.parseColor("#000000")); canvas.save(); canvas.restore();

        }

        // Each line resets the paints and applies all five flags; each save is matched by its
        // restore, so the canvas matrix is unchanged.
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();
        configurePaints(4, 3, 1, 2, 0); canvas.save(); canvas.restore();

        configurePaints(4, 3, 1, 2, 0);
        // Balances the save made before the 1.04 scale, removing that scale.
        canvas.restore();

        // Restore canvas.
        configurePaints();
        // Balances the first save, removing the centering translation so the canvas matrix is back
        // to what the caller passed in.
        canvas.restore();
    }

    @Override
    public void drawOutline(Canvas canvas, float width, float height, float x, float y, boolean withXfermode)
    {
        // The flag must be set before draw reads it and cleared afterwards so later draw calls
        // fill again.
        outlineOnly = true;
        draw(canvas, width, height, x, y, withXfermode);
        outlineOnly = false;
    }

    // Resets both paints, then applies each flag:
    // 0 black fill, 1 miter join, 2 scaled miter limit, 3 butt cap, 4 transparent stroke.
    private static void configurePaints(Integer ... flags)
    {
        // reset clears every property, including a transfer mode and colour filter, so each call
        // starts from defaults before the filter is reapplied.
        fillPaint.reset();
        strokePaint.reset();

        if (colorFilter59 != null)
        {
            fillPaint.setColorFilter(colorFilter59);
            strokePaint.setColorFilter(colorFilter59);
        }

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);

        // Flags apply in the order given; values outside 0 to 4 are ignored, and with no flags
        // both paints stay plain anti-aliased fill and stroke.
        for(int flag : flags)
        {
            switch(flag)
            {
            case 0: fillPaint.setColor(Color.parseColor("#000000")); break;
            case 1: strokePaint.setStrokeJoin(Paint.Join.MITER); break;
            case 2: strokePaint.setStrokeMiter(scale * 4f); break;
            case 3: strokePaint.setStrokeCap(Paint.Cap.BUTT); break;
            case 4: strokePaint.setColor(Color.argb(0,0,0,0)); break;
            }
        }
    }
}
