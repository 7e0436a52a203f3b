/*
 * Shows a list of photos in a swipeable pager opened at a chosen page, with per-page actions to
 * share a photo through the system chooser or delete it after confirmation. The host must call
 * setPhotos and setStartPosition, and setContainerId for posting, before the view is created,
 * because onCreateView builds the pager from them. Page actions arrive from the adapter through
 * PreviewPagerListener, and a deletion removes the MediaStore row and the list entry in place.
 * close unwinds one visible layer at a time and notifies the DismissListener only when this
 * fragment itself is removed.
 */
package com.fennolor.art.studio.collection;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.adapter.FullscreenGalleryAdapter;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.fragments.PostDialogFragment;
import com.fennolor.art.studio.fragments.SocialRegisterFragment;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.model.Photo;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the photos in a fullscreen pager and handles sharing or deleting them.
 */
public class FullscreenFragment
        extends Fragment {

    private FullscreenGalleryAdapter pagerAdapter;
    private ArrayList<Photo> photos;
    private FragmentActivity activity;
    private DismissListener dismissListener;
    /**
     * Page shown first; it is applied once in onCreateView.
     */
    private int startPosition;
    private AlertDialog.Builder deleteDialogBuilder;
    /**
     * Holds the most recent confirmation dialog created by onDelete.
     */
    private AlertDialog dialog;
    /**
     * Forwarded to ImageUtils.showPostAfterSignIn as both of its container arguments.
     */
    private int containerId;

    /**
     * Returns an unconfigured instance; the setters must be called before the fragment's view is
     * created.
     */
    public static FullscreenFragment newInstance() {
        FullscreenFragment fragment = new FullscreenFragment();
        return fragment;
    }

    /**
     * Checks the post dialog first and the registration screen second, and removes this fragment
     * only if neither is visible, so one back press closes one layer. The dismiss listener runs
     * right after the removal transaction is committed, not after the removal completes.
     */
    public void close() {
        SocialRegisterFragment registerFragment = FragmentHelper.getRegisterFragment(activity);
        PostDialogFragment postFragment = FragmentHelper.getPostFragment(activity);
        if (postFragment != null && postFragment.isVisible()) {
            postFragment.confirmDiscard();

        } else if (registerFragment != null && registerFragment.isVisible()) {
            registerFragment.onBackPressed();

        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();

            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setStartPosition(int pos) {
        startPosition = pos;
    }

    /**
     * Stores the list reference itself; deletions later remove entries from this same list.
     */
    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fullscreen_preview, container, false);
        activity = getActivity();

        //set delete dialog
        deleteDialogBuilder = new AlertDialog.Builder(getActivity());
        deleteDialogBuilder.setMessage(R.string.delete_image_message);
        deleteDialogBuilder.setNegativeButton(R.string.collage_lib_header_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });

        final ViewPager pager = (ViewPager) view.findViewById(R.id.vpg_fullscreen_img);

        ImageButton closeButton = (ImageButton) view.findViewById(R.id.imb_fullscreen_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        pagerAdapter = new FullscreenGalleryAdapter(getActivity(), photos);
        pagerAdapter.setOnImageActionListener(new PreviewPagerListener());
        pager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the pager has its pages available when the start page is
        // selected.
        pager.setCurrentItem(startPosition);

        ImageButton shareButton = (ImageButton) view.findViewById(R.id.imb_fullscreen_post_feed);
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the photo on the page currently shown; nothing happens if the photo or
                // its name is null.
                final Photo photo = pagerAdapter.getItem(pager.getCurrentItem());
                if (photo != null && photo.getName() != null) {
                    ImageUtils.showPostAfterSignIn(
                            activity,
                            photo.getName(),
                            containerId,
                            containerId,
                            null,
                            "PostInFullScreen",
                            new PostDialogFragment.OnPostSavedListener() {
                                @Override
                                public void onPostSaved(User user) {
                                    // sendPendingShare exists only on MainActivity, so other hosts
                                    // skip this step.
                                    if (activity != null && activity instanceof MainActivity) {
                                        ((MainActivity) activity).sendPendingShare();
                                    }
                                }
                            }
                    );
                    ScreenAnalytics.trackScreenExit(activity, "Collection-ShareSocial");
                }
            }
        });
        return view;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Removes the MediaStore Files row whose DATA column equals the file's canonical path, falling
     * back to the absolute path when canonicalization throws. If nothing was deleted and the
     * absolute path differs from the one tried, it retries with the absolute path, so a row stored
     * under either form is still matched. When both forms are the same string, the retry is
     * skipped.
     */
    private void deleteMediaRecord(final ContentResolver contentResolver, File file) {
        String macroizedFileUri;

        try {
            macroizedFileUri = file.getCanonicalPath();

        } catch (IOException e) {
            macroizedFileUri = file.getAbsolutePath();
        }

        final Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA
                        + "=?",
                new String[]{macroizedFileUri});

        if (result == 0) {
            String absPath = file.getAbsolutePath();
            if (!absPath.equals(macroizedFileUri)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA
                        + "=?", new String[]{file.getAbsolutePath()});
            }
        }
    }

    class PreviewPagerListener
            implements FullscreenGalleryAdapter.OnImageActionListener {

        @Override
        public void onShare(View shareButton, int currentItem) {
            // Ignores a position outside the list, which can happen once deletions have shortened
            // it.
            if (currentItem < 0 || currentItem >= photos.size()) return;
            Photo photo = photos.get(currentItem);
            try {
                ScreenAnalytics.trackScreenExit(activity, "Collection-Share");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("image/jpeg");
                if (photo.getName() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On API 24 and later the receiving app needs read permission for the
                        // shared content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, ImageUtils.getShareUri(getActivity(), new File(photo.getName()), false));
                    startActivity(Intent.createChooser(intent, "Share"));
                }


            } catch (Exception e) {
                // Any failure in building or launching the chooser, such as no app able to receive
                // the intent, shows the no_share_intent message.
                Toast.makeText(getActivity(), getString(R.string.no_share_intent), Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        public void onDelete(View deleteButton, final int position) {
            // The positive button is set again on the shared builder for each call, so the dialog
            // always deletes the position passed to this call.
            deleteDialogBuilder.setPositiveButton(R.string.collage_lib_context_button_delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Bounds are checked again on confirm because the list may have
                            // changed after the dialog was created.
                            if (position >= 0 && position < photos.size()) {
                                Photo photo = photos.get(position);
                                File file = new File(photo.getName());
                                // Only an existing file is removed from MediaStore and from the
                                // list; for a missing file the list stays unchanged, but the
                                // delete is still tracked below.
                                if (file.exists()) {
                                    deleteMediaRecord(activity.getContentResolver(), file);
                                    photos.remove(position);
                                    // Refreshes the pager so it reflects the shortened list.
                                    pagerAdapter.notifyDataSetChanged();
                                }
                            }
                            ScreenAnalytics.trackScreenExit(activity, "Collection-Delete");
                        }
                    });

            dialog = deleteDialogBuilder.create();
            dialog.show();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
