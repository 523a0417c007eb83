/*
 * Application start-up: stores the application as a static context, installs MultiDex, sets up the
 * file downloader and then configures the image loader singleton. initImageLoader is public and
 * static, so it can also run on its own with any context.
 */
package jpush;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import common.MyConstant;
import common.MyUtil;

import java.io.File;
import java.io.IOException;

public class ExampleApplication extends Application {
	private static final String TAG = "ExampleApplication";
	/**
	 * Set in onCreate; null until the application has been created.
	 */
	public static Context applicationContext;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		super.onCreate();
		applicationContext = this;
		
		 MultiDex.install(this);//分割dex
		 MyUtil.SystemOut("------分割Dex-------");
		
		FileDownloader.setup(this);
		// Any exception from the image loader set-up is only printed, so start-up goes on even if
		// the loader was not configured.
		try {
			MyUtil.SystemOut("-------JPush初始化完成-------");
			// 初始化ImageLoader
			initImageLoader(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initImageLoader(Context context) {
		MyUtil.SystemOut("------初始化ImageLoader------");
		// The cache folder comes from MyConstant and is created with its parents if it does not
		// exist.
		File cacheDir = new File(MyConstant.WHOLESALE_CONV);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// The disk cache keeps to 50 MB and 100 files, dropping the least recently used. If it
		// cannot open its folder (storage not yet allowed), an unlimited one stands in.
		DiskCache diskCache;
		try {
			diskCache = new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
		} catch (IOException e) {
			diskCache = new UnlimitedDiskCache(cacheDir);
		}
		// Five loader threads below normal priority; LIFO loads the newest requests first, and the
		// memory cache keeps one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(diskCache)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout 5s, readTimeout 30s
				.writeDebugLogs().build();

		// 初始化单例
		ImageLoader.getInstance().init(config);
	}
}
