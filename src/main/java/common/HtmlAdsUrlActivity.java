/*
 * Shows the URL passed in the launching intent in a custom WebView, with a title bar, a loading
 * indicator and a bottom bar of back, forward and reload buttons. onCreate builds extra request
 * headers from the stored hash and the app version code, then intView creates and configures the
 * WebView and loads the URL with those headers. Progress and scroll events become Messages for the
 * shared handler, which updates the progress text, title, forward icon and bottom-bar visibility
 * on the main thread. Links on the start URL's host stay in the view with the headers, while other
 * links and downloads go to MyUtil.openUrl. Page scripts call back into the activity through
 * LiuBangJavascriptInterface.
 */
package common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belledor.express.R;
import com.belledor.express.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "JavascriptInterface", "NewApi" })
public class HtmlAdsUrlActivity extends Activity implements GestureDetector.OnGestureListener {

	TextView Tv_fileName;
	FrameLayout mContentView;
	// Created in intView with the application context and added to mContentView; the handler,
	// scroll listener and button listeners all read it.
	LiuBangWebView webView_html2;	// 网页
	Intent intent;

	ImageLoader imageLoader=ImageLoader.getInstance();
	ImageLoaderUtil ilu=new ImageLoaderUtil();

	// Re-read from the intent's "isSCREEN" extra on every resume; true forces landscape.
	boolean isSCREEN=false;

	LinearLayout ll__progress;
	TextView tv_msg;						// 标题
	String title;

	ImageView iv_go;
	LinearLayout ll_buttom;

	// Distance in pixels from the bottom of the visible area to the end of the scaled content at
	// the last accepted scroll; comparing against it tells whether the user moved down or up.
	float lastScoy=0;
	// onCreate always overwrites this default with the intent's "url" extra, which is null when
	// the extra is absent.
	String url="http://www.iliubang.com";

	// Sent with the first load and with every same-host link: "hash" only when the stored value is
	// longer than one character, and "app_lbw_android" with the version code.
	Map<String, String>  addHead=new HashMap<String, String>();	// 网页头部添加的参数
	// Kept as the header value only when the package lookup in onCreate throws.
	int version=136;
	MyProgressDialog myProgressDialog;//指纹验证

	// Handles two message kinds: what -3 from the scroll listener and what 0 from progress
	// changes; other what values only reach super.handleMessage.
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -3:
					// arg1 1 hides the bottom bar and any other value shows it.
					if(msg.arg1==1){
						ll_buttom.setVisibility(View.GONE);
					}else{
						ll_buttom.setVisibility(View.VISIBLE);
					}
					break;
				case 0:
					Tv_fileName.setText("请您稍等"+msg.arg1+"%");
					// Progress of 99 or more is treated as a finished load: the title is fixed,
					// the indicator hidden and the page scrolled to the top.
					if(msg.arg1>=99){
						if (!webView_html2.canGoBack() && title!=null && title.length()>=1) {
							tv_msg.setText(title);
						}else {
							String urlTitle=webView_html2.getTitle();
							if (urlTitle==null) {
								tv_msg.setText(url.replace("http://", ""));
							}else {
								tv_msg.setText(urlTitle);
							}
						}
						ll__progress.setVisibility(View.GONE);
						// The resource passed to getDisplayImageOptions depends on canGoForward:
						// transparent when forward is possible, img_go otherwise.
						if (webView_html2.canGoForward()) {
							imageLoader.displayImage("http://nsjykx-test.51beile.com",iv_go, ilu.getDisplayImageOptions(0, R.color.transparent, false));
						}else {
							imageLoader.displayImage("http://nsjykx-test.51beile.com",iv_go, ilu.getDisplayImageOptions(0, R.mipmap.img_go, false));
						}
						webView_html2.scrollTo(0,0);
					}
					else {
						ll__progress.setVisibility(View.VISIBLE);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyUtil.setFullScreen(this);

		ExitApp.getInstance().addActivity(this);
		setContentView(R.layout.html_ads);

		// Both the hash here and the startTourl written later live in the same "data" preferences
		// file.
		SharedPreferences settings= getSharedPreferences("data", Context.MODE_PRIVATE);
		String hash=settings.getString("hash", "");
		// Used only by the fingerprint check in the script interface.
		myProgressDialog = new MyProgressDialog(this);
		if(hash.length()>1) addHead.put("hash", hash);

		intent=this.getIntent();
		url=intent.getStringExtra("url");

		setBarColor(this,R.color.white_color,true);
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
			version = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Added after the version lookup so the header carries the real code when the lookup
		// succeeds.
		addHead.put("app_lbw_android", version+"");
		// Must run before intView, which sets tv_msg's text; any exception from intView is
		// reported to the analytics agent and swallowed, leaving the activity open with partial
		// setup.
		iniTop();
		try {
			intView();
		} catch (Exception e) {
			MobclickAgent.reportError(this, e.toString());
			e.printStackTrace();
		}
	}


