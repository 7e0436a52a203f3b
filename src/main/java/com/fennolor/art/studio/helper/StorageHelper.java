package com.fennolor.art.studio.helper;

import android.app.Activity;

import com.fennolor.art.studio.analytics.ScreenAnalytics;

public class StorageHelper {
    /**
     * The path includes the user id and the current time in milliseconds, so two uploads in the
     * same millisecond share a name.
     */
    public static com.google.firebase.storage.g_2 getImageRef(String userId, boolean isAvatar) {
        com.google.firebase.storage.g_2 root = com.google.firebase.storage.c_2.e().d();
        String subFolderName;
        if (isAvatar) {
            subFolderName = "avatar";
        } else {
            subFolderName = "feeds";
        }
        return root.a(subFolderName + "/" + userId + "_" + System.currentTimeMillis() + "_" + subFolderName);
    }

    /**
     * Deletion is fire-and-forget; a failure is only logged as a screen name event.
     */
    public static void deleteImage(final Activity activity, String imagePath) {
        com.google.firebase.storage.c_2.e().d().a(imagePath).a().a(new com.google.android.gms.tasks.g_2<Void>() {
            @Override
            public void a(Void aVoid) {
            }
        }).a(new com.google.android.gms.tasks.f_2() {
            @Override
            public void a(Exception exception) {
                ScreenAnalytics.logScreenName(activity, "CannotDeleteImage");
            }
        });
    }
}
