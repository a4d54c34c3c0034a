package com.jalretix.ui.findcar2;

import android.view.View;
import android.widget.TextView;

/**
 * Direction panel views; all null until showDirectView inflates the stub, hence FindCarView's null
 * checks.
 */
public class DirectHolder {
	final FindCarView owner;
	View view;

	TextView delayTimeText;
	TextView parkTimeText;
	View parkIcon;
	ViewCtrlPlate plate;
	TextView clockText;

	public DirectHolder(FindCarView owner) {
		this.owner = owner;
		this.view = null;

		this.plate = null;
		this.parkIcon = null;
		this.delayTimeText = null;
		this.parkTimeText = null;
		this.clockText = null;
	}
}
