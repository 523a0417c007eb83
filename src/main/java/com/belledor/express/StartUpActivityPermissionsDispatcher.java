/*
 * Routes the READ_PHONE_STATE request for StartUpActivity. The check method calls the grant
 * handler at once if the permission is held. Otherwise it shows the rationale when the system
 * advises one, or it asks the system directly. onRequestPermissionsResult maps the system's answer
 * to grant, denial or never-ask-again. The rationale request holds the activity only weakly, so a
 * pending dialog does not keep a destroyed screen alive; if the activity is gone, its actions do
 * nothing.
 */
package com.belledor.express;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StartUpActivityPermissionsDispatcher {
  /**
   * The same code is used when asking and when matching results, so both must stay equal.
   */
  private static final int REQUEST_GETPHONESTATERESULTTOMAIN = 3;

  private static final String[] PERMISSION_GETPHONESTATERESULTTOMAIN = new String[] {"android.permission.READ_PHONE_STATE"};

  private StartUpActivityPermissionsDispatcher() {
  }

  static void getPhoneStateResultToMainWithCheck(StartUpActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETPHONESTATERESULTTOMAIN)) {
      target.getPhoneStateResultToMain();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPHONESTATERESULTTOMAIN)) {
        target.showRationaleForPhoneState(new GetPhoneStateResultToMainPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETPHONESTATERESULTTOMAIN, REQUEST_GETPHONESTATERESULTTOMAIN);
      }
    }
  }

  static void onRequestPermissionsResult(StartUpActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPHONESTATERESULTTOMAIN:
      // The grant handler runs only when verifyPermissions accepts the whole results array.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getPhoneStateResultToMain();
      } else {
        // Once a request has been refused and the system no longer advises a rationale, the user
        // has chosen never ask again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPHONESTATERESULTTOMAIN)) {
          target.onPhoneStateNeverAskAgain();
        } else {
          target.onPhoneStateDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class GetPhoneStateResultToMainPermissionRequest implements PermissionRequest {
    private final WeakReference<StartUpActivity> weakTarget;

    private GetPhoneStateResultToMainPermissionRequest(StartUpActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      StartUpActivity target = weakTarget.get();
      // The activity may have been collected while the dialog was open, in which case the request
      // is dropped.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETPHONESTATERESULTTOMAIN, REQUEST_GETPHONESTATERESULTTOMAIN);
    }

    @Override
    public void cancel() {
      StartUpActivity target = weakTarget.get();
      if (target == null) return;
      target.onPhoneStateDenied();
    }
  }
}
