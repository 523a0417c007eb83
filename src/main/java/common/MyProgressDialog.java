/*
 * Keeps one dialog on screen at a time. Every builder ends in show, which dismisses the current
 * dialog and stores the new one in the dialog field, and closeProgressDialog dismisses whatever
 * that field holds, confirm and list dialogs included. Except for showDialog2, public methods go
 * through runOnUi, so calls from background threads are posted to the main looper in call order.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belledor.express.R;

import java.util.List;

/**
 * 进度框和各种提示框。同一时间只显示一个，新框会替换旧框，closeProgressDialog 关闭当前的框。
 * 可在非 UI 线程调用（如 JS 接口），会转到主线程执行。
 */
public class MyProgressDialog {

	private final Context context;
	/**
	 * Bound to the main looper whatever thread builds this object, so posted work always runs on
	 * the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Dialog dialog;

	public MyProgressDialog(Context context) {
		this.context = context;
	}

	/** 加载框，默认文字 */
	public void showDialogBox() {
		showDialogBox("加载中...");
	}

	/** 加载框 */
	public void showDialogBox(final String msg) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
				((TextView) view.findViewById(R.id.tv_dialog_msg)).setText(msg);
				Dialog d = new Dialog(context, R.style.MyDialog);
				d.setContentView(view);
				// Outside touches cannot close the loading box; back still can, as cancelable
				// stays at its default.
				d.setCanceledOnTouchOutside(false);
				show(d);
			}
		});
	}

	/** 关闭当前显示的框，没有时什么也不做 */
	public void closeProgressDialog() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// Cleared even if a button already dismissed the dialog, so a second close does
				// nothing.
				dialog = null;
			}
		});
	}

	/**
	 * 确认框：确定回调 confirm = true，取消回调 false
	 *
	 * @param cancelable 是否可用返回键关闭
	 */
	public void showDialog(final String msg, final boolean cancelable, final DialogListener listener) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				show(buildDialog(null, msg, "取消", "确定", cancelable, listener));
			}
		});
	}

	/**
	 * 带标题（可为 null）和按钮文字的确认框：右按钮回调 true，左按钮回调 false。须在 UI 线程调用。
	 */
	public Dialog showDialog2(String title, String msg, String leftBtn, String rightBtn, boolean cancelable,
			DialogListener listener) {
		// Not wrapped in runOnUi so the Dialog can be returned at once, which is why the caller
		// must already be on the UI thread.
		Dialog d = buildDialog(title, msg, leftBtn, rightBtn, cancelable, listener);
		show(d);
		return d;
	}

	/** 指纹验证提示框，取消回调 false；验证结束后由调用者 closeProgressDialog */
	public void showFingerPrintDialog(final String msg, final boolean cancelable, final DialogListener listener) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				AlertDialog d = new AlertDialog.Builder(context)
						.setIcon(R.mipmap.icon_fingerprint)
						.setTitle("指纹验证")
						.setMessage(msg)
						.setCancelable(cancelable)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								if (listener != null)
									listener.onDialogClickListener(false, "取消");
							}
						})
						.create();
				d.setCanceledOnTouchOutside(false);
				show(d);
			}
		});
	}

	/**
	 * 单选列表，选中后关闭并回调所选项的位置（从 0 开始）和文字
	 *
	 * @param cancelable 是否可用返回键、点外部关闭
	 * @param showCancel 是否显示取消按钮
	 */
	public void showList(final boolean cancelable, final List<String> list, final boolean showCancel,
			final DialogItemListener listener) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setCancelable(cancelable)
						.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								if (listener != null)
									listener.onDialogItemClickListener(which, list.get(which));
							}
						});
				if (showCancel)
					builder.setNegativeButton("取消", null);
				show(builder.create());
			}
		});
	}

	private AlertDialog buildDialog(String title, String msg, final String leftBtn, final String rightBtn,
			boolean cancelable, final DialogListener listener) {
		AlertDialog d = new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(cancelable)
				.setNegativeButton(leftBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null)
							listener.onDialogClickListener(false, leftBtn);
					}
				})
				.setPositiveButton(rightBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null)
							listener.onDialogClickListener(true, rightBtn);
					}
				})
				.create();
		// Closed only by its buttons or, when cancelable, by back.
		d.setCanceledOnTouchOutside(false);
		return d;
	}

	/** 替换当前的框 */
	private void show(Dialog d) {
		// E.g. a confirm box opened during loading replaces the loading box, which is not restored
		// when the confirm box closes.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = d;
		d.show();
	}

	private void runOnUi(Runnable r) {
		// Runs inline on the main thread, so the dialog exists before the call returns; from other
		// threads it is posted and runs later.
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			mainHandler.post(r);
	}

	/** 按钮回调：confirm 为确定/右按钮，returnStr 为按钮文字 */
	public interface DialogListener {
		void onDialogClickListener(boolean confirm, String returnStr);
	}

	/** 列表回调：position 为所选项位置（从 0 开始），returnStr 为其文字 */
	public interface DialogItemListener {
		void onDialogItemClickListener(double position, String returnStr);
	}
}
