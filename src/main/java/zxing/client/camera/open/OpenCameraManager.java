/*
 * Hands out a new default camera-opening implementation on each call.
 */
package zxing.client.camera.open;

/**
 * Description:提供打开摄像头的实现（后置摄像头）
 */
public final class OpenCameraManager {

	public OpenCameraInterface build() {
		return new DefaultOpenCameraInterface();
	}
}
