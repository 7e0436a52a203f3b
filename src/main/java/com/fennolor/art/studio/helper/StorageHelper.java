/*
 * Builds Firebase Storage references for uploaded images and deletes stored images by path. Each
 * reference is named from the user id, the folder and the current time in milliseconds.
 */
package com.fennolor.art.studio.helper;

import android.app.Activity;

import com.fennolor.art.studio.analytics.ScreenAnalytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class StorageHelper {
    public static StorageReference getImageRef(String userId, boolean isAvatar) {
        StorageReference root = FirebaseStorage.getInstance().getReference();
        String subFolderName;
        // Avatars and post images go to separate top-level folders, "avatar" and "feeds".
        if (isAvatar) {
            subFolderName = "avatar";
        } else {
            subFolderName = "feeds";
        }
        // For user "u1" at 1700000000000 ms, an avatar gives "avatar/u1_1700000000000_avatar"; two
        // calls for one user in the same millisecond give the same name.
        return root.child(subFolderName + "/" + userId + "_" + System.currentTimeMillis() + "_" + subFolderName);
    }

    public static void deleteImage(final Activity activity, String imagePath) {
        // Success needs no action; a failure is only logged as the screen name
        // "CannotDeleteImage", and the caller is never told.
        FirebaseStorage.getInstance().getReference().child(imagePath).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                ScreenAnalytics.logScreenName(activity, "CannotDeleteImage");
            }
        });
    }
}
