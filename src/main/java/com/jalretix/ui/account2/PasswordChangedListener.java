/*
 * After a password change completes, empties the three password fields and pops the password
 * screen.
 */
package com.jalretix.ui.account2;

class PasswordChangedListener implements OnDoneListener {
	final PwdChangeFragment fragment;

	PasswordChangedListener(PwdChangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDone() {
		fragment.clearInputs();
		fragment.goBack();
	}
}
