/*
 * Sends form requests and file uploads through OkHttpCommon, adding session, device and paging
 * fields, then parses the JSON reply and passes the outcome to an IHttpURLs listener. Callers set
 * the public fields clz, isConvertToList, myPage and cacheName before calling request or
 * requestFile, and unmashal reads them when the reply arrives. A reply with code 0 becomes a raw
 * string, a list or a single clz object and may be cached in the "data" preferences. Other codes,
 * parse failures and transport errors reach handleErrorInfo as a message. A MyUser reply stores
 * hash, session id and login flag for later requests.
 */
package net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belledor.express.me.SettingActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import common.MyConstant;
import common.MyProgressDialog;
import common.MySharedPreferences;
import common.MyUtil;
import common.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import model.MyUser;

import okhttp3.Call;

public class OkHttpCommon_impl<T> {

	/**
	 * Url of the latest call, used only in the log lines of replies.
	 */
	String url;
	private Context context;
	private IHttpURLs listener;
	/**
	 * When set, adds paging parameters to each request and receives the size of each parsed list.
	 */
	public MyPage myPage;
	private OkHttpCommon okHttpCommon;
	/**
	 * Chooses array parsing in unmashal and, in the Handler constructor, the bundle key "list"
	 * instead of "value".
	 */
	public boolean isConvertToList = false;
	/**
	 * When null, the data field is handed to the listener as a raw string without parsing.
	 */
	public Class clz;

	/**
	 * When non-empty, the data text of a successful reply is stored in preferences under this key.
	 */
	public String cacheName;
	SharedPreferences sp;
	public String TAG = this.getClass().getSimpleName() + "通用访问返回：";

	/**
	 * 功能: 访问网络，结果通过handler返回
	 * 
	 * @param context
	 * @param classTag
	 *            派生类tag
	 * @param handler
	 *            访问完毕handler
	 * @param errWhat
	 *            错误handler
	 * @param successWhat
	 *            成功handler
	 * @param myprogressDialog
	 *            进度dialog
	 */
	public OkHttpCommon_impl(Context context, Class classTag, final Handler handler, final int errWhat, final int successWhat,
			final MyProgressDialog myprogressDialog) {
		this.context = context;
		if (classTag != null)
			TAG = classTag.getSimpleName() + "	发出请求:";
		// The field is null in every new instance, so each instance creates its own OkHttpCommon.
		if (okHttpCommon == null)
			okHttpCommon = new OkHttpCommon();
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		// Adapts listener callbacks into Handler messages and closes the progress dialog on either
		// outcome.
		listener = new IHttpURLs() {

			@Override
			public void handleErrorInfo(String err) {
				if (myprogressDialog != null)
					myprogressDialog.closeProgressDialog();

				// A what value of 200 turns off the message for that outcome; the error text goes
				// both in obj and in the bundle under "err".
				if (handler != null && errWhat != 200) {
					Message msg = new Message();
					msg.what = errWhat;
					msg.obj = err;
					msg.getData().putString("err", err);
					handler.sendMessage(msg);
				}
			}

			// Upload progress arrives here and is dropped, so a Handler caller sees only the final
			// result.
			@Override
			public void despatch(Object o, Object ob) {
			}

			@Override
			public void despatch(Object o) {
				if (myprogressDialog != null)
					myprogressDialog.closeProgressDialog();

				if (handler != null && successWhat != 200) {
					Message msg = new Message();
					msg.what = successWhat;
					// The result must be Serializable or the cast throws; since unmashal calls
					// despatch inside its try, that failure is reported as "数据格式不正确".
					if (isConvertToList) {
						msg.getData().putSerializable("list", (Serializable) o);
					} else
						msg.getData().putSerializable("value", (Serializable) o);
					handler.sendMessage(msg);
				}
			}
		};
	}

	/**
	 * Session id sent with each request; while empty, the next request reloads it from
	 * preferences.
	 */
	public String sessionId = null;

	/**
	 * 默认不进行列表转换
	 * 
	 * */
	public OkHttpCommon_impl(Context context, Class classTag, IHttpURLs listener) {
		// Returns early on a null context, leaving sp and okHttpCommon unset.
		if (context == null)
			return;
		sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		this.context = context;
		if (classTag != null)
			TAG = classTag.getSimpleName() + "	通用访问:";
		this.listener = listener;
		if (okHttpCommon == null)
			okHttpCommon = new OkHttpCommon();
	}

