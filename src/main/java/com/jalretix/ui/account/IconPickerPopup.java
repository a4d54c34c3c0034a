/*
 * Presents a full-width popup of eight user icons and reports the tapped one. The constructor
 * stores the activity and listener before setUp, which needs the activity to inflate the layout
 * and dim the window. Each icon view's tag holds its index; onClick turns that into a drawable id
 * through iconResource, passes both on and dismisses, and the dismiss listener then restores the
 * window's opacity.
 */
package com.jalretix.ui.account;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

public class IconPickerPopup extends PopupWindow implements
		View.OnClickListener {

	protected FragmentActivity activity;
	protected IconPickerListener listener;

	public IconPickerPopup(FragmentActivity act, IconPickerListener listener) {
		super();
		this.listener = listener;
		this.activity = act;

		setUp();
	}

	/**
	 * Maps an icon index to its drawable; only 1 to 8 give distinct icons, and any other value,
	 * e.g. 0 or 9, falls back to the first icon just as 1 does.
	 */
	public static int iconResource(int icon_index) {
		int id = R.drawable.ui2_user_icon1;
		switch (icon_index) {
		case 1:
			id = R.drawable.ui2_user_icon1;
			break;
		case 2:
			id = R.drawable.ui2_user_icon2;
			break;
		case 3:
			id = R.drawable.ui2_user_icon3;
			break;
		case 4:
			id = R.drawable.ui2_user_icon4;
			break;
		case 5:
			id = R.drawable.ui2_user_icon5;
			break;
		case 6:
			id = R.drawable.ui2_user_icon6;
			break;
		case 7:
			id = R.drawable.ui2_user_icon7;
			break;
		case 8:
			id = R.drawable.ui2_user_icon8;
			break;
		default:
			id = R.drawable.ui2_user_icon1;
			break;
		}
		return id;
	}

	private void setUp() {
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup on older platform versions.
		this.setBackgroundDrawable(new BitmapDrawable());

		this.setOutsideTouchable(true);
		this.setFocusable(true);

		LayoutInflater li = LayoutInflater.from(activity);
		View root = li.inflate(R.layout.ui2_user_icon_layout, null);

		HorizontalScrollView hsvIcons = (HorizontalScrollView) root
				.findViewById(R.id.scrollView);
		hsvIcons.setHorizontalScrollBarEnabled(false);
		this.setContentView(root);

		ViewBinder.setOnClickListener(root, R.id.ui2UserIcon1, this);
		ViewBinder.setOnClickListener(root, R.id.ui2UserIcon2, this);
		ViewBinder.setOnClickListener(root, R.id.ui2UserIcon3, this);
		ViewBinder.setOnClickListener(root, R.id.ui2UserIcon4, this);
		ViewBinder.setOnClickListener(root, R.id.ui2UserIcon5, this);
		ViewBinder.setOnClickListener(root, R.id.ui2UserIcon6, this);
		ViewBinder.setOnClickListener(root, R.id.ui2UserIcon7, this);
		ViewBinder.setOnClickListener(root, R.id.ui2UserIcon8, this);

		this.setOnDismissListener(new IconPickerDismissListener(this));

		// Dims the activity window from construction on, before the popup is even shown;
		// IconPickerDismissListener sets alpha back to 1.0 when the popup closes.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Each icon view's tag must be a numeric string, e.g. "3" gives index 3 and the third
		// drawable; a missing or non-numeric tag makes parseInt throw.
		String tag = (String) v.getTag();
		int index = Integer.parseInt(tag);
		if (listener != null) {
			listener.onIconPicked("", iconResource(index), index);
		}
		dismiss();
	}
}
