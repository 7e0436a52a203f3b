/*
 * Holds one user's profile as a Firebase Realtime Database record. The mapper reads and writes the
 * public fields, skips every member marked @Exclude, and ignores unknown keys on read. Login and
 * registration times are kept in small maps under the key "value". The constructor fills them
 * through setLoginTime and setRegisterDate, and getLoginTime and getRegisterDate read them back
 * through AppUtils.getLong. Whether the current user follows this one is worked out once from
 * followerList and cached in an excluded field, which followByCurrentUser can overwrite.
 */
package com.fennolor.art.studio.social.model;

import com.fennolor.art.studio.helper.AppUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@IgnoreExtraProperties
public class User {

    /**
     * These string constants match the public field names, so they can be used as child keys when
     * updating single fields of a stored user.
     */
    public static final String SERIAL_NUMBER = "serialNumber";

    public static final String VERSION_CODE = "versionCode";
    public static final String VERSION_NAME = "versionName";
    public static final String LAST_LOGIN_PROPERTY = "lastLogin";
    /**
     * The one key used inside both the lastLogin and registrationDate maps.
     */
    public static final String LAST_LOGIN_VALUE = "value";
    public static final String POST_ID_LIST = "postIdList";
    public static final String POST_COUNT = "postCount";

    public String providerId;

    public String userId;
    public String avatarUrl;
    public String displayName;
    public String email;
    public String avatarStorageName;
    public long birthday;
    public int gender;
    public String serialNumber;

    public int versionCode;

    public String versionName;

    /**
     * setLoginTime stores the map it is given as the "value" entry, so this map nests that map one
     * level down.
     */
    public Map<String, Object> lastLogin = new HashMap<>();

    public List<String> followingList = new ArrayList<>();
    public List<String> followerList = new ArrayList<>();
    public List<Follow> followerDateTimeList = new ArrayList<>();

    public List<Notification> notificationsList = new ArrayList<>();

    public Map<String, Object> registrationDate = new HashMap<>();

    public Map<String, Object> postIdList = new HashMap<>();
    public int postCount;

    public int reportStatus;
    public double totalLikes;
    public double viewer;

    /**
     * Excluded, so it is never written to the database and starts false on each instance.
     */
    @Exclude
    private boolean mIsHighLight;

    /**
     * Every instance, including one the database builds, starts at 0, so the first
     * isFollowedByUser call scans followerList.
     */
    @Exclude
    private int mIsFollowByCurrentUser; // 0 - default; 1 - followed; 2- not

    /**
     * The Firebase mapper builds instances through this public no-argument constructor before
     * filling the fields.
     */
    public User() {
    }

    /**
     * Both date maps are nested under "value" through the setters rather than assigned, which
     * keeps the stored shape the same as setLoginTime's.
     */
    public User(String userId, String displayName, String email, String avatarUrl,
                String providerId, int versionCode, String versionName,
                Map<String, String> loginTime, Map<String, String> registerDate) {
        this.userId = userId;
        this.displayName = displayName;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.providerId = providerId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        setLoginTime(loginTime);
        setRegisterDate(registerDate);
    }

    @Exclude
    private void setRegisterDate(Map<String, String> date) {
        registrationDate.put(LAST_LOGIN_VALUE, date);
    }

    @Exclude
    public void followByCurrentUser(boolean isFollow) {
        if (isFollow) {
            mIsFollowByCurrentUser = 1;
        } else {
            mIsFollowByCurrentUser = 2;
        }
    }

    @Exclude
    public String getDisplayName() {
        // A null name reads as "Anonymous", but the field itself stays null.
        return displayName == null ? "Anonymous" : displayName;
    }

    @Exclude
    public long getLoginTime() {
        return AppUtils.getLong(lastLogin, LAST_LOGIN_VALUE);
    }

    @Exclude
    public long getRegisterDate() {
        return AppUtils.getLong(registrationDate, LAST_LOGIN_VALUE);
    }

    @Exclude
    public String getUserId() {
        return userId;
    }

    @Exclude
    public String getUserInfo() {
        // Each line ends with a newline, including the last one.
        return "UserId: " + userId + "\n" +
                "Email: " + email + "\n" +
                "Provide: " + providerId + "\n" +
                "Gender: " + gender + "\n" +
                "Version code: " + versionCode + "\n" +
                "VersionName: " + versionName + "\n";
    }

    /**
     * Only the first call scans followerList, and only with its own currentUserId. If a call with
     * "a" finds a match it caches 1, and a later call with "b" returns true without scanning
     * again. followByCurrentUser replaces the cached answer directly.
     */
    @Exclude
    public boolean isFollowedByUser(String currentUserId) {
        if (mIsFollowByCurrentUser == 0) {
            // not set yet
            for (String followerId : followerList) {
                if (followerId.equals(currentUserId)) {
                    mIsFollowByCurrentUser = 1;
                    return true;
                }
            }

            mIsFollowByCurrentUser = 2;
            return false;
        }

        if (mIsFollowByCurrentUser == 1)
            return true;
        return false;
    }

    @Exclude
    public boolean isHighLight() {
        return mIsHighLight;
    }

    @Exclude
    public void setHighLight(boolean highLight) {
        mIsHighLight = highLight;
    }

    /**
     * Replaces whatever sat under "value" with the given map.
     */
    @Exclude
    public void setLoginTime(Map<String, String> lastLoginTime) {
        lastLogin.put(LAST_LOGIN_VALUE, lastLoginTime);
    }
}
