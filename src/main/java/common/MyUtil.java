/*
 * Static helpers used across screens: debug logging gated by BuildConfig.LOG_DEBUG, density and
 * screen metrics, device id, soft keyboard control, EditText limits, compound drawables, date
 * string conversion, size formatting, keyword highlighting and a few intents and checks. The date
 * helpers parse server strings with the minute-precision SERVER_TIME pattern and, instead of
 * throwing, hand back the input (or false) when parsing fails. Each call builds its own
 * SimpleDateFormat, so no formatter state is shared between threads.
 */
package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.express.BuildConfig;
import com.belledor.express.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyUtil {

    /** 服务器时间的格式，解析时忽略末尾的秒 */
    private static final String SERVER_TIME = "yyyy-MM-dd HH:mm";

    /**
     * 调试日志，可在任何线程、无 Context 时调用
     */
    public static void SystemOut(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null message into "null" instead of passing null to Log.
            Log.d("express", String.valueOf(msg));
        }
    }

    /**
     * 调试日志：格式化输出 JSON，不是 JSON 时原样输出
     */
    public static void SystemOutJSON(String json) {
        if (BuildConfig.LOG_DEBUG) {
            try {
                SystemOut(JSON.toJSONString(JSON.parse(json), true));
            } catch (Exception e) {
                SystemOut(json);
            }
        }
    }

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 3dp at density 1.5 is
        // 4.5 + 0.5 = 5.0, giving 5 px where truncation alone would give 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽度（px） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度（px） */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设备号：IMEI，取不到时用 ANDROID_ID，都没有时为 ""（不会返回 null）
     */
    public static String getDeviceId(Activity activity) {
        String id = SystemUtil.getIMEI(activity);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /**
     * 隐藏软键盘，没有焦点控件时也可调用
     */
    public static void closeSoftInputMethod(Activity activity, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // Without a focused view the decor view's window token is used, which still belongs to
        // this window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * show 为 true 时让输入框获得焦点并弹出软键盘（等界面显示后再弹），为 false 时隐藏软键盘
     */
    public static void showSoftInputMethod(final EditText editText, Context context, boolean show) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            editText.requestFocus();
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // SHOW_IMPLICIT makes this an implicit request, which the system may decline.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 300);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 限制输入长度和输入类型，类型见 MyConstant.InputTypeNum/Str/NumberDecimal/Password
     */
    public static void EditTextMaxInput(EditText editText, int maxLength, int inputType) {
        // setFilters replaces any filters already set, so the length limit is the only one
        // afterwards.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        switch (inputType) {
            case MyConstant.InputTypeNum:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case MyConstant.InputTypeNumberDecimal:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case MyConstant.InputTypePassword:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            // E.g. a layout input type of text with textMultiLine keeps only the multi-line bit
            // plus TYPE_CLASS_TEXT, dropping other variations such as password.
            default:
                // 文本：保留布局里的多行设置
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | (editText.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE));
                break;
        }
    }

    /**
     * 下拉刷新：设置颜色和监听，refreshing 为 true 时立即显示刷新圈（加载由调用者发起）
     */
    public static void iniSwipeRefreshLayout(Context context, SwipeRefreshLayout swipe, boolean refreshing,
                                             SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setColorSchemeResources(R.color.blue_color_normal);
        swipe.setOnRefreshListener(listener);
        // setRefreshing only shows the spinner and does not invoke the listener, which is why the
        // caller starts the loading.
        swipe.setRefreshing(refreshing);
    }

    /**
     * 设置左右图标（-1 表示没有），宽高单位 dp
     */
    public static void showDrawable(Context context, TextView textView, int leftRes, int rightRes, int width, int height) {
        // Order is left, top, right, bottom; both sides share one size.
        textView.setCompoundDrawables(getDrawable(context, leftRes, width, height), null,
                getDrawable(context, rightRes, width, height), null);
    }

    /**
     * 设置一个图标，position：0 上、1 下、2 左、3 右；size 单位 dp
     */
    public static void showDrawablePosition(Context context, TextView textView, int position, int res, int size) {
        Drawable d = getDrawable(context, res, size, size);
        // setCompoundDrawables takes left, top, right, bottom, so position 2 goes first and 1 goes
        // last; any position outside 0..3 clears all four drawables.
        textView.setCompoundDrawables(position == 2 ? d : null, position == 0 ? d : null,
                position == 3 ? d : null, position == 1 ? d : null);
    }

    private static Drawable getDrawable(Context context, int res, int width, int height) {
        if (res == -1) {
            return null;
        }
        Drawable d = ContextCompat.getDrawable(context, res);
        // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // uses the drawable's bounds as given; e.g. 20dp at density 2 gives 40x40 px.
        d.setBounds(0, 0, dip2px(context, width), dip2px(context, height));
        return d;
    }

    /** 按格式显示时间 */
    public static String getDateStrByLong2(String pattern, long time) {
        // Uses the default locale and time zone; time is epoch milliseconds.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 服务器时间（yyyy-MM-dd HH:mm[:ss]）转为 pattern 格式，不能解析时原样返回
     */
    public static String getDateConversion(String time, String pattern) {
        try {
            // Parsing stops after the minutes and ignores the rest, so seconds are accepted but
            // dropped from the result.
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat(SERVER_TIME).parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * 日期 yyyy-MM-dd（withTime 为 true 时 yyyy-MM-dd HH:mm）转为 pattern 格式，如 "yyyy年MM月"；不能解析时原样返回
     */
    public static String DateFormatChina(String pattern, String date, boolean withTime) {
        try {
            // With withTime the same minute-precision pattern as server times is used, otherwise
            // date only; any text after the parsed part is ignored.
            Date d = new SimpleDateFormat(withTime ? SERVER_TIME : "yyyy-MM-dd").parse(date);
            return new SimpleDateFormat(pattern).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss 加上若干小时，不能解析时原样返回
     */
    public static String getTimeAddHour(String time, int hours) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Calendar calendar = Calendar.getInstance();
            // Seconds in the input are not parsed, so the result always ends in :00; e.g. 10:30:45
            // plus 2 hours gives 12:30:00, and crossing midnight moves the date forward.
            calendar.setTime(new SimpleDateFormat(SERVER_TIME).parse(time));
            calendar.add(Calendar.HOUR_OF_DAY, hours);
            return sf.format(calendar.getTime());
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * 结束时间不晚于开始时间时返回 true；pattern 为 null 时按 yyyy-MM-dd HH:mm（可带秒），不能解析时返回 false
     */
    public static boolean comparisonTime(String start, String end, String pattern) {
        SimpleDateFormat sf = new SimpleDateFormat(pattern == null ? SERVER_TIME : pattern);
        try {
            // Equal times return true because only a strictly later end counts; e.g. start 10:00
            // and end 10:00 gives true, end 10:01 gives false.
            return !sf.parse(end).after(sf.parse(start));
        } catch (Exception e) {
            return false;
        }
    }

    /** 文件大小，如 "1.25MB" */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024, and values below 1024 stay whole bytes; e.g. 1023 gives
        // "1023B", while 1536 gives 1536 / 1024.0 = 1.5, formatted "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    /**
     * 把 text 设置到 textView，其中的 key 用 color 高亮
     *
     * @param bold      加粗
     * @param underline 下划线
     * @param all       高亮所有出现处，否则只高亮第一处
     * @param bgColor   背景色，null 表示不设置
     */
    public static void ShowHieghtText(boolean bold, boolean underline, boolean all, TextView textView, String key,
                                      String text, Integer bgColor, int color) {
        SpannableString ss = new SpannableString(text);
        // An empty or null key leaves start at -1, so the text is set without spans.
        int start = TextUtils.isEmpty(key) ? -1 : text.indexOf(key);
        while (start >= 0) {
            int end = start + key.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the highlight.
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold)
                ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (underline)
                ss.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bgColor != null)
                ss.setSpan(new BackgroundColorSpan(bgColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts at end, so matches never overlap; e.g. key "aa" in "aaaa"
            // marks 0-2 and 2-4, while in "aaa" it marks only 0-2.
            start = all ? text.indexOf(key, end) : -1;
        }
        textView.setText(ss);
    }

    /** 经弱引用取回同一个对象 */
    public static <T> T toWeakReference(T obj) {
        return new WeakReference<T>(obj).get();
    }

    /** 资源字符串 */
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /** 打开本应用的系统设置页（授予权限） */
    public static void jumpToPermissions(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 用系统浏览器等外部应用打开链接；没有能打开它的应用时返回 false */
    public static boolean openUrl(Context context, String url) {
        try {
            // Uri.parse does not validate, so a malformed url only shows up as no matching app and
            // a false result.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 全屏，须在 setContentView 之前调用 */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 是否魅族 Flyme 系统 */
    public static boolean isFlyme() {
        // Build.DISPLAY is compared in lower case, so any casing of flyme matches.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** 是否手机号 */
    public static boolean isPhone(String phone) {
        // matches needs the whole string to fit: 11 digits, a leading 1, then 3-9, then nine more
        // digits; spaces or a +86 prefix fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** SD 卡根目录，没有 SD 卡时为 null */
    public static String getSDPath() {
        // Only the mounted state counts; read-only media also returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }
}
