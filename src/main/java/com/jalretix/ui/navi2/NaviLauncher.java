/*
 * Starts navigation to a coordinate in an installed map app, choosing the NaviAppManager call by
 * which of three known package names the given name contains.
 */
package com.jalretix.ui.navi2;

import android.content.Context;

import com.jalretix.ui.navi.NaviAppManager;

public class NaviLauncher {
	private String TAG = NaviLauncher.class.getName();
	private Context context = null;

	public NaviLauncher(Context context) {
		this.context = context;
	}

	public boolean launchNavi(String packName, double lat, double lng) {
		NaviAppManager naviAppManager = new NaviAppManager(this.context);
		// 检查导航客户端是否已安装
		boolean	installed = naviAppManager.isPackageInstalled(packName);

		// Returns false only when the package is not installed; an installed package that matches
		// none of the three names does nothing yet still returns true.
		if (!installed)
			return false;

		if (packName.indexOf("com.autonavi.xmgd.navigator") != -1) {
			naviAppManager.navigateByXmgd(packName, lat, lng);
		} else if (packName.indexOf("com.baidu.BaiduMap") != -1) {
			naviAppManager.navigateByBaidu(packName, lat, lng);
		} else if (packName.indexOf("com.autonavi.minimap") != -1) {
			naviAppManager.navigateByAmap(packName, lat, lng);
		}

		return true;
	}

}
