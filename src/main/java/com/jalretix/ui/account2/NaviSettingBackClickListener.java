package com.jalretix.ui.account2;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final StackFragment stackFragment;

	BackClickListener(StackFragment stackFragment) {
		this.stackFragment = stackFragment;
	}

	@Override
	public void onClick(View v) {
		stackFragment.getFragmentManager().popBackStack();
	}
}
