/*
 * Decides how a tap on MeFragment's sign-in row reaches the scanner. If the camera permission is
 * held, openScanner runs at once; if the system asks for a rationale, the fragment's dialog is
 * shown; otherwise the permission is requested with code 2. onRequestPermissionsResult then routes
 * the answer to openScanner, onCameraDenied or onCameraNeverAskAgain.
 */
package com.belledor.express.me;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MeFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_OPENSCANNER = new String[] {"android.permission.CAMERA"};
  
  private static final int REQUEST_OPENSCANNER = 2;
  
  private MeFragmentPermissionsDispatcher() {
  }
  
  static void openScannerWithCheck(MeFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_OPENSCANNER)) {
      target.openScanner();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENSCANNER)) {
      target.showRationaleForCamera(new OpenScannerPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_OPENSCANNER, REQUEST_OPENSCANNER);
    }
  }
  
  static void onRequestPermissionsResult(MeFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENSCANNER:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openScanner();
      } else {
          // A denial that leaves no rationale to show means the system will no longer prompt, so
          // the never-ask-again path runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_OPENSCANNER)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      default:
      break;
    }
  }
  
  /**
   * Holds the fragment weakly, so a rationale dialog answered after the fragment is gone does
   * nothing.
   */
  private static final class OpenScannerPermissionRequest implements PermissionRequest {
    private final WeakReference<MeFragment> weakTarget;
    
    private OpenScannerPermissionRequest(MeFragment target) {
      this.weakTarget = new WeakReference<MeFragment>(target);
    }
    
    @Override
    public void proceed() {
      MeFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_OPENSCANNER, REQUEST_OPENSCANNER);
    }
    
    @Override
    public void cancel() {
      MeFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
