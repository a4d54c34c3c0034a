/*
 * Pops the owning fragment's back stack when its view is clicked, undoing the last back-stack
 * transaction.
 */
package com.jalretix.ui2.devwarn;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final DevWarnFragment fragment;

	BackClickListener(DevWarnFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getFragmentManager().popBackStack();
	}

}
