/*
 * Builds Universal-Image-Loader display options from one corner radius, one placeholder resource
 * and one cache flag. Both public methods share the private builder, and the RGB_565 variant only
 * adds a lower-memory bitmap config before build.
 */
package common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader 的显示设置
 */
public class ImageLoaderUtil {

	/**
	 * @param radius   圆角（px），0 为直角
	 * @param imageRes 加载中、地址为空和加载失败时显示的图片或颜色资源
	 * @param cache    是否缓存到内存和磁盘
	 */
	public DisplayImageOptions getDisplayImageOptions(int radius, int imageRes, boolean cache) {
		return builder(radius, imageRes, cache).build();
	}

	/** 同上，用 RGB_565 解码以省内存（大量本地图片） */
	public DisplayImageOptions getDisplayImageOptionsRGB_565(int radius, int imageRes, boolean cache) {
		return builder(radius, imageRes, cache).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private DisplayImageOptions.Builder builder(int radius, int imageRes, boolean cache) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageOnLoading(imageRes)
				.showImageForEmptyUri(imageRes)
				.showImageOnFail(imageRes)
				.cacheInMemory(cache)
				.cacheOnDisk(cache);
		// A radius of 0 or less keeps the library's default displayer, so corners stay square;
		// e.g. radius 8 wraps images in RoundedBitmapDisplayer(8).
		if (radius > 0)
			builder.displayer(new RoundedBitmapDisplayer(radius));
		return builder;
	}
}
