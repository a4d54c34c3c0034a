/*
 * Dialog for picking a duration on one of two pages: a preset page with fixed choices from 30
 * minutes to 4 hours, and a wheel page with hour and minute wheels. onCreateView inflates the
 * layout, wires both pages, selects the 30-minute preset and shows the preset page first; the
 * "more" entry switches to the wheel page. A preset click stores its minute count in
 * selectedMinutes. On confirm, TimeConfirmListener reads currentPage to choose between the wheels
 * and that count, then passes hours and minutes to the listener given to setTimeListener.
 */
package com.jalretix.ui.findcar2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

public class ClockWheelDialog extends DialogFragment {
	ClockViewHolder wheelViews = null;
	PresetViewHolder presetViews = null;
	/**
	 * TimeConfirmListener reads this to choose which page's value to use.
	 */
	int currentPage = 1;
	/**
	 * Minutes of the chosen preset, written by selectPreset; it becomes 30 once the preset views
	 * are built.
	 */
	int selectedMinutes = 0;

	/**
	 * The holders exist before any view does, so setTimeListener may be called before the dialog
	 * is shown.
	 */
	public ClockWheelDialog() {
		wheelViews = new ClockViewHolder(this);
		presetViews = new PresetViewHolder(this);
	}

	/**
	 * Both pages must be wired before showPage, which reads both page views; showPage(1) also puts
	 * currentPage back on the preset page when the view is built again.
	 */
	private void initViews(View rootView) {
		initWheelViews(rootView);
		initPresetViews(rootView);

		showPage(1);
	}

	/**
	 * Shows three rows, does not wrap around, and gives one label per wheel position from the
	 * array.
	 */
	private void setupWheel(WheelView wheel, String labels[]) {
		wheel.setVisibleItems(3);
		wheel.setCyclic(false);
		wheel.setAdapter(new ArrayWheelAdapter<String>(labels));
	}

	private void initPresetViews(View rootView) {
		presetViews.pageView = rootView.findViewById(R.id.findcar2_aramclock_page2);
		presetViews.min30Text = (TextView) rootView.findViewById(R.id.findcar2_aramclock_30mins);
		presetViews.min45Text = (TextView) rootView.findViewById(R.id.findcar2_aramclock_45mins);
		presetViews.hour1Text = (TextView) rootView.findViewById(R.id.findcar2_aramclock_1h);
		presetViews.hour2Text = (TextView) rootView.findViewById(R.id.findcar2_aramclock_2h);
		presetViews.hour3Text = (TextView) rootView.findViewById(R.id.findcar2_aramclock_3h);
		presetViews.hour4Text = (TextView) rootView.findViewById(R.id.findcar2_aramclock_4h);
		presetViews.moreText = (TextView) rootView.findViewById(R.id.findcar2_aramclock_more);

		presetViews.min30Text.setOnClickListener(new Preset30Listener(this));
		presetViews.min45Text.setOnClickListener(new Preset45Listener(this));
		presetViews.hour1Text.setOnClickListener(new Preset60Listener(this));
		presetViews.hour2Text.setOnClickListener(new Preset120Listener(this));
		presetViews.hour3Text.setOnClickListener(new Preset180Listener(this));
		presetViews.hour4Text.setOnClickListener(new Preset240Listener(this));
		presetViews.moreText.setOnClickListener(new ShowPageListener(this));

		// Highlights the 30-minute entry, so confirming without another choice yields 0 hours 30
		// minutes.
		selectPreset(30);
	}

	/**
	 * setCompoundDrawables draws only within bounds already set on the drawable, so the bounds
	 * here are set to the drawable's minimum size.
	 */
	private Drawable getSizedDrawable(int id) {
		Drawable d = getResources().getDrawable(id);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		return d;
	}

	private void initWheelViews(View rootView) {
		wheelViews.pageView = rootView.findViewById(R.id.findcar2_aramclock_page1);
		wheelViews.hourWheel = (WheelView) rootView.findViewById(R.id.wheelView1);
		wheelViews.minuteWheel = (WheelView) rootView.findViewById(R.id.wheelView2);
		setupWheel(wheelViews.hourWheel, this.getResources().getStringArray(R.array.wheel_hours));
		setupWheel(wheelViews.minuteWheel, this.getResources().getStringArray(R.array.wheel_minutes));

		// The no button closes the dialog; the yes button hands the chosen time to the listener.
		ViewBinder.setOnClickListener(rootView, R.id.findcar2_wheel_no, new DismissClickListener(this));
		ViewBinder.setOnClickListener(rootView, R.id.findcar2_wheel_yes, new TimeConfirmListener(this));
	}

