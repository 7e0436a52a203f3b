/*
 * Checks storage permissions before three actions of the main screen: launching the collage
 * screen, opening the gallery and opening the image chooser. Each run method performs its action
 * at once when the permissions are held. Otherwise it shows the activity's rationale UI with a
 * request object, or asks the system directly. Request codes 2, 3 and 4 tie each ask to its branch
 * in onPermissionResult, which the activity must call with the system's answer. Collage and
 * chooser requests wait in static fields until then, while a gallery result simply opens the
 * gallery.
 */
package com.fennolor.art.studio.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainPermissions {

    /**
     * Both permissions must be held. With write granted and read not, hasSelfPermissions fails, so
     * the request path is taken.
     */
    private static final String[] mediaPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] galleryPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Write only; used just for the image chooser path.
     */
    private static final String[] writePermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static GrantableRequest pendingAction;
    /**
     * Collage launch waiting on code 2. A second launch asked before the result replaces it.
     */
    private static GrantableRequest pendingRequest;
    /**
     * Chooser request waiting on code 4, replaced the same way.
     */
    private static GrantableRequest pendingFrameRequest;

    /**
     * The three flags are not interpreted here. They are stored unchanged in CollageRequest and
     * handed back to launchCollageActivity once access is granted.
     */
    static void runWithStorage(MainActivity activity, boolean isFrameTab, boolean isSingleMode, boolean isPackMode) {
        if (PermissionUtils.hasSelfPermissions(activity, mediaPermissions)) {
            // Permission already granted
            activity.launchCollageActivity(isFrameTab, isSingleMode, isPackMode);
        } else {
            pendingRequest = new CollageRequest(activity, isFrameTab, isSingleMode, isPackMode);

            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, mediaPermissions)) {
                activity.showPermissionDialogFor(pendingRequest);
            } else {
                // We continue the action once the permission is granted
                ActivityCompat.requestPermissions(activity, mediaPermissions, 2);
            }
        }
    }

    static void runWithGalleryAccess(MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, galleryPermissions)) {
            // Permission already granted
            activity.openGallery();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, galleryPermissions)) {
            // Opening the gallery needs no saved arguments, so a fresh RationaleRequest is built
            // and not stored. The granted case is handled directly in case 3 of
            // onPermissionResult.
            activity.showPermissionDialogFor(new RationaleRequest(activity));
        } else {
            // We continue the action once the permission is granted
            ActivityCompat.requestPermissions(activity, galleryPermissions, 3);
        }
    }

    /**
     * requestCode is the caller's value, passed through to openImageChooser. The permission
     * request itself always uses code 4.
     */
    static void runWithWriteAccess(MainActivity activity, final int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, writePermission)) {
            // Permission already granted
            activity.openImageChooser(requestCode);
        } else {
            pendingFrameRequest = new FrameRequest(activity, requestCode);

            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, writePermission)) {
                activity.showPermissionRequest(pendingFrameRequest);
            } else {
                // We continue the action once the permission is granted
                ActivityCompat.requestPermissions(activity, writePermission, 4);
            }
        }
    }

    /**
     * Each case resumes its action only when verifyPermissions accepts all results, then clears
     * its own field so one answer cannot resume an action twice. Unknown codes reach default and
     * do nothing.
     */
    static void onPermissionResult(MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingAction != null) {
                    pendingAction.grant();
                }
                pendingAction = null;
                return;

            case 2:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingRequest != null) {
                    pendingRequest.grant();
                }
                pendingRequest = null;
                return;
            case 3:
                // The gallery case has no stored request and acts on the activity argument
                // directly.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openGallery();
                }
                return;
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingFrameRequest != null) {
                    pendingFrameRequest.grant();
                }
                pendingFrameRequest = null;
                return;
            default:
                break;
        }
    }

    /**
     * Keeps the collage flags so the launch can be repeated exactly after permission arrives. The
     * activity is held weakly, and grant and proceed do nothing once it is gone.
     */
    private static final class CollageRequest implements GrantableRequest {

        private final WeakReference<MainActivity> activityRef;
        private final boolean isFrameTab;
        private final boolean isSingleMode;
        private final boolean isPackMode;

        private CollageRequest(MainActivity activity, boolean isFrameTab, boolean isSingleMode, boolean isPackMode) {
            this.activityRef = new WeakReference<>(activity);
            this.isFrameTab = isFrameTab;
            this.isSingleMode = isSingleMode;
            this.isPackMode = isPackMode;
        }

        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Code 2 routes the answer to the case that grants pendingRequest.
            ActivityCompat.requestPermissions(activity, mediaPermissions, 2);

        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.launchCollageActivity(isFrameTab, isSingleMode, isPackMode);
        }
    }

    private static final class FrameRequest implements GrantableRequest {

        private final WeakReference<MainActivity> activityRef;
        private final int requestCode;

        private FrameRequest(MainActivity activity, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Code 4 routes the answer to the case that grants pendingFrameRequest and reopens the
            // chooser with the stored requestCode.
            ActivityCompat.requestPermissions(activity, writePermission, 4);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.openImageChooser(requestCode);
        }
    }

    /**
     * Implements only PermissionRequest, so it has no grant step. After proceed, the system's
     * answer reaches case 3, which opens the gallery.
     */
    private static final class RationaleRequest implements PermissionRequest {

        private final WeakReference<MainActivity> activityRef;

        private RationaleRequest(MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Same permission set and code as the direct request in runWithGalleryAccess.
            ActivityCompat.requestPermissions(activity, galleryPermissions, 3);
        }

        @Override
        public void cancel() {
        }
    }
}
