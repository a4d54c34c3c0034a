// Stand-in for the Baidu map SDK (it cannot run here): the app only creates one and keeps it.
package com.baidu.mapapi.utils;

public class CoordinateConverter {
}
