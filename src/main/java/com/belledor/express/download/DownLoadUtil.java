/*
 * Starts downloads through the system DownloadManager into express/doc on external storage. For
 * each enqueued request it records a FileAttributes entry (ID, file name, URL) in a JSON list
 * under DOWNLOAD_FILE_CASH in the "data" preferences. downFile enqueues and records the entry.
 * Later, DownLoadFileReceiver passes the finished ID to the public queryDownloadStatus, which
 * opens the saved file on success or drops the ID from the list on failure. The private helpers
 * read and rewrite that same list, so all of them must use the same key and JSON shape.
 */
package com.belledor.express.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.fastjson.JSON;
import com.belledor.express.R;

import common.MessageBox;
import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载工具：通过系统下载管理器下载文件，并记录下载ID以便查询下载状态
 */
public class DownLoadUtil {

	private Context context;
	private DownloadManager downloadManager;
	private MyProgressDialog dialog;
	private SharedPreferences preferences;
	/**
	 * Key shared with DownLoadFileReceiver. Both classes must use this key and the "data"
	 * preferences file to see the same list.
	 */
	public static String DOWNLOAD_FILE_CASH = "DOWNLOAD_FILE_CASH";

	/**
	 * Leaves context, downloadManager and preferences unset. Methods that use them need the
	 * Context constructor.
	 */
	public DownLoadUtil() {
	}

	public DownLoadUtil(Context context) {
		this.context = context;
		downloadManager = (DownloadManager) this.context
				.getSystemService(this.context.DOWNLOAD_SERVICE);
		preferences = this.context.getSharedPreferences("data", Context.MODE_PRIVATE);
		dialog = new MyProgressDialog(this.context.getApplicationContext());
	}

	/**
	 * 检查文件是否存在，再进行下载
	 * @param downUrls 文件下载地址
	 * @param fileName 文件名
	 */
	public void checkAndDownFile(String downUrls,String fileName){
		// 判断手机SD卡是否保存此文件
		File file = new File(Environment.getExternalStorageDirectory().getPath()+"/express/doc/"+fileName);
		MyUtil.SystemOut("----------文件在手机的路径----->: "+Environment.getExternalStorageDirectory().getPath()+"/express/doc/"+fileName+ "  是否存在？---> " + file.exists());
		// The existence check is only logged. downFile runs whether or not the file is already on
		// the device.
		downFile(downUrls, fileName);
	}

