package common;

import android.os.Environment;

public class MyConstant
{
	public static final String	WHOLESALE_CONV		= Environment.getExternalStorageDirectory().getAbsolutePath() + "/express/carmen";
	public static final String	downPic				= Environment.getExternalStorageDirectory().getAbsolutePath() + "/express/photo";
	public static final String	downDoc				= Environment.getExternalStorageDirectory().getAbsolutePath() + "/express/doc";

	public static final int		IO_BUFFER_SIZE		= 4 * 1024;																			// 缓冲区大小
	public static String	hash				= "hash";																			// 服务器生成的密钥
	public static String	sessionId			= "sessionId";																		// 服务器给的session
	public static String	user				= "myUser";																			// sharedPreference键值
	public static final int		CACHE_SIZE			= 1024 * 1024;																		// 缓存位图的总大小
	public static final int		FREE_SD_SPACE_NEEDED_TO_CACHE	= 30;
	public static final int		MB					= 1024 * 1024;
	public static String	APP_CACAHE_DIRNAME	= "/webcache";																		// 缓存数据的文件夹
	// 环信相关常量
	public static String	loginEaseStatus		= "loginEaseStatus";
	public static String	isLogin				= "isLogin";
	public static String	department			= "department";
	// 区县
	public static String	townList			= "townList";

	// 学校
	public static String	schoolList			= "schoolList";
	// 指纹审核
	public static String    fingerprintAudit    = "fingerprintAudit";
	// 指纹登录
	public static String    fingerprintLogin    = "fingerprintLogin";
	// 指纹登录时记住密码
	public static String    fingerprintLoginPassword    = "fingerprintLoginPassword";
	// 是否刷新首页
	public static String    refrushMain    = "refrushMain";
		// 打卡规划
	public static String    planData    = "planData";
	public static String    VersionData    = "VersionData";
	// 日历条数
	public static String    NumberRicheng    = "NumberRicheng";
	// 是否刷新日程
	public static String    refrushRicheng    = "refrushRicheng";
	// 首页日历条数
	public static String    NumberUpdateNews    = "NumberUpdateNews";
     // 绩效工资提示
	public static String     closeTip = "closeTip";
     // 更换公司时，需要刷新用户的标识
     public static String     updateCompany = "updateCompany";
     // 点击文件管理时，是否刷新角标
     public static String     refrushDocNum = "refrushDocNum";
	/** 全局常量 **/
	public static final long	mTimeDiff				= 30L * 24 * 60 * 60 * 1000;															// 两次时间距离

	public static final int		InputTypeNum		= -1;
	public static final int		InputTypeStr		= -2;
	public static final int		InputTypeNumberDecimal	= -3;																				// 输入十进制的数
	public static final int		InputTypePassword	= -4;																				// 输入密码框的
	public static final int		SHARE_COUNT			= 1;
	public static final int		TOP_COUNT			= 10;

	// 滑动距离
	public static final int SWIPE_MIN_DISTANCE = 30;
	public static final int SWIPE_MAX_OFF_PATH = 40;
	// 分享元素时需要设置onActivityResult的通过的编号
	public static final int requestCode_title = 1;
	public static final int requestCode_content = 2;
	public static final int requestCode_label = 3;

	// 修改手机号
	public static final int requestCode_mobile = 10;
	public static final int requestCode_name = 11;
	// 第一条
	public static final int requestCode_one = 13;
	// 第二条
	public static final int requestCode_two = 14;
	// 第三条
	public static final int requestCode_thr = 15;
	// 第四条
	public static final int requestCode_four = 16;
}
