/*
 * Shows one paged list of quote requests from the server. It reloads from page 1 on pull-down, on
 * each resume and on becoming visible, and pull-up adds the next page. sendRequestForMyTenderList
 * sends the request and registers mHandler. The handler stores any returned token, clears login
 * state on codes ending in 0002 or 0003, shows error states and hands successful replies to
 * parseResponseData, which builds HYZBidderBean items into mDataList, the list the adapter shows.
 * mCurrentPage and mTotalPage are shared by the request, the parser and both pull listeners, and
 * tapping an item opens a detail activity chosen by serviceTypeId.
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
import com.solraro.warehousechampions.ui.dialog.ConfirmDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReport_PeiCangZhong_fragment extends Fragment {
	private MulticolumPullToRefreshView mPullToRefreshView;
	
	private ListView mListView;
	private MyReport_ListItemAdapter mAdapter;
	private LinearLayout mRefreshErrorLayout;
	private ImageView mRefreshErrorImageView;

	private TextView mRefreshErrorTextView;
	/**
	 * Root view inflated in onCreateView; initWidgets looks up every child from it, so it must be
	 * set first.
	 */
	private View mView = null;
	private ArrayList<HYZBidderBean> mDataList = new ArrayList<HYZBidderBean>();
	/**
	 * 1-based page number sent as pageIndex. The parser overwrites it with the server's
	 * currentPage, and the footer listener increments it before checking the total.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 1;
	
	
	/**
	 * Set in onCreate; setUserVisibleHint returns early until then, since the pager can call it
	 * before the fragment is created.
	 */
	private boolean isCreated=false;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 10041:
					try {
						// arg1 404 is checked before obj is read, so a failed request shows the
						// no-network state without touching any JSON.
						if(msg.arg1==404){
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
							return;
						}
						JSONObject response = (JSONObject) msg.obj;
						String codeString = response.getString("code");
						// A token in any reply, whatever its code, overwrites the global K_TOKEN.
						if (!response.isNull("token")) {
							String tokenString = response.getString("token");
							GlobalSettingParameter.K_TOKEN = tokenString;
						}
						// Only code 0000 with a non-null result reaches the parser. A 0000 reply
						// with a null result leaves the view as it was, including a visible
						// loading indicator.
						if (codeString.equals("0000")) {
							if (!response.isNull("result")) {
								parseResponseData(response);
							}
						} else if (codeString.endsWith("0003") || codeString.endsWith("0002")) {
									String errorString = response.getString("msg").trim();
									ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
									GlobalSettingParameter.K_LOGIN_STATUS = false;
									GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
									gotoActivity(LoginActivity.class, null);
						} else {
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
							String errorString = response.getString("msg");
							ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
						}
					
					} catch (Exception e) {
						// Any failure above, such as a missing code or msg key or an obj that is
						// not a JSONObject, shows the data-error state.
						e.printStackTrace();
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication.getInstance()
								.getResources().getString(R.string.pull_to_refresh_error_data));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
					}
					break;
				}
			}
		}

	};

	/**
	 * The "pages" values overwrite the counters before the items are read, so the empty check
	 * below uses the server's currentPage. A non-empty page 1 response replaces mDataList;
	 * items of later pages are appended.
	 */
	private void parseResponseData(JSONObject response) {
		// 只记录结果数据，不把 token 写入日志
		Log.e("hhhhhhhhhhhhhqq", String.valueOf(response.opt("result")));
		if (response != null) {
			try {
				if (!response.isNull("pages")) {
					JSONObject pageObject = response.getJSONObject("pages");
					if (!pageObject.isNull("currentPage")) {
						mCurrentPage = pageObject.getInt("currentPage");
					}
					if (!pageObject.isNull("pageTotal")) {
						mTotalPage = pageObject.getInt("pageTotal");
					}
				}
				if (!response.isNull("result")) {
					JSONArray result = response.getJSONArray("result");
					if (result != null) {
						int length = result.length();
						// With currentPage 1 and an empty array, no-data is shown and mDataList is
						// not cleared. An empty array on a later page only hides the error layout
						// and appends nothing.
						if(mCurrentPage==1 && length < 1){
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
							
						}else{
							mRefreshErrorLayout.setVisibility(View.GONE);
							if (mCurrentPage == 1) {
								mDataList.clear();
							}
							// Each key is copied only when present and not JSON null, so absent
							// fields keep the bean's defaults. status, tenderCount and
							// serviceTypeId are read as ints, and a non-numeric value throws to
							// the catch below, which only prints the trace, so
							// notifyDataSetChanged is not reached for that page.
							for (int i = 0; i < length; i++) {
								HYZBidderBean bean = new HYZBidderBean();
								JSONObject object = result.getJSONObject(i);
								if (!object.isNull("url")) {
									bean.bidWebUrl = object.getString("url");
								}
								if (!object.isNull("reqId")) {
									bean.bidId = object.getString("reqId");
								}
								if (!object.isNull("reqNum")) {
									bean.bidNum = object.getString("reqNum");
								}
								if (!object.isNull("image")) {
									bean.imageUrl = object.getString("image");
								}
								
								if (!object.isNull("businessMode")) {
									bean.businessMode = object.getString("businessMode");
								}
								if (!object.isNull("goodsCategory")) {
									bean.goodsCategory = object.getString("goodsCategory");
								}
								if (!object.isNull("goodsTypeFirst")) {
									bean.goodsTypeFirst = object.getString("goodsTypeFirst");
								}
								if (!object.isNull("leaseStart")) {
									bean.leaseStartTime = object.getString("leaseStart");
								}
								if (!object.isNull("name")) {
									bean.bidName = object.getString("name");
								}
								if (!object.isNull("leaseTerm")) {
									bean.leaseTerm = object.getString("leaseTerm");
								}
								if (!object.isNull("expiredTime")) {
									bean.expiredTime = object.getString("expiredTime");
								}
								if (!object.isNull("daysAgo")) {
									bean.daysAgo = object.getString("daysAgo");
								}
								if (!object.isNull("status")) {
									bean.bidStatus = object.getInt("status");
								}
								if (!object.isNull("areaRange")) {
									bean.requiredArea = object.getString("areaRange");
								}
								if (!object.isNull("tenderCount")) {
									bean.tenderCount = object.getInt("tenderCount");
								}
								if (!object.isNull("serviceTypeId")) {//服务类型
									bean.serviceTypeId = object.getInt("serviceTypeId");
								}
								if (!object.isNull("mRptCount")) {
									bean.mRptCount = object.getString("mRptCount");
								}
								mDataList.add(bean);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				}else{
					// A reply without result shows no-data on page 1 and otherwise just hides the
					// error layout.
					if(mCurrentPage==1){
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					}else{
						mRefreshErrorLayout.setVisibility(View.GONE);
					}
				}				
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * 请求报价列表
	 */
	private void sendRequestForMyTenderList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// pageIndex is read from mCurrentPage at call time, so callers set the counter before
		// calling.
		params.put("pageIndex", mCurrentPage);
		JSONObject statusObject = new JSONObject();
		try {
			// The search object always carries statusCode 2 as its only filter.
			statusObject.put("statusCode", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("search", statusObject);
		String url = NetRequestRULBuilder
				.buildRequestUrl(10041);
		Log.e("ttttttttttttt", url);
		// The request is tagged with the handler's class name, and 10041 is both the URL key and
		// the message what that mHandler's switch handles.
		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(),
						params,
						10041, url);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView=inflater.inflate(R.layout.fragment_hyz_my_all_layout,null);
		initWidgets();
		// Only the loading state is shown here; the first request is sent from onResume through
		// setUserVisibleHint.
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(getResources().getString(
				R.string.pull_to_refresh_loading));
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
		return mView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated=true;
	}
	
	private void initWidgets() {
		mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
		mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);

		mPullToRefreshView = (MulticolumPullToRefreshView) mView.findViewById(R.id.pulltorefresh_view);
		// 设置下拉监听
		mPullToRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) {
				// Both counters are reset and the list is emptied, so the next reply parses as
				// page 1 and replaces the list rather than appending to it.
				mPullToRefreshView.onHeaderRefreshComplete();
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(GeneralApplication.getInstance()
						.getResources().getString(R.string.pull_to_refresh_loading));
				mRefreshErrorImageView.setBackgroundResource(0);
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				mCurrentPage = 1;
				mTotalPage = 1;
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				sendRequestForMyTenderList();
			}
		});
		// 设置上拉监听
		mPullToRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) {
				mPullToRefreshView.onFooterRefreshComplete();
				// The counter rises before the check. With pageTotal 3 and page 3 loaded it
				// becomes 4, fails 4 <= 3, and no request is sent. With pageTotal 1 no request is
				// ever sent. Further pulls keep raising it until a reset to 1.
				mCurrentPage++;
				if (mTotalPage > 1 && mCurrentPage <= mTotalPage) {
					sendRequestForMyTenderList();
				}else{
					// Past the last page, an empty list shows no-data; otherwise a toast is shown.
					if(null==mDataList||mDataList.size()<1)
					{
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					}else
					{
						ToastUtil.showToast(GeneralApplication.getInstance(),GeneralApplication.getInstance().getResources()
								.getString(R.string.listview_footer_text));
					
					}
				}
			}
		});

		mListView = (ListView) mView.findViewById(R.id.listview);
		mAdapter = new MyReport_ListItemAdapter(getActivity());
		mAdapter.setDataList(mDataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.customDialog);
				confirmDialog.setDialogContent("是否要删除此条收藏？");
				confirmDialog.setDialogBtnText("确认", "取消");
				confirmDialog.setListener(new DialogListener() {
					@Override
					public void onDialogBtnClickListener(int btnIndex) {
						if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {

						}
					}
				});
				confirmDialog.show();
				return true;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mDataList != null && mDataList.size() > 0) {
					// Taking position modulo the list size keeps the index inside mDataList; with
					// 5 items, position 5 maps to item 0.
					HYZBidderBean bean = mDataList.get(position%mDataList.size());
					Bundle bundle = new Bundle();
					bundle.putSerializable("bidderbean", bean);
					// serviceTypeId 1 or 3 opens the general detail screen and 5 the distribution
					// one; any other value opens the screen without report info.
					if(bean.serviceTypeId==1||bean.serviceTypeId==3)
					{
						gotoActivity(HYZ_ALL_BidderDetailActivity.class, bundle);
					}else if(bean.serviceTypeId==5)
					{
						gotoActivity(HYZ_ALL_BidderDetailActivity_distribution.class, bundle);
					}else
					{
						gotoActivity(HYZ_ALL_BidderDetailActivity_NOReportInfo.class, bundle);
					}
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(!isCreated){
			return;
		}
		if (isVisibleToUser) {
			// mRefreshErrorLayout is null until onCreateView, so a visibility change before the
			// view exists sends nothing.
			if(mRefreshErrorLayout!=null){
				if(null==mDataList||mDataList.size()<1)
				{
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
					mRefreshErrorImageView.setBackgroundResource(0);
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				}
				// The list is cleared and page 1 requested on every visible call, not just the
				// first, even when data is already shown.
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				mCurrentPage = 1;
				mTotalPage = 1;
				sendRequestForMyTenderList();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume, whether or not this tab is the one on screen, reloads page 1 through the
		// visible path.
		setUserVisibleHint(true);
	}
	
	/**
	 * The bundle is optional; with null the activity starts with no extras.
	 */
	private void gotoActivity(Class<?> activityClass,Bundle bundle) {
		Intent intent = new Intent(getActivity(), activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
