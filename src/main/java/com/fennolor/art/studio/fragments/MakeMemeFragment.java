/*
 * Shows a two-column grid of meme and troll entries built from the fragment arguments, and turns a
 * tap into a download, a gallery pick, a chooser screen, or a launch of FrameEditorActivity.
 * onCreateView does the setup: it reads the argument lists, header URL and layoutId, sets
 * mActivity, may start ads, then builds the import helper and the grid. A downloaded meme opens
 * the editor with its stored file. A downloaded troll is kept in selectedMeme and the gallery is
 * opened, and the picked image reaches openEditor through the GalleryPicker callback. The editor
 * is started from the onFailure callback passed to showInterstitial.
 */
package com.fennolor.art.studio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.FrameEditorActivity;
import com.fennolor.art.studio.ads.AdErrorCallback;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.helpers.image.GalleryPicker;
import com.fennolor.art.studio.download.RequestHelper;
import com.fennolor.art.studio.social.model.Meme;
import com.fennolor.art.studio.adapter2.MemeAdapter;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.widget.GridSpacingDecoration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MakeMemeFragment extends Fragment implements MemeAdapter.MemeClickListener {

    /**
     * Created in initImportHelper; its imagePath is read when the pick callback fires, after
     * handleResult has processed the gallery result.
     */
    private GalleryPicker importHelper;
    /**
     * Full lists from the arguments: only the first two of each appear in the grid, while the
     * header tiles hand the whole list to the chooser.
     */
    private ArrayList<Meme> trolls;
    private ArrayList<Meme> memes;
    private MemeAdapter adapter;
    /**
     * Set when a downloaded troll is tapped, just before the gallery opens; openEditor's troll
     * branch reads its file name, so it must be set before a picked image arrives.
     */
    private Meme selectedMeme;
    private android.support.v4.app.FragmentActivity mActivity;
    private int layoutId;
    private AdLoader loader = new AdLoader();

    /**
     * Every gallery pick opens the editor as a troll (isMeme false), because the gallery is only
     * opened from the troll branch of onMemeClick.
     */
    private void initImportHelper() {
        importHelper = new GalleryPicker(mActivity);
        importHelper.setCallback(new GalleryPicker.ImagePickerCallback() {
            @Override
            public void onImagePicked() {
                openEditor(importHelper.imagePath, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ads are released before the fragment is torn down; loader is created with the field, so
        // the null check only guards against it being cleared.
        if (loader != null) loader.destroyAds();
        super.onDestroy();
    }

    /**
     * An open chooser is closed first, and this fragment removes itself only when no chooser is
     * showing. It always returns true, so callers treat the back press as handled.
     */
    public boolean onBackPressed() {
        CollectionFragment collectionFragment = FragmentHelper.getChooseMemeFragment(mActivity);
        if (collectionFragment != null && collectionFragment.isVisible()) {
            collectionFragment.closeFragment();
        } else {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.remove(MakeMemeFragment.this);
            transaction.commit();
        }
        return true;
    }

    public void openGallery() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            // Request code 1609 must match the case checked in onActivityResult, or the picked
            // image is ignored.
            startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), 1609);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(mActivity, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The list starts with the Meme and Troll header tiles, then up to two memes and up to two
     * trolls. For example, 5 memes and 1 troll give 2 + 2 + 1 = 5 items. If either argument list
     * is null, only the two headers appear.
     */
    private void setupRecycler(View v) {
        //init data
        List<Meme> memeList = new ArrayList<>();
        memeList.add(new Meme(R.drawable.ic_meme, true, "Meme"));
        memeList.add(new Meme(R.drawable.ic_troll, false, "Troll"));

        if (this.memes != null && trolls != null) {
            for (int i = 0; i < this.memes.size() && i < 2; i++) {
                Meme meme = this.memes.get(i);
                // Argument memes are forced to isMeme true so that onMemeClick sends them straight
                // to the editor; trolls keep their own flag and go through the gallery.
                meme.setIsMeme(true);
                memeList.add(meme);
            }

            for (int i = 0; i < trolls.size() && i < 2; i++) {
                memeList.add(trolls.get(i));
            }
        }

        //init adapter
        adapter = new MemeAdapter(mActivity, R.layout.item_make_meme_title, R.layout.item_make_meme);
        adapter.setMemes(memeList);
        adapter.setListener(this);
        adapter.setShowTitle(true);

        //init decoration
        float spacing = getResources().getDimension(R.dimen.item_make_meme_decoration);

        //init recycler view
        final RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rcv_make_meme_btn);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The span count of 2 here must match the GridLayoutManager's, or the spacing is worked
        // out for the wrong number of columns.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, (int) spacing, true));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        recyclerView.setHasFixedSize(true);
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Download state changes call notifyItemChanged, and turning off change animations stops
        // each of those calls from playing a change animation on the tile.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_make_meme, container, false);

        mActivity = getActivity();

        Bundle bundle = getArguments();
        // Arguments must be set before the view is created, since the bundle is used without a
        // null check.
        memes = bundle.getParcelableArrayList("memeList");
        trolls = bundle.getParcelableArrayList("trollList");
        String headerUrl = bundle.getString("headerUrl");
        layoutId = bundle.getInt("layoutId");

        ImageView titleImv = (ImageView) v.findViewById(R.id.imv_make_meme_banner);
        // The banner is loaded only for a non-empty URL; a failed load shows title_banner, and an
        // empty URL leaves the layout's own image.
        if (!TextUtils.isEmpty(headerUrl)) {
            RequestCreator requestCreator = Picasso.with(getActivity()).load(headerUrl);

            requestCreator.placeholder(R.color.place_holder_even);
            requestCreator.error(R.drawable.title_banner);
            requestCreator.fit();
            requestCreator.centerCrop();

            requestCreator.into(titleImv);
        }

        // Ads are set up only when the device is not verified, but openEditor calls
        // showInterstitial in every case.
        if (!AppPrefs.isDeviceVerified(mActivity)) {
            loader.initAds(mActivity);
        }

        v.findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initImportHelper();
        setupRecycler(v);

        ScreenAnalytics.logMakeMeme(mActivity, true, false, false);

        return v;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1609:
                if (resultCode == Activity.RESULT_OK) {
                    importHelper.handleResult(data);
                }
                break;
        }
    }

    /**
     * Every launch carries meme=true and a size limit computed at that moment. The troll branch
     * also adds the Troll sticker and the file name of selectedMeme, and the save tag differs by
     * branch.
     */
    private void openEditor(final String path, final boolean isMeme) {
        loader.showInterstitial(mActivity, new AdErrorCallback() {
            @Override
            public void onFailure() {
                int maxEdit = ImageUtils.getMaxSampleDimension(mActivity, 1, 1500.0F);

                Intent editorIntent = new Intent(mActivity, FrameEditorActivity.class);
                editorIntent.putExtra("selectedImagePath", path);
                editorIntent.putExtra("isSession", false);
                editorIntent.putExtra("MAX_SIZE", maxEdit);
                editorIntent.putExtra("meme", true);

                // check if meme or troll
                if (!isMeme) {
                    editorIntent.putExtra("selectedSticker", "Troll");
                    editorIntent.putExtra("name", selectedMeme.getFileName());
                    editorIntent.putExtra("saveMessage", "#troll");
                } else {
                    editorIntent.putExtra("saveMessage", "#meme");
                }

                MakeMemeFragment.this.startActivity(editorIntent);
            }
        });
    }

    @Override
    public void onMemeClick(final Meme meme, final int position) {
        if (meme.getDownloadType() == 2) {
            if (meme.isMeme()) {
                openEditor(meme.getStorageFile(mActivity).getAbsolutePath(), true);
            } else {
                // open gallery
                selectedMeme = meme;
                openGallery();
            }
        } else if (meme.getDownloadType() == 0) {
            // The parent directory is created before the handler writes into the storage file.
            if (!meme.getStorageFile(mActivity).getParentFile().isDirectory()) {
                meme.getStorageFile(mActivity).getParentFile().mkdirs();
            }
            // The state is set to 1 and the row refreshed before the request is sent, so the tile
            // shows progress at once.
            meme.setDownloadType(1);
            adapter.notifyItemChanged(position);

            RequestHelper.sendRequest(mActivity, meme.getUrl(mActivity, meme.isMeme()), null,
                    new com.loopj.android.http.FileAsyncHttpResponseHandler(meme.getStorageFile(mActivity)) {
                @Override
                public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {
                    Toast.makeText(mActivity, R.string.download_failure, Toast.LENGTH_SHORT).show();
                    // Resetting to 0 lets the user tap again to retry.
                    meme.setDownloadType(0);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, File file) {
                    meme.setDownloadType(2);
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void onMemeClick(boolean isMeme, int position) {
        if (isMeme) {
            FragmentHelper.showChooseMemeFragment(mActivity, layoutId, memes, isMeme);
        } else {
            FragmentHelper.showChooseMemeFragment(mActivity, layoutId, trolls, isMeme);
        }
    }
}