	/**
	 * 下载文件
	 * @param downUrls 文件下载地址
	 * @param fileName 文件名
	 */
	public void downFile(String downUrls,String fileName) {
		MessageBox.paintToast(context,"开始下载...");
		MyUtil.SystemOut("下载文件： " + downUrls);
		Uri uri = Uri.parse(downUrls);
		DownloadManager.Request req = new DownloadManager.Request(uri);
		// 允许下载的网路类型：WIFI和移动数据
		req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		// 禁止下载漫游数据
		req.setAllowedOverRoaming(false);
		// 设置通知栏显示：下载时和下载完成后都显示
		req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// 设置该下载记录在Downloads程序中可见
		req.setVisibleInDownloadsUi(true);
		// 取得文件类型
		MimeTypeMap mtm = MimeTypeMap.getSingleton();
		String extendedName = MimeTypeMap.getFileExtensionFromUrl(downUrls);
		String mimeString = mtm.getMimeTypeFromExtension(extendedName);
		req.setMimeType(mimeString);
		// 设置该下载记录在Notification状态栏中可见，不设置这个属性，是不显示进度条的
		req.setShowRunningNotification(true);
		req.setVisibleInDownloadsUi(true);
		
		// 设置下载文件在手机中的存储路径
		req.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "express/doc/" + fileName)));
		req.setTitle(fileName);
		// 文件下载显示文字
		req.setDescription(context.getResources().getString(R.string.app_name) + "正在下载...");

		//-----------取得下载ID ------------//
		long id = downloadManager.enqueue(req);
		// The ID from enqueue is stored at once so that the completion broadcast for it passes
		// isMine in the receiver.
		addDownLoadFile(id,fileName,downUrls);
		MyUtil.SystemOut("-------文件开始下载了哦，下载ID是 ------->: "+id);
	}

	/**
	 * Reads, changes and writes back the whole JSON list. An empty value starts a new list;
	 * otherwise the stored array is parsed, the entry appended and the full list serialized back.
	 * Duplicate IDs or names are not checked.
	 */
	private void addDownLoadFile(long id,String fileName,String url){
		String fileStr = MySharedPreferences.getMessage(preferences, DOWNLOAD_FILE_CASH, "");
		List<FileAttributes> fileList;
		if(TextUtils.isEmpty(fileStr)){
			fileList = new ArrayList<FileAttributes>();
		}else{
			// 将获取到的json字符串转换成对象
			fileList = JSON.parseArray(fileStr, FileAttributes.class);
		}
		fileList.add(new FileAttributes(id,fileName,url));
		MySharedPreferences
				.setMessage(preferences, DOWNLOAD_FILE_CASH, JSON.toJSONString(fileList));
	}

	/**
	 * Removes entries whose ID matches during a forward scan, then writes the list back. Nothing
	 * is written when the stored string is empty.
	 */
	private void revomeDownLoadFile(long Id){
		String fileStr = MySharedPreferences.getMessage(preferences, DOWNLOAD_FILE_CASH, "");
		if (!TextUtils.isEmpty(fileStr)) {
			List<FileAttributes> fileList = JSON.parseArray(fileStr, FileAttributes.class);
			for (int index = 0; index < fileList.size(); index++) {
				if (fileList.get(index).getFileId() == Id) {
					fileList.remove(index);
				}
			}
			MySharedPreferences.setMessage(preferences, DOWNLOAD_FILE_CASH, JSON.toJSONString(fileList));
		}
	}
	
	/**
	 * Scans the whole list without breaking, so with repeated names the last match wins. Returns 0
	 * when nothing is stored or no name matches.
	 */
	private long getDownLoadFileId(String fileName){
		long id =0L;
		String fileStr = MySharedPreferences.getMessage(preferences, DOWNLOAD_FILE_CASH, "");
		if (!TextUtils.isEmpty(fileStr)) {
			List<FileAttributes> fileList = JSON.parseArray(fileStr, FileAttributes.class);
			for (int index = 0; index < fileList.size(); index++) {
				if (fileList.get(index).getFileName().equals(fileName)) {
					id = fileList.get(index).getFileId();
				}
			}
		}
		return id;
	}

	/**
	 * Same full scan keyed by ID. Returns "" when nothing is stored or no ID matches.
	 */
	private String getDownLoadFileName(long downLoadId){
		String fileName = "";
		String fileStr = MySharedPreferences.getMessage(preferences, DOWNLOAD_FILE_CASH, "");
		if (!TextUtils.isEmpty(fileStr)) {
			List<FileAttributes> fileList = JSON.parseArray(fileStr, FileAttributes.class);
			for (int index = 0; index < fileList.size(); index++) {
				if (fileList.get(index).getFileId() == downLoadId) {
					fileName = fileList.get(index).getFileName();
				}
			}
		}
		return fileName;
	}

	/**
	 * 任务查询
	 *
	 * @param DL_ID 下载编号
	 * @param downUrls 文件下载地址
	 * @param fileName 文件名
	 */
	private void queryDownloadStatus(long DL_ID,String downUrls,String fileName) {
		// 查询下载编号
		DownloadManager.Query query = new DownloadManager.Query();
		// 设置查询下载编号
		query.setFilterById(DL_ID);
		// 根据上下文和查询条件取得结果集
		Cursor c = downloadManager.query(query);
		// Unlike the public overload, this one shows pending, paused and running states by toast.
		// On success it checks the path built from fileName rather than the path the manager
		// reports.
		if (c.moveToFirst()) {
			// 获取状态字段信息
			int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
			switch (c.getInt(columnIndex)) {
			case DownloadManager.STATUS_PENDING:// STATUS_PENDING：准备
				MyUtil.SystemOut("文件下载状态----->STATUS_PENDING---->准备下载");
				MessageBox.paintToast(context,"文件下载准备中，请耐心等待哦...");
				break;
			case DownloadManager.STATUS_PAUSED:// STATUS_PAUSED：暂停
				MyUtil.SystemOut("文件下载状态----->STATUS_PAUSED---->下载暂停");
				MessageBox.paintToast(context,"文件已下载暂停.");
				break;
			case DownloadManager.STATUS_RUNNING:// STATUS_RUNNING：下载中
				MyUtil.SystemOut("文件下载状态----->STATUS_RUNNING---->下载中");
				MessageBox.paintToast(context,"文件下载中，请耐心等待哦...");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:// STATUS_SUCCESSFUL：完成
				MyUtil.SystemOut("文件下载状态----->STATUS_SUCCESSFUL---->下载完成");

				String saveFilePath = Environment.getExternalStorageDirectory().getPath() + "/express/doc/"+fileName;
				File file = new File(saveFilePath);
				MyUtil.SystemOut("id == "+DL_ID+"  是否存在？---> "+file.exists());
				if(file.exists()){
					try {
						openFile(context,saveFilePath);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// A download marked successful whose file is gone is enqueued again from the
					// same URL, under a new ID.
					downFile(downUrls, fileName);
				}
				break;
			case DownloadManager.STATUS_FAILED:// STATUS_FAILED：失败
				MyUtil.SystemOut("文件下载状态----->STATUS_FAILED---->下载失败");
				// The failed ID is dropped first; downFile then records the new ID for the retry.
				revomeDownLoadFile(DL_ID);
				downFile(downUrls, fileName);
				break;
			}
		}
	}

	/**
	 * 任务查询：根据查询状态进行后续的操作反馈
	 *
	 * @param DL_ID 下载编号
	 */
	public void queryDownloadStatus(long DL_ID) {
		// 查询下载编号
		DownloadManager.Query query = new DownloadManager.Query();
		// 设置查询下载编号
		query.setFilterById(DL_ID);
		// 根据上下文和查询条件取得结果集
		Cursor c = downloadManager.query(query);
		// When the manager has no row for the ID, no branch runs and only the cursor is closed.
		if (c.moveToFirst()) {
			// 获取状态字段信息
			int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
			switch (c.getInt(columnIndex)) {
				case DownloadManager.STATUS_PENDING:// STATUS_PENDING：准备
					MyUtil.SystemOut("下载完成状态----->STATUS_PENDING---->准备下载");
					break;
				case DownloadManager.STATUS_PAUSED:// STATUS_PAUSED：暂停
					MyUtil.SystemOut("下载完成状态----->STATUS_PAUSED---->下载暂停");
					break;
				case DownloadManager.STATUS_RUNNING:// STATUS_RUNNING：下载中
					MyUtil.SystemOut("下载完成状态----->STATUS_RUNNING---->下载中");
					break;
				case DownloadManager.STATUS_SUCCESSFUL:// STATUS_SUCCESSFUL：完成
					MyUtil.SystemOut("下载完成状态----->STATUS_SUCCESSFUL---->下载完成");
					// COLUMN_LOCAL_FILENAME holds the absolute path where the manager saved the
					// file, which openFile needs.
					String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
					MessageBox.paintToast(context, "文件下载成功，保存路径：" + uriString);
					MyUtil.SystemOut("下载成功文件路径是： " + uriString);
					// 打开下载的文件
					File file = new File(uriString);
					if (file.exists()) {
						try {
							openFile(context, uriString);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case DownloadManager.STATUS_FAILED:// STATUS_FAILED：下载失败
					MyUtil.SystemOut("下载完成状态----->STATUS_FAILED---->下载失败");
					// Only failure removes the ID from the list; successful IDs stay recorded.
					revomeDownLoadFile(DL_ID);
					break;
			}
		}
		c.close();
	}

	/**
	 * 检测字符串是否以该字符串数组中的任意一个结尾
	 * 
	 * @param checkItsEnd 要检测的字符串
	 * @param fileEndings 结尾字符串数组
	 * @return boolean
	 */
	private boolean checkEndsWithInStringArray(String checkItsEnd,
			String[] fileEndings) {
		// Returns true on the first suffix match. An empty array gives false.
		boolean flag = false;
		for (String aEnd : fileEndings) {
			if (checkItsEnd.endsWith(aEnd)) {
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * 打开下载的文件
	 * @param context 上下文
	 * @param destination 文件路径
	 * @throws Exception
	 */
	public static void openFile(Context context, String destination)
			throws Exception {
		// 打开文件
		File file = new File(destination);
		if (!file.exists()) {
			return;
		}
		if (!destination.contains("file://")) {
			destination = "file://" + destination;
		}
		// Splits on literal dots and takes the last piece as the extension, e.g. "pdf". A path
		// with no dot yields the whole string, and the MIME lookup may then return null.
		String[] nameType = destination.split("\\.");
		MimeTypeMap mtm = MimeTypeMap.getSingleton();
		// 取最后一个点之后的部分作为扩展名
		String mime = mtm.getMimeTypeFromExtension(nameType[nameType.length - 1]);
		Intent intent = new Intent();
		// NEW_TASK is required because the context may be a receiver or application context rather
		// than an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(destination), mime);
		// If no app can handle the URI and type, startActivity throws; the callers here catch the
		// exception and print it.
		context.startActivity(intent);
	}

}
