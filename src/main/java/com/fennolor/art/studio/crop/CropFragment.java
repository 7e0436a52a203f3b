/*
 * Hosts a CropView over a supplied bitmap and reports the chosen crop rectangle, or a cancel, to a
 * CropListener. onCreateView inflates the layout and retains the instance. onStart then builds the
 * CropView, centres it in its container, and wires eleven mode buttons plus the ok, apply and
 * cancel buttons to one click handler. myClickHandler switches the view's mode and highlights the
 * matching button, or calls notifyCrop or notifyCancel, which reach the listener only after
 * onStart has set ready. setBitmap supplies the image that onStart passes to CropView, and
 * setListener must be called before ok, apply or cancel is pressed.
 */
package com.fennolor.art.studio.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cas.sweet.snap.selfies.camera.R;

/**
 * Fragment with cropping view
 */
public class CropFragment extends Fragment {
    CropView cropView;
    CropListener listener;
    Context context;
    String imagePath;
    Bitmap bitmap;
    Button[] buttons;

    /**
     * False until the first onStart, so crop and cancel reports that arrive earlier are dropped;
     * nothing shown resets it.
     */
    boolean ready = false;

    private void notifyCancel() {
        if (ready) {
            listener.onCancel();
        }
    }

    /**
     * Passes the crop view's left, top, right and bottom positions straight to the listener, which
     * must already be set.
     */
    private void notifyCrop() {
        if (ready) {
            listener.onCrop(cropView.getLeftPos(), cropView.getTopPos(), cropView.getRightPos(), cropView.getBottomPos());
        }
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        // If the current cropView already sits in this view's container, setup was done for this
        // view and is skipped, so a restart neither adds a second CropView nor resets the chosen
        // mode; a freshly inflated view has a new container, so setup runs again.
        if (cropView != null && cropView.getParent() == getView().findViewById(R.id.crop_view_container)) {
            return;
        }

        imagePath = null;
        ready = true;

        // Create cropping view
        cropView = new CropView(context, imagePath,
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels, bitmap, 1);

        // Set up cropping view layout
        RelativeLayout cropContainer = (RelativeLayout) getView().findViewById(R.id.crop_view_container);
        // Wrap-content params with both centre rules keep the CropView centred in the container;
        // the CropView is sized from the screen's pixel width and height.
        RelativeLayout.LayoutParams cropContainerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        cropContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        cropContainerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        cropContainer.addView(cropView, cropContainerParams);

        // Create listeners for all of the fragment's buttons
        buttons = new Button[11];

        // Array order defines the mode index: button1 is slot 0 and button11 is slot 10, matching
        // the setMode values in myClickHandler.
        buttons[0] = (Button) getView().findViewById(R.id.button1);
        buttons[1] = (Button) getView().findViewById(R.id.button2);
        buttons[2] = (Button) getView().findViewById(R.id.button3);
        buttons[3] = (Button) getView().findViewById(R.id.button4);
        buttons[4] = (Button) getView().findViewById(R.id.button5);
        buttons[5] = (Button) getView().findViewById(R.id.button6);
        buttons[6] = (Button) getView().findViewById(R.id.button7);
        buttons[7] = (Button) getView().findViewById(R.id.button8);
        buttons[8] = (Button) getView().findViewById(R.id.button9);
        buttons[9] = (Button) getView().findViewById(R.id.button10);
        buttons[10] = (Button) getView().findViewById(R.id.button11);

        for (Button b : buttons) {
            b.setOnClickListener(clickListener);
        }

        ((Button) getView().findViewById(R.id.button_ok)).setOnClickListener(clickListener);
        getView().findViewById(R.id.button_apply_action).setOnClickListener(clickListener);
        getView().findViewById(R.id.button_cancel_action).setOnClickListener(clickListener);
        selectButton(0);
        // Start the crop view in the mode of the first button
        cropView.setMode(0);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Resets all eleven buttons to the plain border and dark text, then highlights the one at
     * index; for example, selectButton(3) leaves button4 as the only selected button. An index
     * outside 0 to 10, or a call before onStart has filled buttons, throws.
     */
    void selectButton(int index) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setBackgroundResource(R.drawable.crop_border);
            buttons[i].setTextColor(ContextCompat.getColor(getActivity(), R.color.black_50));
        }

        buttons[index].setBackgroundResource(R.drawable.crop_border_selected);
        buttons[index].setTextColor(ContextCompat.getColor(getActivity(), R.color.white_fa));
    }

    public interface CropListener {
        public void onCrop(int left, int top, int right, int bottom);

        public void onCancel();
    }

    /**
     * Unlike notifyCancel, this ignores ready and calls the listener directly, so the listener
     * must be set.
     */
    public void cancel() {
        listener.onCancel();
    }

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myClickHandler(v);
        }
    }

    /**
     * Button ids 1 to 11 map to modes 0 to 10; for example, button4 calls setMode(3) and
     * selectButton(3). Ok and apply both report the crop, the cancel action reports a cancel, and
     * any other id is ignored.
     */
    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.button1) {
            cropView.setMode(0);
            selectButton(0);
        } else if (id == R.id.button2) {
            cropView.setMode(1);
            selectButton(1);
        } else if (id == R.id.button3) {
            cropView.setMode(2);
            selectButton(2);
        } else if (id == R.id.button4) {
            cropView.setMode(3);
            selectButton(3);
        } else if (id == R.id.button5) {
            cropView.setMode(4);
            selectButton(4);
        } else if (id == R.id.button6) {
            cropView.setMode(5);
            selectButton(5);
        } else if (id == R.id.button7) {
            cropView.setMode(6);
            selectButton(6);
        } else if (id == R.id.button8) {
            cropView.setMode(7);
            selectButton(7);
        } else if (id == R.id.button9) {
            cropView.setMode(8);
            selectButton(8);
        } else if (id == R.id.button10) {
            cropView.setMode(9);
            selectButton(9);
        } else if (id == R.id.button11) {
            cropView.setMode(10);
            selectButton(10);
        } else if (id == R.id.button_ok || id == R.id.button_apply_action) {
            notifyCrop();
        } else if (id == R.id.button_cancel_action) {
            notifyCancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setRetainInstance(true);
        // Retaining the instance keeps cropView, bitmap, listener and ready across configuration
        // changes, while the view itself is inflated again.
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        final HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        final LinearLayout footer = (LinearLayout) view.findViewById(R.id.ll_fragment_crop_footer);

        // At 500 ms the footer strip scrolls right by the width of its first child, and at 1500 ms
        // it scrolls back to the left edge. The delay means the child has been measured before its
        // width is read, since getMeasuredWidth returns 0 before measuring.
        scrollView.postDelayed(new Runnable() {
            public void run() {
                int width = footer.getChildAt(0).getMeasuredWidth();

                scrollView.scrollTo(width, 0);
            }
        }, 500);
        scrollView.postDelayed(new Runnable() {
            public void run() {
                scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
            }
        }, 1500);
        return view;
    }

    ClickListener clickListener = new ClickListener();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is set here, before onStart uses it to build the CropView.
        context = getActivity();
        getActivity();
    }
}
