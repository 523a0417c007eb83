/*
 * Reads the device model, never null, and the IMEI.
 */
package common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemUtil {

	/** 手机型号 */
	public static String GetPhoneModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/** IMEI，没有电话权限或系统不给时为 null */
	public static String getIMEI(Context context) {
		// Any exception, such as a SecurityException without phone permission, is swallowed and
		// returns null.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}
}
