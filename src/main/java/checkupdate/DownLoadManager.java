/*
 * Streams a URL over HttpURLConnection into a file at the root of external storage and returns
 * that File. The file is named after the last URL path segment, and each change in whole-percent
 * progress is sent to the handler. The I/O is blocking, so it must not run on the main thread; any
 * failure propagates to the caller.
 */
package checkupdate;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
* 下载安装包到 SD 卡，进度以 what = -3、obj = 百分比 发给 handler
* */
public class DownLoadManager {

    public static File getFileFromServer(String url, Handler handler) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        int total = conn.getContentLength();
        // The text after the last '/' becomes the file name. A URL that ends in '/' gives an empty
        // name, so the fallback name is used.
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.length() == 0)
            name = "express.apk";
        File file = new File(Environment.getExternalStorageDirectory(), name);
        InputStream is = conn.getInputStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            long count = 0;
            // Starts at -1, so the first chunk always sends a message, even at 0%.
            int percent = -1;
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                count += len;
                // getContentLength is -1 when the size is unknown, and progress then stays 0.
                // Example: 2048 of 8192 bytes gives 25.
                int now = total > 0 ? (int) (count * 100 / total) : 0;
                if (now != percent) {
                    percent = now;
                    Message msg = handler.obtainMessage(-3, percent);
                    handler.sendMessage(msg);
                }
            }
        } finally {
            fos.close();
            is.close();
            conn.disconnect();
        }
        return file;
    }
}
