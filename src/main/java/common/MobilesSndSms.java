package common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wakehao.bar.R;

import java.security.SecureRandom;
import java.util.List;

import mybroadcast.ChangerTabReceiver;

import net.IHttpURLs;
import net.OkHttpCommon_impl;

/**
 * 短信发送
 * 
 */
public class MobilesSndSms
{

	public static final boolean VALIDATE = true;

	public static final boolean NOT_VALIDATE = false;

	public static final String REGISTER_CODE = "1";//注册验证码

	public static final String BOUND_PHONE = "2";//绑定手机

	public static final String NOT_REGISTER = "0";//未注册,默认

	Context context;

	Activity activity;

	String phoneNum = "";

	TextView textViewSend;

	EditText showEditText;

	String sendType = "1";//注册验证码

	String isRegister = "0";//未注册

	public String code = "";// 第一次随机生成的验证码

	MyProgressDialog spd;

	public CountDownTimer countDownTimer;// 为了在外面要能停止计时器

	public ChangerTabReceiver receiver;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param context
	 * @param textViewSend
	 * @param showEditText
	 * @param sendType
	 * @param isRegister
	 */
	public MobilesSndSms(Activity activity, Context context, TextView textViewSend, EditText showEditText,
			String sendType, String isRegister)
	{
		this.context = context;
		this.activity = activity;
		this.textViewSend = textViewSend;
		this.showEditText = showEditText;
		this.sendType = sendType;
		this.isRegister = isRegister;
		spd = new MyProgressDialog(activity);
		this.showEditText.setText(read());
	}

