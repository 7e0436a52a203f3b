/*
 * Shows a grid of Meme items to pick from, and a tapped item is downloaded, opened in
 * FrameEditorActivity, or first paired with a gallery photo. setMemes and setMemeMode are read in
 * onCreateView, so they must be called before the view exists. Each item moves through download
 * states 0, 1 and 2, and its row is rebound at each step. A downloaded non-meme is kept in
 * pendingMeme and opens the gallery chooser; the result comes back through onActivityResult and
 * GalleryPicker, whose callback opens the editor. openEditor builds and starts the editor intent
 * inside the interstitial's AdErrorCallback.
 */
package com.fennolor.art.studio.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.FrameEditorActivity;
import com.fennolor.art.studio.ads.AdErrorCallback;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.adapter2.MemeAdapter;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helpers.image.GalleryPicker;
import com.fennolor.art.studio.download.RequestHelper;
import com.fennolor.art.studio.social.model.Meme;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.widget.GridSpacingDecoration;

import java.io.File;
import java.util.List;

public class CollectionFragment extends Fragment implements MemeAdapter.MemeClickListener {
    /**
     * Handed by reference to the adapter in onCreateView; the download state of each item is
     * changed in place on these objects.
     */
    private List<Meme> memes;
    /**
     * Set from getActivity() in onCreateView; methods using it assume the view has been created.
     */
    private android.support.v4.app.FragmentActivity activity;
    /**
     * Read only in onCreateView, so it must be set beforehand: true gives 3 columns with the meme
     * spacing, false gives 4 columns with the troll spacing.
     */
    private boolean memeMode;
    private MemeAdapter adapter;
    private GalleryPicker pickerHelper;
    /**
     * Remembered when a downloaded non-meme sends the user to the gallery; openEditor reads its
     * file name on the non-meme path.
     */
    private Meme pendingMeme;
    private RecyclerView recyclerView;
    private AdLoader adLoader = new AdLoader();

