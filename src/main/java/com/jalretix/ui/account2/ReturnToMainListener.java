/*
 * After a bind succeeds, returns the bind flow to its list page, which reloads the numbers.
 */
package com.jalretix.ui.account2;

class ReturnToMainListener implements BindFinishedListener {
	final SubBindPage owner;

	ReturnToMainListener(SubBindPage owner) {
		this.owner = owner;
	}

	@Override
	public void onBindFinished() {
		this.owner.fragment.showMainPage();
	}
}
