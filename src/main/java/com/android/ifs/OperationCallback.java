package com.android.ifs;

/**
 * 服务器请求回调接口
 * 
 */
public interface OperationCallback {
	/**
	 * 操作完成回调
	 * 
	 * @param result
	 *            操作结果
	 * @param output
	 *            操作结果返回数据
	 */
	public void onComplete(boolean result, String output);
}
