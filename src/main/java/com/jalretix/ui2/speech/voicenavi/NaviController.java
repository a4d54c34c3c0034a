package com.jalretix.ui2.speech.voicenavi;

import android.content.Context;

import com.android.ifs.SdkManager;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.hk.galraria.geo.BdToGcjConverter;
import com.hk.galraria.geo.GeoPoint;
import com.jalretix.ui.navi2.NaviLauncher;

public class NaviController {
	Context context;
	SdkManager sdkManager;
	NaviLauncher launcher;
	
	public NaviController(Context context) {
		this.context = context;
		this.launcher = new NaviLauncher(context);
		this.sdkManager = new SdkManager(context, new NaviCallback(this));
	}
	
	/**
	 * Returns sdkManager.getNaviPackageName(). The value is passed as the first argument of
	 * launchNavi.
	 */
	public String getNaviPackageName() {
		return sdkManager.getNaviPackageName();
	}

	/**
	 * Returns false without launching when info or its point is null. The point is converted
	 * before launch, and launchNavi takes latitude before longitude.
	 */
	public boolean startNavigation(SuggestionInfo info) {
		if (info != null && info.pt != null) {
			GeoPoint p = BdToGcjConverter.convertCoordinate(info.pt.latitude, info.pt.longitude);
			return launcher.launchNavi(getNaviPackageName(), p.getLat(), p.getLng());
		}
		
		return false;
	}

}
