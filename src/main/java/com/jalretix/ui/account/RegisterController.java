/*
 * Builds the registration form, validates it and starts registration and SMS-code requests for
 * AccountFragment. initViews inflates the layout and attaches helper listeners that are given this
 * controller. submitRegister checks phone, name, password, code and the agreement box in that
 * order, stopping at the first failure, before handing the values to RegisterTask. The send-code
 * button follows a 120-second window stored under key_regmesstime in preferences, and
 * startCountdown and stopCountdown post and remove message 0 on a handler backed by
 * ResendTimerCallback.
 */
package com.jalretix.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

public class RegisterController {

	public View rootView = null;
	AccountFragment fragment;
	EditText phoneInput = null;
	private EditText nameInput = null;
	private EditText passwordInput = null;
	private EditText codeInput = null;

	private CheckBox acceptBox = null;
	Button sendCodeButton = null;

	ImageView iconView;
	int iconIndex = 1;
	RegisterSubmitListener listener;

	public RegisterController(AccountFragment fragment,
			RegisterSubmitListener listener) {
		this.fragment = fragment;
		this.listener = listener;
		this.initViews();
	}

	private void showToast(String msg) {
		Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns true once RegisterTask has been created, and false after showing a toast and
	 * focusing the first invalid field.
	 */
	boolean submitRegister(boolean openUserRule) {
		String phone = phoneInput.getEditableText().toString();
		// Only spaces are removed, so grouped input totalling 11 digits passes the length check,
		// while other separators stay and count toward the length.
		phone = phone.replace(" ", "");
		// Anything shorter than 11 characters, including empty input, is rejected here with the
		// enter-phone message.
		if (isBlank(phone) || phone.length() < 11) {
			this.phoneInput.requestFocus();
			showToast("请输入手机号");
			return false;
		}

		if (!(phone.length() >= 11)) {
			this.phoneInput.requestFocus();
			showToast("请输入正确的手机号");
			return false;
		}

		String name = this.nameInput.getEditableText().toString();
		if (isBlank(name)) {
			this.nameInput.requestFocus();
			showToast("请输入姓名");
			return false;
		}

		String pwd = this.passwordInput.getEditableText().toString();
		if (isBlank(pwd)) {
			this.passwordInput.requestFocus();
			showToast("请输入设置密码");
			return false;
		}

		String code = this.codeInput.getEditableText().toString();
		if (isBlank(code)) {
			this.codeInput.requestFocus();
			showToast("请输入验证码");
			return false;
		}

		// The agreement box becomes "1" or "0"; only "1" continues, and that same string is sent
		// as the accept value.
		String accept = "";
		if (this.acceptBox.isChecked()) {
			accept = "1";
		} else {
			accept = "0";
		}
		if (!"1".equals(accept)) {
			showToast("请确定接受用户协议");
			return false;
		}

		// Resets an out-of-range icon index to 1, matching iconResource's fallback, so the index
		// sent is within 1 to 8.
		if (this.iconIndex > 8 || this.iconIndex < 1) {
			this.iconIndex = 1;
		}

		// The task object is created and not kept; the phone and password also go to
		// AutoLoginAction.
		new RegisterTask(fragment, phone, name, iconIndex + "", pwd, code,
				accept, new AutoLoginAction(this, phone, pwd));
		return true;
	}

	private boolean isBlank(String inputName) {
		return (inputName == null || inputName.length() <= 0);
	}

	/**
	 * Opens SmsCodeDialog, which shows progress and asks the phone service to send a code to this
	 * number; CodeSendFinishedAction receives its completion.
	 */
	final void requestSmsCode(String phone) {
		new SmsCodeDialog(fragment, phone, new CodeSendFinishedAction(this));
	}

	private void initViews() {
		rootView = fragment.getActivity().getLayoutInflater()
				.inflate(R.layout.ui2_user_reg_layout, null);

		phoneInput = (EditText) rootView.findViewById(R.id.ui2_register_phone);
		nameInput = (EditText) rootView.findViewById(R.id.ui2_register_name);
		passwordInput = (EditText) rootView.findViewById(R.id.ui2_register_pwd1);
		codeInput = (EditText) rootView.findViewById(R.id.ui2_register_code);
		acceptBox = (CheckBox) rootView.findViewById(R.id.ui2_login_accept);
		sendCodeButton = (Button) rootView
				.findViewById(R.id.ui2_register_getcode);
		sendCodeButton.setOnClickListener(new VerifyCodeClickListener(this));

		// The button starts disabled; updateCodeButton enables it only once the window has expired
		// and the phone field holds exactly 11 characters.
		this.sendCodeButton.setEnabled(false);
		this.phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

		ViewBinder.setOnClickListener(rootView, R.id.ui2_register_start,
				new SubmitClickListener(this));
		// The user-rule button reports its clicks to the fragment itself, so AccountFragment has
		// to be a View.OnClickListener.
		ViewBinder.setOnClickListener(rootView, R.id.ui2_user_rule_btn,
				fragment);

		this.iconView = (ImageView) rootView.findViewById(R.id.ui2_register_icon);
		this.iconView.setOnClickListener(new RegisterIconClickListener(this));
	}

	final void reset() {

	}

	protected void showIconPicker() {
		IconPickerPopup popup = new IconPickerPopup(fragment.getActivity(),
				new RegisterIconPickListener(this));
		// The popup has already dimmed the activity window in its constructor; here it is shown
		// below the icon view.
		popup.showAsDropDown(this.iconView);
	}

	@SuppressLint("DefaultLocale")
	protected void updateCodeButton(){
		// Returns early when the fragment is detached, since the preference calls need an
		// activity.
		if(fragment == null || fragment.getActivity() == null || sendCodeButton == null ){
			return ;
		}
		// The stored value is a start time in epoch seconds, 0 meaning none, and offset is the
		// seconds elapsed since then. E.g. a start 45 seconds ago gives offset 45, a label of 75
		// seconds and a disabled button, while 0 gives an offset far above 120 and resets the
		// button.
		int sttime = (Integer) PreferenceUtil.getPreference(fragment.getActivity(), "key_regmesstime", 0);
		long offset  = (int)(System.currentTimeMillis()/1000-sttime);
		// A negative offset, from a stored time in the future, is handled like an expired window,
		// so the countdown cannot stay stuck.
		if(offset > 120 || offset < 0){
			PreferenceUtil.putPreference(fragment.getActivity(), "key_regmesstime", 0);
			if(this.phoneInput.getText().toString().length() == 11){
				sendCodeButton.setEnabled(true);
			}
			this.sendCodeButton.setText(R.string.req_verifi_code);
		}else{
			this.sendCodeButton.setText(String.format("%d秒", 120-offset));
			
			this.sendCodeButton.setEnabled(false);
		}
	}
	
	/**
	 * Message 0 on this handler drives the countdown; startCountdown posts it after 500 ms and
	 * stopCountdown removes any pending one.
	 */
	public Handler handler  = new Handler(new ResendTimerCallback(this));
	/**
	 * start timer count down
	 */
	public void startCountdown(){
		handler.sendEmptyMessageDelayed(0, 500);
	}
	
	/**
	 * stop count down
	 */
	public void stopCountdown(){
		handler.removeMessages(0);
	}
}
