/*
 * Custom view that erases parts of a sticker bitmap with soft round strokes and supports undo and
 * redo. Touch points are collected as paths in view coordinates. Every onDraw rebuilds an
 * offscreen layer from the source bitmap, replays the kept strokes through an offset and the
 * inverse sticker matrix, then draws the layer back with the sticker's base matrix. Finished
 * strokes sit in undo stacks with their own paints; redo holds undone strokes, and strokes past
 * the history limit move to erased stacks that are still drawn but cannot be undone.
 */
package com.fennolor.art.studio.sticker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.sticker3.TransformMatrix;

import java.util.Iterator;
import java.util.Stack;

public class EraserView extends View {
    private Bitmap layerBitmap; // Temp layer, use for Eraser effect.
    private Canvas layerCanvas = new Canvas(); //该canvas 用于绘制临时bitmap
    /**
     * The inverse of the sticker's base matrix, so view coordinates map into layer bitmap space.
     */
    private Matrix inverseMatrix;  // 倒置图层的状态矩阵，这样通过画布的绘制方法就可以直接绘制到图层上
    private Matrix offsetMatrix; // 图层与画布相比，比例不变，坐标有偏差，这里记录这个偏差
    // 用于保存画笔状态
    private Paint currentPaint = new Paint();
    private Paint bitmapPaint = new Paint();
    private Path currentPath = new Path(); // 不保存路径历史，一个笔画结束，path就会被清空
    private Path tempPath = new Path();
    /**
     * Each path stack has a matching paint stack; they are pushed and removed together, so the
     * same index pairs a stroke with its paint.
     */
    private Stack<Path> erasedPaths = new Stack<>(); // 超出历史数量后移出的笔画
    private Stack<Paint> erasedPaints = new Stack<>();
    private Stack<Path> undoPaths = new Stack<>(); // 这里保存一个笔画起始到结束
    private Stack<Paint> undoPaints = new Stack<>();
    private Stack<Path> redoPaths = new Stack<>(); // 这里保存回退被删掉的undo笔画，后面会随着用户书写清空。
    private Stack<Paint> redoPaints = new Stack<>();
    private Bitmap sourceBitmap; // 原始的bitmap，不添加图层动作
    private float strokeWidth;
    private float blurRadius = 50;
    private final int historyLimit; // 限制历史操作数量

    private EditorHost host;

    public EraserView(Context context, EditorHost host) {
        super(context);
        sourceBitmap = host.stickerBitmap;
        this.host = host;
        Matrix baseMatrix = new Matrix();
        host.imageSticker.baseMatrix.invert(baseMatrix);
        this.inverseMatrix = baseMatrix;

        TransformMatrix canvasAllMatrix = host.imageSticker.baseMatrix;
        float[] allMatrixValues = new float[9];
        canvasAllMatrix.getValues(allMatrixValues);
        float[] stickerOrigin = new float[]{host.imageSticker.translateX, host.imageSticker.translateY};
        host.imageSticker.baseMatrix.mapPoints(stickerOrigin);
        // A pure translation: the base matrix's translation minus the mapped sticker origin,
        // applied to each stroke before the inverse matrix.
        this.offsetMatrix = new Matrix();
        // 图层原点相对于画布的偏移
        offsetMatrix.postTranslate(allMatrixValues[Matrix.MTRANS_X] - stickerOrigin[0], allMatrixValues[Matrix.MTRANS_Y] - stickerOrigin[1]);

        bitmapPaint.setAlpha(host.getBitmapAlpha()); // 直接使用原始图层的透明度

        // Integer division: a maximum of 101 gives a default width of 50.
        strokeWidth = context.getResources().getInteger(R.integer.eraser_sticker_size_max) / 2; // 默认书写宽度
        historyLimit = context.getResources().getInteger(R.integer.eraser_sticker_history_max); // 最多记录的操作数量

        // currentPath starts as an empty path, so onDraw needs currentPaint to exist before any
        // touch.
        prepareLayer();
        updatePaint();
    }

