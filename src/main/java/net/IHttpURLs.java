package net;

/**
 * OkHttpCommon_impl 的结果回调
 */
public interface IHttpURLs {

	/** 失败，err 为提示文字 */
	void handleErrorInfo(String err);

	/** 成功，value 为 data 字符串、列表或对象 */
	void despatch(Object value);

	/** 上传进度：总字节数（Long）和百分比（Integer） */
	void despatch(Object total, Object percent);
}
