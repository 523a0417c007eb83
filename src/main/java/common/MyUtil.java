package common;

import android.util.Log;

import com.belledor.express.BuildConfig;

public class MyUtil {

    /**
     * 调试日志，可在任何线程、无 Context 时调用
     */
    public static void SystemOut(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d("express", String.valueOf(msg));
        }
    }
}
