/*
 * Builds a row of tab text views and a ViewPager from fragment classes that are set before the
 * view is created. Tapping a tab selects its page, and selecting a page recolors the tabs. mIndex
 * is the page to show and follows swipes. The setters return this so they can be chained after
 * newInstance. Results delivered to this fragment are passed on to every page the child fragment
 * manager holds.
 */
package com.solraro.warehousechampions.ui.views.slidenavigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标签栏的 ViewPager：每个标签对应一个页面类，标签名取自字符串数组；
 * 宿主界面收到的 onActivityResult 经由本 Fragment 转给各个页面
 */
public class ExploreViewPagerFragment extends Fragment {

	/**
	 * Titles by position; tabs past the end of the titles get empty text.
	 */
	private String[] mTitles = new String[0];
	private ArrayList<Class<?>> mFragmentClasses = new ArrayList<Class<?>>();
	private int mIndex = 0;
	/**
	 * Passed to setOffscreenPageLimit, so with 1 the page on each side of the current one is kept.
	 */
	private int mCacheLimit = 1;
	/**
	 * A color resource id, resolved when the tabs are updated, not a color value.
	 */
	private int mTextColorSelect = R.color.blue;

	private ViewPager mViewPager;
	private LinearLayout mTabStrip;

	public static ExploreViewPagerFragment newInstance() {
		return new ExploreViewPagerFragment();
	}

	public ExploreViewPagerFragment setFragmentObjList(Context context, int titleArrayRes, ArrayList<Class<?>> fragmentClasses) {
		mTitles = context.getResources().getStringArray(titleArrayRes);
		mFragmentClasses = fragmentClasses;
		return this;
	}

	public ExploreViewPagerFragment setViewpagerIndxe(int index) {
		// Before the view exists only mIndex is stored, and onCreateView applies it.
		mIndex = index;
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
		return this;
	}

	public ExploreViewPagerFragment setViewpagerCacheLimit(int limit) {
		mCacheLimit = limit;
		return this;
	}

	public ExploreViewPagerFragment setTextColorSelect(int colorRes) {
		mTextColorSelect = colorRes;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_viewpage_fragment, container, false);
		mTabStrip = (LinearLayout) view.findViewById(R.id.tabstrip);
		for (int i = 0; i < mFragmentClasses.size(); i++) {
			TextView tab = (TextView) inflater.inflate(R.layout.sliding_tab_item, mTabStrip, false);
			tab.setText(i < mTitles.length ? mTitles[i] : "");
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabStrip.addView(tab);
		}
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mViewPager.setOffscreenPageLimit(mCacheLimit);
		// Uses the child fragment manager, so the pages belong to this fragment and
		// onActivityResult can find them again.
		mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				try {
					// Each class needs a public no-argument constructor. FragmentPagerAdapter
					// calls this only for positions it holds no fragment for, and a failure is
					// rethrown unchecked.
					return (Fragment) mFragmentClasses.get(position).newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public int getCount() {
				return mFragmentClasses.size();
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mIndex = position;
				updateTabs();
			}
		});
		// The starting tab is highlighted here directly rather than left to the page listener.
		mViewPager.setCurrentItem(mIndex);
		updateTabs();
		return view;
	}

	private void updateTabs() {
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			TextView tab = (TextView) mTabStrip.getChildAt(i);
			tab.setSelected(i == mIndex);
			// Every tab is reset, so only the one at mIndex keeps the selected state and color.
			tab.setTextColor(getResources().getColor(i == mIndex ? mTextColorSelect : R.color.default_font_color));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null list and null entries are skipped. Each remaining page receives the same request
		// code, so pages must tell their own requests apart.
		List<Fragment> pages = getChildFragmentManager().getFragments();
		if (pages != null) {
			for (Fragment page : pages) {
				if (page != null) {
					page.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
