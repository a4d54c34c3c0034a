/*
 * A plain field holder with no logic: the owning clock wheel dialog fills the page view and its
 * seven text views and reads them back.
 */
package com.jalretix.ui.findcar2;

import android.view.View;
import android.widget.TextView;

/**
 * Preset page views; they stay null until onCreateView.
 */
public class PresetViewHolder {
	final ClockWheelDialog owner;
	View pageView;
	TextView min30Text;
	TextView min45Text;
	TextView hour1Text;
	TextView hour2Text;
	TextView hour3Text;
	TextView hour4Text;
	TextView moreText;

	public PresetViewHolder(ClockWheelDialog owner) {
		this.owner = owner;
	}
}
