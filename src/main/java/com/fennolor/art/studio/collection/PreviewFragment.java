/*
 * Shows a swipeable preview of sticker or frame items, lets the user download an item, and hands
 * an already downloaded item to the host activity. Items come in through setItems before the view
 * is created, and the start page and frame flag come from the arguments set by newInstance. A
 * thumbnail tap goes through ThumbnailClickHandler. It downloads the item directly, or first plays
 * a rewarded video when the item is premium and the device is not verified, or passes the item to
 * the host's ItemCallback. A successful download relabels the page and notifies the host.
 */
package com.fennolor.art.studio.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.art.studio.adapter.PreviewPagerAdapter;
import com.fennolor.art.studio.ads.AdLifecycleCallback;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.ads.ResultCallback;
import com.fennolor.art.studio.download.DownloadManager;
import com.fennolor.art.studio.sticker2.ItemCallback;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.fennolor.art.studio.helper.AppPrefs;

import java.util.List;

public class PreviewFragment extends Fragment {

    /**
     * Set in onCreateView, so close and download rely on the view having been created first.
     */
    private FragmentActivity activity;
    private DownloadManager downloader;
    private boolean isFrame;
    private ViewPager viewPager;
    private PreviewPagerAdapter adapter;
    private List<StickerItem> items;
    /**
     * The host activity when it implements ItemCallback, otherwise null; every use checks for
     * null.
     */
    private ItemCallback selectionListener;
    /**
     * Remembered when a rewarded video opens, so that the reward result callback set in
     * onCreateView knows which item and page to download.
     */
    private StickerItem selectedItem;
    private int selectedPosition;
    private AdLoader adLoader = new AdLoader();

    @Override
    public void onDestroy() {
        // Releases ad resources before the fragment itself is destroyed.
        if (adLoader != null) {
            adLoader.destroyAds();
        }
        super.onDestroy();
    }

    /**
     * Removes this fragment through the activity's support fragment manager; the pager's close
     * action calls it.
     */
    public void close() {
        FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction();
        t.remove(PreviewFragment.this);
        t.commit();
    }

    /**
     * The arguments survive fragment re-creation, unlike the item list, which must be supplied
     * again through setItems.
     */
    public static PreviewFragment newInstance(int position, boolean isFrame) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putBoolean("is_frame", isFrame);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onCreateView, because the adapter is built from this list there.
     */
    public void setItems(List<StickerItem> items) {
        this.items = items;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(cas.sweet.snap.selfies.camera.R.layout.fragment_preview_thumbnail, container, false);
        activity = getActivity();
        int position = 0;
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
        }
        downloader = new DownloadManager(getActivity());
        // Read without a null check, so the fragment expects arguments such as those set by
        // newInstance.
        isFrame = getArguments().getBoolean("is_frame", false);
        adapter = new PreviewPagerAdapter(getActivity(), items, isFrame);
        adapter.setListener(new ThumbnailClickHandler());
        // Ads are initialised only on unverified devices; the reward listener below is set either
        // way.
        if (!AppPrefs.isDeviceVerified(getActivity())) {
            adLoader.initAds(getActivity());
        }
        // A successful reward downloads the remembered item with fromUser false, which keeps
        // onSuccess from showing an interstitial.
        adLoader.setRewardVideoListener(getActivity(), new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess && selectedItem != null) {
                    download(selectedItem, selectedPosition, false);
                }
            }
        });
        final View arrowLeft = view.findViewById(cas.sweet.snap.selfies.camera.R.id.imv_preview_arrow_left);
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewPager is read when the arrow is clicked, after it has been assigned below;
                // the bounds check keeps the pager at the first page.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        final View arrowRight = view.findViewById(cas.sweet.snap.selfies.camera.R.id.imv_preview_arrow_right);
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
        viewPager = (ViewPager) view.findViewById(cas.sweet.snap.selfies.camera.R.id.vpg_preview_img);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        // The page change listener only fires on later changes, so the arrows are set for the
        // starting page here.
        updateArrows(position, arrowLeft, arrowRight);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateArrows(position, arrowLeft, arrowRight);
            }
        });
        return view;
    }

    /**
     * Hides an arrow at either end. With 5 items, position 0 hides the left arrow and position 4
     * hides the right one. With a single item both are hidden.
     */
    private void updateArrows(int position, View arrowLeft, View arrowRight) {
        if (position == 0) {
            arrowLeft.setVisibility(View.INVISIBLE);
        } else {
            arrowLeft.setVisibility(View.VISIBLE);
        }
        if (position == adapter.getCount() - 1) {
            arrowRight.setVisibility(View.INVISIBLE);
        } else {
            arrowRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fromUser marks a download started by a tap; only those may be followed by an interstitial.
     */
    private void download(final StickerItem item, final int position, final boolean fromUser) {
        DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(List<String> urls) {
                // Kind 2 marks the item as downloaded, so the next tap goes to onItemAction
                // instead of downloading again.
                item.setKind(2);
                // Pages carry the tag "preview" plus their position. If that page has no view at
                // the moment, only the item data changes.
                View view = viewPager.findViewWithTag("preview" + position);
                if (view != null) {
                    TextView downloadLabel = (TextView) view.findViewById(cas.sweet.snap.selfies.camera.R.id.txt_preview_download);
                    if (downloadLabel != null) {
                        downloadLabel.setText("USE");
                    }
                }
                if (selectionListener != null) {
                    selectionListener.onLevelChanged(position);
                }
                if (fromUser && !AppPrefs.isDeviceVerified(activity)) {
                    adLoader.showInterstitial(activity, null);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }
        };
        // The two branches differ only in the last startDownload flag and the analytics label.
        if (isFrame) {
            downloader.startDownload(activity, item.getThumbUrl(), item.getCategory(), item.getFolder(), item.getFolder(), downloadListener, true);
            ScreenAnalytics.logEvent(activity, "ShopDownload", "Frame: " + item.getFolder());
        } else {
            downloader.startDownload(activity, item.getThumbUrl(), item.getCategory(), item.getFolder(), item.getFolder(), downloadListener, false);
            ScreenAnalytics.logEvent(activity, "ShopDownload", "Sticker: " + item.getFolder());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement ItemCallback leaves the listener null instead of
            // failing.
            selectionListener = (ItemCallback) context;
        } catch (ClassCastException ignored) {
        }
    }

    class ThumbnailClickHandler implements PreviewPagerAdapter.PreviewListener{

        @Override
        public void onClose(View view) {
            close();
        }

        @Override
        public void onItemClick(View view, final StickerItem item, final int position) {
            // Kind 1 means not yet downloaded; any other kind is passed to the host as a
            // selection.
            if (item.getKind() == 1) {
                if (item.isPremium() && !AppPrefs.isDeviceVerified(activity)) {
                    // premium items are downloaded once the ad is closed
                    adLoader.showRewardedVideo(activity, new AdLifecycleCallback() {
                        @Override
                        public void onOpen() {
                            selectedItem = item;
                            selectedPosition = position;
                        }

                        @Override
                        public void onClose() {
                            download(item, position, true);
                        }
                    });
                } else {
                    download(item, position, true);
                }
            } else if (selectionListener != null) {
                selectionListener.onItemAction(item, position);
            }
        }
    }
}
