/*
 * Sets the status bar background color on Android 5.0+ and its icon tint on 6.0+; on older
 * versions both calls do nothing. Light and dark icons share setLight, which only toggles the
 * light-status-bar flag.
 */
package common;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色和图标深浅
 */
public class StatusBarUtil {

	/** 状态栏背景色，colorRes 为颜色资源 id */
	public static void setStatusBarColor(Activity activity, int colorRes) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// A translucent status bar ignores setStatusBarColor, and the color is only drawn with
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags are set first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
		}
	}

	/** 深色图标（浅色状态栏） */
	public static void StatusBarLightMode(Activity activity) {
		setLight(activity, true);
	}

	/** 浅色图标（深色状态栏），type 为调用方判断的系统类型（2 = Flyme），各系统同样处理 */
	public static void StatusBarDarkMode(Activity activity, int type) {
		setLight(activity, false);
	}

	private static void setLight(Activity activity, boolean light) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = activity.getWindow().getDecorView();
			// Read-modify-write keeps the other system UI flags intact.
			int flags = decor.getSystemUiVisibility();
			if (light)
				flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			else
				flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			decor.setSystemUiVisibility(flags);
		}
	}
}