	/**设置顶部状态栏颜色*/
	protected void setBarColor(Activity app, int color, boolean isLightMode) {
		// With isLightMode false, dark mode (argument 2) is applied only on Flyme; other systems
		// still get light mode.
		StatusBarUtil.setStatusBarColor(app, color);
		if (isLightMode) {
			StatusBarUtil.StatusBarLightMode(app);
		} else {
			if (MyUtil.isFlyme()) {
				StatusBarUtil.StatusBarDarkMode(app, 2);
			} else {
				StatusBarUtil.StatusBarLightMode(app);
			}

		}
	}

	@Override  
	public void onResume() {  
		super.onResume();   
		// Paired with onPageEnd in onPause so each visible period is counted once.
		MobclickAgent.onPageStart("浏览器");
		MobclickAgent.onResume(this); 
		isSCREEN=getIntent().getBooleanExtra("isSCREEN", false);
		// The orientation is requested only when not already landscape, so repeated resumes do not
		// request it again.
		if(isSCREEN&&getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
	}  

	@Override  
	public void onPause() {  
		super.onPause();   
		MobclickAgent.onPageEnd("浏览器");
		MobclickAgent.onPause(this);     
	}

	/**初始化顶部控件*/
	private void iniTop(){
		// Bound here because both intView and the handler write the title into it.
		tv_msg=(TextView) findViewById(R.id.tv_msg);
		ImageView iv_left=(ImageView) findViewById(R.id.iv_left);
		iv_left.setBackgroundResource(R.mipmap.img_delete);
		LinearLayout btn_left=(LinearLayout) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		// The close button clears the stored startTourl and finishes the activity.
		btn_left.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				clearWebViewCache();
			}
		});
	}

	/**网页加载*/
	private void intView() {
		ll__progress=(LinearLayout) findViewById(R.id.ll__progress);

		mContentView = (FrameLayout) findViewById(R.id.main_content);
		// The view is added to main_content in code instead of being declared in the layout.
		webView_html2 = new LiuBangWebView(getApplicationContext());       
		webView_html2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mContentView.addView(webView_html2);

		Tv_fileName=(TextView) findViewById(R.id.Tv_fileName);
		lastScoy=webView_html2.getContentHeight()*webView_html2.getScale()- webView_html2.getHeight()+webView_html2.getScrollY();

		webView_html2.setOnCustomScroolChangeListener(new LiuBangWebView.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// scoy is the scaled content height minus the visible bottom: content 1000 at
				// scale 2.0, height 800, scrollY 600 gives 2000 − 1400 = 600.
				float webcontent = webView_html2.getContentHeight()*webView_html2.getScale();
				float webnow = webView_html2.getHeight()+webView_html2.getScrollY();
				float scoy=webcontent-webnow;

				Message message = new Message();
				message.what = -3;
				message.arg1=1;

				// Remaining distance shrinking means scrolling down, so the bar is hidden (1);
				// growing means scrolling up, so it is shown (2); e.g. last 700, now 600 hides it.
				if(scoy<lastScoy||scoy==0) message.arg1=1;
				else message.arg1=2;

				// These override the direction test: at or past the bottom the bar is always
				// hidden, and at the top with content left it is always shown.
				if(scoy<=0) message.arg1=1;
				else if(webView_html2.getScrollY()<=0) message.arg1=2;

				// Negative values from overscroll are not stored, so they never become the
				// baseline.
				if(scoy>=0&&webView_html2.getScrollY()>=0) lastScoy=scoy;
				// Called directly rather than sent, so the update runs synchronously on the thread
				// that delivers the scroll callback.
				handler.handleMessage(message);
			}
		});

		WebSettings webSettings = webView_html2.getSettings();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode( WebSettings.LOAD_DEFAULT ); //设置 缓存模式

		//字体大小设置
		webSettings.setDefaultFontSize(18);
		webSettings.setLightTouchEnabled(true);
		
		// 设置默认编码为GBK
		webSettings.setDefaultTextEncodingName("GBK"); 

		//	扩大比例的缩放
		webSettings.setUseWideViewPort(true);
		//自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);

		// 启用数据库
		webSettings.setDatabaseEnabled(true);
		// 设置数据库与缓存路径
		String apppath= getFilesDir().getAbsolutePath() + MyConstant.APP_CACAHE_DIRNAME;
		MyUtil.SystemOut("网页路径 cacheDirPath："+apppath);
		// Database and app cache share one directory under the app's internal files directory.
		webSettings.setDatabasePath(apppath);
		webSettings.setAppCachePath(apppath);

		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true); //开启 Application Caches 功能

		webView_html2.setBackgroundColor(Color.TRANSPARENT);// 设置背景色  
		webView_html2.loadUrl(url, addHead);
		MyUtil.SystemOut("网页路径："+url);

		webView_html2.setWebChromeClient(new WebChromeClient() {  
			@Override
			public void onProgressChanged(WebView view, int progress) {
				Message message = new Message();
				message.what = 0;
				message.arg1 =progress;
				// Posted through the queue so the views change on the handler's thread; progress
				// runs 0 to 100.
				handler.sendMessage(message);
			}
		}); 
		webView_html2.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyUtil.SystemOut(url);
				// Same-host links reload in place with the headers; any other link, including one
				// whose host cannot be parsed, goes to the external opener.
				if (isAppHost(url)) {
					view.loadUrl(url, addHead);
				} else {// 其他网站的链接用系统浏览器打开，不带登录hash，也不让其调用客户端
					MyUtil.openUrl(HtmlAdsUrlActivity.this, url);
				}
				// Returning true for every link means the WebView never navigates on its own.
				return true;
			}
		});

		webView_html2.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// The toast appears only when openUrl reports success.
				if (MyUtil.openUrl(HtmlAdsUrlActivity.this, url)) {
					MessageBox.paintToast(HtmlAdsUrlActivity.this,"开始下载...");
				}
			}
		});
		// Exposes the interface's annotated methods to page scripts under the name given here.
		webView_html2.addJavascriptInterface(new LiuBangJavascriptInterface(),"nansha");//添加js监听 这样html就能调用客户端

		ll_buttom=(LinearLayout) findViewById(R.id.ll_buttom);

		//后退
		LinearLayout ll_return=(LinearLayout) findViewById(R.id.ll_return);
		ll_return.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Back goes through history first; on the first page it clears startTourl and
				// closes.
				if(webView_html2.canGoBack()) webView_html2.goBack();//返回上一页面
                else {
					clearWebViewCache();
				}
			}
		});

		//前进到下一页面
		iv_go=(ImageView) findViewById(R.id.iv_go);
		// Initial forward icon before any load finishes; the handler swaps it once progress
		// reaches 99.
		imageLoader.displayImage("http://nsjykx-test.51beile.com",iv_go, ilu.getDisplayImageOptions(0, R.mipmap.img_go, false));
		LinearLayout ll_go=(LinearLayout) findViewById(R.id.ll_go);
		ll_go.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(webView_html2.canGoForward()) webView_html2.goForward();//前进到下一页面
			}
		});

		//刷新
		LinearLayout ll_reload=(LinearLayout) findViewById(R.id.ll_reload);
		ll_reload.setOnClickListener(new  OnClickListener() {
			public void onClick(View v) {
				webView_html2.reload();
			}
		});

		// The same title rule the handler applies again when loading completes.
		title=intent.getStringExtra("title");
		if (title!=null&&title.length()>=1) {
			tv_msg.setText(title);
		}else {
			tv_msg.setText(url.replace("http://", ""));
		}
          
	}  

	/**链接是否属于本页面（应用服务器）的主机*/
	private boolean isAppHost(String target) {
		// Hosts are compared ignoring case; scheme and port are not compared, so an https link on
		// the same host stays in the view, and a null host or null start URL gives false.
		String host = Uri.parse(target).getHost();
		return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	// Page scripts call these methods off the main thread, so most either post Messages to the
	// handler or use helpers that move to the main thread.
	public class LiuBangJavascriptInterface {
		/**
		 * 职位页面
		 */
		@JavascriptInterface
		public void clickOnPostDetail(String rec_jobId,String jobId) {
			Message message = new Message();
			message.what = -1;
			// A non-blank jobId wins; otherwise rec_jobId is sent as is, even when null. The
			// message is what -1 with the id as obj.
			if (jobId!=null&&jobId.trim().length()>=1)message.obj =jobId;
			else message.obj =rec_jobId;
			handler.sendMessage(message);
		}

		/**
		 * 职位页面（单参数）
		 */
		@JavascriptInterface
		public void clickOnPostDetail(String jobId) {
			Message message = new Message();
			message.what = -1;
			// The single-argument form sends the id unchecked.
			message.obj =jobId;
			handler.sendMessage(message);
		}

		/**
		 * 公司页面
		 */
		@JavascriptInterface
		public void clickOnCompany(String rec_companyId,String companyId) {
			Message message = new Message();
			message.what = -2;
			// Same choice as the job pair: a non-blank companyId, else rec_companyId, sent as what
			// -2.
			if (companyId!=null&&companyId.trim().length()>=1) message.obj =companyId;
			else message.obj =rec_companyId;
			handler.sendMessage(message);
		}

		/**
		 * 公司页面（单参数）
		 */
		@JavascriptInterface
		public void clickOnCompany(String companyId) {
			Message message = new Message();
			message.what = -2;
			message.obj =companyId;
			handler.sendMessage(message);
		}
		
		/**
		 * 网页弹窗，不做处理
		 */  
		@JavascriptInterface
		public void alert(String msg) {
		} 

		 /** 
	     * 显示提示msg 
	     */  
	    @JavascriptInterface  
	    public void toast(String msg) {  
	    	// MessageBox.paintToast reposts to the main looper when called from this script
	    	// thread.
	    	MessageBox.paintToast(HtmlAdsUrlActivity.this,msg);
	    } 

		//前端登录
	    @JavascriptInterface
	    public void login(String startTourl) {
	    	// A target of five characters or fewer leaves any previously stored startTourl
	    	// unchanged; the login screen opens in every case.
	    	if (startTourl!=null&&startTourl.length()>5) {
				SharedPreferences settings= getSharedPreferences("data", Context.MODE_PRIVATE);
				MySharedPreferences.setMessage(settings, "startTourl", startTourl);
			}

			Intent intentLogin=new Intent(HtmlAdsUrlActivity.this,LoginActivity.class);
			startActivity(intentLogin);
		}

	    /**
	     * 关闭网页
	     */
	    @JavascriptInterface
	    public void finish() {
	    	// Result code 13 lets a caller started for result tell a script-requested close from
	    	// others.
	    	setResult(13);
	    	HtmlAdsUrlActivity.this.finish();
		}

		/**
		 * 指纹审核
		 */
		@JavascriptInterface
		public void checkFingerAndroid(){
			// Three outcomes: no sensor gives a toast, no enrolled prints opens security settings,
			// otherwise the dialog is shown and scanning starts.
			if (!FingerprintUtil.isHardwareDetected()) {
				MessageBox.paintToast(HtmlAdsUrlActivity.this,"该设备不支持指纹审核，审核失败...");
			}else if (!FingerprintUtil.hasEnrolledFingerprints()) {
				MessageBox.paintToast(HtmlAdsUrlActivity.this,"该设备还没有设置指纹登录，请设置...");
				startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
			}else {
				// The dialog's click listener does nothing; it is closed only from the error and
				// success callbacks.
				myProgressDialog.showFingerPrintDialog("正在进行指纹验证，请把手指放到设备指纹模块上", false, new MyProgressDialog.DialogListener() {
					@Override
					public void onDialogClickListener(boolean isSureOrCancel, String returnStr) {}
				});
				FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {
					@Override
					public void onSupportFailed() {}

					@Override
					public void onEnrollFailed() {}

					@Override
					public void onAuthenticationStart() {
						MessageBox.paintToast(HtmlAdsUrlActivity.this,"开始审核，请把手指放在设备指纹识别模块...");
					}

					@Override
					public void onAuthenticationError(int errMsgId, CharSequence errString) {
						//多次指纹验证失败
						MessageBox.paintToast(HtmlAdsUrlActivity.this,"多次指纹验证失败，请重新审核");
						// After repeated failures the dialog is closed and scanning cancelled, so
						// a new check must be started from the page.
						myProgressDialog.closeProgressDialog();
						FingerprintUtil.cancel();
					}

					@Override
					public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {}

					@Override
					public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
						myProgressDialog.closeProgressDialog();
						// Success calls the page's postUpdateCallBack function; a single failed
						// match below only toasts and scanning continues.
						webView_html2.loadUrl("javascript:postUpdateCallBack()");
					}

					@Override
					public void onAuthenticationFailed() {
						MessageBox.paintToast(HtmlAdsUrlActivity.this,"指纹验证失败，请重试");
					}
				});
			}
		}
}

	/**清空跳转地址并关闭页面*/
	public void clearWebViewCache(){
  		// Clearing startTourl first means a later login does not jump to a stale target; then the
  		// activity closes.
  		MySharedPreferences.setMessage(getSharedPreferences("data", Context.MODE_PRIVATE), "startTourl", "");
  		webView_html2.scrollTo(0,0);
  		finish();
	}

	//删除文件及文件目录的方法
	public void deleteFile(File file) {       
	    try {       
	    	MyUtil.SystemOut("delete file path=" + file.getAbsolutePath());       
	        if (file.exists()) {       
	            if (file.isFile()) {       
	                file.delete();       
	            } else if (file.isDirectory()) {       
	                // Depth-first: children are deleted before the directory itself at the delete
	                // below, which only succeeds once the directory is empty.
	                File files[] = file.listFiles();       
	                for (int i = 0; i < files.length; i++) {       
	                    deleteFile(files[i]);       
	                }       
	            }       
	            file.delete();       
	        } else {       
	            MyUtil.SystemOut("delete file no exists " + file.getAbsolutePath());       
	        }       
	    } catch (Exception e) {       
	        // Any exception is swallowed, so deletion can stop partway.
	        e.printStackTrace();       
	    }       
	} 

	// Used in onFling as both the minimum pixel distance and the minimum X velocity.
	int SWIPE_MIN_DISTANCE = 10;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Only the first press of the back key closes the page; held-key repeats are ignored, and
	    // every key returns false without calling super.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)  
	            && event.getRepeatCount() == 0) {  
	    	clearWebViewCache();
	    }  
	    return false;
	}

	@Override
	/** 手指按下屏幕的瞬间 */ 
	public boolean onDown(MotionEvent arg0) {
		return false;
	} 

	@Override
	/** 长按屏幕 */ 
	public void onLongPress(MotionEvent arg0) {
	}

	/** 手指在屏幕上拖动 */
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {
		return false;
	}

	/** 按下后尚未移动或抬起 */	
	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	/** 单击抬起 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/** 快速滑动并松开；仅当Y轴偏移不超过40、向右滑动的距离与X轴速度都超过阈值时返回true */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// Example: e1 at (100,200), e2 at (150,220), velocityX 300; Y change 20 passes, the
		// leftward test (−50) fails, the rightward test (50 > 10, 300 > 10) returns true. A
		// leftward swipe returns false like no swipe at all.
		if(Math.abs(e1.getY()-e2.getY())>40){
			return false;
		}else if(e1.getX()-e2.getX()>SWIPE_MIN_DISTANCE&&Math.abs(velocityX)>SWIPE_MIN_DISTANCE){
			return false;
		}else if(e2.getX()-e1.getX()>SWIPE_MIN_DISTANCE&&Math.abs(velocityX)>SWIPE_MIN_DISTANCE){
			return true;
		}
		return false;
	}
	
}
