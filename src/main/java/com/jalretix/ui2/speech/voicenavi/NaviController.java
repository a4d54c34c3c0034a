package com.jalretix.ui2.speech.voicenavi;

import android.content.Context;

import com.android.ifs.SdkManager;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.hk.galraria.geo.BdToGcjConverter;
import com.hk.galraria.geo.GeoPoint;
import com.jalretix.ui.navi2.NaviLauncher;

public class NaviController {
	Context context;
	SdkManager locator;
	NaviLauncher routeHelper;
	
	public NaviController(Context context) {
		this.context = context;
		this.routeHelper = new NaviLauncher(context);
		this.locator = new SdkManager(context, new NaviCallback(this));
	}
	
	/**
	 * Returns locator.getNaviPackageName(). The value is passed as the first argument of
	 * launchNavi.
	 */
	public String currentCity() {
		return locator.getNaviPackageName();
	}

	/**
	 * Returns false without launching when info or its point is null. The point is converted
	 * before launch, and launchNavi takes latitude before longitude.
	 */
	public boolean startNavigation(SuggestionInfo info) {
		if (info != null && info.pt != null) {
			GeoPoint p = BdToGcjConverter.convertCoordinate(info.pt.latitude, info.pt.longitude);
			return routeHelper.launchNavi(currentCity(), p.getLat(), p.getLng());
		}
		
		return false;
	}

}
