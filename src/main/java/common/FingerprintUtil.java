/*
 * Wraps the support-library fingerprint manager in static helpers. callFingerPrint checks for
 * hardware, then for enrolled fingerprints, and only then starts authentication. It reports each
 * step to an optional listener and logs it. The CancellationSignal from the latest call is kept in
 * a static field so that cancel can stop that authentication.
 */
package common;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import jpush.ExampleApplication;

public class FingerprintUtil {
	/**
	 * Created once when the class loads, so ExampleApplication.applicationContext must already be
	 * set before this class is first used.
	 */
	private static FingerprintManagerCompat managerCompat = FingerprintManagerCompat.from(ExampleApplication.applicationContext);

	/**
	 * 硬件设备是否支持 指纹识别
	 */
	public static boolean isHardwareDetected() {
		return managerCompat.isHardwareDetected();
	}

	/**
	 * 是否设置了安全锁屏
	 */
	public static boolean isKeyguardSecure() {
		return ((KeyguardManager) ExampleApplication.applicationContext.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
	}

	/**
	 * 是否注册过指纹 hasEnrolledFingerprints
	 */
	public static boolean hasEnrolledFingerprints() {
		return managerCompat.hasEnrolledFingerprints();
	}

	/**
	 * Replaced on every callFingerPrint call, so cancel only affects the most recent
	 * authentication.
	 */
	public static CancellationSignal cancellationSignal;

	/**
	 * 指纹识别
	 */
	public static void callFingerPrint(final OnCallBackListenr listener) {
		// 检查硬件设备是否支持 指纹识别
		if (!managerCompat.isHardwareDetected()) {
			// Listener calls are guarded in every branch, so a null listener still runs the checks
			// and the logging.
			if (listener != null)
				listener.onSupportFailed();
			MyUtil.SystemOut("FingerPrintUtil ----------- > onSupportFaied ------->"+"不支持");
			return;
		}

		// 判断是否注册指纹
		if (!managerCompat.hasEnrolledFingerprints()) {
			if (listener != null)
				listener.onEnrollFailed();
			MyUtil.SystemOut("FingerPrintUtil ----------- > onEnrollFailed ------->"+"未注册");
			return;
		}
		// Exactly one of onSupportFailed, onEnrollFailed or onAuthenticationStart reaches a
		// non-null listener per call.
		if (listener != null)
			listener.onAuthenticationStart();
		MyUtil.SystemOut("FingerPrintUtil ----------- > onAuthenticationStart ------->"+"开始指纹识别");
		cancellationSignal = new CancellationSignal();
		
		// Authenticates with no crypto object, flags 0 and a null handler; results arrive through
		// the callbacks below.
		managerCompat.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				if (listener != null)
					listener.onAuthenticationError(errMsgId, errString);
				MyUtil.SystemOut("FingerPrintUtil ----------- > onAuthenticationStart ------->"+"当出现错误的时候回调此函数");
			}

			public void onAuthenticationFailed() {
				if (listener != null)
					listener.onAuthenticationFailed();
				MyUtil.SystemOut("FingerPrintUtil ----------- > onAuthenticationFailed ------->"+"当指纹验证失败的时候会回调此函数");
			}

			public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
				if (listener != null)
					listener.onAuthenticationHelp(helpMsgId, helpString);
				MyUtil.SystemOut("FingerPrintUtil ----------- > onAuthenticationHelp ------->"+"不知道啥");
			}

			public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
				
				// The success toast is shown before the listener is notified, whatever the
				// listener does next.
				MessageBox.paintToast(ExampleApplication.applicationContext, "指纹验证成功~");
				
				if (listener != null)
					listener.onAuthenticationSucceeded(result);
				
				
				
				MyUtil.SystemOut("FingerPrintUtil ----------- > onAuthenticationSucceeded ------->"+"当验证的指纹成功时会回调此函数");
			}
		}, null);
	}

	/**
	 * Does nothing if no authentication has been started yet.
	 */
	public static void cancel() {
		if (cancellationSignal != null)
			cancellationSignal.cancel();
	}

	public static interface OnCallBackListenr {

		void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

		void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

		void onAuthenticationFailed();

		void onAuthenticationError(int errMsgId, CharSequence errString);

		void onAuthenticationStart();

		void onEnrollFailed();

		void onSupportFailed();
	}
}
