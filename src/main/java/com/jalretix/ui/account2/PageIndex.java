/*
 * The two pages of the bind flow with their titles; BindPhoneFragment overwrites index with each
 * page's real position.
 */
package com.jalretix.ui.account2;

enum PageIndex {
	VIEW_INDEX_MAIN(0, "绑定副卡"), VIEW_INDEX_SUB(1, "更改绑定");

	protected String title = "";
	protected int index = 0;

	PageIndex(int i, String title) {
		this.index = i;
		this.title = title;
	}
}