	/**
	 * Adds fields to the caller's map in place, sends it, and routes a reply through unmashal or
	 * an error through errString to the listener.
	 */
	public void request(ArrayMap<String, String> arrayMap, String requestUrl) {
		url = requestUrl;
		if (myPage != null) {
			myPage.startBlnLoading();
			arrayMap.put("pageSize", myPage.getIntPageSize() + "");
			arrayMap.put("currentPage", myPage.getCurrentPage() + "");
		}

		arrayMap.put("hash", sp.getString("hash", ""));

		// The context is cast to Activity, so this path needs an Activity context.
		arrayMap.put("deviceId", MyUtil.getDeviceId((Activity) context));
		arrayMap.put("clientType", "android");
		arrayMap.put("phoneType", SystemUtil.GetPhoneModel());
		// The session id is read from preferences only while this field is empty. The login branch
		// in unmashal stores a new id in both preferences and this field.
		if (TextUtils.isEmpty(sessionId))
			sessionId = sp.getString(MyConstant.sessionId, "");

		MyUtil.SystemOut(TAG + "：\t发出请求\t" + url + "\t参数：" + arrayMap.toString());

		okHttpCommon.execute(context, sessionId, arrayMap, requestUrl, TAG, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				MyUtil.SystemOut(TAG.replace("通用访问", "响应	") + url + "	返回：\n" + e.toString());

				if (listener != null) {
					String errStr = errString(e);
					listener.handleErrorInfo(errStr);
				}
			}

			@Override
			public void onResponse(String response, int id) {
				unmashal(response);// 进行解析
			}
		});
	}

	/**
	 * Unlike request, paging sends a "start" offset instead of "currentPage", and "inSign" is
	 * added.
	 */
	public void requestFile(ArrayMap<String, String> arrayMap, String fileKey, Map<String, File> paramsFile, String requestUrl) {
		url = requestUrl;
		arrayMap.put("hash", sp.getString("hash", ""));
		if (TextUtils.isEmpty(sessionId))
			sessionId = sp.getString(MyConstant.sessionId, "");
		if (myPage != null) {
			myPage.startBlnLoading();
			arrayMap.put("pageSize", myPage.getIntPageSize() + "");
			arrayMap.put("start", myPage.getIntCurrentSize() + "");
		}

		arrayMap.put("hash", sp.getString("hash", ""));
		arrayMap.put("inSign", "android");
		arrayMap.put("deviceId", MyUtil.getDeviceId((Activity) context));

		MyUtil.SystemOut(TAG + "：\t发出上传请求\t" + url + "\t附带参数：" + arrayMap.toString());

		// Compression and the upload run on a new thread, so file reads stay off the caller's
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each file over 150k is compressed first; then one upload sends the whole
				// paramsFile map.
				for (String filename : paramsFile.keySet()) {
					try {
						File mFile = paramsFile.get(filename);
						FileInputStream fin = new FileInputStream(mFile.getPath());
						// available() serves as the file size here.
						int length = fin.available();
						fin.close();
						// 超过150k的图像先压缩再上传
						if (length > 150 * 1024) {
							MyUtil.SystemOut("开始压缩图像：" + length / 1024 + "k");
							ImgCompress imgCompress = new ImgCompress();
							mFile = imgCompress.startCompress(mFile, mFile.getName(), length);
							FileInputStream fin1 = new FileInputStream(mFile.getPath());
							length = fin1.available();
							fin1.close();
							MyUtil.SystemOut("图像压缩后：" + length / 1024 + "k");
							paramsFile.put(filename, mFile);
						} else
							MyUtil.SystemOut("无需压缩图像-----------------" + length / 1024 + "k");
					} catch (Exception e) {
						// On failure this file is uploaded uncompressed.
						e.printStackTrace();
					}
				}

				okHttpCommon.executeFile(context, sessionId, arrayMap, fileKey, paramsFile, requestUrl, TAG, new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						if (listener != null) {
							String errStr = errString(e);
							listener.handleErrorInfo(errStr);
						}
					}

					@Override
					public void inProgress(float progress, long total, int id) {
						super.inProgress(progress, total, id);
						// The 0 to 1 fraction becomes a truncated percent, e.g. 0.995 gives 99;
						// 100 itself is not dispatched, so completion comes only through
						// onResponse.
						int myprogress = (int) (progress * 100);
						MyUtil.SystemOut(total + "上传进度:" + "\t" + myprogress + "%");

						if (listener != null && myprogress < 100)
							listener.despatch(total, myprogress);
					}

					@Override
					public void onResponse(String response, int id) {
						unmashal(response);// 进行解析
					}
				});
			}
		}).start();

	}

	/**
	 * Maps an exception to a user message. UnknownHostException is checked before IOException
	 * because it is a subclass; the SocketTimeoutException text test runs last and overrides any
	 * earlier choice.
	 */
	private String errString(Exception e) {
		String errStr = "网络不给力，请重试!";

		// 超时
		if (e instanceof TimeoutException) {
			errStr = "网络不给力，请重试!";
		} else if (e instanceof IllegalArgumentException) {
			errStr = "非法参数!";
		} else if (e instanceof ClassCastException) {
			errStr = "转换异常!";
		} else if (e instanceof UnknownHostException) {
			errStr = "无法连接到服务器";
		} else if (e instanceof IOException) {

			errStr = "当前网络不可用，请检查网络连接";
			// HTTP status is found by text, e.g. an IOException whose text has "code is : 500"
			// yields the 500 message.
			if (e.toString().contains("code is : 404"))
				errStr = "服务器繁忙，稍后重试404";
			else if (e.toString().contains("code is : 500"))
				errStr = "服务器繁忙，稍后重试500";
			else if (e.toString().contains("code is : 502"))
				errStr = "服务器繁忙，稍后重试502";
		}
		if (e.toString().contains("SocketTimeoutException"))
			errStr = "网络超时，稍后重试！";
		return errStr;
	}

	/**
	 * Reads code, msg, hash and sessionId from the reply, then dispatches by code, clz and
	 * isConvertToList.
	 */
	private void unmashal(final String returnStr) {
		try {

			MyUtil.SystemOut(TAG.replace("发出请求", "响应	") + url + "	返回：\n" + returnStr);
			MyUtil.SystemOutJSON(returnStr);
			JSONObject json = JSON.parseObject(returnStr);
			int code = json.getIntValue("code");
			String msg = json.getString("msg");

			String mHash = json.getString(MyConstant.hash);
			// This local shadows the field; only the MyUser branch copies it into this.sessionId.
			String sessionId = json.getString("sessionId");
			if (code == 0) {
				String data = json.getString("data");

				// The raw data is cached only when a listener is set, as the cache write sits
				// inside that check.
				if (clz == null) {// 对返回data就是value，不需要转换直接返回
					if (listener != null) {
						if (data == null)
							data = "";
						listener.despatch(data);
						if (cacheName != null && cacheName.length() > 0)
							MySharedPreferences.setMessage(sp, cacheName, data);
					}
					return;
				}
				if (isConvertToList) {// 进行list转换
					// Data shorter than two characters, such as "" or "0", becomes "[]" and yields
					// an empty list that still counts as success.
					if (data == null || data.length() < 2)
						data = "[]";
					List<T> list = JSON.parseArray(data, clz);
					if (list != null) {
						if (myPage != null) {// 需要请求额外页处理
							myPage.setIntPageSizeNow(list.size());
							// With paging, only the first page is cached, so the cache holds
							// first-page data.
							if (myPage.isFirstLoading() && cacheName != null && cacheName.length() > 0)
								MySharedPreferences.setMessage(sp, cacheName, data);
						} else if (cacheName != null && cacheName.length() > 0)
							MySharedPreferences.setMessage(sp, cacheName, data);

						if (listener != null)
							listener.despatch(list);
					} else {
						if (listener != null)
							listener.handleErrorInfo(msg);
					}
				} else {// 不进行list转换
					// A short or missing data field becomes "{}", giving a clz object with default
					// fields.
					if (data == null || data.length() < 2)
						data = "{}";
					Object value = JSON.parseObject(data, clz);

					// A MyUser reply records the account id; hash, session id and the login flag
					// are saved only when the reply carries a non-empty hash.
					if (value instanceof MyUser) {// 对返回数据进行处理
						MyUtil.SystemOut("处理用户信息：");
						MySharedPreferences.setMessage(sp, "account", ((MyUser) value).getId());
						if (mHash != null && mHash.length() > 0) {
							MyUtil.SystemOut("保存登录hash");
							MySharedPreferences.setMessage(sp, MyConstant.hash, mHash);
							MySharedPreferences.setMessage(sp, MyConstant.sessionId, sessionId);
							this.sessionId = sessionId;
							MySharedPreferences.setBoolean(sp, MyConstant.isLogin, true);
						} else
							MyUtil.SystemOut("找不到hash----------------");
					}

					if (value != null) {
						if (cacheName != null && cacheName.length() > 0)
							MySharedPreferences.setMessage(sp, cacheName, data);
						if (listener != null) {
							listener.despatch(value);
						}
					} else {
						if (listener != null)
							listener.handleErrorInfo(msg);
					}
				}
			} else {
				// Code -1 while the stored login flag is true sends the user to login; the error
				// message is still reported afterwards.
				if (code == -1) {
					boolean isLoginStatus = sp.getBoolean(MyConstant.isLogin, false);
					if (isLoginStatus) {
						SettingActivity.toLogin(sp, context);
					}
				}
				if (listener != null)
					listener.handleErrorInfo(msg);
			}
		} catch (Exception e) {
			// Any parsing or listener failure above is reported as a format error.
			if (listener != null)
				listener.handleErrorInfo("数据格式不正确");
			e.printStackTrace();
		}
	}

}
