package com.fennolor.art.studio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.social.widget.TouchImageView;
import com.squareup.picasso.s;
import com.squareup.picasso.w;

/**
 * Shows one image with zoom and a back button, hiding the navigation bar while open.
 */
public class FullscreenImageFragment extends Fragment {
    private MainActivity activity;
    private String imageUrl;
    private TouchImageView imageView;

    public FullscreenImageFragment() {
        // Required empty public constructor
    }

    public void setImageUrl (String url) {
        imageUrl = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_social_fullscreen, container, false);
        imageView = (TouchImageView) v.findViewById(R.id.imv_fullscreen_social);
        // The image URL must be set before the view is created; a colour placeholder covers
        // loading and errors.
        w creator = s.a(c()).a(imageUrl);
        creator.b(R.color.place_holder_even);
        creator.a(R.color.place_holder_even);
        creator.a(imageView);

        View back = v.findViewById(R.id.imb_fullscreen_social_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // The navigation bar is only managed when the host is a MainActivity.
        if (c() != null && c() instanceof MainActivity) {
            activity = (MainActivity)c();
            activity.hideNavigationBar();
        }
        return v;
    }

    public boolean closeFragment() {
        if (activity != null) {
            activity.showNavigationBar();
        }
        // activity is null unless the host was a MainActivity, which is the only case this path
        // handles.
        android.support.v4.app.s transaction = activity.c().a();
        transaction.d(this);
        transaction.b();
        return true;
    }

    public void onPositionChanged(int position) {

    }
}
