/*
 * Database model with one stored flag; toMap builds the update from the hide value passed in, not
 * from the field.
 */
package com.fennolor.art.studio.social.model;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry stored at HashTag/{tag}/{postId}.
 */
@IgnoreExtraProperties
public class HashTagInMain {
    public boolean hide;

    public HashTagInMain() {
    }

    public Map<String, Object> toMap(boolean hide) {
        Map<String, Object> map = new HashMap<>();
        map.put("hide", hide);
        return map;
    }
}
