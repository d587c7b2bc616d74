/*
 * Zooms by scaling the whole view and pans by translating it. zoomTo sets the scale, and panBy
 * moves the scaled view within limits computed from its size and the window size passed in.
 */
package com.solraro.warehousechampions.ui.views.myimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的图片：以自身中心缩放，放大后可在屏幕范围内拖动查看
 */
public class MyImageView extends ImageView {

	private static final float K_MIN_ZOOM = 1.0f;
	private static final float K_MAX_ZOOM = 3.0f;

	/**
	 * Current zoom, kept between K_MIN_ZOOM and K_MAX_ZOOM by zoomTo.
	 */
	private float mScale = K_MIN_ZOOM;

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public float getScale() {
		return mScale;
	}

	public float getMiniZoom() {
		return K_MIN_ZOOM;
	}

	public float getMaxZoom() {
		return K_MAX_ZOOM;
	}

	/** 缩放到 scale 倍（限制在最小、最大倍数之间），回到最小倍数时复位拖动 */
	public void zoomTo(float scale) {
		// For example, zoomTo(5) gives 3 and zoomTo(0.5) gives 1; setScaleX and setScaleY scale
		// about the view's pivot, which by default is its center.
		mScale = Math.max(K_MIN_ZOOM, Math.min(K_MAX_ZOOM, scale));
		setScaleX(mScale);
		setScaleY(mScale);
		if (mScale == K_MIN_ZOOM) {
			setTranslationX(0);
			setTranslationY(0);
		}
	}

	/**
	 * 放大后拖动图片，图片边缘不离开 screenWidth×screenHeight 的窗口；
	 * 返回是否还能拖动（横向已到边缘时返回 false，由图库翻页）
	 */
	public boolean panBy(float dx, float dy, int screenWidth, int screenHeight) {
		if (mScale <= K_MIN_ZOOM) {
			return false;
		}
		// The allowed move is half of how far the scaled view overflows the window. For width
		// 1080, scale 2 and window width 1080 that gives ±540; if the scaled view fits inside the
		// window, the limit is 0.
		float limitX = Math.max(0, (getWidth() * mScale - screenWidth) / 2);
		float limitY = Math.max(0, (getHeight() * mScale - screenHeight) / 2);
		float x = Math.max(-limitX, Math.min(limitX, getTranslationX() + dx));
		float y = Math.max(-limitY, Math.min(limitY, getTranslationY() + dy));
		// Only horizontal movement counts, so a drag that is clamped in x but still moves in y
		// returns false.
		boolean moved = x != getTranslationX();
		setTranslationX(x);
		setTranslationY(y);
		return moved;
	}
}
