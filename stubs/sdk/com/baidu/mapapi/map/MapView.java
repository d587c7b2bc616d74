package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (not available): a plain map at one fixed scale
 * ({@link #DEGREES_PER_PIXEL}) around the centre its BaiduMap keeps. It draws the markers over a
 * plain background, a drag moves the centre, and a tap reports the point under the finger to the
 * map's click listener.
 */
public class MapView extends View {

	/** degrees of latitude and longitude per pixel */
	static final double DEGREES_PER_PIXEL = 0.001;

	private final BaiduMap mMap = new BaiduMap(this);
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		mMap.overlays.clear();
		mMap.clickListener = null;
	}

	private LatLng toPoint(float x, float y) {
		return new LatLng(mMap.center.latitude - (y - getHeight() / 2f) * DEGREES_PER_PIXEL,
				mMap.center.longitude + (x - getWidth() / 2f) * DEGREES_PER_PIXEL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xE0));
		for (OverlayOptions overlay : mMap.overlays) {
			MarkerOptions marker = (MarkerOptions) overlay;
			Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.icon.resId);
			if (icon != null) {
				float x = getWidth() / 2f + (float) ((marker.position.longitude - mMap.center.longitude) / DEGREES_PER_PIXEL);
				float y = getHeight() / 2f - (float) ((marker.position.latitude - mMap.center.latitude) / DEGREES_PER_PIXEL);
				canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDownY = mLastY = event.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			mDragging |= Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop;
			if (mDragging) {
				mMap.center = new LatLng(mMap.center.latitude + (event.getY() - mLastY) * DEGREES_PER_PIXEL,
						mMap.center.longitude - (event.getX() - mLastX) * DEGREES_PER_PIXEL);
				invalidate();
			}
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging && mMap.clickListener != null) {
				performClick();
				mMap.clickListener.onMapClick(toPoint(event.getX(), event.getY()));
			}
			break;
		default:
			break;
		}
		return true;
	}
}
