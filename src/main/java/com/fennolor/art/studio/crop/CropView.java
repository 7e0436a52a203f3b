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

/**
 * A crop rectangle drawn over a scaled bitmap. The four corners and four edge midpoints are shared
 * PointF objects that touch handling moves in place. left/top/right/bottom are the view-space
 * bounds of the displayed image, and the crop is kept inside them.
 */
public class CropView extends View {
    Bitmap bitmap;
    PointF topLeft;
    Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    PointF bottomLeft;
    Paint borderPaint;
    Matrix matrix;
    Paint clearPaint;
    float lastX;
    float lastY;
    float scale = 1.0f;
    int padding = 50;
    Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int offset = 25;
    public int sourceScale = 1;
    int left = this.offset;
    int mode = 0;
    boolean dragging = false;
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
    float minSize = 70.0f;
    PointF activePoint;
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
    int top = this.left;

    /**
     * displayBitmap may be null, in which case the image is loaded from bitmapPath and sourceScale
     * is taken from the loader's sample-size output. Otherwise the caller's inSampleSize is used
     * as given.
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
        // All sizes derive from the shorter display side. For min = 1080: padding is 72, offset
        // 36, handleRadius 36, minSize 180, handleHeight 27, handleWidth 36 and cornerRadius 21.6.
        int min = Math.min(displayHeight, displayWidth);
        this.padding = (int) (((float) min) / 15.0f);
        // Padding is forced even so that offset is exactly half of it and the image sits centred
        // inside the measured size.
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
        if (displayBitmap == null) {
            int[] inSampleSize2 = new int[1];
            Bitmap loaded = BitmapLoader.loadBitmap(bitmapPath, BitmapLoader.getMaxSize(context), inSampleSize2, new int[1]);
            this.bitmap = loaded;
            this.sourceScale = inSampleSize2[0];
        } else {
            this.bitmap = displayBitmap;
            this.sourceScale = inSampleSize;
        }
        float dimension = context.getResources().getDimension(R.dimen.crop_button_size);
        float dimension2 = context.getResources().getDimension(R.dimen.toolbar_height);
        // The height available to the image also excludes the crop buttons (with 20% extra) and
        // the toolbar.
        dimension *= 1.2f;
        // With no bitmap, the matrix, corner points and handles stay null, and drawing and touching
        // skip them.
        if (this.bitmap != null) {
            this.bitmapWidth = this.bitmap.getWidth();
            this.bitmapHeight = this.bitmap.getHeight();
            // Scale so the whole bitmap fits both ways. For a 1080-wide display with padding 72
            // and a 2000-wide bitmap, the width term is 1008 / 2000 = 0.504, and the smaller of
            // the two terms wins.
            this.scale = Math.min(((float) (displayWidth - this.padding)) / ((float) this.bitmapWidth),
                    (((displayHeight - this.padding) - dimension) - dimension2) / ((float) this.bitmapHeight));
            this.matrix = new Matrix();
            this.matrix.postScale(this.scale, this.scale);
            this.matrix.postTranslate((float) this.offset, (float) this.offset);
            // Scaled sizes are rounded so the crop bounds land on whole pixels. right and bottom
            // are derived from them and truncated to int.
            this.scaledWidth = (float) Math.round(((float) this.bitmapWidth) * this.scale);
            this.scaledHeight = (float) Math.round(((float) this.bitmapHeight) * this.scale);
            PointF pointF = new PointF((float) this.left, (float) this.top);
            this.topLeft = new PointF((float) this.left, (float) this.top);
            this.bottomLeft = new PointF((float) this.left, ((float) this.top) + this.scaledHeight);
            this.topRight = new PointF(((float) this.left) + this.scaledWidth, (float) this.top);
            this.bottomRight = new PointF(((float) this.left) + this.scaledWidth,
                    ((float) this.top) + this.scaledHeight);
            this.right = (int) (this.scaledWidth + ((float) this.left));
            // This adds left rather than top; the two are both set to offset, so the result is the
            // same.
            this.bottom = (int) (this.scaledHeight + ((float) this.left));
            this.leftMid = new PointF((float) this.left, ((float) this.top) + (this.scaledHeight / 2.0f));
            this.rightMid = new PointF((float) this.right, ((float) this.top) + (this.scaledHeight / 2.0f));
            this.topMid = new PointF(((float) this.left) + (this.scaledWidth / 2.0f), (float) this.top);
            this.bottomMid = new PointF(((float) this.left) + (this.scaledWidth / 2.0f), (float) this.bottom);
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

    boolean isInside(float f, float f2) {
        return f > this.topLeft.x && f < this.bottomRight.x && f2 > this.topLeft.y && f2 < this.bottomRight.y;
    }

    void translate(float f, float f2) {
        // Each delta is cut back so that no edge leaves the image bounds. The rectangle is shifted
        // as a whole and never changes size. The top test compares against left, which here equals
        // top.
        if (this.topLeft.x + f < ((float) this.left)) {
            f = ((float) this.left) - this.topLeft.x;
        }
        if (this.topLeft.y + f2 < ((float) this.left)) {
            f2 = ((float) this.left) - this.topLeft.y;
        }
        if (this.bottomRight.x + f > ((float) this.right)) {
            f = ((float) this.right) - this.bottomRight.x;
        }
        if (this.bottomRight.y + f2 > ((float) this.bottom)) {
            f2 = ((float) this.bottom) - this.bottomRight.y;
        }
        this.topLeft.x += f;
        this.topLeft.y += f2;
        this.bottomLeft.x += f;
        this.bottomLeft.y += f2;
        this.topRight.x += f;
        this.topRight.y += f2;
        this.bottomRight.x += f;
        this.bottomRight.y += f2;
        updateHandles();
    }

    /**
     * A hit is any point whose squared distance is below 2·r², meaning within r·√2 of the
     * midpoint. Left, top, right and bottom are tried in that order, and the first match wins
     * where areas overlap.
     */
    PointF findEdgeHandle(float f, float f2) {
        if ((f - this.leftMid.x) * (f - this.leftMid.x) + ((f2 - this.leftMid.y) * (f2 - this.leftMid.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.leftMid;
        }
        if ((f - this.topMid.x) * (f - this.topMid.x) + ((f2 - this.topMid.y) * (f2 - this.topMid.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.topMid;
        }
        if ((f - this.rightMid.x) * (f - this.rightMid.x) + ((f2 - this.rightMid.y) * (f2 - this.rightMid.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.rightMid;
        }
        if ((f - this.bottomMid.x) * (f - this.bottomMid.x) + ((f2 - this.bottomMid.y) * (f2 - this.bottomMid.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.bottomMid;
        }
        return null;
    }

    /**
     * The same hit rule as the edge handles. Corners are tested before edges in onTouchEvent, so a
     * corner takes priority when both are in reach.
     */
    PointF findCornerHandle(float f, float f2) {
        if ((f - this.topLeft.x) * (f - this.topLeft.x) + ((f2 - this.topLeft.y) * (f2 - this.topLeft.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.topLeft;
        }
        if ((f - this.bottomLeft.x) * (f - this.bottomLeft.x) + ((f2 - this.bottomLeft.y) * (f2 - this.bottomLeft.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.bottomLeft;
        }
        if ((f - this.topRight.x) * (f - this.topRight.x) + ((f2 - this.topRight.y) * (f2 - this.topRight.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.topRight;
        }
        if ((f - this.bottomRight.x) * (f - this.bottomRight.x) + ((f2 - this.bottomRight.y) * (f2 - this.bottomRight.y)) < this.handleRadius * this.handleRadius * 2.0f) {
            return this.bottomRight;
        }
        return null;
    }

    /**
     * These four methods map view coordinates back to source-bitmap pixels. They subtract the
     * image origin, undo the display scale, then multiply by the loader's sample size. For
     * example, (136 - 36) / 0.5 = 200, and with sourceScale 2 that gives 400. Negative results are
     * clamped to 0, but no upper clamp is applied.
     */
    public int getBottomPos() {
        int round = Math.round((this.bottomRight.y - ((float) this.top)) / this.scale) * this.sourceScale;
        if (round < 0) {
            return 0;
        }
        return round;
    }

    public int getLeftPos() {
        int round = Math.round((this.topLeft.x - ((float) this.left)) / this.scale) * this.sourceScale;
        if (round < 0) {
            return 0;
        }
        return round;
    }

    public int getRightPos() {
        int round = Math.round((this.bottomRight.x - ((float) this.left)) / this.scale) * this.sourceScale;
        if (round < 0) {
            return 0;
        }
        return round;
    }

    public int getTopPos() {
        int round = Math.round((this.topLeft.y - ((float) this.top)) / this.scale) * this.sourceScale;
        if (round < 0) {
            return 0;
        }
        return round;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!(this.bitmap == null || this.bitmap.isRecycled())) {
            canvas.drawBitmap(this.bitmap, this.matrix, this.bitmapPaint);
        }
        if (this.topLeft == null) {
            return;
        }
        // Dim the image and cut the crop rectangle out of the dimmed layer
        int saveLayer = canvas.saveLayer((float) this.left, (float) this.top, (float) this.right, (float) this.bottom,
                null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(-1795162112);
        canvas.drawRect(this.topLeft.x, this.topLeft.y, this.bottomRight.x, this.bottomRight.y, this.clearPaint);
        canvas.restoreToCount(saveLayer);
        float f4 = this.topLeft.x;
        float f5 = this.topLeft.y;
        float f6 = (this.topRight.x - this.topLeft.x) / 3.0f;
        float f7 = (this.bottomLeft.y - this.topLeft.y) / 3.0f;
        // Four steps draw lines at 0, 1/3, 2/3 and 3/3 of each side. The outer two use the thicker
        // border paint and the inner two use the grid paint.
        for (int i = 0; i < 4; i++) {
            if (i == 0 || i == 3) {
                canvas.drawLine(f4, this.topLeft.y, f4, this.bottomLeft.y, this.borderPaint);
                canvas.drawLine(this.topLeft.x, f5, this.topRight.x, f5, this.borderPaint);
            } else {
                canvas.drawLine(f4, this.topLeft.y, f4, this.bottomLeft.y, this.gridPaint);
                canvas.drawLine(this.topLeft.x, f5, this.topRight.x, f5, this.gridPaint);
            }
            f4 += f6;
            f5 += f7;
        }
        canvas.drawCircle(this.topLeft.x, this.topLeft.y, this.handleRadius, this.handlePaint);
        canvas.drawCircle(this.bottomLeft.x, this.bottomLeft.y, this.handleRadius, this.handlePaint);
        canvas.drawCircle(this.topRight.x, this.topRight.y, this.handleRadius, this.handlePaint);
        canvas.drawCircle(this.bottomRight.x, this.bottomRight.y, this.handleRadius, this.handlePaint);
        // Edge handles are drawn and hit-tested only in free-form mode 0. With a fixed ratio, only
        // the corners can resize.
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
        // The view is sized to the scaled image plus the padding, which leaves offset on each
        // side.
        setMeasuredDimension(Math.round(((float) this.bitmapWidth) * this.scale) + this.padding,
                Math.round(((float) this.bitmapHeight) * this.scale) + this.padding);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.topLeft == null) {
            return true;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Other actions do nothing except request a redraw.
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // On DOWN, a corner is chosen first, then an edge (in mode 0 only), and otherwise a
            // body drag begins if the touch is inside the rectangle.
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
        case MotionEvent.ACTION_UP:
            if (this.activePoint != null) {
                this.dragging = false;
                break;
            }
            // With no handle active, UP falls through into the MOVE branch. Because dragging is
            // now false, moveHandle is called with a null point; that matches no handle, so only
            // the handles are recomputed.
            this.dragging = false;
        case MotionEvent.ACTION_MOVE:
            if (this.activePoint == null && this.dragging) {
                translate(x - this.lastX, y - this.lastY);
                this.lastX = x;
                this.lastY = y;
                break;
            }
            // activePoint stays set from DOWN until the next DOWN, so every MOVE keeps resizing
            // the same handle.
            moveHandle(this.activePoint, x, y);
            break;
        }
        postInvalidate();
        return true;
    }

    public void setMode(int i) {
        // An out-of-range mode is ignored and the previous mode is kept. The aspect ratio is width
        // / height, so mode 2 is twice as wide as it is tall.
        if (i >= 0 && i < 11) {
            this.mode = i;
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
        // A fixed ratio resets the crop to the largest centred rectangle of that ratio. Mode 0
        // keeps the current rectangle.
        if (this.mode != 0) {
            layoutCrop();
        }
        postInvalidate();
    }

    void moveHandle(PointF pointF, float f, float f2) {
        // The touch point is first clamped to the image bounds.
        if (f < ((float) this.left)) {
            f = (float) this.left;
        }
        if (f > ((float) this.right)) {
            f = (float) this.right;
        }
        if (f2 < ((float) this.left)) {
            f2 = (float) this.left;
        }
        if (f2 > ((float) this.bottom)) {
            f2 = (float) this.bottom;
        }
        // An edge handle is turned into its adjacent corner with one coordinate pinned to that
        // corner's current value. As a result, only one side moves.
        if (pointF == this.leftMid) {
            pointF = this.topLeft;
            f2 = pointF.y;
        } else if (pointF == this.topMid) {
            pointF = this.topLeft;
            f = pointF.x;
        } else if (pointF == this.rightMid) {
            pointF = this.bottomRight;
            f2 = pointF.y;
        } else if (pointF == this.bottomMid) {
            pointF = this.bottomRight;
            f = pointF.x;
        }
        if (pointF == this.topLeft) {
            // With a fixed ratio, the second coordinate is derived from the first, and is
            // recomputed against the top bound if it would leave the image. The same pattern is
            // repeated for the other corners.
            if (this.mode != 0 && (f2 = this.topLeft.y + ((f - this.topLeft.x) / this.aspectRatio)) < ((float) this.left)) {
                f2 = (float) this.top;
                f = this.topRight.x - (this.aspectRatio * (this.bottomLeft.y - ((float) this.top)));
            }
            // A move that would leave either side shorter than minSize is dropped entirely, and
            // the rectangle stays as it was.
            if (f <= this.topRight.x - this.minSize && f2 <= this.bottomLeft.y - this.minSize) {
                this.topLeft.x = f;
                this.bottomLeft.x = f;
                this.leftMid.x = f;
                this.topLeft.y = f2;
                this.topRight.y = f2;
                this.topMid.y = f2;
            } else {
                return;
            }
        } else if (pointF == this.bottomLeft) {
            if (this.mode != 0) {
                f2 = this.bottomLeft.y + ((this.bottomLeft.x - f) / this.aspectRatio);
                if (f2 > ((float) this.bottom)) {
                    f2 = (float) this.bottom;
                    f = this.bottomRight.x - (this.aspectRatio * (f2 - this.topLeft.y));
                }
            }
            if (f <= this.bottomRight.x - this.minSize && f2 >= this.topLeft.y + this.minSize) {
                this.bottomLeft.x = f;
                this.topLeft.x = f;
                this.leftMid.x = f;
                this.bottomMid.y = f2;
                this.bottomRight.y = f2;
                this.bottomLeft.y = f2;
            } else {
                return;
            }
        } else if (pointF == this.topRight) {
            if (this.mode != 0) {
                f2 = this.topRight.y + ((this.topRight.x - f) / this.aspectRatio);
                if (f2 < ((float) this.top)) {
                    f2 = (float) this.top;
                    f = this.topLeft.x + (this.aspectRatio * (this.bottomRight.y - ((float) this.top)));
                }
            }
            if (f < this.topLeft.x + this.minSize || f2 > this.bottomRight.y - this.minSize) {
                return;
            }
            this.rightMid.x = f;
            this.topRight.x = f;
            this.bottomRight.x = f;
            this.topRight.y = f2;
            this.topLeft.y = f2;
            this.topMid.y = f2;
        } else if (pointF == this.bottomRight) {
            if (this.mode != 0) {
                f2 = this.bottomRight.y + ((f - this.bottomRight.x) / this.aspectRatio);
                if (f2 > ((float) this.bottom)) {
                    f2 = (float) this.bottom;
                    f = this.bottomLeft.x + (this.aspectRatio * (f2 - this.topRight.y));
                }
            }
            if (f < this.bottomLeft.x + this.minSize || f2 < this.topRight.y + this.minSize) {
                return;
            }
            this.rightMid.x = f;
            this.bottomRight.x = f;
            this.topRight.x = f;
            this.bottomRight.y = f2;
            this.bottomLeft.y = f2;
            this.bottomMid.y = f2;
        }
        updateHandles();
    }

    private void layoutCrop() {
        this.topLeft.x = (float) this.offset;
        this.topLeft.y = (float) this.offset;
        this.bottomLeft.x = (float) this.offset;
        this.topRight.y = (float) this.offset;
        // If the image is wider than the ratio, the crop uses the full height and is centred
        // horizontally. Otherwise it uses the full width and is centred vertically. For a 1000×500
        // image at ratio 1, the crop is 500 wide, starting 250 in from the left.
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
     * The midpoints and handle rectangles are rebuilt from the corners. Call this after any corner
     * change so that hit tests and drawing match. Horizontal edge handles are 2·handleWidth wide,
     * and vertical ones are rotated.
     */
    void updateHandles() {
        this.rightMid.x = this.topRight.x;
        this.leftMid.x = this.topLeft.x;
        this.topMid.y = this.topLeft.y;
        this.bottomMid.y = this.bottomLeft.y;
        float f = this.topLeft.y + ((this.bottomLeft.y - this.topLeft.y) / 2.0f);
        this.rightMid.y = f;
        this.leftMid.y = f;
        float f2 = this.topLeft.x + ((this.topRight.x - this.topLeft.x) / 2.0f);
        this.bottomMid.x = f2;
        this.topMid.x = f2;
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
