/*
 * Shows a paged, pull-to-refresh list of entries fetched with request id 10041 and a fixed
 * statusCode of 4. Tapping an entry opens a detail screen chosen by its serviceTypeId. Becoming
 * visible, resuming and pulling down all reset the page counters to 1, clear mDataList and send a
 * new request; pulling up asks for the next page while it is within the server's total. Replies
 * arrive on mHandler, which updates the token, handles expired logins and error panels, and passes
 * successful bodies to parseResponseData.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReport_YiWanCheng_fragment extends Fragment {
	private View mView = null;
	private MyReport_ListItemAdapter mAdapter;
	/**
	 * Rows shown by the list view. parseResponseData fills it, and every reload clears it before
	 * the new request goes out.
	 */
	private ArrayList<HYZBidderBean> mDataList = new ArrayList<HYZBidderBean>();
	/**
	 * These are 1-based page counters. The request sends mCurrentPage, and each reply overwrites
	 * both counters from its pages object, so the footer check depends on the pageTotal the server
	 * reports.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 1;
	
	private LinearLayout mRefreshErrorLayout;
	private ImageView mRefreshErrorImageView;
	private TextView mRefreshErrorTextView;
	private MulticolumPullToRefreshView mPullToRefreshView;
	
	private ListView mListView;
	
	/**
	 * setUserVisibleHint can be called before onCreate. Until this flag is set it does nothing,
	 * not even the super call, so no request is sent for a fragment that hasn't been created.
	 */
	private boolean isCreated = false;
	
	/**
	 * Copies the page counters and appends each result entry to mDataList. A non-empty page 1
	 * replaces the list, so a late copy of it doesn't add its rows twice.
	 */
	private void parseResponseData(JSONObject response) {
		// A null response is ignored and leaves both the list and the panel unchanged.
		if(response != null) {
			try {
				// The counters are read before the result, so the page-1 checks below use the page
				// number the reply reports, not the one that was requested.
				if(!response.isNull("pages")) {
					JSONObject pageObject = response.getJSONObject("pages");
					if(!pageObject.isNull("currentPage")) {
						mCurrentPage = pageObject.getInt("currentPage");
					}
					if(!pageObject.isNull("pageTotal")) {
						mTotalPage = pageObject.getInt("pageTotal");
					}
				}
				
				if(!response.isNull("result")) {
					JSONArray result = response.getJSONArray("result");
					if(result != null) {
						int length = result.length();
						// For example, currentPage 1 with an empty result shows the no-data panel.
						// An empty result for page 3 only hides the panel and adds no rows.
						if(mCurrentPage == 1 && length < 1) {
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(this.getResources().getString(R.string.pull_to_refresh_error_nodata));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
						}else {
							mRefreshErrorLayout.setVisibility(View.GONE);
							if(mCurrentPage == 1) {
								mDataList.clear();
							}
							for(int i = 0; i < length; i ++) {
								// A missing or null key leaves that bean field at its default.
								// status, tenderCount and serviceTypeId are read as ints, so a
								// non-numeric value throws and ends the loop in the catch below.
								HYZBidderBean bean = new HYZBidderBean();
								JSONObject object = result.getJSONObject(i);
								if(!object.isNull("url")) {
									bean.bidWebUrl = object.getString("url");
								}
								if(!object.isNull("reqId")) {
									bean.bidId = object.getString("reqId");
								}
								if(!object.isNull("reqNum")) {
									bean.bidNum = object.getString("reqNum");
								}
								if(!object.isNull("image")) {
									bean.imageUrl = object.getString("image");
								}
								if(!object.isNull("businessMode")) {
									bean.businessMode = object.getString("businessMode");
								}
								if(!object.isNull("goodsCategory")) {
									bean.goodsCategory = object.getString("goodsCategory");
								}
								if(!object.isNull("goodsTypeFirst")) {
									bean.goodsTypeFirst = object.getString("goodsTypeFirst");
								}
								if(!object.isNull("leaseStart")) {
									bean.leaseStartTime = object.getString("leaseStart");
								}
								if(!object.isNull("name")) {
									bean.bidName = object.getString("name");
								}
								if(!object.isNull("leaseTerm")) {
									bean.leaseTerm = object.getString("leaseTerm");
								}
								if(!object.isNull("expiredTime")) {
									bean.expiredTime = object.getString("expiredTime");
								}
								if(!object.isNull("daysAgo")) {
									bean.daysAgo = object.getString("daysAgo");
								}
								if(!object.isNull("status")) {
									bean.bidStatus = object.getInt("status");
								}
								if(!object.isNull("areaRange")) {
									bean.requiredArea = object.getString("areaRange");
								}
								if(!object.isNull("tenderCount")) {
									bean.tenderCount = object.getInt("tenderCount");
								}
								if(!object.isNull("serviceTypeId")) {
									bean.serviceTypeId = object.getInt("serviceTypeId");
								}
								mDataList.add(bean);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				}else {
					if(mCurrentPage == 1) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(this.getResources().getString(R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					}else {
						mRefreshErrorLayout.setVisibility(View.GONE);
					}
				}
			}catch(Exception e) {
				// Parse errors stop here, so the data-error panel in mHandler's catch is never
				// shown for them.
				e.printStackTrace();
			}
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg != null) {
				switch(msg.what) {
				// The reply id must match the id passed to requestJsonObject in
				// sendRequestForMyTenderList.
				case 10041:{
					try {
						// When arg1 is 404 the no-network text and icon are shown, and msg.obj is
						// not read.
						if(msg.arg1 == 404) {
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
						}else {
							JSONObject response = (JSONObject) msg.obj;
							String codeString = response.getString("code");
							// The token is stored before the code is checked, so a reply that
							// carries one updates it even when it reports an error.
							if(!response.isNull("token")) {
			            		String tokenString = response.getString("token");
			            		GlobalSettingParameter.K_TOKEN = tokenString;
			            	}
							// Only "0000" counts as success. A success without a result changes
							// nothing, so whatever panel was showing, such as the loading state,
							// stays visible.
							if(codeString.equals("0000")) {
							    if(!response.isNull("result")) {
							    	parseResponseData(response);
							    }
							}else {
								// Because endsWith is used, any code ending in 0003 or 0002 clears
								// the login state and personal info and opens LoginActivity. All
								// other codes show the no-data panel and toast the server's msg.
								if(codeString.endsWith("0003") || codeString.endsWith("0002")) {
									String errorString = response.getString("msg").trim();
									ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
									GlobalSettingParameter.K_LOGIN_STATUS = false;
						        	GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
						        	gotoActivity(LoginActivity.class, null);
								}else {
									mRefreshErrorLayout.clearAnimation();
									mRefreshErrorLayout.setAnimation(null);
									mRefreshErrorLayout.setVisibility(View.VISIBLE);
									mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
									mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
									String errorString = response.getString("msg");
									ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								}
							}
						}
					}catch(Exception e) {
						// A missing code or msg, or an obj that isn't a JSONObject, lands here and
						// shows the data-error panel.
						e.printStackTrace();
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
					}
				}
				break;
				default:
				break;
				}
			}
		}
	};
	
	/**
	 * The page sent is whatever mCurrentPage holds, so callers set it first. The request is tagged
	 * with the handler's class name, and the handler is registered right after the request is
	 * sent.
	 */
	private void sendRequestForMyTenderList(int status) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", mCurrentPage);
		JSONObject statusObject = new JSONObject();
		try {
			statusObject.put("statusCode", 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("search", statusObject);
		String url = NetRequestRULBuilder.buildRequestUrl(10041);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 
				10041, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The layout is inflated without a parent, so its root layout params are not resolved
		// against the container.
		mView = inflater.inflate(R.layout.fragment_hyz_my_all_layout, null);
		initWidgets();

		// The fragment starts in the loading state and stays there until a reply or a refresh
		// changes the panel.
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(this.getResources().getString(R.string.pull_to_refresh_loading));
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
		
		return mView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
	}
	
	private void initWidgets() {
		
		mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
		mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);
		
		mPullToRefreshView = (MulticolumPullToRefreshView) mView.findViewById(R.id.pulltorefresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) {
				// The pull animation ends at once, and the panel shows loading while the request
				// is pending.
				mPullToRefreshView.onHeaderRefreshComplete();
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
				mRefreshErrorImageView.setBackgroundResource(0);
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				
				// The list is cleared before the request, so the old rows go while page 1 loads.
				mCurrentPage = 1;
				mTotalPage = 1;
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				sendRequestForMyTenderList(1);
			}
		});
		
		mPullToRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) {
				mPullToRefreshView.onFooterRefreshComplete();
				
				// The page counter is raised before the check. With mTotalPage 3 and mCurrentPage
				// 2 it becomes 3 and page 3 is requested; from 3 it becomes 4, which fails the
				// check.
				mCurrentPage++;
				if(mTotalPage > 1 && mCurrentPage <= mTotalPage) {
					sendRequestForMyTenderList(1);
				}else {
					// Once there are no more pages, an end-of-list toast is shown if rows exist.
					// If there are none, the no-data panel is shown instead.
					if(mDataList != null && mDataList.size() >= 1) {
						ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
					}else {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(MyReport_YiWanCheng_fragment.this.getResources().getString(R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					}
				}
			}
		});
		
		mListView = (ListView) mView.findViewById(R.id.listview);
		mAdapter = new MyReport_ListItemAdapter(getActivity());
		mAdapter.setDataList(mDataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mDataList != null && mDataList.size() > 0) {
					// The position is wrapped into range. For example, position 7 with 5 rows
					// selects index 2.
					HYZBidderBean bean = mDataList.get(position % mDataList.size());
					Bundle bundle = new Bundle();
					bundle.putSerializable("bidderbean", bean);
					
					// serviceTypeId 1 or 3 opens the general detail screen and 5 opens the
					// distribution screen. Any other value, including the default left when the
					// key is absent, opens the screen without report info.
					if(bean.serviceTypeId == 1 || bean.serviceTypeId == 3){
						gotoActivity(HYZ_ALL_BidderDetailActivity.class, bundle);
						Log.e("bbbbbbbbbbb", "-----1");
					} else if(bean.serviceTypeId == 5){//分销
						gotoActivity(HYZ_ALL_BidderDetailActivity_distribution.class, bundle);
					} else {
						Log.e("bbbbbbbbbbb", "-----2");
						gotoActivity(HYZ_ALL_BidderDetailActivity_NOReportInfo.class, bundle);
					}
				}
			}
		});
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isCreated){
			// After onCreate but before onCreateView the views are still null, so the reload is
			// skipped until mRefreshErrorLayout exists.
			if(isVisibleToUser && mRefreshErrorLayout != null) {
				// The loading panel is shown only when the list is empty. The list is cleared in
				// every case, so each visible call refetches page 1.
				if(mDataList == null || mDataList.size() <= 0) {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(this.getResources().getString(R.string.pull_to_refresh_loading));
					mRefreshErrorImageView.setBackgroundResource(0);
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				}
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				mCurrentPage = 1;
				mTotalPage = 1;
				sendRequestForMyTenderList(1);
			}
			super.setUserVisibleHint(isVisibleToUser);
		}
	}
	
	//打开其他页面
    private void gotoActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activityClass);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Every resume is treated as becoming visible, which reloads page 1 even if the list
		// already holds data.
		setUserVisibleHint(true);
	}
}
