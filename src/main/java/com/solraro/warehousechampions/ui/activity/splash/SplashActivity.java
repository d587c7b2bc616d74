/*
 * Shows three fixed intro pages in a ViewPager and moves to MainActivity either from a skip
 * control or when the user drags past the last page. The page-change listener tracks whether a
 * drag began on the last page. When scrolling settles there again without another page having been
 * selected, gotoMain starts the main screen and finishes this activity.
 */
package com.solraro.warehousechampions.ui.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.ui.main.MainActivity;

import java.util.ArrayList;

/**
 * 闪屏页面：程序本版本首次启动时显示三页介绍，滑过最后一页或点击跳过进入主界面
 */
public class SplashActivity extends Activity implements View.OnClickListener {

	private ViewPager mViewPager;
	private ArrayList<View> mPages = new ArrayList<View>();
	// 在最后一页开始拖动
	private boolean mDragOnLastPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_layout);

		mPages.add(getLayoutInflater().inflate(R.layout.customview_splash_first_layout, null));
		mPages.add(getLayoutInflater().inflate(R.layout.customview_splash_second_layout, null));
		mPages.add(getLayoutInflater().inflate(R.layout.customview_splash_third_layout, null));
		// Only the third page has its own skip button; the other skip control is in the activity
		// layout.
		mPages.get(2).findViewById(R.id.skip_btn).setOnClickListener(this);
		findViewById(R.id.skip).setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.splash_viewPager);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same three view instances are reused, which is why destroyItem must remove a
				// view before it can be added again.
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				boolean onLastPage = mViewPager.getCurrentItem() == mPages.size() - 1;
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// Recorded when a drag starts. onPageSelected clears it, so a drag that
					// changes the page never triggers the exit.
					mDragOnLastPage = onLastPage;
				} else if (state == ViewPager.SCROLL_STATE_IDLE && mDragOnLastPage && onLastPage) {
					// 在最后一页继续向后滑动
					gotoMain();
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Runs before the scroll becomes idle, so when a drag from the last page lands on
				// another page the flag is already false.
				mDragOnLastPage = false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.skip:
		case R.id.skip_btn:
			gotoMain();
			break;
		default:
			break;
		}
	}

	private void gotoMain() {
		// Prevents starting the main screen twice when a skip click and a finishing swipe both
		// arrive.
		if (isFinishing()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("DisplayIndex", 0);
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session calls are paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
