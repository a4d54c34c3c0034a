package com.jalretix.ui.findcar2;

/**
 * Bearing utility class
 */
public class BearingUtil {
	/**
	 * 计算从点A到点B间的方位角
	 * 
	 * @param lon1,
	 *            点A的经度
	 * @param lat1,
	 *            点A的纬度
	 * @param lon2,
	 *            点B的经度
	 * @param lat2,
	 *            点B的纬度
	 * @return 从点A到点B间的方位角
	 */
	public static float bearing(float lon1, float lat1, float lon2, float lat2)
	{
		// Result is in degrees, 0..360 across the four quadrants: dx=1, dy=1 gives 45; dx=-1,
		// dy=-1 gives 225.
		double angle = Math.PI / 2;
		float dx = lon2 - lon1;
		float dy = lat2 - lat1;
		if (dx != 0)
		{
			float k = Math.abs(dy / dx);
			if (dx > 0)
			{
				if (dy >= 0)// 第一象限
				{
					angle = Math.PI / 2 - Math.atan(k);
				}
				else
				// 第四象限
				{
					angle = Math.PI / 2 + Math.atan(k);
				}
			}
			else
			{
				if (dy >= 0)// 第二象限
				{
					angle = Math.atan(k) + Math.PI * 3 / 2;
				}
				else
				// 第三象限
				{
					angle = Math.PI * 3 / 2 - Math.atan(k);
				}
			}
		}
		else
		{
			angle = dy > 0 ? 0 : Math.PI;
		}
		return (float) (angle * 180 / Math.PI);
	}

	public static float reverseBearing(float x1, float y1, float x2, float y2) {
		// Callers pass latitude first, as FindCarView does.
		return bearing(y1, x1, y2, x2); // swap longitude and latitude
	}
}
