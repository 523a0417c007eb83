package com.belledor.express.me;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MeFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_GETPHONESTATERESULTTOMAIN = new String[] {"android.permission.CAMERA"};
  
  private static final int REQUEST_GETPHONESTATERESULTTOMAIN = 2;
  
  private MeFragmentPermissionsDispatcher() {
  }
  
  static void getPhoneStateResultToMainWithCheck(MeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_GETPHONESTATERESULTTOMAIN)) {
      target.getPhoneStateResultToMain();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETPHONESTATERESULTTOMAIN)) {
      target.showRationaleForPhoneState(new GetPhoneStateResultToMainPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_GETPHONESTATERESULTTOMAIN, REQUEST_GETPHONESTATERESULTTOMAIN);
    }
  }
  
  static void onRequestPermissionsResult(MeFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETPHONESTATERESULTTOMAIN:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getPhoneStateResultToMain();
      } else {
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
    private final WeakReference<MeFragment> weakTarget;
    
    private GetPhoneStateResultToMainPermissionRequest(MeFragment target) {
      this.weakTarget = new WeakReference<MeFragment>(target);
    }
    
    @Override
    public void proceed() {
      MeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_GETPHONESTATERESULTTOMAIN, REQUEST_GETPHONESTATERESULTTOMAIN);
    }
    
    @Override
    public void cancel() {
      MeFragment target = weakTarget.get();
      if (target == null) return;
      target.onPhoneStateDenied();
    }
  }
}
