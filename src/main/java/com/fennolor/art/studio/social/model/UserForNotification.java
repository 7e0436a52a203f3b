/*
 * Holds a short user snapshot (id, name, avatar, comment id, seen flag) for a notification record
 * that Firebase maps through its public fields. The time is kept under "value" in dateTime and
 * read back through AppUtils.getLong.
 */
package com.fennolor.art.studio.social.model;

import com.fennolor.art.studio.helper.AppUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class UserForNotification {
    public String userId;
    public String avatarUrl;
    public String displayName;
    public String commentId;
    public boolean seen;
    public Map<String, Object> dateTime = new HashMap<>();

    public UserForNotification() {
    }

    public UserForNotification(String userId, String displayName, String avatarUrl, String commentId, Map<String, String> dateTime) {
        this.userId = userId;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.commentId = commentId;
        setDateTime(dateTime);
    }

    @Exclude
    public long getDateTime() {
        // Reads the same "value" key that both setDateTime overloads write.
        return AppUtils.getLong(dateTime, "value");
    }

    @Exclude
    public String getDisplayName() {
        return displayName == null ? "Anonymous" : displayName;
    }

    @Exclude
    public String getUserId() {
        return userId;
    }

    /**
     * Stores the number as a decimal string, so 1500 becomes "1500". The map overload stores the
     * map itself under the same key.
     */
    @Exclude
    public void setDateTime(long dateTime) {
        this.dateTime.put("value", dateTime + "");
    }

    @Exclude
    public void setDateTime(Map<String, String> dateTime) {
        this.dateTime.put("value", dateTime);
    }
}
