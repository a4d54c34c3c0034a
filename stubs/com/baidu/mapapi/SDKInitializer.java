// Stand-in for the Baidu map SDK (it cannot run here): there is no engine or key to set up, so
// initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
