// Stand-in for the Baidu search SDK (its online service cannot be reached here): a forward geocoding result (never asked for).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
