/*
 * Shows a bitmap scaled to fit the screen and lets the user set a crop rectangle on it by dragging
 * the corner circles, the edge bars (free-form mode only) or the whole rectangle. The constructor
 * loads or receives the bitmap, fits it with one scale factor at a fixed offset, and starts the
 * rectangle over the whole image. onTouchEvent hit-tests the handles and sends moves to translate
 * or moveHandle. Both keep the rectangle inside the image and end with updateHandles, which
 * resyncs the edge midpoints and bars. setMode picks a width-to-height ratio and re-centres the
 * rectangle, and the get*Pos methods turn the final edges back into source-bitmap pixels.
 */
package com.fennolor.art.studio.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.helpers.BitmapLoader;

public class CropView extends View {
    /**
     * The image being cropped; when it is null no corner points are created, and onDraw and
     * onTouchEvent skip the crop overlay.
     */
    Bitmap bitmap;
    /**
     * Corner points are in view coordinates; together with the mid points and handle rects they
     * are shared state that every mutator must keep consistent, which is why each one ends in
     * updateHandles.
     */
    PointF topLeft;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    PointF bottomLeft;
    Paint borderPaint;
    /**
     * Maps bitmap pixels to view pixels: scale first, then shift by offset, so the image's
     * top-left corner lands at (left, top).
     */
    Matrix matrix;
    Paint clearPaint;
    float lastX;
    float lastY;
    /**
     * View pixels per bitmap pixel, the same on both axes; the get*Pos methods divide by it.
     */
    float scale = 1.0f;
    /**
     * Total margin around the image, half on each side; the constructor replaces it with a value
     * derived from the display size.
     */
    int padding = 50;
    Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int offset = 25;
    /**
     * Subsampling factor of the loaded bitmap, multiplied into every get*Pos result so positions
     * refer to the full-size source.
     */
    public int sourceScale = 1;
    int left = this.offset;
    /**
     * 0 is free-form with edge bars; setMode accepts 1 to 10 for ratio-locked modes.
     */
    int mode = 0;
    boolean dragging = false;
    /**
     * Width divided by height that the rectangle keeps in a locked mode.
     */
    float aspectRatio = 1.0f;
    float scaledHeight;
    Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float handleRadius = 25.0f;
    float handleWidth = 15.0f;
    float cornerRadius = 6.0f;
    int bitmapWidth;
    int bitmapHeight;
    RectF bottomHandle;
    int bottom;
    float handleHeight = 10.0f;
    /**
     * Smallest crop width and height, in view pixels, that moveHandle will accept.
     */
    float minSize = 70.0f;
    /**
     * The handle grabbed on ACTION_DOWN, one of the corner or mid PointF objects; moveHandle tells
     * them apart by reference, so these objects are mutated in place and never replaced.
     */
    PointF activePoint;
    /**
     * right and bottom are the far edges of the scaled image in view coordinates and bound every
     * drag.
     */
    int right;
    float scaledWidth;
    RectF leftHandle;
    PointF leftMid;
    PointF rightMid;
    PointF bottomRight;
    RectF rightHandle;
    RectF topHandle;

    PointF topMid;
    PointF bottomMid;
    PointF topRight;
    /**
     * Initialised from left; the constructor later sets both to offset, so the vertical clamps
     * that compare against left use the same value as top.
     */
    int top = this.left;

