package com.fennolor.art.studio.social.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;

/**
 * A ranked user in a leader board tab.
 */
@IgnoreExtraProperties
public class UserForLeaderBoard {
    public String userId;
    public String displayName;
    public String avatarUrl;
    public double likeTotal;
    public double followerTotal;

    @Exclude
    private int mIsFollowByCurrentUser; // 0 - default; 1 - followed; 2 - not

    public UserForLeaderBoard() {
    }

    /**
     * Until a follow or unfollow is made here, the answer comes from the current user's list.
     */
    @Exclude
    public boolean isFollowingByUser(List<String> followingList) {
        if (mIsFollowByCurrentUser == 0) {
            // A null list counts as not following.
            return followingList != null && followingList.contains(userId);
        }
        return mIsFollowByCurrentUser == 1;
    }

    @Exclude
    public void followByCurrentUser(boolean isFollow) {
        // 1 or 2 takes precedence over the following list until clearFollowByCurrentUser.
        mIsFollowByCurrentUser = isFollow ? 1 : 2;
    }

    @Exclude
    public void clearFollowByCurrentUser() {
        // Hands the answer back to the following list.
        mIsFollowByCurrentUser = 0;
    }
}
