/*
 * Shows one page-by-page list of bidder items loaded from the network, with a status panel that
 * switches between loading, no network, no data and data error. sendRequestForMyTenderList sends a
 * request through the application's net controller and registers mHandler to receive the reply.
 * mHandler stores any new token, sends the user to login on some response codes, or hands the JSON
 * to parseResponseData. parseResponseData fills mDataList, the same list the adapter draws.
 * Pulling down reloads page 1, pulling up asks for the next page while pages remain, and each time
 * the fragment becomes visible (including every onResume) it clears the list and reloads from page
 * 1.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

public class MyReport_KaoChaZhong_fragment extends Fragment {

	/**
	 * Root view from onCreateView; initWidgets finds every child view through it, so it must run
	 * after the inflate.
	 */
	private View mView = null;
	private ListView mListView;
	private MyReport_ListItemAdapter mAdapter;
	/**
	 * The adapter keeps this same instance through setDataList and it is never reassigned, so
	 * clearing or appending here and then calling notifyDataSetChanged is how the list on screen
	 * changes.
	 */
	private ArrayList<HYZBidderBean> mDataList = new ArrayList<HYZBidderBean>();

	private MulticolumPullToRefreshView mPullToRefreshView;
	private LinearLayout mRefreshErrorLayout;
	private ImageView mRefreshErrorImageView;
	private TextView mRefreshErrorTextView;

	/**
	 * Page sent as pageIndex; parseResponseData overwrites both paging fields with the server's
	 * currentPage and pageTotal.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 1;
	/**
	 * Set in onCreate; until then setUserVisibleHint does nothing, not even the super call.
	 */
	private boolean isCreated = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_hyz_my_all_layout, null);
		initWidgets();
		// The panel shows a loading state until the first response replaces or hides it.
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(getResources().getString(
				R.string.pull_to_refresh_loading));
		// Clearing the background first makes sure the loading icon is set fresh over any earlier
		// error icon.
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView
				.setBackgroundResource(R.drawable.icon_loading);
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;

	}

	private void initWidgets() {
		mRefreshErrorLayout = (LinearLayout) mView
				.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorImageView = (ImageView) mView
				.findViewById(R.id.pulltorefresh_error_img);
		mRefreshErrorTextView = (TextView) mView
				.findViewById(R.id.pulltorefresh_error_text);
		mPullToRefreshView = (MulticolumPullToRefreshView) mView
				.findViewById(R.id.pulltorefresh_view);

		/**
		 * 绑定刷新监听器
		 */
		mPullToRefreshView
				.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(MulticolumPullToRefreshView view) {
						// The header animation ends at once; the status panel shows loading
						// instead.
						mPullToRefreshView.onHeaderRefreshComplete();
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView
								.setText(GeneralApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.pull_to_refresh_loading));
						mRefreshErrorImageView.setBackgroundResource(0);
						mRefreshErrorImageView
								.setBackgroundResource(R.drawable.icon_loading);

						// Paging is reset and old rows are cleared before the request, so page 1
						// replaces the list and is not added after stale rows.
						mCurrentPage = 1;
						mTotalPage = 1;
						mDataList.clear();
						mAdapter.notifyDataSetChanged();

						sendRequestForMyTenderList(2);

					}
				});

		/**
		 * 绑定加载更多监听器
		 */
		mPullToRefreshView
				.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(MulticolumPullToRefreshView view) {
						// The footer completes at once; a reply, if a request is sent, comes later
						// through mHandler.
						mPullToRefreshView.onFooterRefreshComplete();
						// The page advances before the check. For example, with mTotalPage 3 and
						// mCurrentPage 2 this becomes 3, and 3 <= 3 sends a request; the next pull
						// makes it 4 and no request goes out. When mTotalPage is 1, no request is
						// ever sent here.
						mCurrentPage++;
						if (mTotalPage > 1 && mCurrentPage <= mTotalPage) {
							sendRequestForMyTenderList(2);
						} else {
							// With no more pages, an empty list shows the no-data panel; otherwise
							// only a toast with the footer text appears.
							if (mDataList==null || mDataList.size() < 1) {
								mRefreshErrorLayout.setVisibility(View.VISIBLE);
								mRefreshErrorTextView
										.setText(getResources()
												.getString(
														R.string.pull_to_refresh_error_nodata));
								mRefreshErrorImageView
										.setBackgroundResource(R.drawable.icon_nodata);
							} else {
								ToastUtil
										.showToast(
												GeneralApplication
														.getInstance(),
												GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (mDataList!=null && mDataList.size()>0) {
					// The position is taken modulo the list size, so the index always falls inside
					// mDataList.
					HYZBidderBean bidderBean = mDataList.get(position%mDataList.size());
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("bidderbean", bidderBean);
					// Service types 1 and 3 open one detail screen, 5 opens another, and any other
					// value opens a third; each gets the bean under the key "bidderbean".
					if (bidderBean.serviceTypeId==1||bidderBean.serviceTypeId==3) {
						gotoActivity(HYZ_ALL_BidderDetailActivity.class, mBundle);
					}else if (bidderBean.serviceTypeId==5) {
						gotoActivity(HYZ_ALL_BidderDetailActivity_distribution.class, mBundle);
					}else {
						gotoActivity(HYZ_ALL_BidderDetailActivity_NOReportInfo.class, mBundle);
					}
				}
			}
		});
	}

	/**
	 * Fragment 当前状态是否可见
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When isVisibleToUser is false, only the super call runs.
		if (isCreated) {
			if (isVisibleToUser && null != mRefreshErrorLayout) {
				// The loading panel is shown only when no rows exist, but existing rows are still
				// cleared below, so every visible hint reloads page 1.
				if (mDataList==null || mDataList.size() <= 0) {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(
							R.string.pull_to_refresh_loading));
					mRefreshErrorImageView.setBackgroundResource(0);
					mRefreshErrorImageView
							.setBackgroundResource(R.drawable.icon_loading);
				}
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				mCurrentPage = 1;
				mTotalPage = 1;
				sendRequestForMyTenderList(2);
			}
			super.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forcing the hint to true here makes each resume trigger a full reload through
		// setUserVisibleHint.
		setUserVisibleHint(true);
	}

	/**
	 * Replies arrive with what equal to 10041, the same id used to build and send the request;
	 * arg1 of 404 is shown as the no-network state.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
					case 10041:
						try {
							if (msg.arg1 == 404) {
								mRefreshErrorLayout.clearAnimation();
								mRefreshErrorLayout.setAnimation(null);
								mRefreshErrorLayout.setVisibility(View.VISIBLE);
								mRefreshErrorTextView
										.setText(GeneralApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.pull_to_refresh_nonet));
								mRefreshErrorImageView
										.setBackgroundResource(R.drawable.icon_nonet);
								break;
							}
							// Any failure here, such as obj not being a JSONObject or a missing
							// "code" or "msg", goes to the catch block and shows the data-error
							// panel.
							JSONObject objRsp = (JSONObject) msg.obj;
							String code = objRsp.getString("code");
							// A token in the reply replaces the global K_TOKEN before the code is
							// checked, whatever the code is.
							if (!objRsp.isNull("token")) {
								String token = objRsp.getString("token");
								GlobalSettingParameter.K_TOKEN = token;
							}
							// A code of "0000" with a non-null "result" is parsed; without
							// "result" nothing on screen changes.
							if (code.equals("0000")) {
								if (!objRsp.isNull("result")) {
									parseResponseData(objRsp);
								}
								break;
							}
							// Codes ending in 0002 or 0003 toast the server message, reset the
							// global login status and person info, and open LoginActivity.
							if (code.endsWith("0003")||code.endsWith("0002")) {
								String message = objRsp.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication
										.getInstance(), message);
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
								gotoActivity(LoginActivity.class, null);
								break;
							}else {
								// Any other code shows the no-data panel and toasts the server's
								// msg.
								mRefreshErrorLayout.clearAnimation();
								mRefreshErrorLayout.setAnimation(null);
								mRefreshErrorLayout.setVisibility(View.VISIBLE);
								mRefreshErrorTextView
										.setText(GeneralApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.pull_to_refresh_error_nodata));
								mRefreshErrorImageView
										.setBackgroundResource(R.drawable.icon_nodata);
								String message = objRsp.getString("msg");
								ToastUtil.showToast(
										GeneralApplication.getInstance(),
										message);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView
									.setText(GeneralApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.pull_to_refresh_error_data));
							mRefreshErrorImageView
									.setBackgroundResource(R.drawable.icon_dataerror);
							break;
						}
					default:
						break;
				}
			}
		}
	};

	/**
	 * Builds the parameters from mCurrentPage and a search object, so callers must set the page
	 * before calling.
	 */
	private void sendRequestForMyTenderList(int typeId) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		/**
		 * pageIndex*/

		params.put("pageIndex", mCurrentPage);

		/**
		 * search*/

		JSONObject job = new JSONObject();
		try {
			// this list always queries status 3, whatever the caller passes
			job.put("statusCode", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("search", job);
		String reqUrl = NetRequestRULBuilder
				.buildRequestUrl(10041);
		// The request is tagged with the handler's class name, and mHandler is registered with the
		// controller on each call.
		GeneralApplication.getInstance().getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params,
						10041, reqUrl);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * Applies one page of results. It updates paging, appends items to mDataList (page 1 replaces
	 * them) and switches
	 * between the no-data state and the list.
	 */
	private void parseResponseData(JSONObject objRsp) {
		if (null != objRsp) {
			try {
				// Missing keys leave the local paging values as they were.
				if (!objRsp.isNull("pages")) {
					JSONObject pagesJObj = objRsp.getJSONObject("pages");
					if (!pagesJObj.isNull("currentPage")) {
						mCurrentPage = pagesJObj.getInt("currentPage");
					}
					if (!pagesJObj.isNull("pageTotal")) {
						mTotalPage = pagesJObj.getInt("pageTotal");
					}
				}

				if (!objRsp.isNull("result")) {
					JSONArray resultArray = objRsp.getJSONArray("result");
					if (null != resultArray) {
						int length = resultArray.length();
						// An empty first page shows the no-data panel. An empty later page takes
						// the else branch, which hides the panel and adds nothing.
						if (mCurrentPage == 1 && length < 1) {
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView
									.setText(getResources()
											.getString(
													R.string.pull_to_refresh_error_nodata));
							mRefreshErrorImageView
									.setBackgroundResource(R.drawable.icon_nodata);
						} else {
							mRefreshErrorLayout.setVisibility(View.GONE);
							if (mCurrentPage == 1) {
								mDataList.clear();
							}
							for (int i = 0; i < length; i++) {
								HYZBidderBean bidderBean = new HYZBidderBean();
								JSONObject jo = resultArray.getJSONObject(i);
								// Each field is copied only when present and non-null; absent
								// fields keep the bean's defaults.
								if (!jo.isNull("url")) {
									bidderBean.bidWebUrl = jo.getString("url");
								}
								if (!jo.isNull("reqId")) {
									bidderBean.bidId = jo.getString("reqId");
								}
								if (!jo.isNull("reqNum")) {
									bidderBean.bidNum = jo.getString("reqNum");
								}
								if (!jo.isNull("image")) {
									bidderBean.imageUrl = jo.getString("image");
								}
								if (!jo.isNull("businessMode")) {
									bidderBean.businessMode = jo
											.getString("businessMode");
								}
								if (!jo.isNull("goodsCategory")) {
									bidderBean.goodsCategory = jo
											.getString("goodsCategory");
								}
								if (!jo.isNull("goodsTypeFirst")) {
									bidderBean.goodsTypeFirst = jo
											.getString("goodsTypeFirst");
								}
								if (!jo.isNull("leaseStart")) {
									bidderBean.leaseStartTime = jo
											.getString("leaseStart");
								}
								if (!jo.isNull("name")) {
									bidderBean.bidName = jo.getString("name");
								}
								if (!jo.isNull("leaseTerm")) {
									bidderBean.leaseTerm = jo
											.getString("leaseTerm");
								}
								if (!jo.isNull("expiredTime")) {
									bidderBean.expiredTime = jo.getString("expiredTime");
								}
								if (!jo.isNull("daysAgo")) {
									bidderBean.daysAgo = jo.getString("daysAgo");
								}
								if (!jo.isNull("status")) {
									bidderBean.bidStatus = jo.getInt("status");
								}
								if (!jo.isNull("areaRange")) {
									bidderBean.requiredArea = jo.getString("areaRange");
								}
								if (!jo.isNull("tenderCount")) {
									bidderBean.tenderCount = jo.getInt("tenderCount");
								}
								if (!jo.isNull("serviceTypeId")) {
									bidderBean.serviceTypeId = jo.getInt("serviceTypeId");
								}
								mDataList.add(bidderBean);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// Without "result", page 1 shows the no-data panel and later pages only hide
					// it.
					if (mCurrentPage == 1) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(
								R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView
								.setBackgroundResource(R.drawable.icon_nodata);
					} else {
						mRefreshErrorLayout.setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The bundle is optional; null starts the activity with no extras.
	 */
	private void gotoActivity(Class<?> targetClass, Bundle bundle) {
		Intent intent = new Intent(getActivity(), targetClass);
		if (null != bundle)
			intent.putExtras(bundle);
		startActivity(intent);
	}

}
