/*
 * Gates image saving in the frame editor behind the write-storage permission. If the permission is
 * already held, the save runs at once. Otherwise the save is parked in a static field and either
 * handed to the activity's rationale dialog or requested from the system with request code 0. The
 * activity must pass the system's answer to onPermissionResult, which grants the parked save only
 * when every result is granted and then clears it. The parked request keeps only a weak reference,
 * so a destroyed activity makes it do nothing.
 */
package com.fennolor.art.studio.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Permission helper for the {@link FrameEditorActivity}.
 */
final class FrameEditorPermissions {

    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Holds at most one waiting save. A second call before the result arrives replaces the first,
     * so only the latest saveAction is resumed.
     */
    private static GrantableRequest pendingRequest;

    static void runWithStoragePermission(FrameEditorActivity activity, final int saveAction) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            // Permission already granted
            activity.saveImage(saveAction);
        } else {
            pendingRequest = new FrameRequest(activity, saveAction);

            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                activity.showPermissionDialog(pendingRequest);
            } else {
                // We continue the action once the permission is granted
                ActivityCompat.requestPermissions(activity, storagePermissions, 0);
            }
        }
    }

    static void onPermissionResult(FrameEditorActivity activity, int requestCode, int[] grantResults) {
        // Only code 0 belongs to this helper. Results for any other code return early and leave
        // pendingRequest untouched.
        if (requestCode != 0) {
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults) && pendingRequest != null) {
            pendingRequest.grant();
        }

        // Cleared whether the permission was granted or denied, so a later result with code 0
        // cannot replay an old save.
        pendingRequest = null;
    }

    private static final class FrameRequest implements GrantableRequest {

        /**
         * Weak so that the static pendingRequest does not keep the activity alive. Once the
         * activity is collected, proceed and grant return without acting.
         */
        private final WeakReference<FrameEditorActivity> activityRef;
        private final int saveAction;

        private FrameRequest(FrameEditorActivity activity, int saveAction) {
            this.activityRef = new WeakReference<>(activity);
            this.saveAction = saveAction;
        }

        @Override
        public void proceed() {
            FrameEditorActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Runs after the user accepts the rationale. It asks again with the same code 0, so
            // the answer comes back through onPermissionResult and grant.
            ActivityCompat.requestPermissions(activity, storagePermissions, 0);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            FrameEditorActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // We continue the action once the permission is granted
            activity.saveImage(saveAction);

        }
    }
}
