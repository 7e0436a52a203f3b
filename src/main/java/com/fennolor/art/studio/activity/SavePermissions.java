/*
 * Guards opening the gallery from the save screen behind read and write storage permissions.
 * runWithStorage opens the gallery directly when both are held. Otherwise it shows the activity's
 * rationale with a SaveRationale, or asks the system with request code 6. When the activity
 * forwards a fully granted code 6 answer to onPermissionResult, the gallery opens. Nothing is
 * stored between the ask and the answer.
 */
package com.fennolor.art.studio.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SavePermissions {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void runWithStorage(SaveActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            // Permission already granted
            activity.openGallery();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            activity.showPermissionEducation(new SaveRationale(activity));
        } else {
            // We continue the action once the permission is granted
            ActivityCompat.requestPermissions(activity, storagePermissions, 6);
        }
    }

    /**
     * Codes other than 6 fall through and do nothing, so the activity can forward every result
     * here.
     */
    static void onPermissionResult(SaveActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openGallery();
                }
                return;
            default:
                break;
        }
    }

    private static final class SaveRationale implements PermissionRequest {

        /**
         * Weak so that a dialog outliving the activity does not keep it alive; proceed returns
         * early once it is collected.
         */
        private final WeakReference<SaveActivity> activityRef;

        private SaveRationale(SaveActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            SaveActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Uses code 6 so the answer opens the gallery in onPermissionResult.
            ActivityCompat.requestPermissions(activity, storagePermissions, 6);
        }

        @Override
        public void cancel() {
        }
    }
}
