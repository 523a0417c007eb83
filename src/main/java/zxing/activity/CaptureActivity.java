/*
 * Runs a scan from camera preview to result. The camera opens only once the activity is resumed
 * and the surface exists, whichever happens last, and it closes in onPause. One MultiFormatReader,
 * configured in onCreate, decodes each preview frame as a whole, and frames without a code are
 * ignored. The first decoded frame closes the camera and may vibrate. Its result then becomes
 * display text through ResultHandlerFactory, and the activity finishes.
 */
package zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.belledor.express.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import zxing.client.camera.open.OpenCameraManager;
import zxing.client.result.ResultHandler;
import zxing.client.result.ResultHandlerFactory;

/**
 * 扫码界面：打开后置摄像头预览，逐帧识别，识别成功后把内容放在 "result" 中以 RESULT_OK 返回。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * Tracks whether the surface exists, so onResume does not open the camera before
	 * setPreviewDisplay has a surface to draw on.
	 */
	private boolean hasSurface;
	/**
	 * Read when the camera opens; onPreviewFrame uses these to know how the frame bytes are laid
	 * out.
	 */
	private int previewWidth;
	private int previewHeight;
	/**
	 * Shared by all frames; its hints are set once below.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.capture);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);

		// 按 Config 选择码制；都未开启时识别所有码制
		Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
		if (Config.KEY_DECODE_1D)
			formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
					BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		if (Config.KEY_DECODE_QR)
			formats.add(BarcodeFormat.QR_CODE);
		if (Config.KEY_DECODE_DATA_MATRIX)
			formats.add(BarcodeFormat.DATA_MATRIX);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// With no format hint, the reader tries every format it supports.
		if (!formats.isEmpty())
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the surface does not exist yet, surfaceCreated opens the camera instead.
		if (hasSurface)
			openCamera();
	}

	@Override
	protected void onPause() {
		// Releases the camera each time the activity leaves the foreground; onResume reopens it.
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that a later onResume waits for surfaceCreated before opening the camera.
		hasSurface = false;
	}

	private void openCamera() {
		// Guards against opening twice when both onResume and surfaceCreated run.
		if (camera != null)
			return;
		try {
			camera = new OpenCameraManager().build().open();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Covers both a thrown exception and open() returning null.
		if (camera == null) {
			Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Takes the camera's current preview size as is, without choosing or setting one.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		// Rotates only the on-screen preview for portrait; frames passed to onPreviewFrame keep
		// the sensor's orientation.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		camera.startPreview();
		if (Config.AOTO_FOCUS) {
			try {
				// Focuses once with no callback; nothing triggers a refocus later.
				camera.autoFocus(null);
			} catch (RuntimeException e) {
				e.printStackTrace();// 不支持自动对焦
			}
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before stopping, so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 预览帧（NV21，前 width*height 字节为亮度）：整帧识别，失败则等下一帧。
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Drops frames that arrive after closeCamera has run.
		if (this.camera == null)
			return;
		Result rawResult = null;
		try {
			// Uses the whole frame, with no crop and no mirroring (false), reading only its first
			// width*height bytes.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight, 0, 0,
					previewWidth, previewHeight, false);
			rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 本帧没有可识别的码
		} finally {
			// Runs after every attempt, success or not, so reader state from one frame does not
			// carry into the next.
			reader.reset();
		}
		if (rawResult != null)
			handleDecode(rawResult);
	}

	private void handleDecode(Result rawResult) {
		// Closed first, so no later frame reaches handleDecode again.
		closeCamera();
		if (Config.KEY_VIBRATE)
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
		ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult);
		Intent intent = new Intent();
		// Returns the handler's display text under "result", not the raw decoded text.
		intent.putExtra("result", resultHandler.getResult().getDisplayResult());
		setResult(RESULT_OK, intent);
		finish();
	}
}
