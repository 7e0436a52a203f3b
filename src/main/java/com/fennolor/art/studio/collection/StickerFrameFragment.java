/*
 * Builds a tabbed pager of sticker pages: one tab per sticker folder on disk, followed by one tab
 * per built-in sticker list from two catalogs. loadStickers creates the page list and adapter, and
 * setupPager binds them to the view pager and tab strip. selectPage reloads a page's content when
 * it has been marked stale. refresh rebuilds everything, marks every page stale, and restores the
 * current page and tab scroll after the next layout. stickerItems keeps one Palette per tab, in
 * tab order, so a page can be reloaded from its folder path or id array.
 */
package com.fennolor.art.studio.collection;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.Bundler;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import com.fennolor.art.studio.utils.AppConfig;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.model.Palette;
import com.fennolor.art.studio.sticker.StickerCatalog;
import com.fennolor.art.studio.sticker2.LabelInfo;
import com.fennolor.art.studio.sticker2.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerFrameFragment extends Fragment {
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentPagerItemAdapter pagerAdapter;
    /**
     * Tab indices whose page must reload its content on its next selection; refresh fills it and
     * selectPage drains it.
     */
    private List<Integer> pagesToReload;
    /**
     * One Palette per tab, in page order, built from either a folder path or a sticker id array.
     */
    private List<Palette> stickerItems;

    /**
     * Index of the tab whose title matched the requested title; -1 when none matched.
     */
    private int targetPage = -1;
    private int selectedStickerPos;
    private String selectedName;
    /**
     * Next tab index, advanced by addFolder and addStickerItems so that page ids follow tab order.
     */
    private int itemIndex = 0;
    /**
     * Last tab index passed to selectPage; refresh returns to it.
     */
    int currentPage;

    public void onUpdate() {

    }

    private void selectPage(int position) {
        // A page reloads only if it is marked in pagesToReload, and the mark is removed so the
        // reload happens once per refresh.
        if (pagesToReload.contains(position)) {
            // The Integer cast selects remove(Object); remove(int) would instead drop the entry at
            // that index.
            pagesToReload.remove((Integer) position);
            // getPage gives null for a page whose fragment has not been created yet; such a page
            // loses its mark and builds its content from its arguments when created.
            StickerPageFragment fragment = (StickerPageFragment) pagerAdapter.getPage(position);

            if (fragment != null) {
                Palette palette = stickerItems.get(position);
                // Folder pages carry a non-empty name; for the other pages the ids come from
                // getColors.
                if (palette.getName() != null && !palette.getName().equals("")) {
                    fragment.loadFolder(palette.getName(), "");
                } else {
                    fragment.loadStickerIds(palette.getColors());
                }
                fragment.refresh();
            }

        }

        currentPage = position;
    }

    /**
     * Reports whether a folder name belongs to a primary item in the app config; with no config
     * loaded every folder counts as known.
     */
    private boolean hasStickerPack(String folder) {
        if (AppConfig.resourcePaths != null && AppConfig.resourcePaths.getPrimaryItems() != null) {
            for (StickerItem item : AppConfig.resourcePaths.getPrimaryItems()) {
                if (item.getFolder().equals(folder)) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    private void loadStickers(String defaultTitle) {
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        // Rebuilt from scratch, with itemIndex reset, so tab positions and Palettes stay aligned.
        stickerItems = new ArrayList<>();
        itemIndex = 0;
        File filesDir = ImageUtils.getOrCreateAppDirectory(getActivity(), "/s/", "");
        List<String> stickerItems = new ArrayList<>();

        File[] files = filesDir.listFiles();

        for (int i = 0; i < files.length; i++) {
            // the "Troll" folder is always shown, other folders only when they belong to a known pack
            if (files[i].isDirectory() && files[i].getName().equals("Troll") && files[i].listFiles().length > 0) {
                addFolder(stickerItems, files[i], pages, defaultTitle);
            } else if (files[i].isDirectory() && hasStickerPack(files[i].getName()) && files[i].listFiles().length > 1) {
                // When containsNoImages reports false, the folder and its sibling .dat file are
                // deleted rather than shown.
                if (!ImageUtils.containsNoImages(files[i])) {
                    ImageUtils.deletePath(files[i].getAbsolutePath());

                    // check dat file related to it
                    File dataFile = new File(files[i].getAbsolutePath() + ".dat");
                    if (dataFile.exists()) {
                        dataFile.delete();
                    }
                } else {
                    addFolder(stickerItems, files[i], pages, defaultTitle);
                }
            }
        }

        // Built-in tabs follow the folder tabs, first from the sticker catalog and then from the
        // sticker2 catalog.
        addStickerItems(StickerCatalog.getStickerIds(), StickerCatalog.createNavigationTabs(getActivity()), pages, defaultTitle);
        addStickerItems(com.fennolor.art.studio.sticker2.StickerCatalog.getStickerIds(), com.fennolor.art.studio.sticker2.StickerCatalog.createNavigationItems(getActivity()), pages, defaultTitle);

        // A new adapter is created on each load; setupPager must run afterwards to attach it.
        pagerAdapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), pages);

    }

    private void setupPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // Page 0 is the pager's default, so only a later target needs an explicit move.
        if (targetPage > 0) {
            viewPager.setCurrentItem(targetPage);
        }

        // The listener is set on the tab layout, which passes on page changes from the view pager.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
    }

    /**
     * Moves to the first tab whose title equals the given text. Null, empty and unmatched titles
     * leave the page unchanged.
     */
    public void selectSticker(String title) {
        if (title == null || title.equals("")) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (title.equals(pagerAdapter.getPageTitle(i).toString())) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Refresh view data
     */
    public void refresh() {
        final int currentPosition = viewPager.getCurrentItem();
        // The current tab's title is passed as the default title, so the same tab becomes
        // targetPage after the reload.
        String title = pagerAdapter.getPageTitle(currentPosition).toString();
        loadStickers(title);
        final int scrollY = tabLayout.getScrollY();
        final int scrollX = tabLayout.getScrollX();
        // Work that needs the new tabs laid out waits for the next global layout; the listener
        // removes itself so it runs once.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // removeOnGlobalLayoutListener exists from API 16; older versions only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // every page reloads its content the next time it is selected
                for (int i=0; i < pagerAdapter.getCount(); i++) {
                    if (!pagesToReload.contains(i)) {
                        pagesToReload.add(i);
                    }
                }

                // If the pager already shows currentPage, no selection event will fire, so the
                // page is reloaded directly. Otherwise a jump there without animation triggers
                // selectPage through the listener.
                int curItem = viewPager.getCurrentItem();
                if (curItem == currentPage) {
                    selectPage(currentPage);
                } else {
                    viewPager.setCurrentItem(currentPage, false);
                }
                // Restores the tab strip scroll position captured before the rebuild.
                tabLayout.scrollTo(scrollX, scrollY);
            }
        });
        // Attaches the new adapter now; the layout listener above runs afterwards.
        setupPager();
    }

    /**
     * Returns null when the page fragment has not been created or the item has no view laid out.
     */
    public View getItemView(int page, int position) {
        StickerPageFragment fragment = (StickerPageFragment) pagerAdapter.getPage(page);
        if (fragment != null) {
            return fragment.getItemView(position);
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(cas.sweet.snap.selfies.camera.R.layout.fragment_sticker_frame, container, false);
        tabLayout = (SmartTabLayout) view.findViewById(cas.sweet.snap.selfies.camera.R.id.stl_fragment_sticker_frame);
        viewPager = (ViewPager) view.findViewById(cas.sweet.snap.selfies.camera.R.id.vpg_fragment_sticker_frame);

        String selectedSticker = null;

        if (getArguments() != null) {
            selectedSticker = getArguments().getString("selectedSticker", null);
            selectedStickerPos = getArguments().getInt("selectedStickerPos", -1);
            selectedName = getArguments().getString("name", null);
        }

        // Must exist before loadStickers and setupPager, since selectPage reads it.
        pagesToReload = new ArrayList<>();

        loadStickers(selectedSticker);

        setupPager();
        return view;
    }

    private void addFolder(List<String> stickerFolders, File folder,
                           FragmentPagerItems pages, String defaultTitle) {
        stickerFolders.add(folder.getName());
        Bundler pageArgs = new Bundler();

        pageArgs.putString("path", folder.getAbsolutePath());
        stickerItems.add(new Palette(folder.getAbsolutePath()));

        pageArgs.putInt("id", itemIndex);
        // Folder names store spaces as %20, so a folder named My%20Pack gets the tab title My
        // Pack.
        String title = folder.getName().replaceAll("%20", " ");
        pageArgs.putString("title", title);
        pages.add(FragmentPagerItem.of(title, StickerPageFragment.class, pageArgs.get()));

        if (defaultTitle != null && defaultTitle.equals(title)) {
            targetPage = itemIndex;

            // For the target folder, click_item becomes the index of selectedName among the
            // folder's file names sorted alphabetically.
            if (!TextUtils.isEmpty(selectedName)) {
                String[] files = folder.list();
                Arrays.sort(files);
                for (int j = 0; j < files.length; ++j) {
                    if (files[j].equals(selectedName)) {
                        pageArgs.putInt("click_item", j);
                        break;
                    }
                }
            }
        }

        itemIndex++;
    }

    /**
     * items and labels are parallel arrays: labels[i] gives the title and theme flag for items[i].
     */
    private void addStickerItems(int[][] items, LabelInfo[] labels,
                                 FragmentPagerItems pages, String defaultTitle) {
        if (items == null) {
            return;
        }

        int count = items.length;
        for (int i = 0; i < count; i++) {

            Bundler pageArgs = new Bundler();
            pageArgs.putIntArray("sticker_list", items[i]);
            stickerItems.add(new Palette(items[i]));

            pageArgs.putInt("id", itemIndex);

            if (defaultTitle != null && defaultTitle.equals(labels[i].text)) {
                targetPage = itemIndex;
                // The stored selectedStickerPos is applied only to the tab whose title matched the
                // requested title.
                pageArgs.putInt("click_item", selectedStickerPos);
            }
            // Flagged labels give the page the dark-theme sticker background as bg_color.
            if (labels[i].isFlagged()) {
                pageArgs.putInt("bg_color", ContextCompat.getColor(getActivity(), cas.sweet.snap.selfies.camera.R.color.sticker_background_dark_theme));
            }

            pages.add(FragmentPagerItem.of(labels[i].text, StickerPageFragment.class, pageArgs.get()));
            itemIndex++;
        }
    }
}
