/*
 * Firebase record of a feed post with its likes, comments and a map of users who marked it not
 * funny, keyed by user id. Fields marked @Exclude, including the author object and three view
 * flags, stay on the client. The not-funny check caches its answer in a three-state int: 0
 * unknown, 1 yes, 2 no.
 */
package com.fennolor.art.studio.social.model;

import com.fennolor.art.studio.config.TimeFormatter;
import com.fennolor.art.studio.helper.AppUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class Post {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GIF = 1;

    @Exclude
    public static final String HIDE_PROPERTY_NAME = "hide";
    @Exclude
    public static final String NOT_FUNNY_VALUE = "notFunnyList";
    @Exclude
    public static final String DATETIME_VALUE = "dateTime";
    public String authorId;
    public String postId;
    @Exclude
    public User author;
    public String caption;
    public String imagePath;
    public long dateTime;
    public List<Like> likeDateTimeList = new ArrayList<>();
    public List<String> likedList = new ArrayList<>();
    public List<Comment> commentList = new ArrayList<>();
    public boolean hide;
    public Map<String, Object> notFunnyList = new LinkedHashMap<>();
    public String imageStorageName;
    public int imageType;
    @Exclude
    private boolean mIsLikedByCurrentUser, mIsLoadedGif, mHideCategory;

    @Exclude
    private int mIsNotFunnyByCurrentUser;

    public Post(String postId, String authorId, String caption, String imagePath, long dateTime, String imageStorageName,
                int imageType) {
        this.postId = postId;
        this.caption = caption;
        this.authorId = authorId;
        this.imagePath = imagePath;
        this.dateTime = dateTime;
        this.imageStorageName = imageStorageName;
        this.imageType = imageType;
    }

    public Post() {
    }

    @Exclude
    public int getNotFunnyCount() {
        // Counts the map entries, one per user key.
        return notFunnyList.values().size();
    }

    /**
     * Each value must be a HashMap holding a "dateTime" entry, or the cast fails. The result is
     * the formatted time of the last entry, in insertion order, whose value is positive, or an
     * empty string if there is none.
     */
    @Exclude
    public String getNotFunnyValue() {
        String notFunnyValue = "";
        for (Object object : notFunnyList.values()) {
            HashMap viewBy = (HashMap) object;
            long value = AppUtils.getLong(viewBy, DATETIME_VALUE);
            if (value > 0) {
                notFunnyValue = TimeFormatter.formatTime(value);
            }
        }
        return notFunnyValue;
    }

    @Exclude
    public boolean isHideCategory() {
        return mHideCategory;
    }

    @Exclude
    public boolean isIsLoadedGif() {
        return mIsLoadedGif;
    }

    @Exclude
    public boolean isLiked() {
        return mIsLikedByCurrentUser;
    }

    /**
     * Only the first call scans the map. After that, the cached 1 or 2 answers every call,
     * whatever userId is passed, until setNotFunnyByCurrentUser overwrites it.
     */
    @Exclude
    public boolean isNotFunnyByCurrentUser(String userId) {
        if (mIsNotFunnyByCurrentUser == 0) {
            for (Map.Entry<String, Object> entry : notFunnyList.entrySet()) {
                if (entry.getKey().equals(userId)) {
                    mIsNotFunnyByCurrentUser = 1;
                    return true;
                }
            }
            mIsNotFunnyByCurrentUser = 2;
            return false;
        }
        return mIsNotFunnyByCurrentUser == 1;
    }

    @Exclude
    public void setHideCategory(boolean hideCategory) {
        this.mHideCategory = hideCategory;
    }

    @Exclude
    public void setIsLoadedGif(boolean isLoadedGif) {
        this.mIsLoadedGif = isLoadedGif;
    }

    @Exclude
    public void setLikedByCurrentUser(boolean likedByCurrentUser) {
        mIsLikedByCurrentUser = likedByCurrentUser;
    }

    /**
     * Overwrites the cached answer so a local toggle takes effect without rescanning notFunnyList.
     */
    @Exclude
    public void setNotFunnyByCurrentUser(boolean mIsNotFunnyByCurrentUser) {
        if (mIsNotFunnyByCurrentUser) {
            this.mIsNotFunnyByCurrentUser = 1;
        } else {
            this.mIsNotFunnyByCurrentUser = 2;
        }
    }
}
