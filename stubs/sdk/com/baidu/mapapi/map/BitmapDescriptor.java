package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not available): a marker picture, kept as its drawable id.
 */
public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
