/*
 * Gates getWriteResultToMain behind both storage permissions. A call either runs the download at
 * once or stores a pending request holding the list position, then shows the rationale or asks the
 * system directly. The system's answer, forwarded from the activity, grants the pending request or
 * routes to the denied or never-ask handler, and the pending slot is cleared after each answer.
 */
package com.belledor.express.exchange;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class DocDetailActivityPermissionsDispatcher {
    private static final String[] PERMISSION_GETWRITERESULTTOMAIN = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final int REQUEST_GETWRITERESULTTOMAIN = 0;
    /**
     * Only one pending request exists at a time; a new check overwrites any earlier one, and being
     * static it is shared by every instance.
     */
    private static GrantableRequest PENDING_GETWRITERESULTTOMAIN;

    private DocDetailActivityPermissionsDispatcher() {
    }

    static void getWriteResultToMainWithCheck(DocDetailActivity target, int position) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETWRITERESULTTOMAIN)) {
            target.getWriteResultToMain(position);
        } else {
            // Stored before asking so the result callback can replay the call with the same list
            // position.
            PENDING_GETWRITERESULTTOMAIN = new GetWriteResultToMainPermissionRequest(target, position);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWRITERESULTTOMAIN)) {
                 target.showRationaleForWrite(PENDING_GETWRITERESULTTOMAIN);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETWRITERESULTTOMAIN, REQUEST_GETWRITERESULTTOMAIN);
            }
        }
    }

    static void onRequestPermissionsResult(DocDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETWRITERESULTTOMAIN:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_GETWRITERESULTTOMAIN != null) {
                        PENDING_GETWRITERESULTTOMAIN.grant();
                    }
                } else {
                    // After a refusal, a false rationale answer means the user chose never to be
                    // asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETWRITERESULTTOMAIN)) {
                        target.onWriteNeverAskAgain();
                    } else {
                        target.onWriteDenied();
                    }
                }
                // Cleared whether granted or refused, so an old position is never replayed by a
                // later result.
                PENDING_GETWRITERESULTTOMAIN = null;
                break;
            default:
                break;
        }
    }

    private static final class GetWriteResultToMainPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a pending request does not keep a finished activity alive; each method
         * below does nothing once the activity is gone.
         */
        private final WeakReference<DocDetailActivity> weakTarget;
        private final int position;
        private GetWriteResultToMainPermissionRequest(DocDetailActivity target, int position) {
            this.weakTarget = new WeakReference<DocDetailActivity>(target);
            this.position = position;
        }

        @Override
        public void proceed() {
            DocDetailActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETWRITERESULTTOMAIN, REQUEST_GETWRITERESULTTOMAIN);
        }

        @Override
        public void cancel() {
            DocDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.onWriteDenied();
        }

        @Override
        public void grant() {
            DocDetailActivity target = weakTarget.get();
            if (target == null) return;
            target.getWriteResultToMain(position);
        }
    }
}
