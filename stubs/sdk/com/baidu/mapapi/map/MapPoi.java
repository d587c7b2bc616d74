package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (not available): a labelled place on the map. The plain map of
 * this stand-in shows no such places, so taps always arrive as plain points.
 */
public class MapPoi {

	private LatLng mPosition;

	public LatLng getPosition() {
		return mPosition;
	}
}
