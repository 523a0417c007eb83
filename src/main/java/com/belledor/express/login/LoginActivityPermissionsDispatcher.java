/*
 * Routes a login attempt through the READ_PHONE_STATE runtime permission for LoginActivity. If the
 * permission is already held it calls getPhoneStateResultToLogin at once; otherwise it parks a
 * request holding the password in a static field and either shows the rationale or asks the
 * system. onRequestPermissionsResult, forwarded from the activity, then grants the parked request
 * or calls the denied or never-ask-again handler, and clears it.
 */
package com.belledor.express.login;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
  /**
   * Request code matched in onRequestPermissionsResult; results with other codes are ignored.
   */
  private static final int REQUEST_GETPHONESTATERESULTTOLOGIN = 1;

  private static final String[] PERMISSION_GETPHONESTATERESULTTOLOGIN = new String[] {"android.permission.READ_PHONE_STATE"};

  /**
   * Holds one pending request at a time; a new check replaces it and the result handler clears it.
   */
  private static GrantableRequest PENDING_GETPHONESTATERESULTTOLOGIN;

  private LoginActivityPermissionsDispatcher() {
  }

  static void getPhoneStateResultToLoginWithCheck(@NonNull LoginActivity target, String password) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPHONESTATERESULTTOLOGIN)) {
      target.getPhoneStateResultToLogin(password);
    } else {
      // Stored before either branch because both the rationale dialog and the system result act on
      // it later.
      PENDING_GETPHONESTATERESULTTOLOGIN = new GetPhoneStateResultToLoginPermissionRequest(target, password);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPHONESTATERESULTTOLOGIN)) {
        target.showRationaleForPhoneState(PENDING_GETPHONESTATERESULTTOLOGIN);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETPHONESTATERESULTTOLOGIN, REQUEST_GETPHONESTATERESULTTOLOGIN);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull LoginActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPHONESTATERESULTTOLOGIN:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          if(PENDING_GETPHONESTATERESULTTOLOGIN != null) {
            PENDING_GETPHONESTATERESULTTOLOGIN.grant();
          }
        } else {
          // No rationale after a denial means the system will not ask again, so the settings
          // dialog is shown instead of a retry.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPHONESTATERESULTTOLOGIN)) {
            target.onPhoneStateNeverAskAgain();
          } else {
            target.onPhoneStateDenied();
          }
        }
        PENDING_GETPHONESTATERESULTTOLOGIN = null;
        break;
      default:
        break;
    }
  }

  private static final class GetPhoneStateResultToLoginPermissionRequest implements GrantableRequest {
    /**
     * Weak so the static pending request does not keep a finished activity in memory; each method
     * below does nothing once it has been collected.
     */
    private final WeakReference<LoginActivity> weakTarget;

    private final String password;

    private GetPhoneStateResultToLoginPermissionRequest(LoginActivity target, String password) {
      this.weakTarget = new WeakReference<LoginActivity>(target);
      this.password = password;
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETPHONESTATERESULTTOLOGIN, REQUEST_GETPHONESTATERESULTTOLOGIN);
    }

    @Override
    public void cancel() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.onPhoneStateDenied();
    }

    @Override
    public void grant() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.getPhoneStateResultToLogin(this.password);
    }
  }
}
