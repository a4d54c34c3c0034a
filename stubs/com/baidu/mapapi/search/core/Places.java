// Stand-in for the Baidu search SDK (its online service cannot be reached here): the small list of places that
// GeoCoder and SuggestionSearch answer from: name, city, district and point (BD-09, approximate).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public final class Places {
	public static final class Place {
		public final String name, city, district;
		public final LatLng point;

		Place(String name, String city, String district, double latitude, double longitude) {
			this.name = name;
			this.city = city;
			this.district = district;
			this.point = new LatLng(latitude, longitude);
		}
	}

	private static final Place[] PLACES = {
		new Place("深圳北站", "深圳市", "龙华区", 22.615530, 114.036120),
		new Place("深圳站", "深圳市", "罗湖区", 22.537980, 114.124080),
		new Place("深圳宝安国际机场", "深圳市", "宝安区", 22.645360, 113.829470),
		new Place("世界之窗", "深圳市", "南山区", 22.541050, 113.980300),
		new Place("深圳湾公园", "深圳市", "南山区", 22.516280, 113.954650),
		new Place("西丽湖", "深圳市", "南山区", 22.594940, 113.963980),
		new Place("华强北", "深圳市", "福田区", 22.552180, 114.093620),
		new Place("北京站", "北京市", "东城区", 39.909230, 116.434540),
		new Place("天安门", "北京市", "东城区", 39.915170, 116.403960),
		new Place("国贸", "北京市", "朝阳区", 39.915140, 116.467040),
		new Place("北京首都国际机场", "北京市", "顺义区", 40.085660, 116.610210),
		new Place("上海虹桥站", "上海市", "闵行区", 31.200460, 121.326950),
		new Place("人民广场", "上海市", "黄浦区", 31.238010, 121.481060),
		new Place("东方明珠", "上海市", "浦东新区", 31.245410, 121.506390),
		new Place("广州南站", "广州市", "番禺区", 22.995060, 113.276930),
		new Place("广州塔", "广州市", "海珠区", 23.112180, 113.331240),
	};

	public static Place nearest(LatLng point) {
		Place best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Place place : PLACES) {
			double distance = DistanceUtil.getDistance(point, place.point);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = place;
			}
		}
		return best;
	}

	/** Places whose name holds the keyword, in the city when one is given ("深圳" matches "深圳市"). */
	public static List<Place> find(String keyword, String city) {
		List<Place> found = new ArrayList<Place>();
		for (Place place : PLACES) {
			if (keyword != null && place.name.contains(keyword) && (city == null || city.length() == 0
					|| place.city.contains(city) || city.contains(place.city)))
				found.add(place);
		}
		return found;
	}
}
