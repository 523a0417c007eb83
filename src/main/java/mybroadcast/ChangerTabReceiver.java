/*
 * Forwards each received Intent to a single listener. Setting a new listener replaces the old one,
 * and with no listener set, broadcasts are dropped silently.
 */
package mybroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 动态注册的广播接收器，把收到的 Intent 交给监听者
 */
public class ChangerTabReceiver extends BroadcastReceiver {

	private OnChangerListener listener;

	public void setOnChangerListener(OnChangerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null)
			listener.onPagerChanger(intent);
	}

	public interface OnChangerListener {
		void onPagerChanger(Intent intent);
	}
}
