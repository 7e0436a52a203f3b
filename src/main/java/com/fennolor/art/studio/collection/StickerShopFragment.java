/*
 * A shop screen for frames or stickers, built as a ViewPager of StickerPageFragment2 tabs that all
 * receive the same two lists but different type codes. setupTabs builds the tabs in a fixed order:
 * All, New, one tab per online category, then Downloaded. The Downloaded tab reruns its filter
 * every time it is selected. Other tabs refresh only if markPagesPending queued them. currentPage
 * follows the selection, so preview and row refreshes target the visible tab. The back button
 * first closes an open thumbnail preview, and otherwise passes control to the registered
 * OnBackListener. A banner ad is loaded unless the device is verified, and it is destroyed in
 * onDestroy.
 */
package com.fennolor.art.studio.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.ads.AdLoader;
import com.fennolor.art.studio.helper.AppPrefs;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.sticker2.StickerItem;
import com.fennolor.art.studio.utils.AppConfig;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class StickerShopFragment extends Fragment {

    private ArrayList<StickerItem> frameList;
    private ArrayList<StickerItem> stickerList;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerItemAdapter pagerAdapter;

    private boolean isFrameShop;

    /**
     * Starts at 0, the All tab, and changes only when onPageSelected fires.
     */
    private int currentPage = 0;
    /**
     * Positions of tabs whose adapters must be refreshed the next time they are selected. The list
     * is created in setupTabs, so it does not exist before onCreateView.
     */
    private List<Integer> pendingPages;
    private AdLoader adManager = new AdLoader();
    private OnBackListener backListener;

    /**
     * Takes its list from the currently selected page rather than from a position argument.
     * getPage returns null for a page whose fragment has not been created, and then nothing is
     * shown.
     */
    private void showPreviewThumb(int position) {
        if (pagerAdapter != null) {
            StickerPageFragment2 stickerPageFragment = (StickerPageFragment2) pagerAdapter.getPage(currentPage);
            if (stickerPageFragment != null) {
                FragmentHelper.showPreviewThumbnailFragment(getActivity(), R.id.fml_preview_thumb_fragment, stickerPageFragment.getItems(), position, isFrameShop);
            }
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                currentPage = position;

                // A tab's fragment may not exist yet, so the null check skips it; that fragment
                // will build fresh data when it is created.
                StickerPageFragment2 pageFragment = (StickerPageFragment2) pagerAdapter.getPage(position);
                if (pageFragment != null) {
                    if (pageFragment.getType() == 1) {
                        pageFragment.applyFilter();
                    } else {
                        if (pendingPages.contains(position)) {

                            // Integer.valueOf is needed so that remove(Object) drops the position
                            // value; a bare int would call remove(index) instead.
                            pendingPages.remove(Integer.valueOf(position));
                            pageFragment.refreshAdapter();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adManager != null) {
            adManager.destroyAds();
        }
        super.onDestroy();
    }

    public void onThumbChanged(int position) {
        showPreviewThumb(position);
    }

    /**
     * The folder argument is not used. Every tab except the last is queued. For example, with two
     * online categories there are 5 tabs, so positions 0 to 3 are marked and the Downloaded tab at
     * 4 is left out.
     */
    public void markPagesPending(String folder) {
        if (pagerAdapter == null) return;

        // every tab except the last ("Downloaded") one
        for (int i = 0; i < pagerAdapter.getCount() - 1; i++) {
            if (!pendingPages.contains(i)) {
                pendingPages.add(i);
            }
        }
    }

    /**
     * Returns true when the press was handled, either by closing a visible preview or by a
     * registered back listener. It returns false only when neither applies.
     */
    public boolean handleBackPressed() {

        PreviewFragment previewFragment = FragmentHelper.getPreviewThumbnailFragment(getActivity());
        if (previewFragment != null && previewFragment.isVisible()) {
            previewFragment.close();
            return true;
        } else if (backListener != null) {
            backListener.onBack();
            return true;
        }

        return false;
    }

    /**
     * The bundle keys written here must match the ones read in onCreateView: "shop_type",
     * "frame_list", "sticker_list" and "type_list".
     */
    public static StickerShopFragment newInstance(boolean isFrameShop, ArrayList<StickerItem> frames, ArrayList<StickerItem> stickers, ArrayList<String> onlineCategories) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("shop_type", isFrameShop);
        bundle.putParcelableArrayList("frame_list", frames);
        bundle.putParcelableArrayList("sticker_list", stickers);
        bundle.putStringArrayList("type_list", onlineCategories);

        StickerShopFragment fragment = new StickerShopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the visible page is refreshed, so a row change on another tab shows up only after that
     * tab is rebuilt or refreshed.
     */
    public void notifyCurrentPage(int index) {
        if (pagerAdapter != null) {
            StickerPageFragment2 stickerPageFragment = (StickerPageFragment2) pagerAdapter.getPage(currentPage);
            if (stickerPageFragment != null) {
                stickerPageFragment.refreshItem(index);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sticker_shop, container, false);

        tabLayout = (SmartTabLayout) v.findViewById(R.id.stl_fragment_sticker_shop);
        viewPager = (ViewPager) v.findViewById(R.id.vpg_fragment_sticker_shop);
        isFrameShop = getArguments().getBoolean("shop_type");

        TextView txtShopHeader = (TextView) v.findViewById(R.id.txt_fragment_shop_header);
        if (isFrameShop) {
            txtShopHeader.setText(getString(R.string.frame_shop_header));
        } else {
            txtShopHeader.setText(getString(R.string.sticker_shop_header));
        }

        frameList = getArguments().getParcelableArrayList("frame_list");
        stickerList = getArguments().getParcelableArrayList("sticker_list");
        ArrayList<String> typeList = getArguments().getStringArrayList("type_list");

        ImageButton shopHeaderBack = (ImageButton) v.findViewById(R.id.imb_shop_fragment_header_back);
        shopHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });

        // setupTabs must run first, because it creates pagerAdapter and pendingPages, which
        // setupViewPager and the page listener use.
        setupTabs(isFrameShop, typeList);
        setupViewPager();

        LinearLayout llBanner = (LinearLayout) v.findViewById(R.id.ll_shop_a);
        // Verified devices see no banner. Otherwise the ad loader fills the banner container.
        if (AppPrefs.isDeviceVerified(getActivity())) {
            llBanner.setVisibility(View.GONE);
        } else {
            adManager.loadBanner(getActivity(), llBanner, 1);
        }
        return v;
    }

    public interface OnBackListener {
        void onBack();
    }

    public void setBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    private void setupTabs(boolean isFrameShop, ArrayList<String> typeList) {

        // Resetting the pending list here throws away any marks from an earlier view, because the
        // tabs are about to be rebuilt.
        pendingPages = new ArrayList<>();
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());

        Bundler argsAll = new Bundler();
        argsAll.putInt("type", 0);
        argsAll.putBoolean("is_frame", isFrameShop);
        argsAll.putParcelableArrayList("frame_list", frameList);
        argsAll.putParcelableArrayList("sticker_list", stickerList);
        pages.add(FragmentPagerItem.of("All ", StickerPageFragment2.class, argsAll.get()));

        Bundler argsNew = new Bundler();
        argsNew.putInt("type", 2);
        argsNew.putBoolean("is_frame", isFrameShop);
        argsNew.putParcelableArrayList("frame_list", frameList);
        argsNew.putParcelableArrayList("sticker_list", stickerList);
        pages.add(FragmentPagerItem.of("New ", StickerPageFragment2.class, argsNew.get()));

        // If AppConfig has no instance, the user sees an error toast, the back listener runs and
        // the activity is finished. The method then returns before the category and Downloaded
        // tabs are added and before pagerAdapter is created.
        if (AppConfig.instance == null) {
            Toast.makeText(getActivity(), getString(R.string.exception_unexpected), Toast.LENGTH_LONG).show();
            if (backListener != null) {
                backListener.onBack();
            }
            getActivity().finish();
            return;
        }

        // Each category name is both the tab title and the tag that the page filters on as type 3.
        for (String type : typeList) {
            Bundler categoryArgs = new Bundler();
            categoryArgs.putInt("type", 3);
            categoryArgs.putString("online_type", type);
            categoryArgs.putBoolean("is_frame", isFrameShop);
            categoryArgs.putParcelableArrayList("frame_list", frameList);
            categoryArgs.putParcelableArrayList("sticker_list", stickerList);
            pages.add(FragmentPagerItem.of(type, StickerPageFragment2.class, categoryArgs.get()));
        }

        // Added last on purpose, because markPagesPending skips the final position on the
        // assumption that it is this tab.
        Bundler downloadedArgs = new Bundler();
        downloadedArgs.putInt("type", 1);
        downloadedArgs.putBoolean("is_frame", isFrameShop);
        downloadedArgs.putParcelableArrayList("frame_list", frameList);
        downloadedArgs.putParcelableArrayList("sticker_list", stickerList);
        pages.add(FragmentPagerItem.of("Downloaded ", StickerPageFragment2.class, downloadedArgs.get()));

        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
    }
}
