/*
 * Handles download broadcasts. It reads the download ID from the intent and passes it to
 * DownLoadUtil.queryDownloadStatus only when that ID is in the JSON list DownLoadUtil keeps under
 * DOWNLOAD_FILE_CASH in the "data" preferences.
 */
package com.belledor.express.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import common.MySharedPreferences;
import common.MyUtil;

import java.util.List;

/**
 * 自定义下载完成广播接收者
 */
public class DownLoadFileReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取下载广播中下载文件的ID
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// isMine runs twice, once for the log and once for the check, and each call reads and
		// parses the stored list again.
		MyUtil.SystemOut("下载广播接收到下载完成文件-----> 文件是否存在之前的下载列表？ ------>" + isMine(context, id));
		// 判断下载列表是否包含之前下载过的文件ID
		if (isMine(context, id)) {
			DownLoadUtil downLoadUtil = new DownLoadUtil(context);
			downLoadUtil.queryDownloadStatus(id);
		}
	}
	
	/**
	 * 判断此下载ID是否在下载的文件列表里
	 * @param context 上下文
	 * @param id 下载ID
	 * @return 是否在下载的文件列表里
	 */
	public boolean isMine(Context context ,long id) {
		SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		String fileStr = MySharedPreferences.getMessage(preferences, DownLoadUtil.DOWNLOAD_FILE_CASH, "");
		// An empty or absent stored value means no download was recorded, so no ID is treated as
		// ours.
		if (TextUtils.isEmpty(fileStr)) {
			return false;
		}
		List<FileAttributes> fileList = JSON.parseArray(fileStr, FileAttributes.class);
		boolean flag = false;
		// The loop does not stop at the first hit. A missing extra gives -1, which matches only if
		// an entry with ID -1 was stored.
		for (int index = 0; index < fileList.size(); index++) {
			if (fileList.get(index).getFileId() == id) {
				flag = true;
			}
		}
		return flag;
	}
	

}
