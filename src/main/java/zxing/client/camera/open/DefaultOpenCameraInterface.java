/*
 * Obtains the device's first back-facing camera through Camera.open(), which returns null when
 * there is none.
 */
package zxing.client.camera.open;

import android.hardware.Camera;

/**
 * Description:后置摄像头
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {
	@Override
	public Camera open() {
		return Camera. open();
	}
}
