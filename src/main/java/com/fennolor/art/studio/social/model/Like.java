/*
 * Firebase database record of one like: the liker's author id and a timestamp map kept in dateTime
 * under the key "value". The no-argument constructor and public fields let Firebase map the
 * record, and unknown stored properties are ignored. The @Exclude getter reads the time as a long,
 * and the static helper builds the same wrapped map.
 */
package com.fennolor.art.studio.social.model;

import com.fennolor.art.studio.helper.AppUtils;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class Like {
    private static final String DATETIME_VALUE = "value";

    public Map<String, Object> dateTime = new HashMap<>();

    public String authorId;

    public Like(Map<String, String> dateTime, String authorId) {
        this.dateTime.put(DATETIME_VALUE, dateTime);
        this.authorId = authorId;
    }

    public Like() {
    }

    @Exclude
    public long getDateTime() {
        return AppUtils.getLong(dateTime, DATETIME_VALUE);
    }

    @Exclude
    public static Map<String, Object> getDateTime(Map<String, String> value) {
        Map<String, Object> dateTimeMap = new HashMap<>();
        dateTimeMap.put(DATETIME_VALUE, value);
        return dateTimeMap;
    }
}
