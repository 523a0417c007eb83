/*
 * Shows a caller-supplied content view in a PopupWindow, optionally wrapped in an inflated base
 * layout whose background level picks a shadow direction, and dims the host activity window while
 * some show methods are open. The content popup is created lazily by the first show call with that
 * call's size, and initSetting configures it once, so outside-touch, base-view and animation
 * settings must be set before the first show. Every show method toggles: if the popup is already
 * showing it dismisses it instead. Each dismissal comes back through onDismiss, which restores the
 * window alpha, calls the dismiss listener, reports any stored offHeightTemp and hides the head
 * popup.
 */
package common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belledor.express.R;

import java.lang.ref.WeakReference;

public class PopupWindowManager implements PopupWindow.OnDismissListener {
	/**
	 * Window attributes, the decor view and inflation all go through context.get().
	 */
	private WeakReference<Activity> context;
	private Context activityContext;
	private View contentView;
	private PopupWindow popupWindow_content, popupWindow_head;
	private LinearLayout baseView;
	private ImageView imageView;
	private boolean canOutsideTouch = true;// popupWindow是否点击外部消去
	private boolean isBgBlack = true;// popupWindow是否背景置为黑色
	/**
	 * When true the content view is placed inside baseView; showAsDrop(view, type) casts the
	 * popup's content to LinearLayout and sets baseView's background level, so it relies on this
	 * wrapper or on a LinearLayout content view.
	 */
	private boolean isUseBaseView = true;
	/**
	 * Whether both showAsDrop overloads also show the head popup over the anchor view.
	 */
	private boolean isShowLightView = true;

	/**
	 * 0 keeps the PopupWindow's default animation.
	 */
	private int animStyle = 0;
	/**
	 * Window alpha used while dimmed; onDismiss puts it back to 1.
	 */
	private float value_alpha = 0.3f;

	private OnPopupWindowDismiss onPopupWindowDismiss;
	private OnPopupWindowUpdate onPopupWindowUpdate;

	/**
	 * @onPopupWindowUpdate 在使用异步加载数据后 剩余空间不够显示 scroll
	 * @param contentView
	 * @param activity
	 * @param animStyle
	 * @param onPopupWindowUpdate
	 */
	public PopupWindowManager(View contentView, Activity activity, int animStyle,
			OnPopupWindowUpdate onPopupWindowUpdate) {
		this.context = new WeakReference<Activity>(activity);
		this.activityContext = activity;
		this.contentView = contentView;
		this.animStyle = animStyle;
		this.onPopupWindowUpdate = onPopupWindowUpdate;
		// Inflated once; initSetting clears it and adds contentView, so contentView has baseView
		// as its parent from then on.
		baseView = (LinearLayout) View.inflate(context.get(), R.layout.layout_popupwindow_base, null);
	}

	/**
	 * Runs once, right after the content popup is created. A background drawable is set so outside
	 * touches and the back key can dismiss the popup.
	 */
	private void initSetting() {
		if (isUseBaseView) {
			baseView.removeAllViews();
			baseView.addView(contentView);
			popupWindow_content.setContentView(baseView);
		} else {
			popupWindow_content.setContentView(contentView);
		}
		popupWindow_content.setFocusable(true);
		popupWindow_content.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_content.setOutsideTouchable(this.canOutsideTouch);
		if (animStyle != 0) {
			popupWindow_content.setAnimationStyle(animStyle);
		}
		// Routes every dismissal, including toggling and dismiss(), through onDismiss so the
		// dimming is always undone.
		popupWindow_content.setOnDismissListener(this);
	}

	public void showAsLocation(int gravity, int x, int y) {
		showAsLocation(gravity, x, y, 0, 0);
	}

	/**
	 * w and h only count on the first call, when the popup is built; 0 becomes WRAP_CONTENT.
	 */
	public void showAsLocation(int gravity, int x, int y, int w, int h) {
		if (popupWindow_content == null) {
			w = (w == 0) ? LayoutParams.WRAP_CONTENT : w;
			h = (h == 0) ? LayoutParams.WRAP_CONTENT : h;
			popupWindow_content = new PopupWindow(w, h);
			initSetting();
		}
		if (popupWindow_content.isShowing()) {
			popupWindow_content.dismiss();
		} else {
			setBg2Black(true);
			if (onPopupWindowUpdate != null) {
				onPopupWindowUpdate.updateView(contentView);
			}
			// x and y are offsets, under the given gravity, on the activity's content root.
			final View parentView = context.get().getWindow().getDecorView().findViewById(android.R.id.content);
			popupWindow_content.showAtLocation(parentView, gravity, x, y);
		}
	}