	/**
	 * A wheel position is the hour count as it stands: position 2 gives 2 hours.
	 */
	final int toHour(int i) {
		return i;
	}

	/**
	 * Each minute-wheel position is five minutes: position 3 gives 15.
	 */
	final int toMinute(int i) {
		return i * 5;
	}

	/**
	 * Stores the value, then repaints all six entries: the matching entry gets blue text and its
	 * highlighted icon, and each other entry gets gray text and the plain icon. A value that
	 * matches no entry is still stored but leaves all six gray.
	 */
	protected void selectPreset(int i) {
		selectedMinutes = i;

		int blue = getResources().getColor(R.color.findcar2_wheel_text_blue);
		int gray = getResources().getColor(R.color.findcar2_wheel_text_gray);

		presetViews.min30Text.setTextColor((i == 30) ? blue : gray);
		presetViews.min30Text.setCompoundDrawables((i == 30) ? getSizedDrawable(R.drawable.findcar2_aramclock_time_30d) : getSizedDrawable(R.drawable.findcar2_aramclock_time_30), null,
				null, null);

		presetViews.min45Text.setTextColor((i == 45) ? blue : gray);
		presetViews.min45Text.setCompoundDrawables((i == 45) ? getSizedDrawable(R.drawable.findcar2_aramclock_time_45d) : getSizedDrawable(R.drawable.findcar2_aramclock_time_45), null,
				null, null);

		presetViews.hour1Text.setTextColor((i == 60) ? blue : gray);
		presetViews.hour1Text.setCompoundDrawables((i == 60) ? getSizedDrawable(R.drawable.findcar2_aramclock_time_1hd) : getSizedDrawable(R.drawable.findcar2_aramclock_time_1h), null,
				null, null);

		presetViews.hour2Text.setTextColor((i == 120) ? blue : gray);
		presetViews.hour2Text.setCompoundDrawables((i == 120) ? getSizedDrawable(R.drawable.findcar2_aramclock_time_2hd) : getSizedDrawable(R.drawable.findcar2_aramclock_time_2h), null,
				null, null);

		presetViews.hour3Text.setTextColor((i == 180) ? blue : gray);
		presetViews.hour3Text.setCompoundDrawables((i == 180) ? getSizedDrawable(R.drawable.findcar2_aramclock_time_3hd) : getSizedDrawable(R.drawable.findcar2_aramclock_time_3h), null,
				null, null);

		presetViews.hour4Text.setTextColor((i == 240) ? blue : gray);
		presetViews.hour4Text.setCompoundDrawables((i == 240) ? getSizedDrawable(R.drawable.findcar2_aramclock_time_4hd) : getSizedDrawable(R.drawable.findcar2_aramclock_time_4h), null,
				null, null);
	}

	public void setTimeListener(TimeSetListener listener) {
		wheelViews.listener = listener;
	}

	/**
	 * Index 0 shows the wheel page and hides the preset page, and 1 does the reverse; a visibility
	 * is written only when it differs. Any other index changes neither page but is still stored in
	 * currentPage, and confirm then takes zero hours and minutes, so it does nothing.
	 */
	public void showPage(int index) {
		if (index == 0) {
			if (wheelViews.pageView.getVisibility() != View.VISIBLE) {
				wheelViews.pageView.setVisibility(View.VISIBLE);
			}
			if (presetViews.pageView.getVisibility() != View.GONE) {
				presetViews.pageView.setVisibility(View.GONE);
			}
		} else if (index == 1) {
			if (presetViews.pageView.getVisibility() != View.VISIBLE) {
				presetViews.pageView.setVisibility(View.VISIBLE);
			}
			if (wheelViews.pageView.getVisibility() != View.GONE) {
				wheelViews.pageView.setVisibility(View.GONE);
			}
		}

		if (currentPage != index) {
			currentPage = index;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Draws the dialog without a title bar, using the default theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.findcar2_clock_wheel, container);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
