package com.fennolor.art.studio.collection;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.helpers.EditSettings;
import com.fennolor.art.studio.helpers.FilterUtils;

/**
 * The editor's effects screen: a preview of the photo with AdjustFragment's textures and overlays
 * (as a child fragment) below it. Apply hands the rendered bitmap and its settings to the
 * EffectListener; cancel drops them. Its buttons use android:onClick="myClickHandler", which the
 * host activity forwards to myClickHandler(View).
 */
public class EffectFragment extends Fragment {

    /**
     * After the view is recreated or its state restored, the child manager already holds the
     * panel; the tag finds it so that a second one is not added.
     */
    private static final String ADJUST_TAG = "adjust_fragment";

    private AdjustFragment adjustFragment;
    private EffectListener listener;
    /**
     * Kept so the panel can get them once it is ready. resultBitmap is the latest render and stays
     * null until one arrives.
     */
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private EditSettings settings;
    private ImageView previewView;
    private TextView titleView;

    public interface EffectListener {
        void onApply(Bitmap bitmap, EditSettings params);

        void onCancel();
    }

    public interface OnFilterChangeListener {
        void onPageChanged(int page);
    }

    public interface FilterItemCallback {
    }

    public void setListener(EffectListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the panel on this photo with these settings; the preview is rendered again at once
     * when the panel is already set up, else as soon as it is.
     */
    public void setSource(Bitmap bitmap, EditSettings params) {
        sourceBitmap = bitmap;
        settings = params;
        // Cleared so an apply before the next render hands over this photo, not the render of the
        // previous one.
        resultBitmap = null;
        if (previewView != null) {
            previewView.setImageBitmap(bitmap);
        }
        // The panel only takes a bitmap once its view exists; before that, readyCallback hands
        // these over.
        if (adjustFragment != null && adjustFragment.getView() != null) {
            adjustFragment.setSourceBitmap(bitmap);
            adjustFragment.applyParams(params != null ? params : new EditSettings());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect, container, false);
        previewView = (ImageView) view.findViewById(R.id.imv_effect_preview);
        titleView = (TextView) view.findViewById(R.id.txt_effect_title);
        if (sourceBitmap != null) {
            previewView.setImageBitmap(sourceBitmap);
        }

        adjustFragment = (AdjustFragment) getChildFragmentManager().findFragmentByTag(ADJUST_TAG);
        if (adjustFragment == null) {
            adjustFragment = new AdjustFragment();
            Bundle args = new Bundle();
            // settings may be null here; the panel gets it as its argument as it is.
            args.putParcelable(getString(R.string.effect_parameter_bundle_name), settings);
            adjustFragment.setArguments(args);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fml_effect_adjust_container, adjustFragment, ADJUST_TAG).commit();
        }
        // The listeners are set again on each new view, since they write to the views made in this
        // call.
        adjustFragment.setNavVisible(true);
        adjustFragment.setListener(new AdjustFragment.AdjustBitmapListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                resultBitmap = bitmap;
                previewView.setImageBitmap(bitmap);
                previewView.invalidate();
            }
        });
        adjustFragment.setFilterListener(new OnFilterChangeListener() {
            @Override
            public void onPageChanged(int page) {
                titleView.setText(adjustFragment.getTabTitle(page));
            }
        });
        adjustFragment.readyCallback = new FilterUtils.ReadyCallback() {
            @Override
            public void onReady() {
                // Unlike setSource, null settings are not replaced by defaults here; applyParams
                // is simply skipped.
                if (sourceBitmap != null) {
                    adjustFragment.setSourceBitmap(sourceBitmap);
                    if (settings != null) {
                        adjustFragment.applyParams(settings);
                    }
                }
            }
        };
        return view;
    }

    /**
     * Back first closes the open texture or overlay list; false means there was none, so the
     * host closes the whole panel.
     */
    public boolean handleBack() {
        // Also false when the panel or its view does not exist yet.
        return adjustFragment != null && adjustFragment.getView() != null && adjustFragment.handleBackPressed();
    }

    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.button_effect_apply) {
            if (listener != null) {
                // The panel paints every render into the same buffer, so the editor gets a copy.
                Bitmap result = resultBitmap != null ? resultBitmap.copy(Bitmap.Config.ARGB_8888, true) : sourceBitmap;
                // With no render yet, the source bitmap itself goes to the listener, not a copy.
                // The settings come from the panel, not from setSource.
                listener.onApply(result, adjustFragment.effectParams);
            }
        } else if (id == R.id.button_effect_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (adjustFragment != null) {
            adjustFragment.onToolClick(id);
        }
    }
}
