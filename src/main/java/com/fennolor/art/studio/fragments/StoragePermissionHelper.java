/*
 * Puts ProfileFragment's image picking behind the external storage write permission. If the
 * permission is already held, the pick starts at once. Otherwise a pending callback is stored, the
 * fragment's rationale dialog is shown when the platform asks for one, and the permission is
 * requested with this helper's own request code. The fragment forwards its permission results to
 * onPermissionResult, which runs the pending pick only when every permission was granted and then
 * clears it.
 */
package com.fennolor.art.studio.fragments;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class StoragePermissionHelper {
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 5;
    private static final String[] storagePermissions = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Static, so only one request can be pending at a time across all instances, and a new call
     * replaces it.
     */
    private static GrantableRequest pendingCallback;

    static void pickImageWithPermission(final ProfileFragment host, final int requestCode) {
        if (PermissionUtils.hasSelfPermissions(host.getActivity(), storagePermissions)) {
            host.pickImage(requestCode);
            return;
        }

        pendingCallback = new PermissionCallback(host, requestCode);
        if (PermissionUtils.shouldShowRequestPermissionRationale(host, storagePermissions)) {
            host.showPermissionRationale(pendingCallback);
        } else {
            host.requestPermissions(storagePermissions, STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    static void onPermissionResult(final ProfileFragment host, int requestCode, int[] grantResults) {
        // Results with other request codes return early and leave the pending callback untouched.
        if (requestCode != STORAGE_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.verifyPermissions(grantResults) && pendingCallback != null) {
            pendingCallback.grant();
        }

        // Cleared whether or not the permission was granted.
        pendingCallback = null;
    }

    private static final class PermissionCallback implements GrantableRequest {
        /**
         * Held weakly, so a destroyed fragment can be collected; proceed and grant then do
         * nothing.
         */
        private final WeakReference<ProfileFragment> fragmentRef;
        private final int requestCode;

        private PermissionCallback(ProfileFragment fragment, int requestCode) {
            fragmentRef = new WeakReference<>(fragment);
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            ProfileFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.requestPermissions(storagePermissions, STORAGE_PERMISSION_REQUEST_CODE);
        }

        @Override
        public void grant() {
            ProfileFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.pickImage(requestCode);
        }

        /**
         * Declining the rationale does nothing, and pendingCallback stays set until the next
         * request replaces it.
         */
        @Override
        public void cancel() {
        }
    }
}
