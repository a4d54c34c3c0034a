/*
 * One-method hook for asking an implementer to start navigation.
 */
package com.jalretix.ui.navi;

public interface NaviCallback {
	public void callNavi();
}
