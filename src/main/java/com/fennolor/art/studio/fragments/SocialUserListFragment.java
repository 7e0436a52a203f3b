/*
 * Shows a list of users whose ids come through the arguments that newInstance packs, and moves any
 * highlighted ids to the top. onCreateView unpacks the arguments, shows a loading overlay and
 * starts UserRepository.loadUsers. The load callback builds the adapter, orders the users and
 * hides the overlay. Row clicks open a profile, and follow clicks toggle following, with one
 * request allowed at a time. A back press first closes an open profile and otherwise removes this
 * fragment from the activity's fragment manager.
 */
package com.fennolor.art.studio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.adapter2.UserListAdapter;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.LoadingOverlay;
import com.fennolor.art.studio.helper.NotificationHelper;
import com.fennolor.art.studio.helper.UserRepository;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.social.model.User;

import java.util.ArrayList;
import java.util.List;

public class SocialUserListFragment extends Fragment implements UserListAdapter.UserListListener {

    private FragmentActivity activity;
    private UserListAdapter adapter;
    private ProfileFragment profileFragment;
    /**
     * Gate that blocks further follow clicks until the pending follow or unfollow request reports
     * back.
     */
    private boolean clickEnabled = true;
    private int layoutId;
    private int registerId;
    private boolean fullscreen;
    private List<String> listUserIds;
    private List<String> highlightIds;

    public void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Returns true after this fragment removes itself, and false when only the open profile was
     * closed.
     */
    public boolean handleBackPressed() {
        if (profileFragment != null && profileFragment.isVisible()) {
            profileFragment.handleBackPress();
            return false;
        }

        final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(this);
        transaction.commit();
        return true;
    }

    @Override
    public void onFollowClick(final User user, final int position) {
        final User currentUser = RemoteConfig.currentUser;
        // Nothing happens when signed out or on the viewer's own row.
        if (currentUser != null && !currentUser.userId.equals(user.userId)) {
            if (clickEnabled) {
                clickEnabled = false;
                // The decision uses the row user's own follower data; the repository receives the
                // whole User object, not just the id.
                if (user.isFollowedByUser(RemoteConfig.currentUser.userId)) {
                    UserRepository.unfollow(user, RemoteConfig.currentUser, new NotificationHelper.NotificationCallback() {
                        @Override
                        public void onComplete(boolean success) {
                            clickEnabled = true;
                        }
                    });
                } else {
                    UserRepository.followUser(user, RemoteConfig.currentUser, new NotificationHelper.NotificationCallback() {
                        @Override
                        public void onComplete(boolean success) {
                            clickEnabled = true;
                        }
                    });
                }
                // Redraws the row right after the request starts, not in the callback.
                refreshItem(position);
            }
        }
    }

    /**
     * The keys must match those read in onCreateView, which unpacks them on every view creation.
     */
    public static SocialUserListFragment newInstance(ArrayList<String> listUserIds, ArrayList<String> highlightList, int layoutId, int registerId, boolean fullscreen) {
        Bundle args = new Bundle();
        args.putStringArrayList("listUser", listUserIds);
        args.putStringArrayList("highlightList", highlightList);
        args.putInt("layoutId", layoutId);
        args.putInt("registerId", registerId);
        args.putBoolean("fullscreen", fullscreen);

        SocialUserListFragment fragment = new SocialUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_social_list_user, container, false);
        activity = getActivity();

        Bundle bundle = getArguments();
        // Arguments are only set by newInstance, so a fragment created any other way has a null
        // bundle here and fails.
        listUserIds = bundle.getStringArrayList("listUser");
        highlightIds = bundle.getStringArrayList("highlightList");
        layoutId = bundle.getInt("layoutId");
        registerId = bundle.getInt("registerId");
        fullscreen = bundle.getBoolean("fullscreen");
        final RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_social_list_user);
        final LoadingOverlay loadingView = new LoadingOverlay();
        loadingView.show(activity, (ViewGroup) rootView, -1);
        loadingView.startAnimation();
        new UserRepository().loadUsers(listUserIds, new UserRepository.UsersCallback() {
            @Override
            public void onUsersLoaded(List<User> users) {
                // The load can finish after the fragment is detached; the view and activity are
                // not touched then.
                if (!isAdded()) return;
                adapter = new UserListAdapter(activity);
                if (highlightIds != null && highlightIds.size() > 0) {
                    // highlighted users are moved to the top
                    List<User> reOrderedList = new ArrayList<>();
                    for (User u: users) {
                        if (isHighlighted(u, highlightIds)) {
                            u.setHighLight(true);
                            // Each highlighted user goes to the front, so highlighted users end up
                            // in reverse load order: loaded A, B, C with A and C highlighted gives
                            // C, A, B.
                            reOrderedList.add(0, u);
                        } else {
                            reOrderedList.add(u);
                        }
                    }
                    adapter.setUsers(reOrderedList);
                } else {
                    adapter.setUsers(users);
                }

                adapter.setListener(SocialUserListFragment.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
                recyclerView.addItemDecoration(dividerItemDecoration);
                loadingView.hide();
            }
        });
        // Runs straight after the load starts, not after it completes.
        if (fullscreen) rootView.setPadding(0, 0, 0, 0);
        return rootView;
    }

    /**
     * Linear scan of the highlight ids for each user, so ordering costs users times highlights
     * comparisons.
     */
    private boolean isHighlighted(User u, List<String> highlightList) {
        for (String id: highlightList) {
            if (u.userId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUserClick(User user, int position) {
        User currentUser = RemoteConfig.currentUser;
        // Tapping one's own row opens nothing; a signed-out viewer can open any profile.
        if (currentUser == null || !currentUser.userId.equals(user.userId)) {
            profileFragment = FragmentHelper.showProfileFragmentWithListener(activity, user, user.userId, layoutId, registerId, null, false, fullscreen, new ProfileFragment.BackListener() {
                @Override
                public void onBack() {
                    final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(profileFragment);
                    transaction.commit();
                }
            });
        }
    }
}
