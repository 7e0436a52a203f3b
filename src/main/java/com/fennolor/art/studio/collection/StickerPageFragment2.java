/*
 * A single shop tab that lists either the frame catalogue or the sticker catalogue, narrowed by a
 * type code from its arguments: 0 keeps the whole list, 1 keeps items of kind 2, 2 keeps enabled
 * items, and 3 keeps items whose tag equals the "online_type" argument. onCreateView builds the
 * adapter once and caches the binding, so when the view is recreated the same list and adapter are
 * reused. The host activity, taken in onAttach as an ItemCallback, is told about item taps and
 * deletions. applyFilter and the refresh methods let the parent shop resync this page after the
 * kinds change elsewhere.
 */
package com.fennolor.art.studio.collection;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.ads.AdConfig;
import com.fennolor.art.studio.adapter.StickerAdapter;
import com.fennolor.art.studio.binding.StickerFrameBindingBase;
import com.fennolor.art.studio.sticker2.ItemCallback;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.widget.GridSpacingDecoration2;

import java.util.ArrayList;
import java.util.List;

public class StickerPageFragment2 extends Fragment {
    /**
     * Taken from the "is_frame" argument; it chooses frameList or stickerList as the source, and
     * in deletions it chooses the "/f/" or "/s/" folder prefix.
     */
    private boolean isFrame;
    private StickerAdapter adapter;
    private int type;
    /**
     * Stays null if the host activity does not implement ItemCallback, and every callback checks
     * for that.
     */
    private ItemCallback listener;
    private StickerFrameBindingBase binding;
    private List<StickerItem> items;
    private List<StickerItem> frameList;
    private List<StickerItem> stickerList;

