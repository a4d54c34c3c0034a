// Stand-in for the Baidu map SDK (its native renderer cannot run here): the options an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
