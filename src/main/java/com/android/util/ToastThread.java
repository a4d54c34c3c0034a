/*
 * Shows a long toast on a new thread that prepares its own Looper, because Toast needs one; loop()
 * then keeps the thread alive until the process dies.
 */
package com.android.util;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread {
	final CrashHandler crashHandler;

	ToastThread(CrashHandler handler){
		this.crashHandler = handler;
	}

	@Override
	public void run() {
		super.run();
		Looper.prepare();
		Toast.makeText(crashHandler.context, "异常出现", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
