package com.solraro.warehousechampions.ui.main.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solraro.warehousechampions.R;

/**
 * 首页
 */
public class HomePageFragment extends Fragment {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_homepage_layout, container, false);
		return mView;
	}
}
