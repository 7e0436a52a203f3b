/*
 * Firebase record of one notification about a post: its type, the users involved and each user's
 * seen state. The timestamp sits in a map under "value", either as a map passed in or as a decimal
 * string. The @Exclude helpers derive id lists from listUser and are not stored.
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
public class Notification {
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_REPLY = 2;
    public static final int TYPE_LIKE = 3;
    public static final int TYPE_FOLLOW = 4;
    public static final int TYPE_SHARE = 5;
    public String notificationId;
    public int type;
    public String postId;
    public List<UserForNotification> listUser = new ArrayList<>();
    public Map<String, Object> dateTime = new HashMap<>();
    public boolean seen;

    public Notification(String notificationId, int type, String postId, List<UserForNotification> listUser, Map<String, Object> dateTime, boolean seen) {
        this.notificationId = notificationId;
        this.type = type;
        this.postId = postId;
        this.listUser = listUser;
        this.dateTime = dateTime;
        this.seen = seen;
    }

    public Notification() {
    }

    @Exclude
    public long getDateTime() {
        return AppUtils.getLong(dateTime, "value");
    }

    /**
     * Only comment and reply notifications carry comment ids; for any other type this returns null
     * rather than an empty list, so callers must check for null.
     */
    @Exclude
    public List<String> getListCommentIdNotSeen() {
        if (type == TYPE_COMMENT || type == TYPE_REPLY) {
            List<String> listCommentIdNotSeen = new ArrayList<>();
            for (UserForNotification user : listUser) {
                if (!user.seen) {
                    listCommentIdNotSeen.add(user.commentId);
                }
            }
            return listCommentIdNotSeen;
        }
        return null;
    }

    @Exclude
    public List<String> getListUserId() {
        // Ids come back in listUser order, and duplicates are kept.
        List<String> listUserId = new ArrayList<>();
        for (UserForNotification user : listUser) {
            listUserId.add(user.userId);
        }
        return listUserId;
    }

    @Exclude
    public List<String> getListUserIdNotSeen() {
        List<String> listUserIdNotSeen = new ArrayList<>();
        for (UserForNotification user : listUser) {
            if (!user.seen) {
                listUserIdNotSeen.add(user.userId);
            }
        }
        return listUserIdNotSeen;
    }

    @Exclude
    public void setDateTime(long value) {
        // Stores the time as a string, so 1500 becomes "1500", replacing any map held under
        // "value".
        dateTime.put("value", value + "");
    }

    @Exclude
    public static Map<String, Object> getDateTime(Map<String, String> value) {
        Map<String, Object> dateTimeMap = new HashMap<>();
        dateTimeMap.put("value", value);
        return dateTimeMap;
    }

    @Exclude
    public void setDateTime(Map<String, String> value) {
        dateTime.put("value", value);
    }
}
