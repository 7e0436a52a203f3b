/*
 * Shows one tab's stickers in a grid, built either from the image files of a folder or from an
 * array of sticker ids. The parent pager passes the source in the page arguments. It can later
 * replace the list through loadFolder or loadStickerIds, followed by refresh. Item taps and the
 * optional preselected item are reported to the host activity's ItemCallback.
 */
package com.fennolor.art.studio.collection;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolor.art.studio.adapter.StickerFrameAdapter;
import com.fennolor.art.studio.binding.StickerFrameBindingBase;
import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.sticker2.ItemCallback;
import com.fennolor.art.studio.sticker2.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerPageFragment extends Fragment {
    /**
     * The host activity when it implements ItemCallback, else null; it is also handed to the
     * adapter as its click listener.
     */
    private ItemCallback listener;
    private List<StickerItem> stickerList;
    private StickerFrameAdapter adapter;
    private StickerFrameBindingBase binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ItemCallback) context;
        } catch (ClassCastException ignored) {
        }
    }

    /**
     * Counts the whole columns that fit the screen width: 1080 pixels with a 240-pixel item gives
     * 4.5, truncated to 4.
     */
    private int columnCount(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float screenWidth = metrics.widthPixels;
        float elementWidth = getResources().getDimension(cas.sweet.snap.selfies.camera.R.dimen.sticker_gllery_grid_item_image_size);
        int columns = (int) (screenWidth / elementWidth);
        return columns;
    }

    private void addStickers(int[] items) {
        if (items == null) {
            return;
        }

        int count = items.length;
        for (int i = 0; i < count; i++) {
            stickerList.add(new StickerItem(items[i]));
        }
    }

    public void selectItem(int position) {
        // Out-of-range positions are ignored, including the -1 used when no click_item argument is
        // given.
        if (stickerList == null || position >= stickerList.size() || position < 0) {
            return;
        }
        StickerItem item = stickerList.get(position);
        if (listener != null) {
            listener.onItemAction(item, position);
        }
    }

    /**
     * Replaces the list but does not update the adapter; refresh must be called afterwards.
     */
    public void loadFolder(String folderPath, String category) {
        stickerList = new ArrayList<>();

        File folder = new File(folderPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                // Sorted so that items appear in path order; only names that ImageUtils accepts as
                // images are kept.
                Arrays.sort(files);
                int count = files.length;
                for (int i = 0; i < count; i++) {
                    if (ImageUtils.isImageFile(files[i].getName())) {
                        StickerItem item = new StickerItem(files[i].getAbsolutePath(), "", category, "");
                        stickerList.add(item);
                    }
                }
            }
        }
    }

    /**
     * Replaces the list, and a null array leaves it empty; refresh is needed for the change to
     * reach the adapter.
     */
    public void loadStickerIds(int[] stickerIds) {
        stickerList = new ArrayList<>();
        if (stickerIds == null) {
            return;
        }
        int count = stickerIds.length;
        for (int i = 0; i < count; i++) {
            StickerItem item = new StickerItem(stickerIds[i]);
            stickerList.add(item);
        }
    }

    /**
     * Returns the label of the primary config item whose folder equals the name, or null.
     * onCreateView uses a label starting with # as a background color.
     */
    public String findLabelForFolder(String name) {
        if (AppConfig.resourcePaths != null && AppConfig.resourcePaths.getPrimaryItems() != null) {
            for (StickerItem item : AppConfig.resourcePaths.getPrimaryItems()) {
                if (item.getFolder().equals(name)) {
                    return item.getLabel();
                }
            }
        }
        return null;
    }

    public void refresh() {
        // The adapter gets the current list object, so each later loadFolder or loadStickerIds
        // needs another refresh.
        adapter.setItems(stickerList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            getArguments().getInt("id", -1);
        }

        // The binding is kept across view re-creation. The list and adapter are built only on the
        // first call, and later calls return the same root view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater,
                    cas.sweet.snap.selfies.camera.R.layout.fragment_sticker_frame_pager, container, false);

            stickerList = new ArrayList<>();

            if (getArguments() != null) {
                String folderPath;
                folderPath = getArguments().getString("path", null);
                // A non-empty path marks a folder page; otherwise the page shows the sticker_list
                // ids.
                if (folderPath != null && !folderPath.equals("")) {
                    String category = getArguments().getString("title");

                    loadFolder(folderPath, category);
                    // The page title doubles as the lookup key for the folder's config label.
                    String colorStr = findLabelForFolder(category);

                    if (colorStr != null && !colorStr.equals("")) {
                        // Only labels starting with # are parsed as colors, such as #RRGGBB; any
                        // other label leaves the background unchanged.
                        if (colorStr.startsWith("#")) {
                            binding.getRoot().setBackgroundColor(Color.parseColor(colorStr));
                        }
                    }
                } else {
                    loadStickerIds(getArguments().getIntArray("sticker_list"));

                    // -1 stands for no background color given.
                    int bgColor = getArguments().getInt("bg_color", -1);
                    if (bgColor != -1) {
                        binding.getRoot().setBackgroundColor(bgColor);
                    }
                }

                // Reports the preselected item right away; this runs before the adapter exists, so
                // only the listener hears of it.
                selectItem(getArguments().getInt("click_item", -1));
            } else {
                addStickers(new int[]{});
            }

            adapter = new StickerFrameAdapter(stickerList, getActivity());
            adapter.setOnItemClickListener(listener);

            // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
            // change.
            binding.stickerList.setHasFixedSize(true);
            binding.stickerList.setLayoutManager(new GridLayoutManager(getActivity(), columnCount(getActivity())));
            binding.stickerList.setAdapter(adapter);
        }

        return binding.getRoot();
    }

    /**
     * Only items currently laid out have a view holder; any other index returns null.
     */
    public View getItemView(int index) {
        if (binding.stickerList != null && binding.stickerList.findViewHolderForLayoutPosition(index) != null) {
            return binding.stickerList.findViewHolderForLayoutPosition(index).itemView;
        }
        return null;
    }
}