    /**
     * Sizes are taken from the smaller display side; for example, 1080 gives padding 72, offset
     * 36, minSize 180, handleHeight 27, handleWidth 36 and cornerRadius 21.6.
     */
    public CropView(Context context, String bitmapPath, int displayWidth, int displayHeight, Bitmap displayBitmap,
            int inSampleSize) {
        super(context);
        this.gridPaint.setStrokeWidth(3.0f);
        this.gridPaint.setColor(-1);
        this.borderPaint = new Paint(this.gridPaint);
        this.borderPaint.setStrokeWidth(4.0f);
        this.handlePaint.setColor(-1);
        this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        int min = Math.min(displayHeight, displayWidth);
        this.padding = (int) (((float) min) / 15.0f);
        // Padding is forced even so that offset, half of it, is exact.
        if (this.padding % 2 == 1) {
            this.padding--;
        }
        this.offset = this.padding / 2;
        this.left = this.offset;
        this.top = this.offset;
        this.handleRadius = (float) this.offset;
        this.minSize = ((float) min) / 6.0f;
        this.handleHeight = ((float) min) / 40.0f;
        this.handleWidth = ((float) min) / 30.0f;
        this.cornerRadius = ((float) min) / 50.0f;
        // With no bitmap passed in, the loader reports the sample size it used through a
        // one-element array.
        if (displayBitmap == null) {
            int[] loadedSampleSize = new int[1];
            this.bitmap = BitmapLoader.loadBitmap(bitmapPath, BitmapLoader.getMaxSize(context), loadedSampleSize, new int[1]);
            this.sourceScale = loadedSampleSize[0];
        } else {
            this.bitmap = displayBitmap;
            this.sourceScale = inSampleSize;
        }
        float buttonAreaHeight = context.getResources().getDimension(R.dimen.crop_button_size);
        float toolbarHeight = context.getResources().getDimension(R.dimen.toolbar_height);
        // Room below the image for the crop buttons, with 20% extra, plus the toolbar height is
        // left out of the fitting height.
        buttonAreaHeight *= 1.2f;
        // With no bitmap, the matrix, corner points and handles stay null, and drawing and touching
        // skip them.
        if (this.bitmap != null) {
            this.bitmapWidth = this.bitmap.getWidth();
            this.bitmapHeight = this.bitmap.getHeight();
            // Fits both axes with one factor: on a display 1080 wide, a 2000x1500 bitmap gets
            // 1008/2000 = 0.504, unless the height term is smaller.
            this.scale = Math.min(((float) (displayWidth - this.padding)) / ((float) this.bitmapWidth),
                    (((displayHeight - this.padding) - buttonAreaHeight) - toolbarHeight) / ((float) this.bitmapHeight));
            this.matrix = new Matrix();
            this.matrix.postScale(this.scale, this.scale);
            this.matrix.postTranslate((float) this.offset, (float) this.offset);
            // Rounded so the scaled size agrees with onMeasure; the 0.504 example gives 1008 by
            // 756, with right at 1044 and bottom at 792.
            this.scaledWidth = (float) Math.round(((float) this.bitmapWidth) * this.scale);
            this.scaledHeight = (float) Math.round(((float) this.bitmapHeight) * this.scale);
            PointF pointF = new PointF((float) this.left, (float) this.top);
            this.topLeft = new PointF((float) this.left, (float) this.top);
            this.bottomLeft = new PointF((float) this.left, ((float) this.top) + this.scaledHeight);
            this.topRight = new PointF(((float) this.left) + this.scaledWidth, (float) this.top);
            this.bottomRight = new PointF(((float) this.left) + this.scaledWidth,
                    ((float) this.top) + this.scaledHeight);
            this.right = (int) (this.scaledWidth + ((float) this.left));
            this.bottom = (int) (this.scaledHeight + ((float) this.left));
            this.leftMid = new PointF((float) this.left, ((float) this.top) + (this.scaledHeight / 2.0f));
            this.rightMid = new PointF((float) this.right, ((float) this.top) + (this.scaledHeight / 2.0f));
            this.topMid = new PointF(((float) this.left) + (this.scaledWidth / 2.0f), (float) this.top);
            this.bottomMid = new PointF(((float) this.left) + (this.scaledWidth / 2.0f), (float) this.bottom);
            // Top and bottom bars are wide and flat; left and right bars swap handleWidth and
            // handleHeight to stand upright.
            this.topHandle = new RectF(this.topMid.x - this.handleWidth, this.topMid.y - this.handleHeight,
                    this.topMid.x + this.handleWidth, this.topMid.y + this.handleHeight);
            this.bottomHandle = new RectF(this.bottomMid.x - this.handleWidth, this.bottomMid.y - this.handleHeight,
                    this.bottomMid.x + this.handleWidth, this.bottomMid.y + this.handleHeight);
            this.leftHandle = new RectF(this.leftMid.x - this.handleHeight, this.leftMid.y - this.handleWidth,
                    this.leftMid.x + this.handleHeight, this.leftMid.y + this.handleWidth);
            this.rightHandle = new RectF(this.rightMid.x - this.handleHeight, this.rightMid.y - this.handleWidth,
                    this.rightMid.x + this.handleHeight, this.rightMid.y + this.handleWidth);
        }
    }

