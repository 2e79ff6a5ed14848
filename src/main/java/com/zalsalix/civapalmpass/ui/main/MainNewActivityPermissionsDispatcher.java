/*
 * Gates MainNewActivity.latestVersionIndex behind the external-storage read and write permissions.
 * If both are already held, the action runs at once. If a rationale should be shown, a request
 * object is passed to showRationaleForStorage. Otherwise the system is asked directly. The
 * activity must forward its permission result to onRequestPermissionsResult, which runs the action
 * or calls showDeniedForStorage.
 */
package com.zalsalix.civapalmpass.ui.main;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainNewActivityPermissionsDispatcher {
    private static final int REQUEST_LATESTVERSIONINDEX = 0;

    private static final String[] PERMISSION_LATESTVERSIONINDEX = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private MainNewActivityPermissionsDispatcher() {
    }

    static void latestVersionIndexWithPermissionCheck(MainNewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LATESTVERSIONINDEX)) {
            target.latestVersionIndex();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LATESTVERSIONINDEX)) {
            target.showRationaleForStorage(new MainNewActivityLatestVersionIndexPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LATESTVERSIONINDEX, REQUEST_LATESTVERSIONINDEX);
        }
    }

    /**
     * Only request code 0 is handled. verifyPermissions requires every entry to be granted, so
     * granting write but not read still ends in showDeniedForStorage.
     */
    static void onRequestPermissionsResult(MainNewActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_LATESTVERSIONINDEX:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.latestVersionIndex();
                } else {
                    target.showDeniedForStorage();
                }
            default:
        }
    }

    private static final class MainNewActivityLatestVersionIndexPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the activity alive. Once the activity
         * is collected, proceed and cancel do nothing.
         */
        private final WeakReference<MainNewActivity> weakTarget;

        private MainNewActivityLatestVersionIndexPermissionRequest(MainNewActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainNewActivity target = this.weakTarget.get();
            if (target != null) {
                // Uses the same permission array and request code, so the result reaches the same
                // switch case.
                ActivityCompat.requestPermissions(target, MainNewActivityPermissionsDispatcher.PERMISSION_LATESTVERSIONINDEX, MainNewActivityPermissionsDispatcher.REQUEST_LATESTVERSIONINDEX);
            }

        }

        @Override
        public void cancel() {
            MainNewActivity target = this.weakTarget.get();
            if (target != null) {
                // Declining the rationale is handled the same way as a denial.
                target.showDeniedForStorage();
            }

        }
    }
}
