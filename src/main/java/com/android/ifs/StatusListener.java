package com.android.ifs;

/**
 * UI状态监听接口
 * 
 */
public interface StatusListener {
	/**
	 * 
	 * @param type
	 *            消息类型
	 * @param status
	 *            状态
	 * @param description
	 *            描述
	 */
	public void onEvent(int type, String status ,String description);
}
