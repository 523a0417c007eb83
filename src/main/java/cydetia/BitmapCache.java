/*
 * Holds only the ImageCallback interface, which reports a loaded bitmap together with extras the
 * caller supplies.
 */
package cydetia;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片缓存；ImageCallback 为图片加载完成的回调
 */
public class BitmapCache {

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}
}
