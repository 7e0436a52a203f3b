/*
 * Lists the current user's notifications taken from RemoteConfig.currentUser. Each notification's
 * user list is collapsed and the list is sorted newest first. A tap opens a profile, a user list
 * or a single post. Seen flags are set on the shared currentUser object and saved through
 * UserRepository: one notification when it is tapped, and every notification and user on back.
 * Back first goes to whichever child fragment is visible. setRemovePadding must be called before
 * onCreateView to affect this view, while the container ids are read only when a notification is
 * tapped.
 */
package com.fennolor.art.studio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;

import com.fennolor.art.studio.binding.NotificationBindingBase;
import com.fennolor.art.studio.helpers.FragmentHelper;
import com.fennolor.art.studio.social.model.Notification;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;
import com.fennolor.art.studio.social.model.UserForNotification;
import com.fennolor.art.studio.adapter2.NotificationAdapter;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.UserRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationFragment extends Fragment implements NotificationAdapter.NotificationClickListener {
    private NotificationBindingBase binding;
    private android.support.v4.app.FragmentActivity mActivity;
    private NotificationAdapter adapter;
    private boolean removePadding;
    private int containerId;
    private int secondaryContainerId;
    private boolean canLoadUser = true;
    /**
     * A copy of the raw, uncollapsed list, used when a post is opened to gather tag ids from every
     * notification about that post.
     */
    private List<Notification> notifications;

    /**
     * Marks every notification and each of its users as seen, and saves only when at least one
     * flag changed, so repeated back presses cause no extra writes.
     */
    private void markAllSeen() {
        User currentUser = RemoteConfig.currentUser;
        if (currentUser != null) {
            boolean hasChange = false;
            for (Notification notification : currentUser.notificationsList) {
                if (!notification.seen) {
                    notification.seen = true;
                    hasChange = true;
                }
                for (UserForNotification user : notification.listUser) {
                    if (!user.seen) {
                        user.seen = true;
                        hasChange = true;
                    }
                }
            }
            if (hasChange) UserRepository.saveUser(RemoteConfig.currentUser);
        }
    }

    /**
     * The no-data layout with its looping animation is used both while currentUser is null and
     * when the list has nothing to show; the list view is hidden while it is up.
     */
    private void showLoading(boolean isShowing) {
        if (isShowing) {
            binding.noDataLayout.setVisibility(View.VISIBLE);
            binding.loadingAnimation.setAnimation("em.json");
            binding.loadingAnimation.loop(true);
            binding.loadingAnimation.setScale(1.8f);
            binding.loadingAnimation.playAnimation();

            binding.notificationList.setVisibility(View.GONE);
        } else {
            binding.noDataLayout.setVisibility(View.GONE);
            binding.loadingAnimation.cancelAnimation();

            binding.notificationList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the user list first, then the post, then the profile. Only when none is visible does
     * it mark everything seen and remove this fragment. It always returns true.
     */
    public boolean onBackPressed() {
        if (userFragment != null && userFragment.isVisible()) {
            userFragment.handleBackPressed();
        } else if (postFragment != null && postFragment.isVisible()) {
            postFragment.handleBackPressed();
        } else if (profileFragment != null && profileFragment.isVisible()) {
            profileFragment.handleBackPress();
        } else {
            markAllSeen();
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            transaction.remove(NotificationFragment.this);
            transaction.commit();
        }
        return true;
    }

    public void setRemovePadding(boolean removePadding) {
        this.removePadding = removePadding;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setSecondaryContainerId(int secondaryContainerId) {
        this.secondaryContainerId = secondaryContainerId;
    }

    /**
     * adapter stays null when the loading view was shown instead of a list, so the call is skipped
     * then.
     */
    public void notifyItemChangedAt(int index) {
        if (adapter != null) adapter.notifyItemChanged(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = android.databinding.DataBindingUtil.inflate(inflater,
                R.layout.fragment_social_notification, container, false);
        mActivity = getActivity();

        if (RemoteConfig.currentUser == null) {
            showLoading(true);
        } else {
            // The cached list itself is never reordered; the display list below holds new
            // Notification objects that share the same UserForNotification entries.
            notifications = new ArrayList<>(RemoteConfig.currentUser.notificationsList);

            List<Notification> duplicatedList = new ArrayList<>();

            // Notifications and their users are walked from the end, so when duplicate user ids
            // are removed, the copy nearest the end is kept. Equal dateTime values keep this
            // reversed order after the stable sort.
            for (int i = RemoteConfig.currentUser.notificationsList.size() - 1; i >= 0; i--) {
                Notification notification = RemoteConfig.currentUser.notificationsList.get(i);

                // If any user is unseen, only unseen users are kept, deduplicated by userId. For
                // example, [A seen, B unseen, A unseen] gives A from the last entry, then B, while
                // the seen A is dropped, so the result is [A, B]. With no unseen users, all users
                // are kept, deduplicated.
                boolean hasUnseen = hasUnseen(notification.listUser);

                List<UserForNotification> users = new ArrayList<>();

                for (int j = notification.listUser.size() - 1; j >= 0; j--) {
                    UserForNotification userForNoti = notification.listUser.get(j);
                    if (hasUnseen) {
                        if (!userForNoti.seen && !containsUser(userForNoti, users)) {
                            users.add(userForNoti);
                        }
                    } else {
                        if (!containsUser(userForNoti, users)) {
                            users.add(userForNoti);
                        }
                    }
                }

                Notification duplicatedNotification =
                        new Notification(notification.notificationId, notification.type, notification.postId,
                                users, notification.dateTime, notification.seen);

                duplicatedList.add(duplicatedNotification);
            }

            // The list is shown unless it is empty or holds exactly one notification with no
            // users. Two notifications that both have empty user lists still show the list.
            if (duplicatedList.size() > 0 && (duplicatedList.size() != 1 || duplicatedList.get(0).listUser.size() > 0)) {
                showLoading(false);
                Collections.sort(duplicatedList, new Comparator<Notification>() {
                    @Override
                    public int compare(Notification data1, Notification data2) {
                        if (data1.getDateTime() > data2.getDateTime()) {
                            return -1;
                        } else if (data1.getDateTime() < data2.getDateTime()) {
                            return 1;
                        }
                        return 0;
                    }
                });

                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                binding.notificationList.setHasFixedSize(true);
                binding.notificationList.setLayoutManager(layoutManager);

                DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, layoutManager.getOrientation());
                binding.notificationList.addItemDecoration(itemDecoration);

                adapter = new NotificationAdapter(mActivity, duplicatedList);
                adapter.setListener(this);
                binding.notificationList.setAdapter(adapter);

            } else {
                showLoading(true);
            }
        }

        // Clears all padding on the root view when setRemovePadding(true) was called.
        if (removePadding) {
            binding.getRoot().setPadding(0, 0, 0, 0);
        }

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        return binding.getRoot();
    }

    private boolean hasUnseen(List<UserForNotification> userList) {
        for (UserForNotification user : userList) {
            if (!user.seen) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches users on userId alone, and any other fields of the entry are ignored.
     */
    private boolean containsUser(UserForNotification user, List<UserForNotification> users) {
        for (UserForNotification userForNotification : users) {
            if (userForNotification.userId.equals(user.userId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Kept so that back presses and child callbacks can reach and remove the fragment currently
     * shown.
     */
    private ProfileFragment profileFragment;
    private SocialUserListFragment userFragment;
    private SocialFeedFragment postFragment;

    @Override
    public void onNotificationClick(final int index, final Notification notification) {
        if (notification == null) {
            return;
        }

        markSeen(notification, index);

        if (notification.type == 4) {
            // canLoadUser is false while a load is pending, so repeated
            // taps do not start parallel loads.
            if (notification.listUser.size() == 1 && !TextUtils.isEmpty(notification.listUser.get(0).userId) && canLoadUser) {
                canLoadUser = false;
                binding.progressBar.setVisibility(View.VISIBLE);
                // The single user is fetched by id. A null snapshot or a null User shows an error
                // toast, and a failed query also shows one; both outcomes clear the pending flag
                // and hide the progress bar.
                UserRepository.observeUser(notification.listUser.get(0).userId, new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                        canLoadUser = true;
                        binding.progressBar.setVisibility(View.GONE);
                        if (dataSnapshot != null) {
                            User user = dataSnapshot.getValue(User.class);

                            if (user != null) {
                                // The profile's back listener removes the profile fragment, which
                                // brings this list back.
                                profileFragment = FragmentHelper.showProfileFragmentWithListener(mActivity, user, user.userId, containerId, secondaryContainerId, null, false, removePadding, new ProfileFragment.BackListener() {
                                    @Override
                                    public void onBack() {
                                        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                                        transaction.remove(profileFragment);
                                        transaction.commit();
                                    }
                                });

                                return;
                            }
                        }

                        Toast.makeText(mActivity, R.string.exception_unexpected, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                        Toast.makeText(mActivity, R.string.exception_unexpected, Toast.LENGTH_LONG).show();
                        canLoadUser = true;
                        binding.progressBar.setVisibility(View.GONE);
                    }
                });
            } else if (notification.listUser.size() > 1) {
                userFragment = FragmentHelper.showSocialListFragment(mActivity, containerId, secondaryContainerId, notification.getListUserId(), notification.getListUserIdNotSeen(), removePadding);
            }
        } else if (notification.type == 3 || notification.type == 1 || notification.type == 2) {
            // Returning here also skips markSeenInCache, so a post notification without a postId
            // is marked seen only in the displayed copy.
            if (TextUtils.isEmpty(notification.postId)) {
                return;
            }
            SocialFeedFragment.FeedCallback callback = new SocialFeedFragment.FeedCallback() {
                @Override
                public void onPostsUpdated(List<Post> posts) {

                }

                @Override
                public void onRefreshRequested(boolean dataChanged) {
                    // A refresh request from the single-post view closes it rather than reloading
                    // it.
                    if (postFragment != null) {
                        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                        transaction.remove(postFragment);
                        transaction.commit();
                    }
                }
            };
            postFragment = SocialFeedFragment.newInstance(null, true, 0);
            postFragment.setPosts(null);
            postFragment.setParentContainerId(containerId);
            postFragment.setShowNotificationBadge(false);
            postFragment.setSinglePostId(notification.postId);
            postFragment.setSecondaryContainerId(secondaryContainerId);
            postFragment.setShowSocialActions(false);
            postFragment.setFeedType(1);
            postFragment.setCallback(callback);
            postFragment.setCompactMode(removePadding);
            postFragment.setShowBackButton(true);
            postFragment.setTitle("Post");

            List<String> likeTags = null, commentTags = null;

            // Scans every cached notification for this post. The last match of type 3 supplies
            // likeTags and the last match of type 1 or 2 supplies commentTags, and each stays null
            // when nothing matches.
            for (Notification noti : notifications) {

                if (noti.postId != null && noti.postId.equals(notification.postId)) {
                    if (noti.type == 3) {
                        likeTags = noti.getListUserIdNotSeen();
                    }

                    if (noti.type == 2) {
                        commentTags = noti.getListCommentIdNotSeen();
                    } else if (noti.type == 1) {
                        commentTags = noti.getListCommentIdNotSeen();
                    }
                }
            }

            postFragment.setCommentTags(commentTags);
            postFragment.setLikeTags(likeTags);

            FragmentHelper.replaceFeedFragment(mActivity, containerId, postFragment);
        }

        // This runs right after the profile load is started, without waiting for it to finish.
        markSeenInCache(notification);
    }

    /**
     * Changes only the displayed copy; the cached entry is updated by markSeenInCache.
     */
    private void markSeen(Notification notification, int index) {
        notification.seen = true;
        notifyItemChangedAt(index);
    }

    /**
     * Finds cached notifications by notificationId and sets only their own seen flag, leaving
     * their users' flags as they are. It saves only when a match was found.
     */
    private void markSeenInCache(Notification notification) {
        if (RemoteConfig.currentUser != null) {
            boolean hasChange = false;
            for (Notification noti : RemoteConfig.currentUser.notificationsList) {
                if (noti.notificationId.equals(notification.notificationId)) {
                    noti.seen = true;
                    hasChange = true;
                }
            }

            if (hasChange) {
                UserRepository.saveUser(RemoteConfig.currentUser);
            }
        }
    }
}
