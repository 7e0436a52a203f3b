/*
 * Holds the app-wide Config and the current user, meme and post in mutable static fields, and
 * exposes getters that read Config values with built-in defaults. Most getters fall back to their
 * default when config is null or the value is zero or negative. The two fallback getters return
 * constants that ignore config.
 */
package com.fennolor.art.studio.config;

import com.fennolor.art.studio.social.model.Config;
import com.fennolor.art.studio.social.model.MakeMeme;
import com.fennolor.art.studio.social.model.Post;
import com.fennolor.art.studio.social.model.User;

public class RemoteConfig {
    public static Config config;
    public static User currentUser;
    public static MakeMeme currentMeme;
    public static Post currentPost;

    public static long getNotificationRemoveDuration() {
        if (config != null) {
            long time = config.notificationRemoveDuration;
            if (time > 0) {
                return time;
            }
        }
        // The default is 2 days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
        return 172800000L;//2 days
    }

    public static int getFallbackMode () {
        return 1;
    }

    public static long getFallbackSpan () {
        return 3;
    }

    public static int getFeedFirstAdsPosition() {
        if (config != null) {
            // There is no positive check here, unlike the other getters, so a config value of 0 or
            // below is returned unchanged.
            return config.feedFirstAdsPosition;
        }
        return 3;
    }

    public static int getFeedAdsPosition() {
        if (config != null) {
            if (config.feedAdsPosition > 0) {
                return config.feedAdsPosition;
            }
        }
        return 8;//1 ads in 8 post
    }

    public static int getHelpRatingCount() {
        if (config != null) {
            if (config.helpRatingCount > 0) {
                return config.helpRatingCount;
            }
        }
        return 5;
    }


    public static int getNotFunnyToHide() {
        if (config != null) {
            if (config.notFunnyToHide > 0) {
                return config.notFunnyToHide;
            }
        }
        return 5;//if 5 user report a Post as Not funny -> hide it from feed
    }

    public static int getFeedPagingLength() {
        if (config != null) {
            if (config.feedPagingLength > 0) {
                return config.feedPagingLength;
            }
        }
        return 10;//each time is loading feed, load 10 posts
    }

    public static long getMaxImageUploadSize() {
        if (config != null) {
            if (config.maxLengthUploadImage > 0) {
                return config.maxLengthUploadImage;
            }
        }
        // 1024 × 1024 × 1.5 = 1,572,864.0, which is cast to a long of 1,572,864 bytes.
        return (long) (1024 * 1024 * 1.5);// 1.5MB
    }

    public static long getMaxGifUploadSize() {
        if (config != null) {
            if (config.maxLengthUploadGifImage > 0) {
                return config.maxLengthUploadGifImage;
            }
        }
        // Computed in int arithmetic: 52,428,800 bytes fits easily in int range before it widens
        // to long.
        return 1024 * 1024 * 50;// 50MB
    }
}
