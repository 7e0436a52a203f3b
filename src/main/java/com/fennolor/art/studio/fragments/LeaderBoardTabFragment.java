/*
 * Shows one leaderboard tab: a vertical list of the users passed in through setTabData, with a
 * header row first, and handles profile opening and follow toggling. The parent must call
 * setTabData, setLayoutId, setRegisterId and setPosition before onCreateView, because setupAdapter
 * and the click handlers read these values. A follow click updates the user's local state and
 * redraws the row at once. It also closes a gate until the repository call completes, and the
 * completion then asks MainActivity to update the feeds and clear the other tabs' follow states.
 * With no signed-in user, a follow click opens the register screen instead; a successful login
 * there closes the leaderboard and refreshes the feeds.
 */
package com.fennolor.art.studio.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.binding.LeaderBoardBindingBase;
import com.fennolor.art.studio.adapter2.LeaderBoardAdapter;
import com.fennolor.art.studio.analytics.FbAnalytics;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.NotificationHelper;
import com.fennolor.art.studio.helper.UserRepository;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForLeaderBoard;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardTabFragment extends Fragment implements LeaderBoardAdapter.LeaderBoardListener {

    private LeaderBoardAdapter userAdapter;
    /**
     * Replaced by setTabData with the parent's own list, so changes made here, such as the
     * inserted header placeholder, show up in that list too.
     */
    private List<UserForLeaderBoard> users = new ArrayList<>();
    private String tabDescription;
    private FragmentActivity activity;
    private int tabType;
    private LeaderBoardBindingBase binding;
    private int layoutId;
    private int registerId;
    private boolean fullscreen;
    private int position;
    /**
     * Gate that lets only one follow or unfollow request from this tab run at a time.
     */
    private boolean followEnabled = true;
    /**
     * Kept so that handleBackPressed can close the profile that onItemClick opened.
     */
    private ProfileFragment profileFragment;

    /**
     * Passed to the register screen when a signed-out user taps follow.
     */
    private SocialRegisterFragment.LoginListener activityCallback = new SocialRegisterFragment.LoginListener() {
        @Override
        public void onLoginFailed() {

        }

        @Override
        public void onLoginSucceeded() {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).closeLeaderBoard();
                ((MainActivity) activity).refreshFeeds();
            }
        }
    };

    private void refreshItem(int position) {
        if (userAdapter != null) {
            userAdapter.notifyItemChanged(position);
        }
    }

    private void setupAdapter() {
        // first row is reserved for the header
        users.add(0, null);
        userAdapter = new LeaderBoardAdapter(activity, users, tabType, tabDescription);
        userAdapter.setListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setAdapter(userAdapter);
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    private void refreshAdapter() {
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
        }
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setRegisterId(int registerId) {
        this.registerId = registerId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns false when an open profile took the back press, which makes the parent stop and not
     * call its own back listener.
     */
    public boolean handleBackPressed() {
        if (profileFragment != null && profileFragment.isVisible()) {
            profileFragment.handleBackPress();
            return false;
        }
        return true;
    }

    public int getPosition() {
        return position;
    }

    public void clearFollowStates() {
        if (users != null) {
            for (UserForLeaderBoard user : users) {
                // Skips the null header placeholder at index 0.
                if (user != null) {
                    user.clearFollowByCurrentUser();
                }
            }
            refreshAdapter();
        }
    }

    @Override
    public void onItemClick(UserForLeaderBoard user, final int position) {
        // The profile is added to the activity's fragment manager, so its BackListener removes it
        // from there rather than from this fragment's children.
        profileFragment = FragmentHelper.showProfileFragmentWithListener(activity, null, user.userId, layoutId, registerId, null, false, fullscreen, new ProfileFragment.BackListener() {
            @Override
            public void onBack() {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(profileFragment);
                fragmentTransaction.commit();
            }
        });
        FbAnalytics.logEvent(activity, "LeaderBoard", "ClickProfile");
    }

    public void setTabData(List<UserForLeaderBoard> users, int tabType, String tabDescription) {
        this.users = users;
        this.tabType = tabType;
        this.tabDescription = tabDescription;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        // The binding outlives view recreation, so returning to the tab reuses the adapter and
        // does not insert a second placeholder.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_leader_board_type, container, false);
            setupAdapter();
        }
        return binding.getRoot();
    }

    @Override
    public void onFollowClick(final UserForLeaderBoard user, final int position) {
        User currentUser = RemoteConfig.currentUser;
        // Signed-out users are sent to the register screen; for a null user a signed-in viewer
        // gets a short toast.
        if (currentUser != null) {
            if (user != null) {
                // While a request is pending, follow clicks on any row of this tab are ignored.
                if (followEnabled) {
                    followEnabled = false;
                    // The choice is based on the current user's followingList, not on the row's
                    // local follow flag.
                    if (user.isFollowingByUser(currentUser.followingList)) {
                        UserRepository.unfollowUser(user.userId, RemoteConfig.currentUser, new NotificationHelper.NotificationCallback() {
                            @Override
                            public void onComplete(boolean success) {
                                // The gate reopens whatever success is, and the optimistic local
                                // state set below is left as it is.
                                followEnabled = true;
                                if (activity != null && activity instanceof MainActivity) {
                                    ((MainActivity) activity).updateFeedFollowers(user.userId, RemoteConfig.currentUser.userId, false);
                                    ((MainActivity) activity).clearOtherLeaderBoardFollowStates(LeaderBoardTabFragment.this.position);
                                }
                            }
                        });
                        // Set right after the request starts, so the row shows the new state
                        // without waiting for the server.
                        user.followByCurrentUser(false);
                        FbAnalytics.logEvent(activity, "LeaderBoard", "UnFollow");
                    } else {
                        UserRepository.followUserRemote(user.userId, RemoteConfig.currentUser, new NotificationHelper.NotificationCallback() {
                            @Override
                            public void onComplete(boolean success) {
                                followEnabled = true;
                                if (activity != null && activity instanceof MainActivity) {
                                    ((MainActivity) activity).updateFeedFollowers(user.userId, RemoteConfig.currentUser.userId, true);
                                    ((MainActivity) activity).clearOtherLeaderBoardFollowStates(LeaderBoardTabFragment.this.position);
                                }
                            }
                        });
                        user.followByCurrentUser(true);
                        FbAnalytics.logEvent(activity, "LeaderBoard", "Follow");
                    }
                    refreshItem(position);
                }
            } else {
                Toast.makeText(activity, "Cannot follow", Toast.LENGTH_SHORT).show();
            }
        } else FragmentHelper.showRegisterFragment(getActivity(), activityCallback, registerId);
    }
}
