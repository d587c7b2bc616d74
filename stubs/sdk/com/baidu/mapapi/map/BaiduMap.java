package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not available): the state of one MapView. It keeps the centre
 * point, the overlays drawn over the map and the click listener, and has its view redrawn when
 * they change.
 */
public class BaiduMap {

	/** taps on the map */
	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView mView;
	LatLng center = new LatLng(39.915, 116.404);
	final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	OnMapClickListener clickListener;

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
		mView.invalidate();
	}

	public void clear() {
		overlays.clear();
		mView.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		mView.invalidate();
	}
}
