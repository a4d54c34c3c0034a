/*
 * Collects the old password and a new one entered twice, checks them locally and, when they pass,
 * starts PasswordChangeTask. The task's completion listener clears the fields and pops this
 * fragment. The fields are also cleared when the view is created and when it is destroyed.
 */
package com.jalretix.ui.account2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

public class PwdChangeFragment extends Fragment {

	private EditText oldPassword = null;
	private EditText newPassword = null;
	private EditText confirmPassword = null;

	/**
	 * 绑定控件
	 */
	private void bindViews(View root) {
		oldPassword = (EditText) root.findViewById(R.id.modifi_oldpwd);
		newPassword = (EditText) root.findViewById(R.id.modifi_pwd_newpwd1);
		confirmPassword = (EditText) root.findViewById(R.id.modifi_pwd_newpwd2);
		ViewBinder.setOnClickListener(root, R.id.modifi_confirm, new PwdSubmitClickListener(this));
	}

	/**
	 * 显示toast消息
	 */
	private void showToast(String t) {
		Toast.makeText(getActivity(), t, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检查字符串是否为空
	 */
	private boolean isEmpty(String s) {
		// Empty means no characters, so a string of spaces counts as filled.
		return s == null || s.length() <= 0;
	}

	/**
	 * 清除输入
	 */
	final void clearInputs() {
		oldPassword.setText("");
		newPassword.setText("");
		confirmPassword.setText("");
	}

	/**
	 * 提交修改
	 */
	protected void submit() {
		// Checks stop at the first failure, each with its own toast. They run in this order: old
		// field, new field, confirm field, then a match between new and confirm.
		String oldPwd = oldPassword.getEditableText().toString();

		if (isEmpty(oldPwd)) {
			showToast("请输入旧密码");
			return;
		}

		String newPwd = newPassword.getEditableText().toString();
		if (isEmpty(newPwd)) {
			showToast("请输入新密码");
			return;
		}

		String confirmPwd = confirmPassword.getEditableText().toString();
		if (isEmpty(confirmPwd)) {
			showToast("请输入确认密码");
			return;
		}

		// Example: new "abc" with confirm "abd" shows the mismatch toast, and no request is made.
		if (!newPwd.equals(confirmPwd)) {
			showToast("两次密码输入不一致,请重新输入");
			return;
		}

		MainActivity act = (MainActivity) getActivity();
		// The old password is checked here against the password phoneService reports for the last
		// login; only the new password is passed to the task.
		String curr = act.phoneService.getLastLoginPwd();
		if (!curr.equals(oldPwd)) {
			showToast("请输入正确的旧密码");
			return;
		}

		new PasswordChangeTask(this, newPwd, new PasswordChangedListener(this));
	}

	/**
	 * 从堆栈中移除自身
	 */
	public void goBack() {
		getFragmentManager().popBackStack();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.user_modifypwd_layout, container, false);

		ViewBinder.setOnClickListener(root, R.id.comm_title_left, new PwdBackClickListener(this));

		bindViews(root);
		// bindViews must run first, since clearInputs writes through the fields it sets.
		clearInputs();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the typed passwords when the view goes away.
		clearInputs();
	}
}