    /**
     * Needs both the binding and the adapter, so it is only called once onCreateView has built
     * them. An empty adapter shows the no-data layout with a looping animation at 1.8x scale;
     * otherwise the layout is hidden and the animation is stopped.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() <= 0) {
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.loadingAnimation.setAnimation("em.json");
            binding.loadingAnimation.loop(true);
            binding.loadingAnimation.setScale(1.8f);
            binding.loadingAnimation.playAnimation();
        } else {
            binding.noDataLayout.setVisibility(View.GONE);
            binding.loadingAnimation.cancelAnimation();
        }
    }

    /**
     * The adapter is still null before the view is built, or when the fragment had no arguments,
     * so the refresh methods do nothing in those cases.
     */
    public void refreshItem(int index) {
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Returns an empty list instead of null, so callers such as the shop's thumbnail preview can
     * always iterate the result.
     */
    public List<StickerItem> getItems() {
        return items == null ? new ArrayList<StickerItem>() : items;
    }

    public int getType() {
        return type;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recomputes the kind-2 subset from the full source list, because kinds can change while the
     * tab is not visible. For example, source kinds [2, 1, 2] give a two-item list. This assumes
     * onCreateView has already created the adapter.
     */
    public void applyFilter() {

        List<StickerItem> source = isFrame ? frameList : stickerList;
        List<StickerItem> newItems = new ArrayList<>();
        for (StickerItem item : source) {
            if (item.getKind() == 2) {
                newItems.add(item);
            }
        }

        items = newItems;
        adapter.setItems(newItems);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is cached, so a second onCreateView call on the same instance returns the
        // existing root and skips all of this setup.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sticker_frame_pager, container, false);

            if (getArguments() != null) {

                type = getArguments().getInt("type", 0);
                isFrame = getArguments().getBoolean("is_frame", false);
                frameList = getArguments().getParcelableArrayList("frame_list");
                stickerList = getArguments().getParcelableArrayList("sticker_list");
                List<StickerItem> source = isFrame ? frameList : stickerList;

                // For type 0, items becomes the source list itself rather than a copy. Any other
                // type code leaves this empty list in place.
                items = new ArrayList<>();
                if (type == 0) {
                    items = source;
                } else if (type == 1) {
                    for (StickerItem item : source) {
                        if (item.getKind() == 2) {
                            items.add(item);
                        }
                    }

                    items.size();
                } else if (type == 2) {
                    items = filterAvailable(source);
                } else if (type == 3) {
                    String onlineType = getArguments().getString("online_type", "");
                    items = filterByOnlineType(source, onlineType);
                }

                // Item layout and adapter behaviour are the same for every tab. Only the type-1
                // tab gets delete buttons.
                adapter = new StickerAdapter(items, getActivity(), R.layout.item_sticker_shop);
                if (type == 1) {
                    adapter.setShowDelete(true);
                    adapter.setDeleteListener(new StickerAdapter.OnDeleteListener() {
                        @Override
                        public void onDelete(final StickerItem item, int position) {
                            // Removes the item's folder under the app directory (frame or sticker
                            // prefix plus the item's folder) through ImageUtils. Setting the kind
                            // back to 1 then makes a later applyFilter leave the item out.
                            ImageUtils.deleteWithDatFile(ImageUtils.getAppDirectory(getActivity(), (isFrame ? "/f/" : "/s/") + item.getFolder(), "", false));
                            item.setKind(1);
                            // Removes the row before the empty state is checked, so deleting the
                            // last item shows the no-data view at once.
                            adapter.removeItem(position);
                            updateEmptyState();
                            if (listener != null) {
                                listener.onLabelChanged(item.getFolder());
                            }
                        }
                    });
                }
                adapter.setRoundCorners(false);
                adapter.setItemClickListener(new StickerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(StickerItem item, int position) {
                        if (listener != null) {
                            listener.onItemAction(item, position);
                        }
                    }
                });

                adapter.setBindListener(new StickerAdapter.OnBindListener() {
                    @Override
                    public void onBind(StickerItem item, StickerAdapter.StickerHolder holder) {
                        // Kind 2 shows the "use" label. Kind 1 shows a download label, which
                        // becomes the watch-video variant only for premium items while AdConfig
                        // reports a video ready. Any other kind falls back to "use".
                        if (item.getKind() == 2) {
                            holder.getDownloadButton().setText(getString(R.string.use));
                        } else if (item.getKind() == 1) {
                            if (item.isPremium()) {
                                if (AdConfig.getInstance().isVideoReady()) {
                                    holder.getDownloadButton().setText(getString(R.string.download_watch_video));
                                } else {
                                    holder.getDownloadButton().setText(getString(R.string.download));
                                }
                            } else {
                                holder.getDownloadButton().setText(getString(R.string.download));
                            }
                        } else {
                            holder.getDownloadButton().setText(getString(R.string.use));
                        }
                    }
                });

                // The spacing comes from a dimension resource, passed with a count of 2 and no
                // edge spacing.
                int spacing = (int) getResources().getDimension(R.dimen.padding_main_frame_list);
                binding.stickerList.setHasFixedSize(true);
                binding.stickerList.setLayoutManager(new LinearLayoutManager(getActivity()));
                GridSpacingDecoration2 gridSpacingDecoration = new GridSpacingDecoration2(spacing, 2);
                gridSpacingDecoration.setIncludeEdge(false);
                binding.stickerList.addItemDecoration(gridSpacingDecoration);
                binding.stickerList.setAdapter(adapter);

                updateEmptyState();
            }
        }
        return binding.getRoot();
    }

    /**
     * Calls getTag().equals(...), so every item in the list is expected to have a non-null tag.
     */
    private List<StickerItem> filterByOnlineType(List<StickerItem> items, String onlineType) {
        List<StickerItem> filteredItems = new ArrayList<>();
        for (StickerItem item : items) {
            if (item.getTag().equals(onlineType)) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    private List<StickerItem> filterAvailable(List<StickerItem> items) {
        List<StickerItem> filteredItems = new ArrayList<>();
        for (StickerItem item : items) {
            if (item.isEnabled()) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    /**
     * A failed cast is swallowed, which leaves listener null for hosts that do not implement the
     * callback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ItemCallback) context;
        } catch (ClassCastException ignore) {
        }
    }
}
