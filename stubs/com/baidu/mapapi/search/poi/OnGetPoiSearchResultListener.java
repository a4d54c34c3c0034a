// Stand-in for the Baidu search SDK (its online service cannot be reached here): the app only declares a field of this
// type and never searches for points of interest, so it has no methods.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
}
