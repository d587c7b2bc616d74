/*
 * Wraps an inflated layout holding a base image and a badge image, and lets callers swap either
 * drawable and show or hide the badge. Every constructor stores the context before
 * initBadgeViewContent inflates from it. Clicks on the inflated content are forwarded to an
 * OnBadgeViewClickListener, if one is set.
 */
package com.solraro.warehousechampions.ui.views.badgeview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solraro.warehousechampions.R;

/**
 * 带角标的view
 *
 */
public class BadgeView extends RelativeLayout implements View.OnClickListener{

	
	private ImageView mParentView;
	private ImageView mBadgeIconView;
	private Context mContext = null ;
	private OnBadgeViewClickListener mListener;
	protected LayoutInflater mLayoutInflater;
	public BadgeView(Context context , AttributeSet attrs)
	{
		super(context ,attrs);
		mContext = context;
		initBadgeViewContent();
	}
	
	public BadgeView(Context context , AttributeSet attrs , int defStyleAttr)
	{
		super(context , attrs , defStyleAttr);
		mContext = context;
		initBadgeViewContent();
	}
	
	public BadgeView(Context context)
	{
		super(context);
		mContext = context;
		initBadgeViewContent();
	}
	
	/**
	 * Inflating with a null root drops the layout root's own layout_ attributes, so the content is
	 * added with this RelativeLayout's default wrap-content params. The click listener is set on
	 * the inflated child, not on this view.
	 */
	private void initBadgeViewContent()
	{
		mLayoutInflater = LayoutInflater.from(mContext);
		RelativeLayout mRelativeLayout = (RelativeLayout)mLayoutInflater.inflate(R.layout.customview_badgeview_layout, null) ;
		mRelativeLayout.setOnClickListener(this);
		addView(mRelativeLayout);
		
		mParentView = (ImageView)mRelativeLayout.findViewById(R.id.badgeview_parent);
		mBadgeIconView = (ImageView)mRelativeLayout.findViewById(R.id.badgeview_badge_icon);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE; the null checks guard
	 * against a layout without the expected ids.
	 */
	public void setBadgeIconVisiable(int visiable ) {
		if (mBadgeIconView != null) {
			mBadgeIconView.setVisibility(visiable);
		}
	}

	@SuppressWarnings("deprecation")
	public void setParentViewBackground(Drawable bgDrawable) {
		if (mParentView != null) {
			mParentView.setBackgroundDrawable(bgDrawable);;
		}
	}

	@SuppressWarnings("deprecation")
	public void setBadgeIcon(Drawable bgDrawable) {
		if (mBadgeIconView != null) {
			mBadgeIconView.setBackgroundDrawable(bgDrawable);;
		}
	}
	
	/**
	 * 
	 * @param aListener
	 */
	public void setListener(OnBadgeViewClickListener aListener) {
		this.mListener = aListener;
	}	
	@Override
	public void onClick(View v) {
		if(mListener!=null)
		{
			mListener.onBadgeViewClickListener();
		}
	}
}
