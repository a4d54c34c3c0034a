/*
 * Reacts to the recharge page's load operation: on success it opens the returned url through
 * RechargeFragment.openPage, otherwise it hides the web view and shows the tips view.
 */
package com.jalretix.ui.account2;

import android.view.View;

import com.android.ifs.OperationCallback;
import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

class LoadStateListener  implements OperationCallback {

	final RechargeFragment webFragment;

	LoadStateListener(RechargeFragment webFragment) {
		this.webFragment = webFragment;
	}

	@Override
	public void onComplete(boolean success, String url) {
		if (success) {
			RechargeFragment.openPage(webFragment, url);
		} else {
			webFragment.webView.setVisibility(View.GONE);
			// show not login tips
			ViewBinder
					.setVisibility(webFragment.rootView.findViewById(R.id.notLongInTips), View.VISIBLE);
			
		}
	}

}
