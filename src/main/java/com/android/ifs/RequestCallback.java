package com.android.ifs;

/**
 * 服务器请求回调接口
 * 
 *
 */
public interface RequestCallback {
	/**
	 * 操作开始回调
	 */
	public void onStartRequst();
	/**
	 * 操作完成回调
	 * 
	 * @param result
	 *            操作结果
	 * @param errorCode  错误码
	 * @param errorMsg 错误消息
	 * @param output 数据输出
	 */
	public void onResult(boolean result, int errorCode, String errorMsg,String output);
}
