/*
 * Builds brush preview bitmaps for a size or hardness setting and shows a dialog whose seek bar
 * redraws the preview as it moves. Each preview call also writes its setting to the "setting"
 * shared preferences. The done button reports the stored value rather than the raw seek bar
 * position. All preference access goes through the static appContext, which showBrushDialog sets,
 * so it must run before either create method is called.
 */
package com.fennolor.art.studio.sticker2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

public class BrushDialog {

    /**
     * Maps progress to a soft-edged disc: progress below 1 becomes 4, 50 is added, and the gap to
     * 100 sets how far the disc shrinks. Example with stored size 50 and progress 20: 70,
     * blurValue 30, blurRadiusPercent 0.15, a 100 px bitmap, center 50 and radius 42.5.
     */
    public static Bitmap createHardnessBrush(int progress) {
        if (progress < 1)
            progress = 4;
        progress += 50;
        int blurValue = 100 - progress;
        float blurRadiusPercent = 0.005f * blurValue;

        // The bitmap side is twice the stored size, which defaults to 50.
        int circleDiameter = readSetting(0) * 2;
        float centerLocation = circleDiameter / 2.0F;
        float startRadius = centerLocation - blurRadiusPercent * centerLocation;

        Bitmap bitmap = Bitmap.createBitmap(circleDiameter, circleDiameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fillPaint = new Paint();
        fillPaint.setStrokeWidth(1); // 设置画笔宽度
        fillPaint.setStyle(Paint.Style.FILL);
        // The fill uses a default paint, so the disc is opaque black.
        canvas.drawCircle(centerLocation, centerLocation, startRadius, fillPaint); // 画圆

        Bitmap maskBrush = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas maskCanvas = new Canvas(maskBrush);
        Path editPath = new Path();
        editPath.addCircle(centerLocation, centerLocation, startRadius, Path.Direction.CW);
        maskCanvas.drawBitmap(bitmap, 0, 0, null);
        // The eraser stroke, as wide as the stored size, runs along the disc's rim with DST_IN and
        // alpha 0, clearing pixels under it; its blur mask makes the edge fade instead of cutting
        // sharply.
        maskCanvas.drawPath(editPath, buildEraserPaint(progress));

        // The saved hardness is twice the seek bar value: 20 saves 40, 1 to 50 save 2 to 100, and
        // 0 (raised to 4) saves 8.
        saveSetting(1, (progress - 50) * 2);
        return maskBrush;
    }

    /**
     * Blur radius is size * (100 - progress) * 1.8 / 200, the same rule EraserView.updatePaint
     * uses; with size 50 and progress 70 it is 13.5. Progress at or above 100 gives no blur;
     * createHardnessBrush passes 51 to 100.
     */
    private static Paint buildEraserPaint(int progress) {
        int currentWidth = readSetting(0);
        Paint paint = new Paint();//设置一个画笔
        paint.setAlpha(0);//设置画笔透明度以显示Path后面的内容
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);//设置样式为空心
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(currentWidth);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (progress >= 100 || progress <= 0) {
            paint.setMaskFilter(null);
        } else {
            if (progress <= 0) { // there must not enter there
                paint.setMaskFilter(new BlurMaskFilter(currentWidth * 1.8F / 2, BlurMaskFilter.Blur.NORMAL));
            } else {
                paint.setMaskFilter(new BlurMaskFilter(currentWidth * (100 - progress) * 1.8F / 200, BlurMaskFilter.Blur.NORMAL));
            }
        }

        return paint;
    }

    /**
     * Clamps to 5, then adds a 10 px margin so the 5 px ring stroke, which extends 2.5 px past its
     * radius, stays inside. Example: 40 gives a 50x50 bitmap with a ring of radius 20, and saves
     * size 40.
     */
    public static Bitmap createSizeBrush(int progress) {
        int circleDiameter;
        if (progress < 5)
            progress = 5;
        circleDiameter = progress + 10; // take the same margin for the division
        Bitmap bitmap = Bitmap.createBitmap(circleDiameter, circleDiameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fillPaint = new Paint();
        fillPaint.setStrokeWidth(5); // 设置画笔宽度
        fillPaint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f, progress / 2.0f, fillPaint); // 画圆环
        saveSetting(0, progress);
        return bitmap;
    }

    public enum BrushType {
        SIZE,
        HARDNESS
    }

    public interface BrushListener {
        void onBrushSelected(int size);
    }

    /**
     * Set from the activity on each showBrushDialog call; saveSetting and readSetting dereference
     * it, so it must be set before any brush is created.
     */
    static Context appContext;

    public static void showBrushDialog(Activity activity, final BrushType type, int current, final BrushListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_option_eraser_sticker);

        appContext = activity;

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        final ImageView ivIcon = (ImageView) dialog.findViewById(R.id.iv_icon);
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seek_bar);

        // Progress is set before the listener is attached, so this call draws no preview; the
        // initial one is drawn below.
        seekBar.setProgress(current);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (type == BrushType.SIZE) {
                    Bitmap bitmap = createSizeBrush(seekBar.getProgress());
                    ivIcon.setImageBitmap(bitmap);
                } else {
                    ivIcon.setImageBitmap(createHardnessBrush(seekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        if (type == BrushType.SIZE) {
            tvTitle.setText(R.string.label_size);
            ivIcon.setImageBitmap(createSizeBrush(seekBar.getProgress()));
        } else {
            tvTitle.setText(R.string.label_hardness);
            ivIcon.setImageBitmap(createHardnessBrush(seekBar.getProgress()));
            // Hardness uses a 0..50 range, applied after the first preview was drawn from the
            // current value.
            seekBar.setMax(50);
        }

        // Closing only dismisses; settings already saved by preview calls stay saved.
        dialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    if (type == BrushType.SIZE) {
                        // Reports the stored size, which createSizeBrush clamps to at least 5.
                        listener.onBrushSelected(readSetting(0));
                    } else {
                        listener.onBrushSelected(readSetting(1));
                    }
                }
            }
        });
        dialog.show();
    }

    private static void saveSetting(int settingType, int value) {
        SharedPreferences.Editor edit = appContext.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
        if (settingType == 0) {
            edit.putInt("size", value);
        } else {
            edit.putInt("hardness", value);
        }
        // commit writes synchronously, so the value is stored before the next read.
        edit.commit();
    }

    private static int readSetting(int settingType) {
        SharedPreferences prefs = appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        if (settingType == 0) {
            // Both keys default to 50 before anything is saved.
            return prefs.getInt("size", 50);
        }
        return prefs.getInt("hardness", 50);
    }
}
