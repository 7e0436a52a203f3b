package com.fennolor.art.studio.social.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The /Config node, read once at start-up. Zero values mean "use the app's default" in
 * RemoteConfig's getters.
 */
@IgnoreExtraProperties
public class Config {
    public int forceUpdateVersionCode;
    // 1 optional, 2 mandatory
    public int forceUpdateStatus;
    /**
     * This starts as an empty list, so reading it before any categories are set yields no entries
     * rather than null.
     */
    public List<HashTagCategory> hashTagCategory = new ArrayList<>();
    public boolean leaderBoardActive;
    public String leaderBoardMaintenanceMessage;
    public long notificationRemoveDuration;
    public int feedFirstAdsPosition;
    public int feedAdsPosition;
    public int helpRatingCount;
    public int notFunnyToHide;
    public int feedPagingLength;
    public long maxLengthUploadImage;
    public long maxLengthUploadGifImage;
    public boolean showAdsSocialProfile;
    public boolean showAdsSocialFeed;
    public boolean showAdsSocialLeaderBoard;

    /**
     * Firebase needs this no-argument constructor to build the object from the database.
     */
    public Config() {
    }
}
