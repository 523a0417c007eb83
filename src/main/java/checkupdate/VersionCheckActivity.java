/*
 * Downloads a new APK from the URL passed in the "url" intent extra and then hands the file to the
 * system package installer. initView reads the extra, starts the download on a worker thread and
 * cancels every notification this app has posted, including the update notice that opens this
 * screen. Results come back through the handler as negative message codes: -1 means external
 * storage is not mounted, -2 means the download or the installer launch threw, and -3 carries a
 * progress value. Codes -1 and -2 show a toast and close the activity.
 */
package checkupdate;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import com.belledor.express.R;

import java.io.File;

/**
 * @title 版本下载 更新
 */

public class VersionCheckActivity extends BaseActivity {
    ProgressBar loading_progress;
    TextView loading_msg;
    String url;

    @Override
    protected int setLayout() {
        return R.layout.version;
    }

    @Override
    protected String setUmengTitle() {
        return "版本下载";
    }

    @Override
    protected void initTop() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loading_progress = (ProgressBar) findViewById(R.id.loading_progress);
        // The worker thread reads this field when it runs, so it has to be set before downLoadApk
        // is called.
        url = getIntent().getStringExtra("url");
        loading_msg = (TextView) findViewById(R.id.loading_msg);
        downLoadApk();
        NotificationManager myNotiManager = (NotificationManager) mContext
                .getSystemService(NOTIFICATION_SERVICE);
        myNotiManager.cancelAll();

    }

    /**
     * Runs on the main thread, so both the storage check and the download thread report here
     * instead of touching views directly.
     */
    public Handler handler = new Handler() {
        @SuppressLint("ShowToast")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2: // 下载失败
                    Toast.makeText(mActivity.getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case -3: // 下载进度
                    // The value in msg.obj is shown with a percent sign appended, so an obj of 42
                    // displays "42%".
                    loading_msg.setText(msg.obj + "%");
                    break;
                case -1: // SD卡不可用
                    Toast.makeText(mActivity.getApplicationContext(), "SD卡不可用，版本更新失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 下载apk
     */
    protected void downLoadApk() {
        // The download is written to external storage, so it is never started unless the card
        // state is exactly MEDIA_MOUNTED.
        if (!Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        } else {
            new Thread() {
                public void run() {
                    try {
                        // The handler is passed in so the download code can post messages to this
                        // screen while it runs.
                        File file = DownLoadManager.getFileFromServer(url, handler);   // 从服务器上下载文件
                        sleep(1000);
                        installApk(file);
                    } catch (Exception e) {
                        // Any exception from the download, the pause or the installer launch ends
                        // up here and becomes message -2, which closes the screen.
                        handler.sendEmptyMessage(-2);
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 安装apk文件
     */
    protected void installApk(File file) {
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        // A file URI with the package-archive MIME type lets the system installer claim this VIEW
        // intent.
        i.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(i);
        finish();
    }

}