    /**
     * Strict comparisons, so a touch exactly on the rectangle's border does not start a drag.
     */
    boolean isInside(float x, float y) {
        return x > this.topLeft.x && x < this.bottomRight.x && y > this.topLeft.y && y < this.bottomRight.y;
    }

    /**
     * Shrinks dx and dy so the whole rectangle stays inside the image; with topLeft.x 40, left 36
     * and dx -10, dx becomes -4 and the rectangle stops at the image edge without changing size.
     */
    void translate(float dx, float dy) {
        if (this.topLeft.x + dx < ((float) this.left)) {
            dx = ((float) this.left) - this.topLeft.x;
        }
        if (this.topLeft.y + dy < ((float) this.left)) {
            dy = ((float) this.left) - this.topLeft.y;
        }
        if (this.bottomRight.x + dx > ((float) this.right)) {
            dx = ((float) this.right) - this.bottomRight.x;
        }
        if (this.bottomRight.y + dy > ((float) this.bottom)) {
            dy = ((float) this.bottom) - this.bottomRight.y;
        }
        this.topLeft.x += dx;
        this.topLeft.y += dy;
        this.bottomLeft.x += dx;
        this.bottomLeft.y += dy;
        this.topRight.x += dx;
        this.topRight.y += dy;
        this.bottomRight.x += dx;
        this.bottomRight.y += dy;
        updateHandles();
    }

