/*
 * Receives each fix from LocationHelper, with valid telling whether its type counts as usable.
 */
package com.hk.galraria.voip;

import com.baidu.location.BDLocation;

public abstract interface LocationCallback {
	public abstract void onLocationResult(boolean valid,
			BDLocation location);
}
