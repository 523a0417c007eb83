/*
 * Turns a picked file's Uri into a path. A content Uri is asked for its MediaStore data column;
 * anything else, and any failed or empty lookup, falls back to the path part of the Uri.
 */
package common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 选择文件返回的 Uri 转为文件路径
 */
public class FilePathUtil {

	/** file:// 取其路径；content:// 查询 _data 列，查不到时返回 Uri 的路径部分 */
	public static String getPathByURi(Context context, Uri uri) {
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null)
						return path;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return uri.getPath();
	}
}
