/*
 * Shows a paged list of warehouse entries with pull-to-refresh and a status layout over the list
 * for the loading, no-network, no-data and data-error states. Each time the fragment becomes
 * visible, including on every onResume, and on each header pull, it clears the list and requests
 * page 1. A footer pull asks for the next page while pages remain. sendRequestForMyTenderList
 * sends request code 10059 through the application's net request controller and registers
 * mHandler, whose 10059 case passes successful replies to parseResponseData. That method updates
 * the page counters and appends rows to mDataList, the list the adapter also reads. Tapping a row
 * opens ClientWarehouseListToActivity with that row's bean.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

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
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.ZYJDetailWarehouselistBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Personcenter_client_table_warehouse__fragment extends Fragment{
	/**
	 * Root view; it must be set before initWidgets runs, because every lookup there goes through
	 * it.
	 */
	private View mView = null;
	private Personcenter_client_warehouse_ListItemAdapter mAdapter;

	private MulticolumPullToRefreshView mPullToRefreshView;

	private ListView mListView;
	private LinearLayout mRefreshErrorLayout;
	private TextView mRefreshErrorTextView;
	private ImageView mRefreshErrorImageView;

	/**
	 * The adapter holds this same list object, so it is only cleared or appended to, never
	 * reassigned, and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<ZYJDetailWarehouselistBean> mDataList = new ArrayList<ZYJDetailWarehouselistBean>();
	/**
	 * The page number sent by the next request; parseResponseData overwrites it with the reply's
	 * currentPage.
	 */
	private int mCurrentPage = 1;
	/**
	 * Starts at 1, so a footer pull fetches nothing until a reply reports pageTotal above 1.
	 */
	private int mTotalPage = 1;
	/**
	 * Set in onCreate; setUserVisibleHint ignores every call before that, including the super
	 * call.
	 */
	private boolean isCreated = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_hyz_my_all_layout, null);
		initWidgets();
		// The loading state stays up until a reply either hides it or replaces it with an error
		// state.
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
		mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);

		mPullToRefreshView = (MulticolumPullToRefreshView) mView.findViewById(R.id.pulltorefresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) {
				// The header animation ends at once rather than when the reply comes; the status
				// layout shows the loading state instead.
				mPullToRefreshView.onHeaderRefreshComplete();
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(
						GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
				mRefreshErrorImageView.setBackgroundResource(0);
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				// Counters and rows are reset before the request, so page 1 is not appended after
				// stale rows.
				mCurrentPage = 1;
				mTotalPage = 1;
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				sendRequestForMyTenderList();
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) {
				mPullToRefreshView.onFooterRefreshComplete();
				// The page is advanced before the check; a reload resets it and a network failure
				// steps it back. With
				// pageTotal 3: at page 3 the next pull gives 4 > 3, so no request is sent. A
				// single-page result never fetches more.
				mCurrentPage += 1;
				if (mTotalPage > 1 && mCurrentPage <= mTotalPage) {
					sendRequestForMyTenderList();
				} else {
					// With no further page, a non-empty list gets an end-of-list toast and an
					// empty one gets the no-data state.
					if (mDataList != null && mDataList.size() >= 1) {
						ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
					} else {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					}
				}
			}
		});

		mListView = (ListView) mView.findViewById(R.id.listview);
		// The adapter receives the same mDataList reference that the request handling fills.
		mAdapter = new Personcenter_client_warehouse_ListItemAdapter(getActivity(), mDataList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDataList == null || mDataList.size() <= 0)
					return;
				Bundle bundle = new Bundle();
				Log.e("llllllllll",mDataList.get(position).reqId + "--------" + position);
				// The cast requires the bean to implement Serializable, or it throws
				// ClassCastException; the detail screen reads it under the key todetailBean.
				bundle.putSerializable("todetailBean", (Serializable) mDataList.get(position));
				gotoActivity(ClientWarehouseListToActivity.class, bundle);
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isCreated) {
			if (isVisibleToUser) {
				if (mRefreshErrorLayout != null) {
					// The loading state is shown only when nothing is listed yet; existing rows
					// are still dropped just below.
					if (mDataList == null || mDataList.size() <= 0) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
						mRefreshErrorImageView.setBackgroundResource(0);
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
					}
					// The list is cleared and the adapter is notified; rows are added again after
					// the reply is parsed.
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
					mCurrentPage = 1;
					mTotalPage = 1;
					sendRequestForMyTenderList();
				}
			}
			super.setUserVisibleHint(isVisibleToUser);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1, including a return from the detail or login screen opened
		// here.
		this.setUserVisibleHint(true);
	}

	/**
	 * A null bundle starts the activity with no extras.
	 */
	private void gotoActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(getActivity(), activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 发送获取列表的请求
	 */
	private void sendRequestForMyTenderList() {
		// The page is read from mCurrentPage when the request is built, so callers must set it
		// first.
		HashMap<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("page", mCurrentPage);// 页数
		reqData.put("pageSize", 10);// 每页显示10条
		// The same code 10059 builds the URL and tags the request; handleMessage reacts only to
		// messages whose what matches it.
		String urlString = NetRequestRULBuilder.buildRequestUrl(10059);
		GeneralApplication.getInstance().getNetRequestController()
		.requestJsonObject(mHandler.getClass().getName(), reqData, 10059, urlString);
		// The handler is registered again on every request.
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}

	/**
	 * 消息处理器
	 * */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return ;
			}
			switch (msg.what) {
			case 10059:
				try {
					// On a network failure the page is stepped back so the next footer pull asks
					// for the same page again. Example: a pull to page 3 fails, mCurrentPage
					// returns to 2, and the next pull requests 3 again.
					if (msg.arg1 == 404) {//网络
						if (mCurrentPage > 1) {
							mCurrentPage -= 1;
						}
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(
								GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
					} 
					else {
						JSONObject mJsonObject = (JSONObject) msg.obj;
						String codeString = mJsonObject.getString("code");
						Log.e("hhhhhhhhhhjj",codeString);
						// Whenever the reply carries a token, it replaces the global K_TOKEN,
						// whatever the code.
						if (!mJsonObject.isNull("token")) {
							String mtoken=mJsonObject.getString("token");
							GlobalSettingParameter.K_TOKEN = mtoken;
						}
						// "0000" means success. If "result" is null on success, parseResponseData
						// shows the no-data state on the first page.
						if (codeString.equals("0000")) {
							parseResponseData(mJsonObject);
						}
						else {
								// Codes ending in 0003 or 0002 show the reply's msg, clear the
								// login status and person info, and open LoginActivity. Any other
								// code shows the no-data state and toasts msg.
								if (codeString.endsWith("0003")||codeString.endsWith("0002")){
								String errorString = mJsonObject.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
								gotoActivity(LoginActivity.class, null);
							}
							else {
								mRefreshErrorLayout.clearAnimation();
								mRefreshErrorLayout.setAnimation(null);
								mRefreshErrorLayout.setVisibility(View.VISIBLE);
								mRefreshErrorTextView.setText(
										GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
								mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);

								String errorString = mJsonObject.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					mRefreshErrorLayout.clearAnimation();
					mRefreshErrorLayout.setAnimation(null);
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(
							GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 *解析列表数据
	 */
	private void parseResponseData(JSONObject jsonObj) {
		Log.e("hhhhhhhhhhhas", "result: " + jsonObj.opt("result"));
		if (jsonObj == null)
			return;
		try {
			// If pages is absent, both counters keep their earlier values. Example: pages
			// {currentPage:2, pageTotal:5} sets 2 and 5, so footer pulls continue through page 5.
			if (!jsonObj.isNull("pages")) {
				JSONObject pagesObj = jsonObj.getJSONObject("pages");
				if (!pagesObj.isNull("currentPage")) {
					mCurrentPage = pagesObj.getInt("currentPage"); // 当前页码
				}
				if (!pagesObj.isNull("pageTotal")) {
					mTotalPage = pagesObj.getInt("pageTotal"); // 总页码
				}
			}
			if (!jsonObj.isNull("result")) {// 返回数据：result
				JSONArray  jsonArray = jsonObj.getJSONArray("result");
				if (jsonArray != null) {
					int dataCount = jsonArray.length(); // 数据长度;
					// An empty result on page 1 shows no-data. An empty result on a later page
					// hides the status layout and adds nothing.
					if (mCurrentPage == 1 && dataCount < 1) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					} else {
						mRefreshErrorLayout.setVisibility(View.GONE);
						// Each field is copied only when present and not JSON null; any other
						// field keeps the bean's default.
						for (int i = 0; i < dataCount; i++) {
							ZYJDetailWarehouselistBean meBean = new ZYJDetailWarehouselistBean();
							JSONObject innerObj = jsonArray.getJSONObject(i);
							String imageurl = null;
							String reqId = null;
							String name = null;
							String serviceTypeId = null;
							String daysAgo = null;
							String status = null;
							String areaRange = null;
							String image = null;
							String businessMode = null;
							String goodsCategory = null;
							String goodsTypeFirst = null;
							String leaseStart = null;
							String displayServiceType = null;

							if (!innerObj.isNull("url")) {
								imageurl = innerObj.getString("url");
								meBean.url = imageurl;
							}
							if (!innerObj.isNull("reqId")) {
								reqId = innerObj.getString("reqId");
								meBean.reqId = reqId;
							}
							if (!innerObj.isNull("name")) {
								name = innerObj.getString("name");
								meBean.name = name;
							}
							if (!innerObj.isNull("serviceTypeId")) {
								serviceTypeId = innerObj.getString("serviceTypeId");
								meBean.serviceTypeId = serviceTypeId;
							}
							if (!innerObj.isNull("daysAgo")) {
								daysAgo = innerObj.getString("daysAgo");
								meBean.daysAgo = daysAgo;
							}
							if (!innerObj.isNull("status")) {
								status = innerObj.getString("status");
								meBean.status = status;
							}
							if (!innerObj.isNull("areaRange")) {
								areaRange = innerObj.getString("areaRange");
								meBean.areaRange = areaRange;
							}
							if (!innerObj.isNull("image")) {
								image = innerObj.getString("image");
								meBean.image = image;
							}
							if (!innerObj.isNull("businessMode")) {
								businessMode = innerObj.getString("businessMode");
								meBean.businessMode = businessMode;
							}
							if (!innerObj.isNull("goodsCategory")) {
								goodsCategory = innerObj.getString("goodsCategory");
								meBean.goodsCategory = goodsCategory;
							}
							if (!innerObj.isNull("goodsTypeFirst")) {
								goodsTypeFirst = innerObj.getString("goodsTypeFirst");
								meBean.goodsTypeFirst = goodsTypeFirst;
							}
							if (!innerObj.isNull("leaseStart")) {
								leaseStart = innerObj.getString("leaseStart");
								meBean.leaseStart = leaseStart;
							}
							if (!innerObj.isNull("displayServiceType")) {
								displayServiceType = innerObj.getString("displayServiceType");
								meBean.displayServiceType = displayServiceType;
							}
							// Rows go at the end, so pages build up in the order their replies
							// arrive.
							mDataList.add(meBean);
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			}else {
				// A missing result on a later page hides the status layout and keeps the rows
				// already shown.
				if (mCurrentPage == 1) {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
				} else {
					mRefreshErrorLayout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
