/*
 * Each touch goes to the gesture detector first. A move is then used to pan the selected
 * MyImageView, and when it cannot pan, the event passes to Gallery for paging. mLastX and mLastY
 * hold the previous event's position, so each pan step is the movement since that event.
 */
package com.solraro.warehousechampions.ui.views.myimageview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 图片浏览的图库：触摸先交给 GestureDetector（双击缩放等），
 * 当前图片放大时拖动图片，否则左右滑动翻页
 */
@SuppressWarnings("deprecation")
public class PicGallery extends Gallery {

	private GestureDetector mDetector;
	private int mScreenWidth;
	private int mScreenHeight;
	private float mLastX;
	private float mLastY;

	public PicGallery(Context context) {
		super(context);
	}

	public PicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 取窗口大小作为放大图片拖动的范围 */
	public void setScreenWindow(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Until this is called both sizes are 0, and panBy then lets the view move by half its
		// full scaled size.
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}

	public void setDetector(GestureDetector detector) {
		mDetector = detector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDetector != null) {
			// The detector's return value is ignored, so it sees every event without keeping it
			// from the pan or Gallery logic.
			mDetector.onTouchEvent(event);
		}
		View view = getSelectedView();
		if (event.getAction() == MotionEvent.ACTION_MOVE && view instanceof MyImageView
				&& ((MyImageView) view).panBy(event.getX() - mLastX, event.getY() - mLastY, mScreenWidth, mScreenHeight)) {
			mLastX = event.getX();
			mLastY = event.getY();
			return true;
		}
		// Updated on every path, so the next move's delta starts from this event; this includes
		// the down event that opens a drag.
		mLastX = event.getX();
		mLastY = event.getY();
		return super.onTouchEvent(event);
	}
}
