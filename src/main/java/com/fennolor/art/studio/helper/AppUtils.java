/*
 * Static helpers for map lookups, list membership tests, compact count labels, tag cleanup and
 * hashtag paging, plus a one-time user record upgrade that is written through
 * UserRepository.updateUser as a partial update.
 */
package com.fennolor.art.studio.helper;

import android.text.TextUtils;

import com.fennolor.art.studio.social.model.HashTagCategory;
import com.fennolor.art.studio.social.model.User;
import com.google.firebase.database.ServerValue;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {

    private static char[] SUFFIXES = {'K', 'M', 'B', 'T'};

    /**
     * Returns 0 when the key is absent or maps to null. Otherwise the stored value must be a boxed
     * Long, because the cast is from Object.
     */
    public static long getLong(Map<String, Object> map, String key) {
        if (map.containsKey(key) && map.get(key) != null)
            return (long) map.get(key);
        return 0;
    }

    public static boolean containsIgnoreCase(String source, List<String> list) {
        for (String text : list) {
            if (source.equalsIgnoreCase(text))
                return true;
        }
        return false;
    }

    /**
     * Values below 5000 are shown as whole numbers with the fraction truncated. From 5000 up a
     * suffix form is used, so 5000 gives "5K".
     */
    public static String formatCount(double count) {
        if (count < 5000)
            return (int) count + "";
        return formatCountWithSuffix(count, 0);
    }

    private static String formatCountWithSuffix(double count, int suffixIndex) {
        // Keeps one decimal of the next unit. For example, 12345 gives 12.3 and "12.3K". 1500000
        // gives 1500.0, which recurses one suffix further to "1.5M". Whole results drop the ".0".
        double d = ((long) count / 100) / 10.0;
        boolean isRound = d % 1 == 0;
        if (d < 1000)
            return isRound ? (long) d + "" + SUFFIXES[suffixIndex] : d + "" + SUFFIXES[suffixIndex];
        return formatCountWithSuffix(d, suffixIndex + 1);
    }

    public static boolean contains(String source, List<String> list) {
        for (String text : list) {
            if (source.equals(text))
                return true;
        }
        return false;
    }

    public static boolean containsInteger(Integer source, List<Integer> list) {
        for (Integer number : list) {
            // The identity check covers the case where both values are null.
            if (source == number || (source != null && source.equals(number)))
                return true;
        }
        return false;
    }

    public static boolean isGifFile(String localMediaPath) {
        if (TextUtils.isEmpty(localMediaPath))
            return false;
        // The type is decided from the name's extension only.
        String contentType = URLConnection.guessContentTypeFromName(localMediaPath);
        return contentType != null && contentType.equalsIgnoreCase("image/gif");
    }

    public static List<String> normalizeTags(List<String> list) {
        List<String> tags = new ArrayList<>();
        for (String name : list) {
            // Skips null and empty names, and skips any name already added when compared ignoring
            // case.
            if (!TextUtils.isEmpty(name) && !containsIgnoreCase(name, tags)) {
                tags.add(name.toLowerCase().trim());
            }
        }
        return tags;
    }

    public static void migrateUserVersion(User user) {
        if (user != null) {
            Map<String, Object> map = new HashMap<>();
            // Only users below version code 18 are upgraded. The upgrade changes the local object
            // and sends the same keys remotely, together with a server-side login timestamp.
            if (user.versionCode < 18) {
                user.versionCode = 18;
                user.versionName = "2.13.0";
                map.put(User.VERSION_CODE, 18);
                map.put(User.VERSION_NAME, "2.13.0");

                user.setLoginTime(ServerValue.TIMESTAMP);
                Map<String, Object> loginMap = new HashMap<>();
                loginMap.put(User.LAST_LOGIN_VALUE, ServerValue.TIMESTAMP);
                map.put(User.LAST_LOGIN_PROPERTY, loginMap);

                UserRepository.updateUser(user.userId, map);
            }
        }
    }

    public static int fillTags(boolean includeName, HashTagCategory category, Map<String, String> map, int pageSize, int index) {
        int count = 0;
        if (includeName && !containsIgnoreCase(category.name, category.hashTagList)) {
            count = 1;
            map.put(category.name, null);
        }

        // Adds tags starting at index while keys plus count stay under half the page size. For
        // example, with pageSize 10, an empty map and the name added, three tags go in. The
        // returned index is where the next call resumes.
        for (; map.size() + count < pageSize / 2; index++) {
            if (index < category.hashTagList.size())
                map.put(category.hashTagList.get(index), null);
            else
                break;
        }
        return index;
    }


}