    private void prepareLayer() {
        if (this.sourceBitmap != null) {
            // 这里申请一张临时layer
            layerBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        layerCanvas.setBitmap(layerBitmap);
        layerCanvas.setMatrix(null);
        if (this.sourceBitmap != null) {
            layerCanvas.drawBitmap(sourceBitmap, 0, 0, null); // draw source bitmap first
        }
    }


    /**
     * Snapshots strokeWidth and blurRadius into a new Paint on each ACTION_DOWN, so stored strokes
     * keep the paint they were drawn with. Example: width 40 and blurRadius 50 give a blur of 40 *
     * 50 * 1.8 / 200 = 18; blurRadius 100 or more gives a hard edge, and 0 or less gives width *
     * 0.9.
     */
    private void updatePaint() {
        currentPaint = new Paint();//设置一个画笔
        currentPaint.setAlpha(0);//设置画笔透明度以显示Path后面的内容
        currentPaint.setAntiAlias(true);
        currentPaint.setStyle(Paint.Style.STROKE);//设置样式为空心
        currentPaint.setStrokeJoin(Paint.Join.ROUND);
        currentPaint.setStrokeCap(Paint.Cap.ROUND);
        currentPaint.setStrokeWidth(strokeWidth); // 注意：这个绘制实际是从中间开始到外面展开的，所有传入的笔画长度就是宽度
        // DST_IN with alpha 0 multiplies destination pixels by zero, clearing the layer under the
        // stroke.
        currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (blurRadius >= 100 || strokeWidth <= 0) {
            currentPaint.setMaskFilter(null);
        } else {
            if (blurRadius <= 0) {
                currentPaint.setMaskFilter(new BlurMaskFilter(strokeWidth * 1.8F / 2, BlurMaskFilter.Blur.NORMAL));
            } else {
                currentPaint.setMaskFilter(new BlurMaskFilter(strokeWidth * (100 - blurRadius) * 1.8F / 200, BlurMaskFilter.Blur.NORMAL));
            }
        }
    }

    /**
     * Runs every frame, so the layer always restarts from the untouched source; undone strokes
     * vanish simply because they are no longer replayed.
     */
    private void drawBase() {
        // 刷新临时layer，Mode.Clear是清楚重叠区域的颜色
        // clear the temp layer before the next drawing, Caused by there are eraser motion on it.
        layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        layerCanvas.setMatrix(null);
        // do add origin bitmap. So Cancel/Redo will collect the layer correct.
        layerCanvas.drawBitmap(sourceBitmap, 0, 0, null); // draw source bitmap first

    }

    /**
     * The new width takes effect at the next ACTION_DOWN; invalidate only redraws.
     */
    public void setStrokeWidth(float size) {
        this.strokeWidth = size;
        // 改变笔画宽度
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBase();
        canvas.setMatrix(host.imageSticker.baseMatrix);
        // drawBase left the matrix reset so the source was drawn unmapped; strokes now go through
        // the inverse matrix.
        layerCanvas.setMatrix(inverseMatrix); // 画布数据，倒置矩阵，可以转成图层上bitmap的记录
        Iterator<Path> itEraser = erasedPaths.iterator();
        while (itEraser.hasNext()) {
            Path path = itEraser.next();
            tempPath.reset(); // avoid old path influence
            tempPath.addPath(path, offsetMatrix); // 现在就可以通过倒置矩阵，可以获得bitmap的正确位置，相反，通过baseMatrix可以绘制到根画布上
            // Erased strokes are replayed before undo strokes, so the oldest strokes apply first.
            layerCanvas.drawPath(tempPath, erasedPaints.elementAt(erasedPaths.indexOf(path)));
        }
        Iterator<Path> iterator = undoPaths.iterator();
        while (iterator.hasNext()) {
            Path path = iterator.next();
            tempPath.reset(); // avoid old path influence
            tempPath.addPath(path, offsetMatrix); // 现在就可以通过倒置矩阵，可以获得bitmap的正确位置，相反，通过baseMatrix可以绘制到根画布上
            layerCanvas.drawPath(tempPath, undoPaints.elementAt(undoPaths.indexOf(path)));
        }
        // currentPath is null between strokes, after ACTION_UP.
        if (currentPath != null) {
            tempPath.reset(); // avoid old path influence
            tempPath.addPath(currentPath, offsetMatrix); // 现在就可以通过倒置矩阵，可以获得bitmap的正确位置，相反，通过baseMatrix可以绘制到根画布上
            layerCanvas.drawPath(tempPath, currentPaint);
        }
        // 画布上的临时bitmap 绘制到画布上，离屏幕绘制
        canvas.drawBitmap(layerBitmap, host.imageSticker.translateX, host.imageSticker.translateY, bitmapPaint);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float fx = event.getX();
        float fy = event.getY();
        // Actions other than down, move and up, such as cancel, fall to default and are not
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updatePaint();
                currentPath = new Path();
                currentPath.moveTo(fx, fy);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(fx, fy);
                break;
            case MotionEvent.ACTION_UP:
                currentPath.lineTo(fx, fy);


                // A new stroke clears the redo paths, and the listener is told redo is empty and
                // undo is available.
                redoPaths.clear();
                if (listener != null) {
                    listener.onRedoEmpty();
                    listener.onUndoAvailable();
                }

                undoPaths.push(currentPath);
                undoPaints.push(currentPaint);
                currentPath = null;
                // 控制历史笔画的个数
                if (undoPaths.size() > historyLimit) {
                    erasedPaths.push(undoPaths.firstElement());
                    erasedPaints.push(undoPaints.firstElement());
                    undoPaths.remove(0);
                    undoPaints.remove(0);
                }
                break;
            default:
                return false;
        }

        invalidate();
        return true;
    }

    /**
     * Returns the live layer, holding whatever the last onDraw rendered.
     */
    public Bitmap getErasedBitmap() {
        return layerBitmap;
    }

    public void redo() {
        // Moves a stroke from redo back onto undo, so it is drawn again.
        if (!redoPaths.isEmpty()) {
            // prepareLayer allocates a fresh layer bitmap, and the invalidate below has onDraw
            // rebuild it.
            prepareLayer();
            undoPaths.push(redoPaths.pop());
            undoPaints.push(redoPaints.pop());
            invalidate();
            if (this.listener != null) {
                listener.onUndoAvailable();
                if (redoPaths.isEmpty())
                    listener.onRedoEmpty();
            }
        }
    }

    public void undo() {
        // Takes the newest stroke off undo and stores it for redo(), hiding it.
        if (!undoPaths.isEmpty()) {
            prepareLayer();
            redoPaths.push(undoPaths.pop());
            redoPaints.push(undoPaints.pop());
            invalidate();
            if (listener != null) {
                listener.onRedoAvailable();
                if (undoPaths.isEmpty())
                    listener.onUndoEmpty();
            }

        }
    }

    public void setBlurRadius(float blurRadius) {
        this.blurRadius = blurRadius;
        invalidate();
    }

    public void setUndoRedoStageChangeListener(EraserListener listener) {
        this.listener = listener;
    }

    private EraserListener listener;

    /**
     * The alpha was copied from the host in the constructor.
     */
    public int getBitmapAlpha() {
        return bitmapPaint.getAlpha();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public interface EraserListener {
        void onUndoEmpty();

        void onRedoAvailable();

        void onRedoEmpty();

        void onUndoAvailable();
    }
}