	/**
	 * 调用本地发送短信
	 */
	public void sendByLocation(final TextView phone)
	{
		textViewSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				phoneNum = phone.getText().toString();
				if (!isSend)
				{
					code = "";// 必须清空一下，为了每次都清空一下内部储存的上一次的那个验证码
					if (phoneNum != null && phoneNum.length() > 0 && MyUtil.isPhone(phoneNum))
					{
						String code = sendSms();// 发送短信
						Message msg = new Message();
						msg.what = -3;
						msg.getData().putString("code", code);
						handler.sendMessage(msg);
					} else
					{
						MessageBox.paintToast(activity, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
					}
				} else
				{
					MessageBox.paintToast(activity, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u51fa");
				}
			}
		});
		
	}

	/**
	 * 利用本服务器发送验证码
	 * 
	 */
	public void SendByServices(final TextView phone, final String sendPhone)
	{
		textViewSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/**
				 * 传入的状态
				 */
				if (sendPhone != null)
				{
					phoneNum = sendPhone;
				} else
				{
					phoneNum = phone.getText().toString();
				}
				showEditText.setText("");
				if (!isSend)
				{
					code = "";// 必须清空一下，为了每次都清空一下内部储存的上一次的那个验证码
					if (phoneNum != null && phoneNum.length() > 0 && MyUtil.isPhone(phoneNum))
					{
						spd.showDialogBox("\u8bf7\u7a0d\u540e...");
						OkHttpCommon_impl http_impl = new OkHttpCommon_impl<>(activity, getClass(), new IHttpURLs()
						{

							@Override
							public void handleErrorInfo(String err)
							{
								spd.closeProgressDialog();
								Message msg = new Message();
								msg.what = -2;
								msg.getData().putString("err", err);
								handler.sendMessage(msg);
							}


							@Override
							public void despatch(Object object, Object cls)
							{

							}

							@Override
							public void despatch(Object object)
							{
								spd.closeProgressDialog();
								try
								{
									Message msg = new Message();
									msg.what = -3;

									JSONObject jsonObj = JSON.parseObject(object.toString());
									msg.getData().putString("code", jsonObj.getString("code"));
									MySharedPreferences.setMessage(context.getSharedPreferences("data",
											Context.MODE_PRIVATE), "sessionId", jsonObj.getString("sessionId"));

									handler.sendMessage(msg);
								} catch (Exception e)
								{
									Message msg = new Message();
									msg.what = -2;
									msg.getData().putString("err", "\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e");
									handler.sendMessage(msg);
								}
							}
						});

						http_impl.cacheName = null;
						http_impl.clz = null;
						http_impl.myPage = null;
						http_impl.isConvertToList = NOT_VALIDATE;
						http_impl.TAG = getClass().getSimpleName() + "\u53d1\u9001\u9a8c\u8bc1\u7801";

						ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
						arrayMap.put("deviceId", MyUtil.getDeviceId(activity));
						arrayMap.put("clientType", "android");// 客户端类型：ios、android
						arrayMap.put("phoneType", SystemUtil.GetPhoneModel());
						arrayMap.put("phone", phoneNum);
						arrayMap.put("sendType", sendType);
						http_impl.request(
								arrayMap,
								"https://sms-test.example/phone/user/sendSms.action");
					} else
					{
						MessageBox.paintToast(activity, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
					}
				} else
				{
					MessageBox.paintToast(activity, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u51fa");
				}
			}
		});
	}

	public Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
			case -3:

				code = msg.getData().getString("code");
				startTime();// 开始倒计时
				// 指定的IMEI暴露验证码
				String IMEI = SystemUtil.getIMEI(context);
				if ("864690026905482".equals(IMEI) || "868201025327706".equals(IMEI))
				{
					MessageBox.paintToastLong(activity, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u51fa\u8bf7\u6ce8\u610f\u67e5\u6536" + code);
				} else
				{
					MessageBox.paintToastLong(activity, "\u9a8c\u8bc1\u7801\u5df2\u53d1\u51fa\u8bf7\u6ce8\u610f\u67e5\u6536");
				}
				// 禁止提示键盘
				MyUtil.showSoftInputMethod(showEditText, context, false);
				isSend = true;
				break;
			case -2:
				String err = msg.getData().getString("err");
				MessageBox.paintToast(activity, err);
				break;
			default:
				break;
			}
			spd.closeProgressDialog();
			super.handleMessage(msg);
		}

	};

	public boolean isSend = false;

	/**
	 * 倒计时
	 */
	public void startTime()
	{
		if (countDownTimer != null)
		{
			countDownTimer.cancel();
		}
		countDownTimer = new CountDownTimer(1000 * 60, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				textViewSend.setText(millisUntilFinished / 1000 + " \u79d2");

				MyUtil.SystemOut("\u7b49\u5f85\u77ed\u4fe1...");

				if (!showEditText.getText().toString().equals(code))
				{
					String str = read();
					if (str == null ? false : (str.length() > 0 ? true : false))
					{
						showEditText.setText(code);
						MessageBox.paintToastLong(activity, "\u5df2\u4e3a\u4f60\u81ea\u52a8\u586b\u5165\u9a8c\u8bc1\u7801\u4e86\u54e6\uff01");
					}
				}
			}

			@Override
			public void onFinish()
			{
				isSend = false;
				showEditText.setText("");
				textViewSend.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			}
		}.start();
	}

	/**
	 * 将获取到的短信内本的验证码显示到文本框
	 */
	private String read()
	{

		String path = "content://sms/inbox";

		String[] projection = new String[]
		{ "_id", "address", "person", "body" };

		Cursor myCursor = null;
		// read
		try
		{
			myCursor = context.getContentResolver().query(Uri.parse(path), projection, "read=?", new String[]
			{ "0" }, "date desc");
			boolean isReturn = true;
			String body = "";
			if (myCursor == null)
			{
				return "";
			}
			while (myCursor.moveToNext() && isReturn)
			{
				int index = myCursor.getColumnIndex("body");
				if (index != -1)
				{
					body = myCursor.getString(index);
					boolean have = body.contains(context.getResources().getString(R.string.app_name));// 判断是不是我们自己的短信，必须是包含单位的名称
					if (have & body.length() > 9)
					{
						int temp = body.indexOf("\u9a8c\u8bc1\u7801\uff1a");
						body = body.substring(temp + 4, temp + 10);
						MyUtil.SystemOut("code:" + code + "    body:" + body);
					}

					if (code.equals(body) && body.length() > 0)
					{
						myCursor.close();
						return body;

					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (myCursor != null && !myCursor.isClosed())
			{
				myCursor.close();
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 验证码由本地生成
	 */
	private String sendSms()
	{
		MyUtil.SystemOut(phoneNum);
		String codeStr = getRandom();
		// 获取短信管理器
		android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
		// 创建发送短信的意图，这里用来实现发送成功后的回调
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
		// 注册广播接收器
		context.registerReceiver(new BroadcastReceiver()
		{

			// 当上述发送操作完成之后会回调当前方法
			@Override
			public void onReceive(Context context, Intent intent)
			{
			}
		}, new IntentFilter(SENT_SMS_ACTION));

		// 当短信被对方接收的时候也会产生一个回调
		String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

		// 这里我们仍然可以使用刚刚创建的intent,但是为了我们看的明显
		// 再创建一个

		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, deliverIntent, 0);
		// 注册接收器
		context.registerReceiver(new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				Toast.makeText(context, "\u9a8c\u8bc1\u7801\u63a5\u6536\u6210\u529f", Toast.LENGTH_SHORT).show();
			}
		}, new IntentFilter(DELIVERED_SMS_ACTION));

		// 使用SmsManager发送短信
		List<String> list = smsManager.divideMessage("\u3010"
				+ context.getResources().getString(R.string.app_name) + "\u3011" + "\u9a8c\u8bc1\u7801\uff1a" + codeStr);

		// 遍历集合就可以实现多条短信的发送了
		for (String text : list)
		{
			/*
			 * 第一个参数：String destinationAddress：号码 第二个参数：String scAddress：短信中心号码，为null则表示默认短信中心 第三个参数：String
			 * text：短信内容 第四个参数：PendingIntent sentIntent：发送结果的意图，这个意图会在发送成功的时候触发 第五个参数：PendingIntent
			 * deliveryIntent：短信被接收的时候，产生的回调
			 */
			smsManager.sendTextMessage(phoneNum, null, text, sentPI, deliverPI);

		}
		return codeStr;
	}

	/**
	 * 获取六位数的随机验证码
	 */
	private String getRandom()
	{
		String checkCode = "";
		checkCode += (int) (((new SecureRandom().nextDouble() * 9 + 1) * 100000));
		return checkCode;
	}
}
