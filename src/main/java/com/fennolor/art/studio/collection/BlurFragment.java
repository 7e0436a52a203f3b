/*
 * Shows a source bitmap, scaled to fit the screen, inside a BlurImageView and lets the user pick a
 * blur radius with a seek bar. It then passes the blurred bitmap, or a cancel, to a BlurListener.
 * setSourceBitmap must run before onCreateView, which scales the bitmap, and setListener must run
 * before the apply button is used. Each seek bar release stores the radius in mRadius and re-blurs
 * the view, and the apply click reads mRadius to choose between a toast and onApply.
 */
package com.fennolor.art.studio.collection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.widget.BlurImageView;

public class BlurFragment extends Fragment implements View.OnClickListener {

    private BlurImageView blurView;
    private Bitmap sourceBitmap;
    private SeekBar radiusSeekBar;
    private TextView radiusValue;
    private View rootView;
    private BlurListener listener;
    LinearLayout.LayoutParams layoutParams;

    /**
     * Radius from the last seek bar release. It stays 0 until the user moves the bar, and 0 makes
     * apply show a toast instead of calling onApply.
     */
    int mRadius = 0;

    public static BlurFragment newInstance() {
        BlurFragment fragment = new BlurFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The seek bar handler checks blurView for null, so a release after detach skips the blur.
        listener = null;
        blurView = null;
        rootView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    public interface BlurListener {

        void onCancel();

        void onApply(Bitmap blurredBitmap);
    }

    public void cancelEdit() {
        listener.onCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_apply_action:
                if (mRadius == 0) {
                    Toast.makeText(v.getContext(), getResources().getText(R.string.message_not_change_blur), Toast.LENGTH_SHORT).show();
                } else {
                    Bitmap blurredBitmap = blurView.getBlurredBitmap();
                    listener.onApply(blurredBitmap);
                }
                break;
            case R.id.button_cancel_action:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public void setListener(BlurListener listener) {
        this.listener = listener;
    }

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // The blur only changes when the thumb is released, not during dragging. Progress 57 gives
        // 14.25, stored as 14; progress 120 gives 30, clamped to 25.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The blur radius is a quarter of the progress, kept within 0..25
            float rawRadius = seekBar.getProgress() / 4f;
            if (rawRadius > 25f) {
                rawRadius = 25f;
            } else if (rawRadius < 0f) {
                rawRadius = 0f;
            }

            int radius = (int) rawRadius;

            mRadius = radius;

            radiusValue.setText(String.valueOf(radius));
            if (blurView != null) {
                blurView.setBlurBitmap(radius);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps this instance across configuration changes, so the bitmap passed in through
        // setSourceBitmap is still held.
        setRetainInstance(true);

        rootView = inflater.inflate(R.layout.fragment_blur_eraser, container, false);

        rootView.findViewById(R.id.button_apply_action).setOnClickListener(this);
        rootView.findViewById(R.id.button_cancel_action).setOnClickListener(this);

        LinearLayout linear = (LinearLayout) rootView.findViewById(R.id.linear);

        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.apply_header);

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.footer);

        radiusSeekBar = (SeekBar) rootView.findViewById(R.id.pip_blur_seek_bar);
        radiusValue = (TextView) rootView.findViewById(R.id.pip_blur_text_view);

        radiusSeekBar.setOnSeekBarChangeListener(seekBarListener);


        // The container must be non-null and its context must be an Activity; the display size
        // bounds the image.
        Activity activity = (Activity) container.getContext();

        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();


        sourceBitmap = scaleBitmap(sourceBitmap, screenWidth, screenHeight);

        // Equal top and bottom margins centre the image. A 2000x1000 bitmap on a 1080x1920 screen
        // becomes 1080x540, giving a margin of (1920 - 540) / 2 = 690.
        int margin = (screenHeight - sourceBitmap.getHeight()) / 2;

        blurView = new BlurImageView(getContext(), sourceBitmap);

        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.setMargins(0, margin, 0, margin);

        linear.addView(blurView, layoutParams);


        // These are raised after the blur view is added so that it does not draw over the header
        // and footer.
        frameLayout.bringToFront();
        linearLayout.bringToFront();


        return rootView;
    }

    /**
     * Fits the bitmap inside newWidth x newHeight while keeping its aspect ratio, enlarging or
     * shrinking it as needed; a bound of 0 or less returns the input unchanged. When the box is
     * relatively wider than the image, height is the limit: a 1000x2000 bitmap (ratio 0.5) in a
     * 1080x1920 box (0.5625) becomes 960x1920.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (newHeight > 0 && newWidth > 0) {
            float imageRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

            int width;
            int height;

            if ((float) newWidth / newHeight > imageRatio) {

                width = (int) (newHeight * imageRatio);
                height = newHeight;

            } else {

                width = newWidth;

                height = (int) (newWidth / imageRatio);

            }

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width,
                    height, true);

            bitmap = scaledBitmap;
        }

        return bitmap;
    }


}
