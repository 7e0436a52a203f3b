/*
 * Shows a leaderboard read through LeaderBoardStore as a horizontal header strip of tabs above a
 * ViewPager that holds one LeaderBoardTabFragment per tab. onCreateView shows a loading overlay
 * and starts the read. The read's callback builds the header and pages, or hides the overlay and
 * shows an error toast. The header and pager stay in step both ways: header clicks arrive through
 * onTabClick, and page changes go to the header adapter's selectTab. Back presses go to the tabs
 * first, so an open profile closes, and reach the OnBackListener only when no tab took them.
 * setLayoutId and setRegisterId must be called before the data arrives, because setupTabs copies
 * both values into each tab.
 */
package com.fennolor.art.studio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.adapter2.LeaderBoardTabAdapter;
import com.fennolor.art.studio.analytics.FbAnalytics;
import com.fennolor.art.studio.helper.LeaderBoardStore;
import com.fennolor.art.studio.helper.LoadingOverlay;
import com.fennolor.art.studio.social.model.LeaderBoard;
import com.fennolor.art.studio.social.model.LeaderBoardTab;
import com.fennolor.art.studio.social.model.UserForLeaderBoard;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeaderBoardFragment extends Fragment implements LeaderBoardTabAdapter.LeaderBoardTabListener {

    private ViewPager viewPager;
    /**
     * Stays null until the leaderboard data has arrived, so every method that walks the pages
     * checks it first.
     */
    private TabPagerAdapter pagerAdapter;
    private LeaderBoardTabAdapter headerAdapter;
    private FragmentActivity activity;
    /**
     * Forwarded to each tab in setupTabs and from there to the profile and register screens those
     * tabs open.
     */
    private int layoutId;
    private int registerId;
    private RecyclerView headerRecyclerView;
    private OnBackListener backListener;

    private LoadingOverlay loadingView;

    // false while any tab still consumes the back press (an opened profile)
    private boolean noTabConsumedBack() {
        // Before the data loads there are no tabs, so a back press goes straight to the listener.
        if (pagerAdapter == null) return true;
        // Tabs are asked in page order, and the loop stops at the first one that handled the
        // press, so later tabs are not asked.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment != null && fragment instanceof LeaderBoardTabFragment) {
                if (!((LeaderBoardTabFragment) fragment).handleBackPressed())
                    return false;
            }
        }
        return true;
    }

    private void loadLeaderBoard() {
        LeaderBoardStore.addListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot != null) {
                    LeaderBoard leaderBoard = snapshot.getValue(LeaderBoard.class);
                    // A snapshot that does not map to a LeaderBoard, or one with no tab list,
                    // falls through to the error path below.
                    if (leaderBoard != null && leaderBoard.list != null) {
                        // isAdded() guards against the fragment having been detached while the database
                        // read was pending; activity and views would be unusable then.
                        if (isAdded()) {
                            setupHeader(leaderBoard.list);
                            setupTabs(leaderBoard.list);
                            return;
                        }
                    }
                }
                // Reached for a null snapshot, unparseable data, a missing list, or a detached
                // fragment; in the last case nothing is shown.
                if (isAdded()) {
                    loadingView.hide();
                    Toast.makeText(activity, getString(R.string.exception_unexpected), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                if (isAdded()) {
                    loadingView.hide();
                    Toast.makeText(activity, getString(R.string.exception_unexpected), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * selectedTab is compared with the 1-based positions set in setupTabs, so pager page 0
     * corresponds to selectedTab 1.
     */
    public void clearOtherFollowStates(int selectedTab) {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment != null && fragment instanceof LeaderBoardTabFragment) {
                    LeaderBoardTabFragment tab = (LeaderBoardTabFragment) fragment;
                    if (tab.getPosition() != selectedTab) {
                        tab.clearFollowStates();
                    }
                }
            }
        }
    }

    /**
     * Backed by two parallel lists that addFragment fills together; getItem returns the stored
     * instance rather than creating one, so the loops in this class reach the same tab objects
     * that setupTabs configured.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setRegisterId(int registerId) {
        this.registerId = registerId;
    }

    /**
     * Returns false when a tab's open profile took the back press, and true when the press was
     * passed on to the listener (or there was none).
     */
    public boolean handleBackPressed() {
        if (noTabConsumedBack()) {
            if (backListener != null) backListener.onBack();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leader_board, container, false);
        activity = getActivity();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        headerRecyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_leader_board_header);

        loadingView = new LoadingOverlay();
        // The overlay covers rootView until setupTabs or an error path hides it.
        loadingView.show(activity, (ViewGroup) rootView, -1);
        loadingView.startAnimation();
        loadLeaderBoard();
        return rootView;
    }


    private void setupHeader(List<LeaderBoardTab> list) {
        // Marks the first header item selected to match the pager's starting page; an empty list
        // makes get(0) throw.
        list.get(0).setSelected(true);
        headerAdapter = new LeaderBoardTabAdapter(activity, list);
        headerAdapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        headerRecyclerView.setAdapter(headerAdapter);
        headerRecyclerView.setLayoutManager(layoutManager);
    }


    private void setupTabs(List<LeaderBoardTab> tabList) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // Orders users by likeTotal, highest first; Collections.sort is stable, so equal counts
        // keep their server order, e.g. likes 5, 9, 5 become 9, 5, 5.
        final Comparator<UserForLeaderBoard> likeSort = new Comparator<UserForLeaderBoard>() {
            @Override
            public int compare(UserForLeaderBoard lhs, UserForLeaderBoard rhs) {
                if (lhs.likeTotal > rhs.likeTotal) return -1;
                else if (lhs.likeTotal < rhs.likeTotal) return 1;
                else return 0;
            }
        };
        final Comparator<UserForLeaderBoard> followSort = new Comparator<UserForLeaderBoard>() {
            @Override
            public int compare(UserForLeaderBoard lhs, UserForLeaderBoard rhs) {
                if (lhs.followerTotal > rhs.followerTotal) return -1;
                else if (lhs.followerTotal < rhs.followerTotal) return 1;
                else return 0;
            }
        };
        for (int i = 0; i < tabList.size(); i++) {
            LeaderBoardTab tab = tabList.get(i);
            LeaderBoardTabFragment fragment = new LeaderBoardTabFragment();
            // Tabs of any type other than 1 or 2 keep the order in which the server sent their
            // users.
            if (tab.type == 1) {
                Collections.sort(tab.list, likeSort);
            } else if (tab.type == 2) {
                Collections.sort(tab.list, followSort);
            }
            // The sorted list itself is handed over, not a copy, so the tab works on this same
            // list object.
            fragment.setTabData(tab.list, tab.type, tab.description);
            fragment.setLayoutId(layoutId);
            fragment.setRegisterId(registerId);
            // Positions are stored 1-based, and clearOtherFollowStates matches against them.
            fragment.setPosition(i + 1);
            pagerAdapter.addFragment(fragment, "Header");
        }
        viewPager.setAdapter(pagerAdapter);

        // Header positions and pager indices are the same numbers, so onPageSelected can pass its
        // index to selectTab directly.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (headerAdapter != null) {
                    headerAdapter.selectTab(position);
                    FbAnalytics.logEvent(activity, "LeaderBoard", "Tab: " + position);
                }
            }
        });
        // Logged here because setting the adapter shows page 0 without firing onPageSelected.
        FbAnalytics.logEvent(activity, "LeaderBoard", "Tab: " + 0);
        loadingView.hide();
    }


    public void setBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    /**
     * Unlike clearOtherFollowStates, this also clears the tab currently on screen.
     */
    public void clearAllFollowStates() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                if (fragment != null && fragment instanceof LeaderBoardTabFragment) {
                    ((LeaderBoardTabFragment) fragment).clearFollowStates();
                }
            }
        }
    }

    @Override
    public void onTabClick(int position) {
        // Only called by the header adapter, which setupHeader creates after onCreateView has
        // assigned viewPager.
        viewPager.setCurrentItem(position);
    }

    public interface OnBackListener {
        void onBack();
    }
}
