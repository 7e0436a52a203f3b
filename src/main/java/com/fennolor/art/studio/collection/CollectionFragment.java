/*
 * Shows the app's saved photos as a two-column grid and opens a fullscreen pager when a thumbnail
 * is tapped. On each resume, loadAlbums queries MediaStore for images whose path contains the
 * directory string and groups them by bucket into Album objects. setupAdapter then binds the first
 * album's photos to the grid, and the saved scroll position is reapplied in a posted task. Closing
 * the pager calls onResume again, so the grid is rebuilt from MediaStore. Back presses go first to
 * a visible fullscreen fragment and otherwise to the BackListener set through setCallback.
 */
package com.fennolor.art.studio.collection;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.adapter.CollectionAdapter;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.model.Album;
import com.fennolor.art.studio.model.Photo;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment
        extends Fragment {

    /**
     * Filled by loadAlbums with one entry per bucket in first-seen order, followed by one extra
     * summary album; it is rebuilt from scratch on every resume.
     */
    List<Album> albums;
    /**
     * Assigned in onAttach and used as the context for the MediaStore query and for Photo objects,
     * so the fragment must be attached before onResume runs loadAlbums.
     */
    Activity activity;
    CollectionAdapter adapter;
    BackListener callback;
    View backButton;
    View.OnClickListener backClickListener = new BackButtonListener();

    /**
     * Grid position captured at the start of onResume, before the adapter is replaced, and
     * reapplied by ScrollRestoreTask.
     */
    Parcelable scrollState;

    private AlertDialog.Builder deleteDialogBuilder;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Owns the banner loaded in onCreateView; onDestroy releases it.
     */
    private com.fennolor.art.studio.ads.AdLoader adLoader = new com.fennolor.art.studio.ads.AdLoader();

    /**
     * Listener notified when the user leaves the collection.
     */
    public interface BackListener {
        /**
         * Called when the user navigates back from the collection.
         */
        void onBack();
    }

    /**
     * Pairs the album's id, orientation and path lists by index into Photo objects, so the three
     * lists must have equal length; loadAlbums keeps them equal by appending to all three for
     * every row. An album with ids [5, 3] yields two Photo objects in that order.
     */
    private List<Photo> buildPhotoList(int albumIndex) {
        List<Photo> photoList = new ArrayList<Photo>();
        Album albumStructure = albums.get(albumIndex);
        List<Long> photoIds = albumStructure.getIds();
        List<Integer> photoOrientation = albumStructure.getOrientations();
        List<String> photosPath = albumStructure.getPaths();
        for (int i = 0; i < photoIds.size(); i++) {
            photoList.add(
                    new Photo(
                            activity,
                            "",
                            0,
                            false,
                            photoIds.get(i),
                            photoOrientation.get(i),
                            photosPath.get(i)
                    )
            );
        }
        return photoList;
    }

    /**
     * Receives onBack when handleBack finds no visible fullscreen fragment; if it stays null, back
     * does nothing further.
     */
    public void setCallback(BackListener listener) {
        callback = listener;
    }

    /**
     * Opens the pager over the first album's items at the tapped grid position. The index lines up
     * because setupAdapter builds the grid from the same list, and the cast requires that list to
     * be an ArrayList.
     */
    private void openFullscreen(int position) {
        FullscreenFragment fullscreenFragment = FragmentHelper.showFullscreenFragment(
                getActivity(),
                R.id.fml_collection_fullscreen,
                (ArrayList<Photo>) albums.get(0).getItems(),
                position);

        // Dismissal reruns onResume, so deletions made in the pager appear once the grid is
        // rebuilt from MediaStore.
        fullscreenFragment.setDismissListener(new FullscreenFragment.DismissListener() {
            @Override
            public void onDismiss() {
                onResume();
            }
        });

        ScreenAnalytics.trackScreenExit(activity, "Collection-FullScreen");
    }

    /**
     * Rows arrive newest-modified first, so the first row of each bucket creates its album and
     * supplies its title and cover id, while later rows only append to it. Example: rows (bucket
     * A, id 5), (B, 4), (A, 3) give albums[0] = A with ids [5, 3] and albums[1] = B with ids [4].
     * A summary album at index 2 then holds A with count 2 and B with count 1.
     */
    private boolean loadAlbums() {
        albums = new ArrayList<Album>();
        List<Integer> albumIds = new ArrayList<Integer>();
        // Selects images whose file path contains the directory string anywhere, by wrapping it in
        // % for LIKE, and sorts them by modification time, newest first.
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.ORIENTATION,
                        MediaStore.Images.Media.DATA
                },
                MediaStore.Images.Media.DATA + " like ? ",
                new String[]{"%" + getString(R.string.directory) + "%"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        );

        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int albumIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int photoIdIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            int photoPathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                Album album = new Album();
                // The bucket id is stored through setPosition and read back through getPosition as
                // the grouping key. albumIds is kept in the same order as albums, so indexOf maps
                // a bucket to its album.
                album.setPosition(cursor.getInt(albumIdIndex));

                if (!albumIds.contains(album.getPosition())) {
                    String name = cursor.getString(nameIndex);
                    albumIds.add(album.getPosition());
                    album.setTitle(name);
                    album.setId(cursor.getLong(photoIdIndex));
                    album.getIds().add(album.getId());
                    albums.add(album);
                    album.getOrientations().add(cursor.getInt(orientationIndex));
                    album.getPaths().add(cursor.getString(photoPathIndex));

                } else {
                    Album albumStructure =
                            albums.get(albumIds.indexOf(album.getPosition()));

                    albumStructure.getIds().add(cursor.getLong(photoIdIndex));
                    albumStructure.getOrientations().add(cursor.getInt(orientationIndex));
                    albumStructure.getPaths().add(cursor.getString(photoPathIndex));
                }
            } while (cursor.moveToNext());
            cursor.close();

            // One summary Photo per album carries the album's title, its photo count, and the id
            // and orientation of its first, newest photo. Every album was created with one entry,
            // so get(0) is in range.
            List<Photo> topAlbumPhotos = new ArrayList<Photo>();
            for (int i = 0; i < albums.size(); i++) {
                topAlbumPhotos.add(
                        new Photo(
                                activity,
                                albums.get(i).getTitle(),
                                albums.get(i).getIds().size(),
                                true,
                                albums.get(i).getId(),
                                albums.get(i).getOrientations().get(0)
                        )
                );
            }

            // The summary album is appended after the real albums, so those keep indices 0 to
            // size-2; the following loop stops one short to skip it.
            albums.add(new Album());
            albums.get(albums.size() - 1).setItems(topAlbumPhotos);

            for (int i = 0; i < albums.size() - 1; i++) {
                albums.get(i).setItems(buildPhotoList(i));
            }

            return true;
        }

        // Reached when the query returns a null cursor or no rows. albums is then empty, so only
        // an empty summary album is added and albums.get(0) is that album.
        if (cursor != null) {
            cursor.close();
        }

        List<Photo> topAlbumPhotos = new ArrayList<Photo>();
        for (int i = 0; i < albums.size(); i++) {
            topAlbumPhotos.add(
                    new Photo(
                            activity,
                            albums.get(i).getTitle(),
                            albums.get(i).getIds().size(),
                            true,
                            albums.get(i).getId(),
                            albums.get(i).getOrientations().get(0)
                    )
            );
        }

        albums.add(new Album());
        albums.get(albums.size() - 1).setItems(topAlbumPhotos);

        for (int i = 0; i < albums.size() - 1; i++) {
            albums.get(i).setItems(buildPhotoList(i));
        }

        return true;
    }

    /**
     * albums.get(0) is the newest bucket's album when photos exist, and otherwise the empty
     * summary album, which gives an empty grid.
     */
    private void setupAdapter() {
        if (albums.size() <= 0) {
            adapter = new CollectionAdapter(
                    getActivity(),
                    new ArrayList<Photo>()
            );
        } else {
            adapter = new CollectionAdapter(
                    getActivity(),
                    albums.get(0).getItems()
            );
        }

        adapter.setOnItemClickListener(new ThumbnailClickListener());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Releases any banner loaded in onCreateView before the fragment is destroyed.
        if (adLoader != null) {
            adLoader.destroyAds();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first visible position is read before the adapter is replaced. A position of 0 skips
        // the restore, since the new grid already starts at the top.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (layoutManager != null) {
            // A failure while saving is ignored, which leaves the previously captured state in
            // scrollState.
            try {
                scrollState = layoutManager.onSaveInstanceState();
            } catch (Exception e) {
            }
        }

        loadAlbums();
        setupAdapter();
        if (albums != null && firstVisiblePosition > 0 && recyclerView != null) {
            // Posting delays the restore until after onResume returns and the new adapter is set,
            // so the saved position is applied to the rebuilt grid.
            recyclerView.post(new ScrollRestoreTask());
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Handles clicks on the header back button.
     */
    class BackButtonListener
            implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the header back button is handled; clicks from any other view this listener is
            // attached to fall through and are ignored.
            switch (v.getId()) {
                case R.id.gallery_header_back_button:
                    handleBack();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection_view, container, false);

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

        backButton = view.findViewById(R.id.gallery_header_back_button);
        backButton.setOnClickListener(backClickListener);

        //collection grid
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_collection);
        // The two-column span matches the span count given to GridSpacingDecoration below, which
        // also gets a 10 dp gap converted to pixels.
        layoutManager = new GridLayoutManager(
                getActivity(),
                2);

        recyclerView.addItemDecoration(new GridSpacingDecoration(2, ImageUtils.dpToPx(getActivity(), 10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.ll_collection_sponsored);

        // Verified devices get no banner; on any other device one banner is loaded into the
        // sponsored container.
        if (AppPrefs.isDeviceVerified(getActivity())) {
            adContainer.setVisibility(View.GONE);
        } else {
            adLoader.loadBanner(getActivity(), adContainer, 1);
        }

        return view;
    }

    class ScrollRestoreTask
            implements Runnable {

        @Override
        public void run() {
            // scrollState is null when nothing was captured, and the grid then keeps its default
            // position.
            if (scrollState != null) {
                layoutManager.onRestoreInstanceState(scrollState);
            }
        }
    }

    /**
     * Opens the fullscreen preview for the clicked thumbnail.
     */
    class ThumbnailClickListener
            implements CollectionAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View v, int position) {
            openFullscreen(position);
        }
    }

    /**
     * Closing is delegated to the fullscreen fragment's close, which may first dismiss a post or
     * registration screen. The callback is reached only when no fullscreen fragment is visible.
     * Returns true in every case, so the host always counts the back press as handled.
     */
    boolean handleBack() {
        FullscreenFragment fragment = FragmentHelper
                .getFullscreenFragment(getActivity());
        if (fragment != null && fragment.isVisible()) {
            fragment.close();

        } else if (callback != null) {
            callback.onBack();
        }
        return true;
    }

    /**
     * Entry point for the host's back handling; the work is done in handleBack.
     */
    public boolean onBackPressed() {
        return handleBack();
    }
}