    @Override
    public void onDestroy() {
        if (adLoader != null) {
            adLoader.destroyAds();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_view, container, false);
        activity = getActivity();
        View back = view.findViewById(R.id.gallery_header_back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        TextView header = (TextView) view.findViewById(R.id.textView_header);
        header.setText("Choose photo");

        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_collection);
        float itemSpacing;
        int maxColumn;
        if (memeMode) {
            maxColumn = 3;
            itemSpacing = getResources().getDimension(R.dimen.item_make_meme_choose_meme_decoration);
        } else {
            maxColumn = 4;
            itemSpacing = getResources().getDimension(R.dimen.item_make_meme_choose_troll_decoration);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), maxColumn);
        recyclerView.addItemDecoration(new GridSpacingDecoration(maxColumn, (int)itemSpacing, true));
        SimpleItemAnimator animator = new DefaultItemAnimator();
        // Passing false here is meant to stop item change animations, so the rebinds from
        // adapter.notifyItemChanged(position) redraw in place.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        setupPicker();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each cell width is the screen width minus the gaps at both edges and between columns,
        // shared evenly. For example, 1080 px, 4 columns and 12 px spacing give (1080 − 12 × 5) /
        // 4 = 255 px, which becomes the item height so cells match their width.
        float itemWidth = (dm.widthPixels - itemSpacing * (maxColumn + 1)) / maxColumn;
        adapter = new MemeAdapter(activity, R.layout.item_make_meme_title, R.layout.item_make_meme_choose);
        adapter.setItemHeight((int)itemWidth);
        adapter.setChooseMode(true);
        adapter.setMemes(memes);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // Verified devices get the sponsored strip hidden; otherwise a banner is loaded into it
        // and the ads are initialised.
        if (AppPrefs.isDeviceVerified(activity)) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_collection_sponsored);
            linearLayout.setVisibility(View.GONE);
        } else {
            adLoader.loadBanner(getActivity(), (LinearLayout) view.findViewById(R.id.ll_collection_sponsored), 1);
            adLoader.initAds(activity);
        }

        return view;
    }

    private void setupPicker() {
        pickerHelper = new GalleryPicker(activity);
        pickerHelper.setCallback(new GalleryPicker.ImagePickerCallback() {
            @Override
            public void onImagePicked() {
                openEditor(pickerHelper.imagePath, false);
            }
        });
    }

    public boolean closeFragment() {
        // The removal is committed asynchronously, so the view stays on screen until the
        // transaction runs; callers always get true.
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
        return true;
    }

    public void openGalleryPicker() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            // Request code 1609 must match the check in onActivityResult; if no app can handle the
            // intent, the user gets a toast instead.
            startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 1609);
        } catch (ActivityNotFoundException exc) {
            Toast.makeText(activity, getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_LONG).show();
        }
    }

    public void setMemeMode(boolean memeMode) {
        this.memeMode = memeMode;
    }

    @Override
    public void onMemeClick(boolean isMakeMemeButton, int position) {

    }

    @Override
    public void onMemeClick(final Meme meme, final int position) {
        // download type: 0 = not downloaded, 1 = downloading, 2 = downloaded
        if (meme.getDownloadType() == 2) {
            if (meme.isMeme()) {
                File file = meme.getStorageFile(activity);
                openEditor(file.getAbsolutePath(), true);
            } else {
                pendingMeme = meme;
                openGalleryPicker();
            }
        } else if (meme.getDownloadType() == 0) {
            // The parent directory is created first so the response handler can write the file
            // into it.
            if (!meme.getStorageFile(activity).getParentFile().isDirectory()) {
                meme.getStorageFile(activity).getParentFile().mkdirs();
            }
            // State 1 is set and the row rebound before the request is sent, so a second tap
            // during the download matches neither branch and is ignored.
            meme.setDownloadType(1);
            adapter.notifyItemChanged(position);
            RequestHelper.sendRequest(activity, meme.getUrl(activity, meme.isMeme()), null, new com.loopj.android.http.FileAsyncHttpResponseHandler(meme.getStorageFile(activity)) {
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, File file) {
                    // Failure resets the state to 0, so the next tap retries the download.
                    Toast.makeText(activity, R.string.download_failure, Toast.LENGTH_SHORT).show();
                    meme.setDownloadType(0);
                    adapter.notifyItemChanged(position);
                }

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, File file) {
                    // Success only marks the item as downloaded; the user taps again to open it.
                    meme.setDownloadType(2);
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    private void openEditor(final String path, final boolean isMeme) {
        // The editor intent is built inside onFailure of the interstitial callback, using the path
        // and isMeme flag captured as finals.
        adLoader.showInterstitial(activity, new AdErrorCallback() {
            @Override
            public void onFailure() {
                // MAX_SIZE is computed when the callback runs, not when openEditor is called.
                int maxSize = ImageUtils.getMaxSampleDimension(activity, 1, 1500.0F);
                Intent makeDetailIntent = new Intent(activity, FrameEditorActivity.class);
                makeDetailIntent.putExtra("selectedImagePath", path);
                makeDetailIntent.putExtra("isSession", false);
                makeDetailIntent.putExtra("MAX_SIZE", maxSize);
                makeDetailIntent.putExtra("meme", true);
                // Non-meme edits add the Troll sticker and the name from pendingMeme, so
                // pendingMeme must already be set when a picked image arrives; meme edits only get
                // the "#meme" tag.
                if (!isMeme) {
                    makeDetailIntent.putExtra("selectedSticker", "Troll");
                    makeDetailIntent.putExtra("name", pendingMeme.getFileName());
                    makeDetailIntent.putExtra("saveMessage", "#troll");
                } else {
                    makeDetailIntent.putExtra("saveMessage", "#meme");
                }
                startActivity(makeDetailIntent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 1609 reach GalleryPicker, whose callback then opens
        // the editor with its imagePath.
        if (requestCode == 1609 && resultCode == Activity.RESULT_OK) {
            pickerHelper.handleResult(data);
        }
    }

    /**
     * Must be called before onCreateView: the list is handed to the adapter there, and this field
     * is not read again afterwards.
     */
    public void setMemes(List<Meme> memes) {
        this.memes = memes;
    }
}
