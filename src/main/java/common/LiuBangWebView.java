/*
 * WebView that forwards each scroll change to one optional ScrollInterface; setting a listener
 * again replaces the previous one.
 */
package common;

import android.content.Context;
import android.webkit.WebView;

/**
 * 可监听滚动的 WebView
 */
public class LiuBangWebView extends WebView {

	private ScrollInterface scrollInterface;

	public LiuBangWebView(Context context) {
		super(context);
	}

	public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
		this.scrollInterface = scrollInterface;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Super runs first so normal WebView scroll handling happens before the callback sees the
		// new offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollInterface != null)
			scrollInterface.onSChanged(l, t, oldl, oldt);
	}

	public interface ScrollInterface {
		void onSChanged(int l, int t, int oldl, int oldt);
	}
}
