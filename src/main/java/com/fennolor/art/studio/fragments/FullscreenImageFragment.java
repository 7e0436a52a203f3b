/*
 * Shows one image full screen in a TouchImageView, loaded by Picasso from imageUrl, with a back
 * button that removes the fragment. setImageUrl must be called before the view is created. For a
 * MainActivity host, the navigation bar is hidden while the image is shown and restored on close.
 */
package com.fennolor.art.studio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.social.widget.TouchImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class FullscreenImageFragment extends Fragment {
    private MainActivity activity;
    /**
     * Read once in onCreateView, so changing it afterwards does not reload the image.
     */
    private String imageUrl;
    private TouchImageView imageView;
    private int layoutId;

    public FullscreenImageFragment() {
        // Required empty public constructor
    }

    public void setImageUrl (String url) {
        imageUrl = url;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_social_fullscreen, container, false);
        imageView = (TouchImageView) v.findViewById(R.id.imv_fullscreen_social);
        // The same color is shown while loading and on failure, so a URL that fails to load leaves
        // a plain color fill.
        RequestCreator creator = Picasso.with(getActivity()).load(imageUrl);
        creator.placeholder(R.color.place_holder_even);
        creator.error(R.color.place_holder_even);
        creator.into(imageView);

        View back = v.findViewById(R.id.imb_fullscreen_social_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // The activity field stays null for other hosts, so only a MainActivity has its navigation
        // bar changed.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            activity = (MainActivity)getActivity();
            activity.hideNavigationBar();
        }
        return v;
    }

    /**
     * Always returns true; the removal is committed asynchronously.
     */
    public boolean closeFragment() {
        if (activity != null) {
            activity.showNavigationBar();
        }
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
        return true;
    }

    public void onPositionChanged(int position) {

    }
}
