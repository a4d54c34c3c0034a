/*
 * Gets the system vibrator at construction and keeps it with a two-step timing pattern and a
 * repeat index.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelper {
	long[] pattern = { 100, 400 };
	int repeatIndex = 0;
	private Vibrator vibrator;
	Context context = null;

	public VibrateHelper(Context context) {
		this.context = context;
		this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
	}

}
