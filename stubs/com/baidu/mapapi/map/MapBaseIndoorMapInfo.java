// Stand-in for the Baidu map SDK (its native renderer cannot run here): the app only declares a field of this type.
package com.baidu.mapapi.map;

public final class MapBaseIndoorMapInfo {
}
