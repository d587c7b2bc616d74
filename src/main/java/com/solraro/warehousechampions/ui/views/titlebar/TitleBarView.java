/*
 * Custom title bar that inflates a layout holding a left button area, a centre title and a right
 * button area into itself, then lets callers set texts and images, choose which of the three areas
 * show, and receive clicks. Each constructor runs initTitleBarViewWidgets, so the widget fields
 * are bound before any setter is called. onClick turns a click on a registered view into index 1
 * for the left side or 2 for the right, and forwards it to the listener given through setListener,
 * if one is set.
 */
package com.solraro.warehousechampions.ui.views.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

public class TitleBarView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Values passed to TitleBarClickListener.onTitleBarClickListener; they match the 1 and 2
	 * described on that interface.
	 */
	public static final int K_TITLE_LEFT_INDEX = 0x01;
	public static final int K_TITLE_RIGHT_INDEX = 0x02;

	private LinearLayout mLeftLayout;
	private ImageView mLeftImageView;
	private TextView mLeftTextView;
	private RelativeLayout mRightLayout;
	private ImageView mRightImageView;
	private TextView mRightTextView;
	private TextView mTitleTextView;

	/**
	 * Null until setListener is called; while it is null, onClick drops every click.
	 */
	private TitleBarClickListener mListener;

	private Context mContext;
	protected LayoutInflater mLayoutInflater;

	public enum TitleBarStyle {
		E_LEFT, E_CENTER, E_RIGHT, E_LEFT_CENTER, E_LEFT_RIGHT, E_LEFT_CENTER_RIGHT, E_CENTER_RIGHT
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initTitleBarViewWidgets();
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initTitleBarViewWidgets();
	}

	public TitleBarView(Context context) {
		super(context);
		mContext = context;
		initTitleBarViewWidgets();
	}

	public void setTitleBarText(String title) {
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}

	public void setTitleBarLeftImageView(Drawable leftImageView) {
		if (mLeftImageView != null) {
			mLeftImageView.setImageDrawable(leftImageView);
		}
	}

	public void setTitleBarLeftTextView(String text) {
		if (mLeftTextView != null) {
			mLeftTextView.setText(text);
		}
	}

	public void setTitleBarrightImageView(Drawable rightImageView) {
		if (mRightImageView != null) {
			mRightImageView.setImageDrawable(rightImageView);
		}
	}

	public void setTitleBarrightTextView(String text) {
		if (mRightTextView != null) {
			mRightTextView.setText(text);
		}
	}

	/**
	 * Each style sets all three areas at once, so nothing from an earlier style carries over. GONE
	 * frees the space, so the areas still shown can take it. For example, E_CENTER_RIGHT hides the
	 * left area and shows the title and the right area. A null style throws NullPointerException
	 * at the switch.
	 */
	public void setTitlebarStyle(TitleBarStyle style) {
		switch (style) {
		case E_LEFT:
			mLeftLayout.setVisibility(View.VISIBLE);
			mTitleTextView.setVisibility(View.GONE);
			mRightLayout.setVisibility(View.GONE);
			break;
		case E_CENTER:
			mLeftLayout.setVisibility(View.GONE);
			mTitleTextView.setVisibility(View.VISIBLE);
			mRightLayout.setVisibility(View.GONE);
			break;
		case E_RIGHT:
			mLeftLayout.setVisibility(View.GONE);
			mTitleTextView.setVisibility(View.GONE);
			mRightLayout.setVisibility(View.VISIBLE);
			break;
		case E_LEFT_CENTER:
			mLeftLayout.setVisibility(View.VISIBLE);
			mTitleTextView.setVisibility(View.VISIBLE);
			mRightLayout.setVisibility(View.GONE);
			break;
		case E_LEFT_RIGHT:
			mLeftLayout.setVisibility(View.VISIBLE);
			mTitleTextView.setVisibility(View.GONE);
			mRightLayout.setVisibility(View.VISIBLE);
			break;
		case E_LEFT_CENTER_RIGHT:
			mLeftLayout.setVisibility(View.VISIBLE);
			mTitleTextView.setVisibility(View.VISIBLE);
			mRightLayout.setVisibility(View.VISIBLE);
			break;
		case E_CENTER_RIGHT:
			mLeftLayout.setVisibility(View.GONE);
			mTitleTextView.setVisibility(View.VISIBLE);
			mRightLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflating with a null root drops the layout parameters from the layout file, so explicit
	 * MATCH_PARENT parameters are given when the inflated tree is added, making it fill this view.
	 */
	private void initTitleBarViewWidgets() {
		mLayoutInflater = LayoutInflater.from(mContext);
		LayoutParams paramsItem = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		RelativeLayout relativeLayout = (RelativeLayout) mLayoutInflater
				.inflate(R.layout.customview_titlebar_layout, null);
		addView(relativeLayout, paramsItem);

		mLeftLayout = (LinearLayout) relativeLayout
				.findViewById(R.id.titlebar_left_layout);
		// Only the left layout, the left image and the right layout get this object as click
		// listener; the text views are not registered here.
		mLeftLayout.setOnClickListener(this);
		mLeftImageView = (ImageView) relativeLayout
				.findViewById(R.id.titlebar_left_image);
		// The image is clickable itself, so it takes taps that land on it instead of the left
		// layout; both report index 1.
		mLeftImageView.setOnClickListener(this);
		mLeftTextView = (TextView) relativeLayout
				.findViewById(R.id.titlebar_left_text);
		mRightLayout = (RelativeLayout) relativeLayout
				.findViewById(R.id.titlebar_right_layout);
		mRightLayout.setOnClickListener(this);
		mRightImageView = (ImageView) relativeLayout
				.findViewById(R.id.titlebar_right_image);
		mRightTextView = (TextView) relativeLayout
				.findViewById(R.id.titlebar_right_text);

		mTitleTextView = (TextView) relativeLayout
				.findViewById(R.id.titlebar_title_text);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The text view ids share a branch with their side, so each side reports one index
		// whichever of its views received the click.
		switch (viewId) {
		case R.id.titlebar_left_layout:
		case R.id.titlebar_left_image:
		case R.id.titlebar_left_text:
			if (mListener != null) {
				mListener.onTitleBarClickListener(K_TITLE_LEFT_INDEX);
			}
			break;
		case R.id.titlebar_right_layout:
		case R.id.titlebar_right_image:
		case R.id.titlebar_right_text:
			if (mListener != null) {
				mListener.onTitleBarClickListener(K_TITLE_RIGHT_INDEX);
			}
			break;

		default:
			break;
		}
	}

	public TitleBarClickListener getListener() {
		return mListener;
	}

	/**
	 * Replaces any earlier listener; passing null stops delivery.
	 */
	public void setListener(TitleBarClickListener mListener) {
		this.mListener = mListener;
	}

}
