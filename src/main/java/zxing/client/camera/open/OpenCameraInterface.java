/*
 * Single-method contract for obtaining an open Camera instance.
 */
package zxing.client.camera.open;

import android.hardware.Camera;

/**
 * Description:摄像头 接口
 */
public interface OpenCameraInterface {
	Camera open ();
}
