/*
 * Static wrappers that write one value per edit and commit it synchronously; the caller supplies
 * the SharedPreferences instance.
 */
package common;

import android.content.SharedPreferences;

/**
 * 读写 SharedPreferences（"data"），键原样使用，写入即 commit
 */
public class MySharedPreferences {

	public static void setMessage(SharedPreferences sp, String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static String getMessage(SharedPreferences sp, String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public static void setBoolean(SharedPreferences sp, String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(SharedPreferences sp, String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public static void setLong(SharedPreferences sp, String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	/** 退出登录时清空全部数据，需要保留的由调用者先取出再写回 */
	public static void clearTempData(SharedPreferences sp) {
		// Removes every key, including the login flag stored under MyConstant.isLogin.
		sp.edit().clear().commit();
	}

	/** 设置登录状态 */
	public static void isLogin(SharedPreferences sp, boolean isLogin) {
		// Stored as a boolean, so getBoolean with the same key reads it back.
		sp.edit().putBoolean(MyConstant.isLogin, isLogin).commit();
	}
}