    /**
     * A touch counts when its squared distance to a midpoint is below 2 * handleRadius squared, a
     * radius of about 1.41 * handleRadius; the first match in the order left, top, right, bottom
     * wins.
     */
    PointF findEdgeHandle(float x, float y) {
        if ((x - this.leftMid.x) * (x - this.leftMid.x) + ((y - this.leftMid.y) * (y - this.leftMid.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.leftMid;
        }
        if ((x - this.topMid.x) * (x - this.topMid.x) + ((y - this.topMid.y) * (y - this.topMid.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.topMid;
        }
        if ((x - this.rightMid.x) * (x - this.rightMid.x) + ((y - this.rightMid.y) * (y - this.rightMid.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.rightMid;
        }
        if ((x - this.bottomMid.x) * (x - this.bottomMid.x) + ((y - this.bottomMid.y) * (y - this.bottomMid.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.bottomMid;
        }
        return null;
    }

    /**
     * Uses the same hit radius as findEdgeHandle; onTouchEvent checks corners first, so a corner
     * wins where the two zones overlap.
     */
    PointF findCornerHandle(float x, float y) {
        if ((x - this.topLeft.x) * (x - this.topLeft.x) + ((y - this.topLeft.y) * (y - this.topLeft.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.topLeft;
        }
        if ((x - this.bottomLeft.x) * (x - this.bottomLeft.x) + ((y - this.bottomLeft.y) * (y - this.bottomLeft.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.bottomLeft;
        }
        if ((x - this.topRight.x) * (x - this.topRight.x) + ((y - this.topRight.y) * (y - this.topRight.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.topRight;
        }
        if ((x - this.bottomRight.x) * (x - this.bottomRight.x) + ((y - this.bottomRight.y) * (y - this.bottomRight.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.bottomRight;
        }
        return null;
    }

    /**
     * Removes the image origin, divides by scale and multiplies by sourceScale; bottomRight.y 792,
     * top 36 and scale 0.504 give 1500, or 3000 with sourceScale 2. Only negative results are
     * clamped.
     */
    public int getBottomPos() {
        int sourcePos = Math.round((this.bottomRight.y - ((float) this.top)) / this.scale) * this.sourceScale;
        if (sourcePos < 0) {
            return 0;
        }
        return sourcePos;
    }

    /**
     * Same mapping as getBottomPos, on the horizontal axis.
     */
    public int getLeftPos() {
        int sourcePos = Math.round((this.topLeft.x - ((float) this.left)) / this.scale) * this.sourceScale;
        if (sourcePos < 0) {
            return 0;
        }
        return sourcePos;
    }

    public int getRightPos() {
        int sourcePos = Math.round((this.bottomRight.x - ((float) this.left)) / this.scale) * this.sourceScale;
        if (sourcePos < 0) {
            return 0;
        }
        return sourcePos;
    }

    public int getTopPos() {
        int sourcePos = Math.round((this.topLeft.y - ((float) this.top)) / this.scale) * this.sourceScale;
        if (sourcePos < 0) {
            return 0;
        }
        return sourcePos;
    }

    /**
     * Draws the image, then a dimmed layer with the crop area cut out, then a 3x3 grid and the
     * handles.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!(this.bitmap == null || this.bitmap.isRecycled())) {
            canvas.drawBitmap(this.bitmap, this.matrix, this.bitmapPaint);
        }
        if (this.topLeft == null) {
            return;
        }
        // Dim the image and cut the crop rectangle out of the dimmed layer
        int saveCount = canvas.saveLayer((float) this.left, (float) this.top, (float) this.right, (float) this.bottom,
                null, Canvas.ALL_SAVE_FLAG);
        // The fill goes only into the layer bounded by the image, so the padding around it stays
        // undimmed.
        canvas.drawColor(-1795162112);
        // DST_OUT wipes the layer wherever the rectangle is drawn, so restoring the layer leaves
        // the crop area at full brightness.
        canvas.drawRect(this.topLeft.x, this.topLeft.y, this.bottomRight.x, this.bottomRight.y, this.clearPaint);
        canvas.restoreToCount(saveCount);
        float lineX = this.topLeft.x;
        float lineY = this.topLeft.y;
        // Four lines per axis, one third apart: passes 0 and 3 draw the outer border with the
        // thicker paint, passes 1 and 2 the inner grid lines.
        float columnStep = (this.topRight.x - this.topLeft.x) / 3.0f;
        float rowStep = (this.bottomLeft.y - this.topLeft.y) / 3.0f;
        for (int i = 0; i < 4; i++) {
            if (i == 0 || i == 3) {
                canvas.drawLine(lineX, this.topLeft.y, lineX, this.bottomLeft.y, this.borderPaint);
                canvas.drawLine(this.topLeft.x, lineY, this.topRight.x, lineY, this.borderPaint);
            } else {
                canvas.drawLine(lineX, this.topLeft.y, lineX, this.bottomLeft.y, this.gridPaint);
                canvas.drawLine(this.topLeft.x, lineY, this.topRight.x, lineY, this.gridPaint);
            }
            lineX += columnStep;
            lineY += rowStep;
        }
        canvas.drawCircle(this.topLeft.x, this.topLeft.y, this.handleRadius, this.handlePaint);
        canvas.drawCircle(this.bottomLeft.x, this.bottomLeft.y, this.handleRadius, this.handlePaint);
        canvas.drawCircle(this.topRight.x, this.topRight.y, this.handleRadius, this.handlePaint);
        canvas.drawCircle(this.bottomRight.x, this.bottomRight.y, this.handleRadius, this.handlePaint);
        // Edge bars are drawn only in free-form mode, the only mode in which onTouchEvent looks
        // for them.
        if (this.mode == 0) {
            canvas.drawRoundRect(this.leftHandle, this.cornerRadius, this.cornerRadius, this.handlePaint);
            canvas.drawRoundRect(this.topHandle, this.cornerRadius, this.cornerRadius, this.handlePaint);
            canvas.drawRoundRect(this.rightHandle, this.cornerRadius, this.cornerRadius, this.handlePaint);
            canvas.drawRoundRect(this.bottomHandle, this.cornerRadius, this.cornerRadius, this.handlePaint);
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        setMeasuredDimension(Math.round(((float) this.bitmapWidth) * this.scale) + this.padding,
                Math.round(((float) this.bitmapHeight) * this.scale) + this.padding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Without a bitmap there is no rectangle to edit, but touches are still consumed.
        if (this.topLeft == null) {
            return true;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Other actions do nothing except request a redraw.
        switch (motionEvent.getAction()) {
        // Corners are tried first, then edges in free-form mode; only when no handle is hit does a
        // press inside the rectangle start a whole-rectangle drag from this point.
        case MotionEvent.ACTION_DOWN:
            this.activePoint = findCornerHandle(x, y);
            if (this.activePoint == null) {
                if (this.mode == 0) {
                    this.activePoint = findEdgeHandle(x, y);
                }
                if (this.activePoint == null) {
                    this.dragging = isInside(x, y);
                    this.lastX = x;
                    this.lastY = y;
                    break;
                }
            }
            break;
        // A release without a handle clears dragging and falls into the move case, where
        // moveHandle gets a null handle, changes no corner and only refreshes the handles.
        case MotionEvent.ACTION_UP:
            if (this.activePoint != null) {
                this.dragging = false;
                break;
            }
            this.dragging = false;
        case MotionEvent.ACTION_MOVE:
            // A drag moves the rectangle by the distance since the last event, then stores the new
            // point as the base for the next one.
            if (this.activePoint == null && this.dragging) {
                translate(x - this.lastX, y - this.lastY);
                this.lastX = x;
                this.lastY = y;
                break;
            }
            moveHandle(this.activePoint, x, y);
            break;
        }
        postInvalidate();
        return true;
    }

    /**
     * Values outside 0 to 10 keep the current mode but still re-apply its ratio and layout.
     */
    public void setMode(int newMode) {
        if (newMode >= 0 && newMode < 11) {
            this.mode = newMode;
        }
        if (this.mode == 0) {
            this.aspectRatio = 1.0f;
        }
        if (this.mode == 1) {
            this.aspectRatio = 1.0f;
        } else if (this.mode == 2) {
            this.aspectRatio = 2.0f;
        } else if (this.mode == 3) {
            this.aspectRatio = 0.5f;
        } else if (this.mode == 4) {
            this.aspectRatio = 1.5f;
        } else if (this.mode == 5) {
            this.aspectRatio = 0.6666667f;
        } else if (this.mode == 6) {
            this.aspectRatio = 1.3333334f;
        } else if (this.mode == 7) {
            this.aspectRatio = 0.75f;
        } else if (this.mode == 8) {
            this.aspectRatio = 0.8f;
        } else if (this.mode == 9) {
            this.aspectRatio = 0.71428573f;
        } else if (this.mode == 10) {
            this.aspectRatio = 1.7777778f;
        }
        // Free-form mode keeps the current rectangle; every locked mode resets it to the largest
        // centred rectangle of the new ratio.
        if (this.mode != 0) {
            layoutCrop();
        }
        postInvalidate();
    }

    /**
     * Clamps the touch to the image, turns an edge handle into a corner move with one axis held,
     * and in locked modes derives y from x so the ratio holds. A move that would make the
     * rectangle narrower or shorter than minSize is dropped entirely.
     */
    void moveHandle(PointF handle, float x, float y) {
        if (x < ((float) this.left)) {
            x = (float) this.left;
        }
        if (x > ((float) this.right)) {
            x = (float) this.right;
        }
        if (y < ((float) this.left)) {
            y = (float) this.left;
        }
        if (y > ((float) this.bottom)) {
            y = (float) this.bottom;
        }
        // leftMid moves topLeft with y held, so only the left edge moves; topMid holds x, and
        // rightMid and bottomMid do the same with bottomRight.
        if (handle == this.leftMid) {
            handle = this.topLeft;
            y = handle.y;
        } else if (handle == this.topMid) {
            handle = this.topLeft;
            x = handle.x;
        } else if (handle == this.rightMid) {
            handle = this.bottomRight;
            y = handle.y;
        } else if (handle == this.bottomMid) {
            handle = this.bottomRight;
            x = handle.x;
        }
        if (handle == this.topLeft) {
            // Moving the corner by dx moves the other edge by dx / aspectRatio; at ratio 1.5,
            // dragging topLeft from (100,100) to x 70 gives y 80, growing the width by 30 and the
            // height by 20. If that passes the top, y is pinned there and x is recomputed from the
            // current height.
            if (this.mode != 0 && (y = this.topLeft.y + ((x - this.topLeft.x) / this.aspectRatio)) < ((float) this.left)) {
                y = (float) this.top;
                x = this.topRight.x - (this.aspectRatio * (this.bottomLeft.y - ((float) this.top)));
            }
            // Both sizes are checked against the opposite corners, so a rejected move returns
            // before updateHandles and leaves everything unchanged.
            if (x <= this.topRight.x - this.minSize && y <= this.bottomLeft.y - this.minSize) {
                this.topLeft.x = x;
                this.bottomLeft.x = x;
                this.leftMid.x = x;
                this.topLeft.y = y;
                this.topRight.y = y;
                this.topMid.y = y;
            } else {
                return;
            }
        } else if (handle == this.bottomLeft) {
            if (this.mode != 0) {
                // Dragging left lowers the bottom: x 30 smaller at ratio 1.5 puts y 20 further
                // down; past the image bottom, y is pinned and x is recomputed from the height.
                y = this.bottomLeft.y + ((this.bottomLeft.x - x) / this.aspectRatio);
                if (y > ((float) this.bottom)) {
                    y = (float) this.bottom;
                    x = this.bottomRight.x - (this.aspectRatio * (y - this.topLeft.y));
                }
            }
            if (x <= this.bottomRight.x - this.minSize && y >= this.topLeft.y + this.minSize) {
                this.bottomLeft.x = x;
                this.topLeft.x = x;
                this.leftMid.x = x;
                this.bottomMid.y = y;
                this.bottomRight.y = y;
                this.bottomLeft.y = y;
            } else {
                return;
            }
        } else if (handle == this.topRight) {
            if (this.mode != 0) {
                // Dragging right raises the top edge by dx / aspectRatio; past the image top, y is
                // pinned and x is recomputed to the right of topLeft.
                y = this.topRight.y + ((this.topRight.x - x) / this.aspectRatio);
                if (y < ((float) this.top)) {
                    y = (float) this.top;
                    x = this.topLeft.x + (this.aspectRatio * (this.bottomRight.y - ((float) this.top)));
                }
            }
            if (x < this.topLeft.x + this.minSize || y > this.bottomRight.y - this.minSize) {
                return;
            }
            this.rightMid.x = x;
            this.topRight.x = x;
            this.bottomRight.x = x;
            this.topRight.y = y;
            this.topLeft.y = y;
            this.topMid.y = y;
        } else if (handle == this.bottomRight) {
            if (this.mode != 0) {
                // Dragging right lowers the bottom edge by dx / aspectRatio; past the image
                // bottom, y is pinned and x is recomputed from the rectangle's height.
                y = this.bottomRight.y + ((x - this.bottomRight.x) / this.aspectRatio);
                if (y > ((float) this.bottom)) {
                    y = (float) this.bottom;
                    x = this.bottomLeft.x + (this.aspectRatio * (y - this.topRight.y));
                }
            }
            if (x < this.bottomLeft.x + this.minSize || y < this.topRight.y + this.minSize) {
                return;
            }
            this.rightMid.x = x;
            this.bottomRight.x = x;
            this.topRight.x = x;
            this.bottomRight.y = y;
            this.bottomLeft.y = y;
            this.bottomMid.y = y;
        }
        updateHandles();
    }

    /**
     * Fits the ratio to the image's limiting axis and centres it on the other. With a 1008x756
     * image at ratio 1.0, the height limits, so the width is 756 and x runs from (1008 - 756) / 2
     * + 36 = 162 to 918. At ratio 2.0 the width limits, so y runs from 162 to 666.
     */
    private void layoutCrop() {
        // These defaults stand for the axis the chosen branch does not centre; each branch then
        // overwrites the other axis.
        this.topLeft.x = (float) this.offset;
        this.topLeft.y = (float) this.offset;
        this.bottomLeft.x = (float) this.offset;
        this.topRight.y = (float) this.offset;
        if (this.scaledWidth / this.scaledHeight > this.aspectRatio) {
            this.bottomLeft.x = ((this.scaledWidth - ((float) Math.round(this.scaledHeight * this.aspectRatio))) / 2.0f)
                    + ((float) this.left);
            this.topLeft.x = this.bottomLeft.x;
            this.bottomRight.y = (float) this.bottom;
            this.bottomLeft.y = (float) this.bottom;
            this.topRight.x = this.bottomRight.x = this.topLeft.x + (this.scaledHeight * this.aspectRatio);
        } else {
            this.topRight.y = (((this.scaledHeight - ((float) Math.round(this.scaledWidth / this.aspectRatio))) / 2.0f)
                    + ((float) this.top));
            this.topLeft.y = this.topRight.y;
            this.bottomLeft.y = this.topRight.y + (this.scaledWidth / this.aspectRatio);
            this.bottomRight.y = this.bottomLeft.y;
            this.topRight.x = this.bottomRight.x = (float) this.right;
        }
        updateHandles();
    }

    /**
     * Edge midpoints take their fixed coordinate from the matching corner and the other from the
     * rectangle's centre, then the four bars are rebuilt around them; this needs the corners
     * already set.
     */
    void updateHandles() {
        this.rightMid.x = this.topRight.x;
        this.leftMid.x = this.topLeft.x;
        this.topMid.y = this.topLeft.y;
        this.bottomMid.y = this.bottomLeft.y;
        float midY = this.topLeft.y + ((this.bottomLeft.y - this.topLeft.y) / 2.0f);
        this.rightMid.y = midY;
        this.leftMid.y = midY;
        float midX = this.topLeft.x + ((this.topRight.x - this.topLeft.x) / 2.0f);
        this.bottomMid.x = midX;
        this.topMid.x = midX;
        this.topHandle.set(this.topMid.x - this.handleWidth, this.topMid.y - this.handleHeight,
                this.topMid.x + this.handleWidth, this.topMid.y + this.handleHeight);
        this.bottomHandle.set(this.bottomMid.x - this.handleWidth, this.bottomMid.y - this.handleHeight,
                this.bottomMid.x + this.handleWidth, this.bottomMid.y + this.handleHeight);
        this.leftHandle.set(this.leftMid.x - this.handleHeight, this.leftMid.y - this.handleWidth,
                this.leftMid.x + this.handleHeight, this.leftMid.y + this.handleWidth);
        this.rightHandle.set(this.rightMid.x - this.handleHeight, this.rightMid.y - this.handleWidth,
                this.rightMid.x + this.handleHeight, this.rightMid.y + this.handleWidth);
    }
}
