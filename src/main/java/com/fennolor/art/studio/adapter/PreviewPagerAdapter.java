/*
 * Builds one pager page per sticker pack, each showing a three-column grid of thumbnails, the
 * pack's folder as title, a download or use label, and close and confirm controls that report to a
 * PreviewListener. The constructor derives the thumbnail cell size from the static
 * AppConfig.cachedWidth when it is set, or else from the screen width and dimension resources. The
 * first page laid out while that cache is empty measures its grid and stores the width there, so
 * adapters built later use the measured value. Each page's grid items are generated by
 * buildPreviews, using the pack's sort order as the thumbnail count.
 */
package com.fennolor.art.studio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.ads.AdConfig;
import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.model.ResourcePaths;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    private final Context context;
    private List<StickerItem> previews;
    private boolean fullscreen;
    private float itemWidth;
    private float itemHeight;

    public PreviewPagerAdapter(Context context, List<StickerItem> previews, boolean fullscreen) {
        this.context = context;
        this.previews = previews;
        this.fullscreen = fullscreen;
        // Example with padding p = 8: a cached width of 1000 gives 1000 − 2·8 = 984. Without a
        // cache, it takes the smaller of screen width − 4p and thumbnail width − 2p.
        float width = AppConfig.cachedWidth == 0 ? Math.min(context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.preview_thumbnail_padding_recycler_view) * 4, context.getResources().getDimension(R.dimen.preview_thumbnail_width) - context.getResources().getDimension(R.dimen.preview_thumbnail_padding_recycler_view) * 2) : (AppConfig.cachedWidth - context.getResources().getDimension(R.dimen.preview_thumbnail_padding_recycler_view) * 2);
        // Three columns share the width minus four dividers; with divider 6 and width 984, each
        // cell is (984 − 24) / 3 = 320.
        itemWidth = (width - context.getResources().getDimension(R.dimen.preview_thumbnail_divider_item) * 4) / 3;
        if (fullscreen) {
            // Fullscreen packs use a 3:4 portrait cell, so 320 wide gives about 426.7 high;
            // otherwise cells are square.
            itemHeight = itemWidth * 4 / 3;
        } else {
            itemHeight = itemWidth;
        }
    }

    @Override
    public int getCount() {
        return previews == null ? 0 : previews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (RelativeLayout) object;
    }

    private PreviewListener listener;

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    /**
     * Creates count entries for indexes 0 to count − 1, with paths from ResourcePaths; a count of
     * 0 or less gives an empty list.
     */
    private List<StickerItem> buildPreviews(int count, String folder, boolean isFull) {
        List<StickerItem> items = new ArrayList<StickerItem>();
        for (int i = 0; i < count; i++) {
            String path = ResourcePaths.thumbPath(context, folder, isFull, i);
            items.add(new StickerItem(path, "", folder, "", 0));
        }
        return items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater
                .inflate(R.layout.layout_thumb_preview, container, false);
        // Tags the page root with "preview" plus its position, for example "preview2" for position
        // 2, so the page can be found by tag.
        contentView.setTag("preview" + position);

        if (previews != null && position < previews.size()) {
            final StickerItem item = previews.get(position);
            StickerAdapter thumbAdapter = new StickerAdapter(
                    buildPreviews(item.getSortOrder(), item.getFolder(), fullscreen), context, R.layout.item_thumb_preview);
            thumbAdapter.setRoundCorners(false);
            thumbAdapter.setFadeIn(false);
            thumbAdapter.setShowBackground(false);
            thumbAdapter.setItemWidth(itemWidth);
            thumbAdapter.setItemHeight(itemHeight);
            final RecyclerView recyclerView = ((RecyclerView) contentView
                    .findViewById(R.id.rcv_preview_sticker_thumb));

            recyclerView.setHasFixedSize(true);
            // Three spans match the GridLayoutManager below; the 10 dp spacing is converted to
            // pixels for this device.
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, ImageUtils.dpToPx(context, 10), true));
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(thumbAdapter);
            // The label is taken as a color only when it starts with "#", such as "#FF8800";
            // Color.parseColor throws IllegalArgumentException for text it cannot parse.
            if (null != item.getLabel() && !item.getLabel().equals("") && !item.getLabel().equals("0") && item.getLabel().startsWith("#")) {
                recyclerView.setBackgroundColor(Color.parseColor(item.getLabel()));
            }
            // Only registered while no width is cached; the listener runs after the first layout
            // and removes itself so it fires once.
            if (AppConfig.cachedWidth == 0) {
                ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from Jelly Bean on; older versions
                        // only have the deprecated removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        // Pages already built keep their sizes; only adapters constructed
                        // afterwards read this value.
                        AppConfig.cachedWidth = recyclerView.getWidth();
                    }
                });
            }

            TextView txtTitle = ((TextView) contentView
                    .findViewById(R.id.txt_preview_sticker_title));
            txtTitle.setText(item.getFolder());

            TextView txtDownload = ((TextView) contentView
                    .findViewById(R.id.txt_preview_download));
            // Kind 1 means a pack to download: premium packs say "watch video" when an ad video is
            // ready and "download" otherwise; all other kinds say "use".
            if (item.getKind() == 1) {
                if (item.isPremium()) {
                    // Read once when the page is built; the label changes only when the page is
                    // recreated, for example after notifyDataSetChanged.
                    boolean isVideoReady = AdConfig.getInstance().isVideoReady();
                    if (isVideoReady) {
                        txtDownload.setText(context
                                .getString(R.string.download_watch_video));
                    } else {
                        txtDownload.setText(context
                                .getString(R.string.download));
                    }
                } else {
                    txtDownload.setText(context.getString(R.string.download));
                }
            } else {
                txtDownload.setText(context.getString(R.string.use));
            }

            contentView.findViewById(R.id.rtl_preview_sticker_close)
                       .setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               if (listener != null) {
                                   listener.onClose(v);
                               }
                           }
                       });
            contentView
                    .findViewById(R.id.ll_full_screen_navigation_bar)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Reports the pack and the position captured when the page was
                                // built.
                                listener.onItemClick(v, item, position);
                            }
                        }
                    });
            container.addView(contentView);
        }

        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface PreviewListener {
        void onItemClick(View view, StickerItem item, int position);

        void onClose(View view);
    }

}
