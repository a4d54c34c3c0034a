/*
 * Builds the list page of the binding flow: five rows, slots 0 to 4, each showing the number
 * phoneService holds for that slot. A row click passes its slot to BindPhoneFragment.selectPhone,
 * which opens the form page for that slot.
 */
package com.jalretix.ui.account2;

import android.view.LayoutInflater;
import android.view.View;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

public class MainBindPage implements View.OnClickListener {
	BindPhoneFragment fragment = null;
	public View view = null;

	public MainBindPage(BindPhoneFragment fragment) {
		this.fragment = fragment;
		// The view is built at construction, so the page is ready for the fragment to add to its
		// page list.
		createView();
	}

	private void bindClicks(View root) {
		ViewBinder.setOnClickListener(root, R.id.bind_phone0, this);
		ViewBinder.setOnClickListener(root, R.id.bind_phone1, this);
		ViewBinder.setOnClickListener(root, R.id.bind_phone2, this);
		ViewBinder.setOnClickListener(root, R.id.bind_phone3, this);
		ViewBinder.setOnClickListener(root, R.id.bind_phone4, this);

		// Fills the numbers right after binding, so the first display is already populated.
		refreshPhoneNumbers();
	}

	private void createView() {
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		// Inflated without a parent, because the fragment adds it to its page list. view must be
		// set before bindClicks runs, since refreshPhoneNumbers writes through this field.
		this.view = inflater.inflate(R.layout.user_vicphone_main_layout, null);
		bindClicks(this.view);
	}

	public void refreshPhoneNumbers() {
		// Called when the page is built and by the fragment each time the list is shown; slot n
		// goes into the text view bind_phoneN_tv.
		MainActivity act = (MainActivity) fragment.getActivity();
		String phone0 = act.phoneService.getPhone(0);
		ViewBinder.setText(view, R.id.bind_phone0_tv, phone0);

		String phone1 = act.phoneService.getPhone(1);
		ViewBinder.setText(view, R.id.bind_phone1_tv, phone1);

		String phone2 = act.phoneService.getPhone(2);
		ViewBinder.setText(view, R.id.bind_phone2_tv, phone2);

		String phone3 = act.phoneService.getPhone(3);
		ViewBinder.setText(view, R.id.bind_phone3_tv, phone3);

		String phone4 = act.phoneService.getPhone(4);
		ViewBinder.setText(view, R.id.bind_phone4_tv, phone4);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Clicks on any view other than the five rows are ignored.
		switch (id) {
		case R.id.bind_phone0:
			this.fragment.selectPhone(0, "1");
			break;

		case R.id.bind_phone1:
			this.fragment.selectPhone(1, "1");
			break;
		case R.id.bind_phone2:
			this.fragment.selectPhone(2, "1");
			break;
		case R.id.bind_phone3:
			this.fragment.selectPhone(3, "1");
			break;
		case R.id.bind_phone4:
			this.fragment.selectPhone(4, "1");
			break;
		}
	}

}
