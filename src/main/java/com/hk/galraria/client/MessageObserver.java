/*
 * Turns content-change notifications into an empty Handler message whose code is what. Passing the
 * handler to super makes onChange run on that handler's thread.
 */
package com.hk.galraria.client;

import android.database.ContentObserver;
import android.os.Handler;

//消息观察者
public class MessageObserver extends ContentObserver {

	/**
	 * 消息处理器
	 */
	Handler handler = null;

	/**
	 * 内容变化时传递给handler的信息
	 */
	int what = -1;

	/**
	 * 消息观察者构造函数
	 * 
	 * @param _what
	 *            要handler传递的消息类别号
	 * @param _handler
	 *            消息处理器
	 */
	public MessageObserver(int _what, Handler _handler) {
		super(_handler);

		handler = _handler;
		what = _what;

	}

	// 内容变化时的回调函数
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// A null handler or a what of -1 turns the notification into a no-op.
		if ((handler != null) && (what != -1)) {
			handler.sendEmptyMessage(what);
		}
	}

}
