/*
 * Builds an image carousel: a ViewFlipper fills the view, and a dot indicator sits over it at the
 * bottom centre by default. Each add call appends one image to the flipper and one dot to the
 * indicator, so flipper child i and dot i stay paired, and every index-based method relies on that
 * pairing. Auto-play uses a java.util.Timer whose ticks are posted through a Handler to advance
 * the flipper. Touch handling stops that timer, reads the gesture as a swipe or a tap, syncs the
 * dot and restarts auto-play.
 */
package com.solraro.warehousechampions.ui.views.bannerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;

import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends RelativeLayout
{

	private Context mContext = null;
	private ViewFlipper mViewFlipper;
	private BannerPageIndicator mPageIndicator;
	/**
	 * Holds the x of the last ACTION_DOWN, which is compared with the ACTION_UP x to tell a swipe
	 * from a tap.
	 */
	private float startX;
	private Timer mTimer;
	private TimerTask autoRunTask;
	/**
	 * Stores the last auto-play choice, so onTouchEvent can restart the timer in the same mode.
	 */
	private boolean mFlag;
	/**
	 * A touch must move more than this many horizontal pixels to count as a swipe; any smaller
	 * movement is a tap.
	 */
	private int mPositonClickOffset = 10;
	private BannerItemClickListener mListener = null;
	public BannerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		InitBannerContentView();
	}

	public BannerView(Context context)
	{
		super(context);
		mContext = context;
		InitBannerContentView();
	}

	public BannerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
		InitBannerContentView();
	}

	/**
	 * The indicator is added after the flipper, so RelativeLayout draws it on top of the images.
	 */
	private void InitBannerContentView()
	{
		// 将基视图加入主视图
		RelativeLayout basicRelativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams basicLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		basicRelativeLayout.setLayoutParams(basicLayoutParams);
		addView(basicRelativeLayout);
		// 将viewflipper加入基视图
		mViewFlipper = new ViewFlipper(mContext);
		RelativeLayout.LayoutParams viewFlipperLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mViewFlipper.setLayoutParams(viewFlipperLayoutParams);
		basicRelativeLayout.addView(mViewFlipper);
		// 将分页指示器加入基视图
		mPageIndicator = new BannerPageIndicator(mContext);
		RelativeLayout.LayoutParams pageIndicatorLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPageIndicator.setLayoutParams(pageIndicatorLayoutParams);
		basicRelativeLayout.addView(mPageIndicator);

		setBannerPageIndicatorPosition(BannerPageIndicatorPosition.K_PARENT_BUTTOM_CENTER);
	}

	/**
	 * 添加banner的每一项
	 * 
	 * @param aDrawable
	 */
	public void addBannerItemView(Drawable aDrawable)
	{
		// The drawable is set as the background, which stretches it to the flipper's size.
		ImageView imageView = new ImageView(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setBackgroundDrawable(aDrawable);
		mViewFlipper.addView(imageView, layoutParams);
		
		// Adds the matching dot, keeping the dot count equal to the flipper's child count.
		mPageIndicator.addDotsView();
	}
	
	public void addBannerItemViewFromNetWork(String path)
	{
		ImageView imageView = new ImageView(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		// The image loads asynchronously into the view, and the ImageLoader singleton must be
		// initialised before this call.
		ImageLoader.getInstance().displayImage(path, imageView);
		mViewFlipper.addView(imageView, layoutParams);
		
		mPageIndicator.addDotsView();
	}
	

	/**
	 * 更新
	 * 
	 * @param index
	 * @param aDrawable
	 */
	public void updateBannerItemView(int index, Drawable aDrawable)
	{
		// index must name an existing flipper child, because getChildAt returns null otherwise.
		mViewFlipper.getChildAt(index).setBackgroundDrawable(aDrawable);
	}

	/**
	 * 用户划动视图和点击视图的区分阈值，须大于0
	 * 
	 * @param aOffset
	 */
	public void setPositionClickOffset(int aOffset)
	{
		// Math.abs makes a negative threshold act like its positive value; for example, -20
		// becomes 20.
		mPositonClickOffset = Math.abs(aOffset);
	}

	/**
	 * 设置banner上每一项点击的事件监听
	 * 
	 * @param aListener
	 */
	public void setBannerItemClickListener(BannerItemClickListener aListener)
	{
		mListener = aListener;
	}

	/**
	 * 设置banner下的分页指示器的位置
	 * 
	 * @param position
	 *            位置描述常量
	 */
	public void setBannerPageIndicatorPosition(int position)
	{
		// Fresh params replace the old ones entirely, so rules from an earlier position do not
		// linger. An unknown constant adds no rule, which leaves the indicator at the top-left.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switch (position)
		{
		case BannerPageIndicatorPosition.K_PARENT_TOP_LEFT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_TOP_CENTER:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_TOP_RIGHT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_BUTTOM_LEFT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_BUTTOM_CENTER:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_BUTTOM_RIGHT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		}
		mPageIndicator.setLayoutParams(layoutParams);
	}

	/**
	 * 设置banner默认显示的项
	 * 
	 * @param index
	 */
	public void setBannerDefaultView(int index)
	{
		// The flipper and the dots take the same index, so it must be valid for both.
		mViewFlipper.setDisplayedChild(index);
		mPageIndicator.setCurrentDot(index);
	}

	/**
	 * 是否显示下方的小点
	 * 
	 * @param isShowPageIndicator
	 */
	public void setPageIndicatorIsShow(boolean isShowPageIndicator)
	{
		if (isShowPageIndicator)
		{
			mPageIndicator.setVisibility(VISIBLE);
		}
		else
		{
			mPageIndicator.setVisibility(GONE);
		}
	}

	/**
	 * 是否开始自动轮播
	 * 
	 * @param aFlag
	 */
	public void setAutoPlayBanner(boolean aFlag, long delayTime)
	{
		mFlag = aFlag;
		// 停止之前的轮播
		if (mTimer != null)
		{
			// Cancelling before creating a new timer prevents repeated calls from leaving two
			// timers advancing the banner.
			mTimer.cancel();
		}
		if (mFlag)
		{
			mTimer = new Timer();
			autoRunTask = new TimerTask()
			{
				@Override
				public void run()
				{
					// The Timer thread only posts a message, and the view itself is changed on the
					// handler's thread.
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			};
			// The first tick comes after delayTime ms and then every 2000 ms; with a delayTime of
			// 1000, the banner advances at 1 s, 3 s, 5 s and so on.
			mTimer.schedule(autoRunTask, delayTime, 2000);
		}
		else
		{
			mTimer = new Timer();
			mTimer.cancel();

		}
	}

	/**
	 * The Handler is bound to the looper of the thread that constructs the view, so flips happen
	 * there and not on the Timer thread. It acts only on what value 1, the value the timer task
	 * sends.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				mViewFlipper.setInAnimation(mContext, R.anim.banner_in_fromright_toleft);
				mViewFlipper.setOutAnimation(mContext, R.anim.banner_out_fromright_toleft);
				mViewFlipper.showNext();
				// The index is read after showNext, which wraps from the last child to the first,
				// so the dot follows the wrap.
				int index = mViewFlipper.getDisplayedChild();
				mPageIndicator.setCurrentDot(index);
				break;
			}
		};
	};

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch stops auto-play for the length of the gesture, and ACTION_UP restarts it.
		if (mTimer != null)
		{
			mTimer.cancel();
		}
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Example: with the default threshold of 10, a down at x=100 and an up at 115 gives
			// +15, which shows the previous item. An up at 80 gives -20, which shows the next
			// item. An up at 95 gives -5, which counts as a tap.
			if (event.getX() - startX > mPositonClickOffset)
			{
				mViewFlipper.setInAnimation(mContext, R.anim.banner_in_fromleft_toright);
				mViewFlipper.setOutAnimation(mContext, R.anim.banner_out_fromleft_toright);
				mViewFlipper.showPrevious();
			}
			else if (event.getX() - startX < -mPositonClickOffset)
			{
				mViewFlipper.setInAnimation(mContext, R.anim.banner_in_fromright_toleft);
				mViewFlipper.setOutAnimation(mContext, R.anim.banner_out_fromright_toleft);
				mViewFlipper.showNext();
			}
			else
			{
				// A tap reports the index of the child currently on screen.
				if (mListener != null)
				{
					mListener.onBannerItemClickListener(mViewFlipper.getDisplayedChild());
				}
			}
			int index = mViewFlipper.getDisplayedChild();
			mPageIndicator.setCurrentDot(index);
			// Restarts auto-play in the last chosen mode, with the first advance 3000 ms after the
			// finger lifts.
			setAutoPlayBanner(mFlag, 3000);
			break;
		}
		// Returning true consumes ACTION_DOWN, which this view needs in order to receive the later
		// ACTION_UP of the same gesture.
		return true;
	}
}
