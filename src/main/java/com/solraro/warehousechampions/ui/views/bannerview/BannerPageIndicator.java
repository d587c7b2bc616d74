/*
 * Draws a row of indicator dots for BannerView. Each addDotsView call appends one dot to an inner
 * horizontal LinearLayout, and setCurrentDot marks one dot by its enabled state.
 */
package com.solraro.warehousechampions.ui.views.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solraro.warehousechampions.R;

public class BannerPageIndicator  extends LinearLayout
{
	private Context mContext = null ;
	private LinearLayout mLinearLayout = null;
	public BannerPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initPageIndicatorViews();
		
	}

	public BannerPageIndicator(Context context)
	{
		super(context);
		mContext = context;
		initPageIndicatorViews();
	}
	
	
	private void initPageIndicatorViews()
	{
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(HORIZONTAL);
		addView(mLinearLayout);
	}
	
	/**
	 * Every dot gets the same drawable and a 10 px margin on all sides, so only the enabled state
	 * tells the current dot apart.
	 */
	public void addDotsView()
	{
			ImageView imageView = new ImageView(mContext);
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.banner_point_selector));
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 10, 10, 10);
			mLinearLayout.addView(imageView , layoutParams);
	}
	
	/**
	 * The dot at index is disabled and all others are enabled. An index out of range, such as 5
	 * with 3 dots, leaves every dot enabled.
	 */
	public void setCurrentDot(int index)
	{
		int dotCount = mLinearLayout.getChildCount();
		for(int i =0;i<dotCount;i++)
		{
			if(i==index)
			{
				mLinearLayout.getChildAt(i).setEnabled(false);
			}
			else
			{
				mLinearLayout.getChildAt(i).setEnabled(true);
			}
		}
	}

	
}
