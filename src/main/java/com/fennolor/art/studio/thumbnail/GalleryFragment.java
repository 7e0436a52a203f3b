/*
 * Lists the device's images from the media store, grouped into albums, and lets the user pick up
 * to maxSelection of them across albums, then hands the picks to a listener. onCreateView wires
 * the buttons and grid taps, loads the albums once and shows the album grid. One GridView is
 * reused throughout: its adapter is swapped between album covers and the open album's photos, and
 * openAlbum records which of the two is shown. Picks live in two parallel lists that persist while
 * the user moves between albums.
 */
package com.fennolor.art.studio.thumbnail;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.model.Album;
import com.fennolor.art.studio.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos from MediaStore: a grid of albums, then the photos of the album tapped.
 * Tapping a photo picks it (or drops it again); Collage and Shape hand the picks to the listener.
 */
public class GalleryFragment extends Fragment {

    /**
     * Default cap on picks; setMaxSelection replaces it for this instance, and every tap checks
     * the current value.
     */
    public static final int MAX_SELECTION = 10;

    GalleryListener galleryListener;
    List<Album> albums = new ArrayList<>();
    Album openAlbum;
    /**
     * selectedIds and selectedOrientations are parallel: index i of one belongs to index i of the
     * other, so each add or remove touches both at the same index.
     */
    List<Long> selectedIds = new ArrayList<>();
    List<Integer> selectedOrientations = new ArrayList<>();
    int maxSelection = MAX_SELECTION;
    boolean frameTab, singleMode, packMode;
    GridView gridView;
    TextView selectedText;

    public interface GalleryListener {
        /**
         * ids and orientations are index-aligned and in tap order; this fragment always passes
         * isScrapBook as false.
         */
        void onPhotosSelected(long[] ids, int[] orientations, boolean isScrapBook, boolean isShape);

        void onBack();
    }

    public void setGalleryListener(GalleryListener galleryListener) {
        this.galleryListener = galleryListener;
    }

    public void setFrameTab(boolean frameTab) {
        this.frameTab = frameTab;
    }

    /**
     * In single mode the first photo tapped is handed on at once.
     */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public void setPackMode(boolean packMode) {
        this.packMode = packMode;
    }

    public void setMaxSelection(int maxSelection) {
        this.maxSelection = maxSelection;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        gridView = (GridView) view.findViewById(R.id.gallery_grid);
        selectedText = (TextView) view.findViewById(R.id.gallery_selected_count);
        view.findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
        view.findViewById(R.id.gallery_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelection(false);
            }
        });
        view.findViewById(R.id.gallery_shape).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelection(true);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onGridItemClick(position);
            }
        });
        // Albums must be loaded before showAlbums, which builds the cover grid from them.
        loadAlbums();
        showAlbums();
        return view;
    }

    /**
     * Groups the photos, newest first, by their bucket; an album keeps its photo ids and their
     * orientations (ids and scores) and its photos as grid items.
     */
    void loadAlbums() {
        albums.clear();
        // Sorting by DATE_MODIFIED descending makes each album's first photo its newest, and
        // showAlbums uses that photo as the cover.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // The query can return null; the album list then stays empty and the grid shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            Album album = null;
            // Finds the album for this row's bucket by a linear search, so the cost grows with
            // rows times albums.
            for (Album a : albums) {
                if (a.getId() == bucketId) {
                    album = a;
                }
            }
            if (album == null) {
                album = new Album();
                album.setId(bucketId);
                album.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                album.setItems(new ArrayList<Photo>());
                albums.add(album);
            }
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            album.getIds().add(id);
            album.getOrientations().add(orientation);
            // The position passed is the item count before adding, which is the photo's index in
            // items; onGridItemClick relies on this when it uses a grid position as a list index.
            album.getItems().add(new Photo(getActivity(), "", album.getItems().size(), false, id, orientation));
        }
        cursor.close();
    }

    void showAlbums() {
        openAlbum = null;
        List<Photo> covers = new ArrayList<>();
        // Every album gets a photo on the same row that creates it, so get(0) always has an
        // element. The photo count is passed in for the cover.
        for (Album album : albums) {
            covers.add(new Photo(getActivity(), album.getTitle(), album.getIds().size(), true,
                    album.getIds().get(0), album.getOrientations().get(0)));
        }
        gridView.setAdapter(new GalleryAdapter(getActivity(), covers, gridView));
        updateSelectedText();
    }

    void onGridItemClick(int position) {
        // With no album open, the tapped position indexes albums directly, because the covers were
        // built in albums order.
        if (openAlbum == null) {
            openAlbum = albums.get(position);
            gridView.setAdapter(new GalleryAdapter(getActivity(), openAlbum.getItems(), gridView));
            return;
        }
        Photo photo = openAlbum.getItems().get(position);
        // Picks are looked up by image id, so a pick is still found after the album is left and
        // reopened.
        int index = selectedIds.indexOf(photo.getImageId());
        // Tapping a photo that is already picked drops it from both lists at the same index and
        // clears its mark.
        if (index >= 0) {
            selectedIds.remove(index);
            selectedOrientations.remove(index);
            photo.setCount(0);
        } else if (selectedIds.size() < maxSelection) {
            selectedIds.add(photo.getImageId());
            selectedOrientations.add(openAlbum.getOrientations().get(position));
            photo.setCount(1);
            // In single mode, finishSelection runs after the first pick; the pick lists are left
            // as they are.
            if (singleMode) {
                finishSelection(false);
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.gallery_max_selection, maxSelection), Toast.LENGTH_SHORT).show();
        }
        ((GalleryAdapter) gridView.getAdapter()).notifyDataSetChanged();
        updateSelectedText();
    }

    void updateSelectedText() {
        selectedText.setText(getString(R.string.gallery_selected, selectedIds.size(), maxSelection));
    }

    void finishSelection(boolean isShape) {
        // With no picks, a toast is shown and the listener is not called.
        if (selectedIds.isEmpty()) {
            Toast.makeText(getActivity(), R.string.gallery_pick_photos, Toast.LENGTH_SHORT).show();
            return;
        }
        // Copies the boxed lists into primitive arrays of the same order for the listener.
        long[] ids = new long[selectedIds.size()];
        int[] orientations = new int[selectedIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = selectedIds.get(i);
            orientations[i] = selectedOrientations.get(i);
        }
        if (galleryListener != null) {
            galleryListener.onPhotosSelected(ids, orientations, false, isShape);
        }
    }

    /**
     * Back leaves an open album for the album grid; on the album grid it closes the gallery.
     */
    public void handleBackPressed() {
        if (openAlbum != null) {
            showAlbums();
        } else if (galleryListener != null) {
            galleryListener.onBack();
        }
    }
}
