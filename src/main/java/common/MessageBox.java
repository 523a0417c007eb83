/*
 * Shows short or long toasts with a custom centred layout, plus a single progress dialog, all
 * through static methods. One Toast and its TextView are created on first use and reused, so a new
 * message replaces the current text instead of stacking toasts. msgBox and closemsgBox share the
 * static mDialog: msgBox creates one only when none exists, and closemsgBox cancels it and clears
 * the field.
 */
package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belledor.express.R;

public class MessageBox {

    /**
     * toast and text are set together on the first show and reused for every later message.
     */
    static Toast toast;
    static TextView text;
    private static Dialog mDialog;

    
    public static void paintToast(Context context, String info) {

        // The application context is passed, so the static Toast keeps no reference to the calling
        // activity.
        show(context.getApplicationContext(), info, Toast.LENGTH_SHORT);

    }
    
    public static void showOnUiThreadMsg(final Activity mActivity, final String myMsg) {

    	mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				show(mActivity.getApplicationContext(), myMsg, Toast.LENGTH_LONG);
			}
		});
    }

    public static void paintToastLong(Context context, String info) {

        show(context.getApplicationContext(), info, Toast.LENGTH_LONG);

    }

    private static void show(Context context, String info, int duration) {

        // Off the main thread the same call is reposted to the main looper and this one returns.
        if (Looper.myLooper() != Looper.getMainLooper()) { // 如网页 JS 调用（JavaBridge 线程）：到主线程显示
            new Handler(Looper.getMainLooper()).post(() -> show(context, info, duration));
            return;
        }
        try {

            if (toast != null && text != null) {

                text.setText(info);
                toast.setDuration(duration);

            } else {

                View layout = LayoutInflater.from(context).inflate(R.layout.messagebox, null);
                text = (TextView) layout.findViewById(com.wakehao.bar.R.id.text);
                text.setText(info);

                toast = new Toast(context);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(duration);
                toast.setView(layout);

            }
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void msgBox(Context context) {

        int contentView=R.layout.messagebox_progressbar;
        try {
            // A second call while a dialog exists does nothing; show comes before setContentView.
            if (mDialog == null) {
                mDialog = new AlertDialog.Builder(context).create();
                mDialog.show();
                mDialog.setContentView(contentView);
            }
        } catch (Exception e) {
            if (mDialog != null && !mDialog.isShowing()) mDialog = null; // 未能显示：下次重新创建
            e.printStackTrace();
        }
    }

    public static void closemsgBox() {
        try {
            if (mDialog != null) {
                mDialog.cancel();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
