/*
 * Builds the form page of the binding flow. It shows the last login name, takes a verification
 * code and a new number, and starts VerifyCodeTask or PhoneBindTask. A successful bind returns to
 * the list page through ReturnToMainListener.
 */
package com.jalretix.ui.account2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

public class SubBindPage {
	BindPhoneFragment fragment = null;
	public View view = null;

	private EditText codeInput = null;
	private EditText phoneInput = null;

	private int index = -1;

	public SubBindPage(BindPhoneFragment fragment) {
		this.fragment = fragment;
		createView();
	}

	private void setIndex(int index) {
		this.index = index;
	}

	private void bindViews(View root) {
		codeInput = (EditText) root.findViewById(R.id.modifi_veri_code);
		phoneInput = (EditText) root.findViewById(R.id.modifi_newPhone);
		ViewBinder.setOnClickListener(root, R.id.modifi_getcode, new CodeRequestClickListener(this));
		ViewBinder.setOnClickListener(root, R.id.modifi_change, new BindSubmitClickListener(this));

		// Kept from when the page is built; submitBind reads the slot chosen now from the fragment.
		setIndex(this.fragment.bindIndex);

		MainActivity act = (MainActivity) this.fragment.getActivity();
		ViewBinder.setText(root, R.id.modifi_oldphone, act.phoneService.getLastLoginName());
	}

	private void showToast(String t) {
		Toast.makeText(fragment.getActivity(), t, Toast.LENGTH_SHORT).show();
	}

	private void createView() {
		LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
		// Inflated without a parent, because the fragment adds it to its page list; view is set
		// before bindViews runs.
		this.view = inflater.inflate(R.layout.user_vicphone_sub_layout, null);
		bindViews(this.view);
	}

	protected void submitBind() {
		// Checks run in order and stop at the first failure: code present, number present, then
		// number exactly 11 characters long.
		String code = codeInput.getEditableText().toString();
		if (code == null || code.length() <= 0) {
			showToast("请输入验证码");
			return;
		}

		String phone = phoneInput.getEditableText().toString();
		if (phone == null || phone.length() <= 0) {
			showToast("请输入手机号");
			return;
		}

		// Only the length is checked: "1380013800" (10 characters) is rejected, while any 11
		// characters pass, digits or not.
		if (phone.length() != 11) {
			showToast("请输入正确的手机号");
			return;
		}

		new PhoneBindTask(this.fragment, this.fragment.bindIndex, phone, code, new ReturnToMainListener(this));
	}

	protected void requestVerifyCode() {
		// The callback given does nothing, so this page takes no further step after the code
		// request.
		new VerifyCodeTask(this.fragment, new NoOpCallback(this));
	}
}
