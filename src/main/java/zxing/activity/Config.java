/*
 * Static scanner switches for focus, decoded formats, front light and success feedback. Only
 * KEY_FRONT_LIGHT is non-final and can change at runtime.
 */
package zxing.activity;

public class Config {
    public static final boolean AOTO_FOCUS =true;  //图片识别，自动对焦
    public static boolean KEY_FRONT_LIGHT=false; //闪光灯调节
    public static final boolean KEY_DECODE_1D = false;  //条形码
    public static final boolean KEY_DECODE_QR = false;  //二维码
    public static final boolean KEY_DECODE_DATA_MATRIX = false; //Data Matrix
    public static final boolean KEY_DISABLE_CONTINUOUS_FOCUS = true; //如果为真，连续聚焦被禁用。
    public static final boolean KEY_PLAY_BEEP=false; //扫描成功后是否有声音
    public static final boolean KEY_VIBRATE=true; //扫描成功后是否振动
}