	/**
	 * 显示在正上方
	 * 
	 * @param parent
	 * @param w
	 * @param h
	 */
	public void showAsLocation(View parent, int w, int h) {
		if (popupWindow_content == null) {
			w = (w == 0) ? LayoutParams.WRAP_CONTENT : w;
			h = (h == 0) ? LayoutParams.WRAP_CONTENT : h;
			popupWindow_content = new PopupWindow(w, h);
			initSetting();
		}
		if (popupWindow_content.isShowing()) {
			popupWindow_content.dismiss();
		} else {
			// Unlike the other showAsLocation, this overload does not dim the window.
			if (onPopupWindowUpdate != null) {
				onPopupWindowUpdate.updateView(contentView);
			}
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			// Puts the popup 160dp left of the parent and its bottom 6dp above the parent's top:
			// with the parent top at 800px, popup height 300px and density 2, y = 800 - 300 - 12 =
			// 488.
			popupWindow_content.showAtLocation(parent, Gravity.NO_GRAVITY,
					location[0] - MyUtil.dip2px(activityContext, 160), location[1]
							- getPopupHeight() - MyUtil.dip2px(activityContext, 6));
		}
	}

	/**
	 * 显示在正上方
	 * 
	 * @param parent
	 * @param w
	 * @param h
	 */
	public void showAsLocationTitle(View parent, int w, int h, int xoff, int yoff) {
		if (popupWindow_content == null) {
			w = (w == 0) ? LayoutParams.WRAP_CONTENT : w;
			h = (h == 0) ? LayoutParams.WRAP_CONTENT : h;
			popupWindow_content = new PopupWindow(w, h);
			initSetting();
		}
		if (popupWindow_content.isShowing()) {
			popupWindow_content.dismiss();
		} else {
			if (onPopupWindowUpdate != null) {
				onPopupWindowUpdate.updateView(contentView);
			}
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			// The popup's bottom sits on the parent's top edge, then xoff and yoff are added.
			popupWindow_content.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + xoff, location[1]
					- getPopupHeight() + yoff);
		}
	}

	/**
	 * The popup's height in pixels: a WRAP_CONTENT popup (height 0 given) is measured.
	 */
	private int getPopupHeight() {
		// A fixed height is returned as is; a WRAP_CONTENT popup is measured with unspecified
		// specs (0, 0) to get its natural height.
		if (popupWindow_content.getHeight() != LayoutParams.WRAP_CONTENT) {
			return popupWindow_content.getHeight();
		}
		popupWindow_content.getContentView().measure(0, 0);
		return popupWindow_content.getContentView().getMeasuredHeight();
	}

	/**
	 * 根据控件的位置，显示一个popupwindow 位置类型为 xoff=0;yoff=-v.height;
	 * 
	 * @param view
	 *            控件view
	 * @param type
	 *            控件位置 0,1,2,3 左中右
	 */
	public void showAsDrop(View view, final int type) {
		// The head popup is shown even when this call ends up dismissing; onDismiss then hides it
		// again.
		if (isShowLightView)
			showLightView(view);
		if (popupWindow_content == null) {
			// First call fixes the width at 200dp.
			popupWindow_content = new PopupWindow(MyUtil.dip2px(activityContext, 200),
					LayoutParams.WRAP_CONTENT);
			initSetting();
		}
		if (popupWindow_content.isShowing()) {
			popupWindow_content.dismiss();
		} else {
			setBg2Black(true);
			if (onPopupWindowUpdate != null) {
				onPopupWindowUpdate.updateView(contentView);
			}

			LinearLayout contentView = (LinearLayout) popupWindow_content.getContentView();
			int i_w = view.getWidth();
			int i_h = view.getHeight();

			int[] view_location = new int[2];
			view.getLocationOnScreen(view_location);
			float p_y = view_location[1];
			contentView.measure(0, 0);
			int popupWindowHeight = contentView.getMeasuredHeight();
			int popupWindowWidth = contentView.getMeasuredWidth();
			int screenHeight = MyUtil.getScreenHeight(activityContext);
			// Example: view top 1500px, height 100px, popup 400px, margin 20px, screen 1920px
			// gives 1500 + 100 + 400 + 20 - 1920 = 100, so 100px are missing below.
			final int offHeight = (int) (i_h + p_y + popupWindowHeight + MyUtil.dip2px(activityContext, 10) - screenHeight);// 剩余位置够不够 10是阴影的边距
			// A negative type leaves a negative remainder, which matches no case and gets xoff 0.
			int type_position = type % 4;
			// Case 1 shifts left by half the view width plus 10dp; case 2 puts the popup's right
			// edge 10dp past the view's right edge (popup 400px, view 100px, 10dp = 20px gives
			// -280); case 3 puts its right edge 10dp right of the view's left edge; otherwise it
			// is left-aligned.
			int xoff = type_position == 1 ? -i_w / 2 - MyUtil.dip2px(activityContext, 10) : type_position == 2 ? -popupWindowWidth
					+ i_w + MyUtil.dip2px(activityContext, 10)
					: type_position == 3 ? -popupWindowWidth + MyUtil.dip2px(activityContext, 10) : 0;
			baseView.getBackground().setLevel(type_position * 10);// 切换阴影方向
			if (onPopupWindowUpdate != null && offHeight > 0) {
				// Posted, so the callback runs on the UI thread after showAsDropDown below; a true
				// result stores offHeight so onDismiss can hand it to onHideWithoutEnoughHeight.
				contentView.post(new Runnable() {
					@Override
					public void run() {
						boolean isChange = onPopupWindowUpdate.onShowWithoutEnoughHeight(offHeight);
						if (isChange) {
							offHeightTemp = offHeight;
						}
					}
				});
			}
			popupWindow_content.showAsDropDown(view, xoff, 0);
		}
	}

	/**
	 * 根据控件的位置，显示一个popupwindow
	 * 
	 * @param view
	 *            控件view
	 * @param xoff
	 * @param yoff
	 * @param width
	 */
	public void showAsDrop(View view, int xoff, int yoff, int width) {
		if (isShowLightView)
			showLightView(view);
		if (popupWindow_content == null) {
			// width only counts when the popup is first built; this overload does not dim the
			// window.
			popupWindow_content = new PopupWindow(width, LayoutParams.WRAP_CONTENT);
			initSetting();
		}
		if (popupWindow_content.isShowing()) {
			popupWindow_content.dismiss();
		} else {
			if (onPopupWindowUpdate != null) {
				onPopupWindowUpdate.updateView(contentView);
			}
			popupWindow_content.showAsDropDown(view, xoff, yoff);
		}
	}

	/**
	 * The alpha applies to the whole activity window, so everything behind the popup is dimmed,
	 * unless setIsBgBlack(false) was called.
	 */
	private void setBg2Black(boolean is2Black) {
		Activity activity = context.get();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dimming needs both the request and isBgBlack; any other case restores full opacity.
		if (is2Black && isBgBlack) {
			lp.alpha = value_alpha;
		} else {
			lp.alpha = 1f;
		}
		activity.getWindow().setAttributes(lp);
	}

	private void showLightView(View view) {
		// The head popup is built once and reused.
		if (popupWindow_head == null) {
			imageView = new ImageView(context.get());
			popupWindow_head = new PopupWindow(imageView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow_head.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 点击外面图片消失
			popupWindow_head.setFocusable(false);
		}
		int view_height = view.getHeight();
		// A y-offset of minus the view height makes it sit over the anchor view, not below it.
		popupWindow_head.showAsDropDown(view, 0, -view_height);
	}

	/**
	 * Read only in initSetting, so it must be set before the first show.
	 */
	public void setOutsideTouch(boolean outSideTouch) {
		this.canOutsideTouch = outSideTouch;
	}

	public void setIsBgBlack(boolean isBgBlack) {
		this.isBgBlack = isBgBlack;
	}

	/**
	 * Also read only in initSetting.
	 */
	public void setIsUseBaseView(boolean isUseBaseView) {
		this.isUseBaseView = isUseBaseView;
	}

	public void setAlpha(float alpha) {
		this.value_alpha = alpha;
	}

	public void setShowLightView(boolean isShowLightView) {
		this.isShowLightView = isShowLightView;
	}

	public void dismiss() {
		if (popupWindow_content != null)
			popupWindow_content.dismiss();
	}

	public void setOnPopupWindowDismiss(OnPopupWindowDismiss onPopupWindowDismiss) {
		this.onPopupWindowDismiss = onPopupWindowDismiss;
	}

	@Override
	public void onDismiss() {
		setBg2Black(false);
		if (onPopupWindowDismiss != null)
			onPopupWindowDismiss.onPopupWindowDismiss();
		// offHeightTemp is non-zero only after onShowWithoutEnoughHeight returned true; clearing
		// it reports each shortage once.
		if (onPopupWindowUpdate != null && offHeightTemp != 0) {
			onPopupWindowUpdate.onHideWithoutEnoughHeight(offHeightTemp);
			offHeightTemp = 0;
		}
		if (popupWindow_head != null)
			popupWindow_head.dismiss();
	}

	/**
	 * Written by the runnable posted in showAsDrop, read and cleared in onDismiss.
	 */
	public int offHeightTemp;

	public interface OnPopupWindowDismiss {
		public void onPopupWindowDismiss();
	}

	public interface OnPopupWindowUpdate {
		/**
		 * Called before every show with the content view.
		 */
		public View updateView(View contentView);

		/** @return true->modify popup window content */
		public boolean onShowWithoutEnoughHeight(int offHeight);

		/** @return true->modify popup window content */
		public boolean onHideWithoutEnoughHeight(int offHeight);
	}
}
