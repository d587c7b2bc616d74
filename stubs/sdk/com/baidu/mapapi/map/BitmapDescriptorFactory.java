package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not available): makes marker pictures from drawables.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
