/*
 * Navigation that the user screens ask of their host activity, which they cast to this type.
 */
package com.jalretix.ui.account2;

public interface AccountNavigator {

	void openModifyPassword();

	void openNavigation();

	void openPhoneSetting();

	void openRecharge();

	void logout();
}
