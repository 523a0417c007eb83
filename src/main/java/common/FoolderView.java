/*
 * Adds and removes a loading footer on a ListView. The footer view currently attached is
 * remembered in the list's tag, so the next add or remove can find and detach it. Both methods
 * swallow any exception.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belledor.express.R;

public class FoolderView {
	public static View foolderView = null;

	/**
	 * 加载更多Foolder
	 */
	public static void SetFooderView(ListView listView, Context context) {
        try {
            // Removes any footer from an earlier call first, so repeated calls do not stack
            // footers. On the first call the tag is null.
            listView.removeFooterView((View) listView.getTag());
            listView.setFocusable(true);
        } catch (Exception e) {
        }
        try {
			View foolderView = LayoutInflater.from(context).inflate(R.layout.fooder_loading, null); // held by the list alone, not by the static field
			listView.addFooterView(foolderView);
			listView.setTag(foolderView);
			// The list loses focusability while the footer is shown, and removal restores it.
			listView.setFocusable(false);
		} catch (Exception e) {
		}
        
	}

	/**
	 * 移除Foolder
	 */
	public static void RemoveFooderView(ListView listView) {
		try {
			listView.removeFooterView((View) listView.getTag());
			listView.setFocusable(true);
			
		} catch (Exception e) {
		}
		
	}
}
