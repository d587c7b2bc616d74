/*
 * Shows one demand record as a list header and, below it, the warehouse reports submitted against
 * it. Each row can be accepted or rejected, and a header button fetches the demand side's contact
 * details. Requests go through the app-wide network controller with a request code (10060, 10061
 * or 10062), and the reply comes back to mHandler, which switches on msg.what, updates the shared
 * token and login globals, and passes successful bodies to parseResponseData or parseContactData.
 * The demand id comes from the host ClientWarehouseListToActivity in onCreate, so that host must
 * supply a bean before the first list request. One loading/empty/error overlay is reused for every
 * list state.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.ZYJDetailWarehouselistBean;
import com.solraro.warehousechampions.engine.datemodel.ZYJWarehouselistBean;
import com.solraro.warehousechampions.engine.datemodel.ZYJcontactWarehouseBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.GeneralDialog;
import com.solraro.warehousechampions.ui.dialog.WarehouseDialog;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientWarehouseListTo_fragment extends Fragment {
	/**
	 * Root of the inflated layout. Every findViewById in initWidgets runs against it, so
	 * initWidgets must run after the inflate in onCreateView.
	 */
	private View mView = null;
	private LinearLayout mRefreshErrorLayout = null; //加载或错误布局
	private ImageView mRefreshErrorImageView = null;
	private TextView mRefreshErrorTextView = null;
	private MulticolumPullToRefreshView mPullToRefreshView = null;
	private ListView mListView;
	private View head_view;
	private Personcenter_warehouse_adapter mAdapter;
	/**
	 * This same list instance is handed to the adapter in initWidgets. It is cleared and refilled
	 * in place, never replaced, so the adapter keeps seeing it, and each change must be followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<ZYJWarehouselistBean> mDataList = new ArrayList<ZYJWarehouselistBean>();
	private int mCurrentPage = 1; //当前页
	/**
	 * Stays 1 until a reply carries pages.pageTotal, so the footer-refresh check mTotalPage > 1
	 * fails until then.
	 */
	private int mTotalPage = 1; //总共页数
	/**
	 * Set in onCreate. setUserVisibleHint ignores calls that arrive before it, when bean is not
	 * yet loaded.
	 */
	private boolean isCreated = false;
	/**
	 * Rebuilt from the result object of each non-empty list reply. The contact button, the contact
	 * request and accept/reject all read it, and it stays null until the first such reply.
	 */
	private ZYJDetailWarehouselistBean detailBean;
	private Button btn_contact_information;// 联系方式
	private List<String> list_status = new ArrayList<String>();
	private boolean b_status = false;
	private TextView tv_detail_top_name, tv_total_detail_top,tv_detail_top_time;
	/**
	 * Supplied by the host activity in onCreate. Only its reqId is used here, to build the list
	 * URL.
	 */
	private ZYJDetailWarehouselistBean bean;
	private ImageView bidding_image;
	private View footer_view;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs the fragment. The network controller marks a failed request with arg1 == 404 and
	 * puts the JSON body in obj. Code "0000" means success, and codes ending in 0003 or 0002 mean
	 * the login is no longer valid.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				JSONObject response = null;
				String codeString, errorString;
				switch (msg.what) {
				// Reply to accept/reject. A 404 breaks out at once, before the adapter refresh at
				// the end of the case.
				case 10062:   //接受或拒绝看仓
					Log.e("bbbbbbbbbbbb", "ccccccccc---" + msg.arg1);
					if (msg.arg1 == 404) {
						break;
					}
					try {
						response = (JSONObject) msg.obj;
						
						// getString throws if code or msg is missing. The catch only prints the
						// trace, and control still reaches notifyDataSetChanged below.
						codeString = response.getString("code");
						String msg_collect = response.getString("msg");
						// The token is stored whenever present, before code is checked, so error
						// replies also replace the global K_TOKEN.
						if (!response.isNull("token")) {
							String tokenString = response.getString("token");
							GlobalSettingParameter.K_TOKEN = tokenString;
						}
						
						// On success the list is reloaded from page 1, so the row's new status
						// comes from the server.
						if (codeString.equals("0000")) {
							ToastUtil.showToast(getActivity(), msg_collect);
							refreshList();

						} else if(codeString.endsWith("0003")||codeString.endsWith("0002")){
							errorString = response.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
							GlobalSettingParameter.K_LOGIN_STATUS = false;
							GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
							ToastUtil.showToast(getActivity(), msg_collect);
							
						}else {
							errorString = response.getString("msg");
							ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
							ToastUtil.showToast(getActivity(), msg_collect);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after every non-404 reply, including one whose parsing threw.
					mAdapter.notifyDataSetChanged();

					break;
				// Reply to the contact request. A 404 is ignored without any message.
				case 10060:   //联系方式
					Log.e("bbbbbbbbbbbb", "ccccccccc---" + msg.arg1);
					try {
						if (msg.arg1 != 404) {
							response = (JSONObject) msg.obj;
							codeString = response.getString("code");
							// The msg value is read but discarded here. Only the error branches
							// read it again.
							response.getString("msg");
							if (!response.isNull("token")) {
								String tokenString = response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							Log.e("bbbbbbbbbbbb", "fffffffffff------" + codeString);
							
							// Success hands the body to parseContactData, which opens the contact
							// dialog.
							if (codeString.equals("0000")) {
								parseContactData(response);

							}  else if(codeString.endsWith("0003")||codeString.endsWith("0002")){
								errorString = response.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
							} else {
								errorString = response.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Reply to the list request.
				case 10061:  //列表
					Log.e("yyyyyyyyyyyya", "" + msg.arg1);
					try {
						// Failure shows the no-network overlay. The break leaves the whole switch,
						// so the header stays hidden.
						if (msg.arg1 == 404) {
							//请求失败
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
							mRefreshErrorImageView.setVisibility(View.VISIBLE);
							break;
						} else {
							//请求成功
							response = (JSONObject) msg.obj;
							codeString = response.getString("code");
							Log.e("hhhhhhhhhhhhll", "-----"+codeString);
							if (!response.isNull("token")) {
								String tokenString = response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							
							// A success reply without a result changes nothing, so the overlay
							// keeps whatever state it had, usually loading.
							if (codeString.equals("0000")) {
								if (!response.isNull("result")) {
									parseResponseData(response);
								}

							} else if(codeString.endsWith("0003")||codeString.endsWith("0002")){
								//登录错误
								errorString = response.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
								gotoActivity(LoginActivity.class, null);
							
								
							}else {
								
								
								// Any other code shows the empty-data overlay and toasts the
								// server message.
								mRefreshErrorLayout.clearAnimation();
								mRefreshErrorLayout.setAnimation(null);
								mRefreshErrorLayout.setVisibility(View.VISIBLE);
								mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nodata));
								mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
								mRefreshErrorImageView.setVisibility(View.GONE);
								
								errorString = response.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								
							}
						}
					} catch (Exception e) {
						// A parse failure shows the data-error overlay with its icon visible.
						e.printStackTrace();
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
						mRefreshErrorImageView.setVisibility(View.VISIBLE);
					}
					// The header becomes visible after every non-404 reply, error replies
					// included.
					head_view.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	};

	/**
	 * 解析列表响应数据
	 * 
	 * @param response
	 */
	private void parseResponseData(JSONObject response) {
		// The list is cleared before parsing, so each reply replaces the rows instead of
		// appending. After a page-2 reply, only page-2 rows are shown.
		mDataList.clear();
		if (response != null) {
			try {
				// currentPage and pageTotal feed the footer-refresh check in initWidgets. Absent
				// keys leave the previous values.
				if (!response.isNull("pages")) {
					JSONObject pageObject = response.getJSONObject("pages");
					if (!pageObject.isNull("currentPage")) {
						mCurrentPage = pageObject.getInt("currentPage");
					}
					if (!pageObject.isNull("pageTotal")) {
						mTotalPage = pageObject.getInt("pageTotal");
					}
				}

				// The result object carries the demand's header fields plus the rptList array of
				// reports.
				if (!response.isNull("result")) {
					JSONObject object_toDetail = response.getJSONObject("result");
					// getJSONArray throws when rptList is missing. The catch below then shows the
					// data-error state.
					JSONArray result = object_toDetail.getJSONArray("rptList");

					if (result != null) {
						int length = result.length();

						// An empty first page shows the empty-data overlay. An empty later page
						// takes the else branch instead: for example, with mCurrentPage 2 and
						// length 0, the overlay is hidden, the header is rebuilt, no rows are
						// added and the footer is hidden.
						if (mCurrentPage == 1 && length < 1) {
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView
									.setText(getResources().getString(R.string.pull_to_refresh_nodata));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
							mRefreshErrorImageView.setVisibility(View.GONE);
						} else {
							mRefreshErrorLayout.setVisibility(View.GONE);
							// A fresh bean each time. Keys that are absent or null leave its
							// fields at their defaults.
							detailBean = new ZYJDetailWarehouselistBean();
							if (!object_toDetail.isNull("url")) {
								detailBean.url = object_toDetail.getString("url");
							}
							if (!object_toDetail.isNull("reqId")) {
								detailBean.reqId = object_toDetail.getString("reqId");
							}
							if (!object_toDetail.isNull("name")) {
								detailBean.name = object_toDetail.getString("name");
							}
							if (!object_toDetail.isNull("serviceTypeId")) {
								detailBean.serviceTypeId = object_toDetail.getString("serviceTypeId");
							}
							if (!object_toDetail.isNull("daysAgo")) {
								detailBean.daysAgo = object_toDetail.getString("daysAgo");
							}
							if (!object_toDetail.isNull("status")) {
								detailBean.status = object_toDetail.getString("status");
							}
							if (!object_toDetail.isNull("areaRange")) {
								detailBean.areaRange = object_toDetail.getString("areaRange");
							}
							if (!object_toDetail.isNull("image")) {
								detailBean.image = object_toDetail.getString("image");
							}
							if (!object_toDetail.isNull("businessMode")) {
								detailBean.businessMode = object_toDetail.getString("businessMode");
							}
							if (!object_toDetail.isNull("goodsCategory")) {
								detailBean.goodsCategory = object_toDetail.getString("goodsCategory");
							}
							if (!object_toDetail.isNull("goodsTypeFirst")) {
								detailBean.goodsTypeFirst = object_toDetail.getString("goodsTypeFirst");
							}
							if (!object_toDetail.isNull("leaseStart")) {
								detailBean.leaseStart = object_toDetail.getString("leaseStart");
							}
							// 联系方式 查看
							if (!object_toDetail.isNull("viewMemberInfoStatus")) {
								detailBean.viewMemberInfoStatus = object_toDetail.getString("viewMemberInfoStatus");
							}
							// odrId is sent with the contact request.
							if (!object_toDetail.isNull("odrId")) {
								detailBean.odrId = object_toDetail.getString("odrId");
							}

							tv_detail_top_name.setText(detailBean.name);
							tv_total_detail_top.setText(detailBean.areaRange);
							tv_detail_top_time.setText(detailBean.leaseStart);
                            Log.e("gggggggaaas", detailBean.image);
							ImageLoader.getInstance().displayImage(detailBean.image,bidding_image);
							// 添加数据
							Log.e("mmmmmmmmmmm", result.length()+"");
							// One ZYJWarehouselistBean per rptList element. orderId and rptId are
							// what the adapter's accept/reject callbacks hand back.
							for (int i = 0; i < result.length(); i++) {
								ZYJWarehouselistBean bean = new ZYJWarehouselistBean();
								JSONObject object = result.getJSONObject(i);
								if (!object.isNull("orderId")) {
									bean.orderId = object.getString("orderId");
								}
								if (!object.isNull("rptId")) {
									bean.rptId = object.getString("rptId");
								}
								if (!object.isNull("name")) {
									bean.name = object.getString("name");
								}
								if (!object.isNull("areaString")) {
									bean.areaString = object.getString("areaString");
								}
								if (!object.isNull("areaTotal")) {
									bean.areaTotal = object.getString("areaTotal");
								}
								if (!object.isNull("rentArea")) {
									bean.rentArea = object.getString("rentArea");
								}
								if (!object.isNull("price")) {
									bean.price = object.getString("price");
								}
								if (!object.isNull("appointmentDateMin")) {
									bean.appointmentDateMin = object.getString("appointmentDateMin");
								}
								if (!object.isNull("appointmentDateMax")) {
									bean.appointmentDateMax = object.getString("appointmentDateMax");
								}
								if (!object.isNull("status")) {
									bean.status = object.getString("status");
								}
								if (!object.isNull("frontPic")) {
									bean.frontPic = object.getString("frontPic");
								}
								if (!object.isNull("statusStr")) {
									bean.statusStr = object.getString("statusStr");
								}

								mDataList.add(bean);

							}
							  Log.e("mmmmmmmmmmbb", result.length()+"");
							  // The footer shows only when at least one row was added.
							  if(result.length()==0){
								 footer_view.setVisibility(View.GONE);
							  }else{
								  footer_view.setVisibility(View.VISIBLE);
							  }
							mAdapter.notifyDataSetChanged();
						}
					}
				} else {
					// No result object: page 1 shows the empty-data overlay, and a later page just
					// hides the overlay over the already cleared list.
					if (mCurrentPage == 1) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
						mRefreshErrorImageView.setVisibility(View.GONE);
					} else {
						mRefreshErrorLayout.setVisibility(View.GONE);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				mAdapter.notifyDataSetChanged();
				mRefreshErrorLayout.clearAnimation();
				mRefreshErrorLayout.setAnimation(null);
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
				mRefreshErrorImageView.setVisibility(View.VISIBLE);
			}
		}

	}

	// 解析联系方式
	private void parseContactData(JSONObject response) {
		// Reads nickname, mobile and companyName from result and passes them to WarehouseDialog in
		// the order company, nickname, mobile. Keys that are absent pass the bean's default
		// values.
		if (response != null) {
			try {
				if (!response.isNull("result")) {
					JSONObject object = response.getJSONObject("result");
					if (object != null) {
						ZYJcontactWarehouseBean bean = new ZYJcontactWarehouseBean();
						if (!object.isNull("nickname")) {
							bean.nickname = object.getString("nickname");
						}
						if (!object.isNull("mobile")) {
							bean.mobile = object.getString("mobile");
						}
						if (!object.isNull("companyName")) {
							bean.companyName = object.getString("companyName");
						}
						WarehouseDialog dialog = new WarehouseDialog(getActivity(), R.style.customDialog,
								bean.companyName,bean.nickname,bean.mobile);
						dialog.show();
					}
				} else {
					// Shown when a success reply has no result object.
					ToastUtil.showToast(getActivity(), "没有需求方联系方式");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取我的招标列表
	 */
	private void sendRequestForMyTenderList() {
		// The URL is the builder's base for code 10061 with bean.reqId appended as is, so bean
		// must be set by onCreate first. The handler's class name serves as the request tag.
		String url = NetRequestRULBuilder.buildRequestUrl(10061);
		// 拼接需求id
		url += bean.reqId;
        Log.e("nnnnnnnnnnn", url);
		GeneralApplication.getInstance().getNetRequestController()
				.requestForStringGet(mHandler.getClass().getName(), 10061, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}

	/**
	 * Sends odrId and reqId from the header detailBean as a JSON request. The reply arrives as
	 * what 10060. The only caller is the contact button, which checks that detailBean is non-null.
	 */
	private void sendRequestWarehouseContact() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (detailBean != null) {
			params.put("odrId", detailBean.odrId);
			params.put("reqId", detailBean.reqId);
		}
		String url = NetRequestRULBuilder.buildRequestUrl(10060);
		Log.e("kkkkkkkkkk", url+"--"+detailBean.odrId+"---"+detailBean.reqId);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
				params, 10060, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}


	/**
	 * Accept sends accept = 1 with the row's rptId and order id and the header's reqId. The reply
	 * arrives as what 10062, and a success triggers refreshList.
	 */
	private void sendAcceptWarehouseContact(String str_rptId,String oderId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("odrId", oderId);
		params.put("reqId", detailBean.reqId);
		params.put("rptId", str_rptId);
		params.put("accept", 1);
		String url = NetRequestRULBuilder.buildRequestUrl(10062);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
				params, 10062, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}

	/**
	 * Same request as accept, with accept = 0.
	 */
	private void sendRejectWarehouseContact(String str_rptId,String oderId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("odrId", oderId);
		params.put("reqId", detailBean.reqId);
		params.put("rptId", str_rptId);
		params.put("accept", 0);
		Log.e("mmmmmmmmmmmmmm;;;a", bean.odrId+"--"+bean.reqId+"---"+str_rptId);
		String url = NetRequestRULBuilder.buildRequestUrl(10062);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
				params, 10062, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one has to
	 * stay.
	 */
	public ClientWarehouseListTo_fragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's own layout params are ignored.
		mView = inflater.inflate(R.layout.fragment_percenter_my_clientwarehouse_layout, null);
		initWidgets();

		//设置初始界面状态
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
		// Clears the old background before the loading icon is set.
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);

		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be ClientWarehouseListToActivity, or this cast throws ClassCastException.
		bean = ((ClientWarehouseListToActivity)getActivity()).getBean();
		isCreated = true;
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		// Binds the overlay, pull-to-refresh view, list, header and footer. It also wires all the
		// listeners and the adapter.
		mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
		mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);

		mPullToRefreshView = (MulticolumPullToRefreshView) mView.findViewById(R.id.pulltorefresh_view);
		// Pull-down ends the spinner at once and hides the header and footer. It shows the loading
		// overlay, resets paging and clears the rows before sending the page-1 request.
		mPullToRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) {
				footer_view.setVisibility(View.GONE);
				head_view.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();

	
				//设置初始界面状态
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
				mRefreshErrorImageView.setBackgroundResource(0);
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				mRefreshErrorImageView.setVisibility(View.VISIBLE);
				mCurrentPage = 1;
				mTotalPage = 1;
				mDataList.clear();
				mAdapter.notifyDataSetChanged();

				sendRequestForMyTenderList();
			}
		});

		// Pull-up increments the page first and only requests while it stays within pageTotal. For
		// example, with total 3 and current 3, the page becomes 4 and no request is sent. With
		// rows present, that shows the end-of-list toast, otherwise the empty overlay. The counter
		// stays incremented until a reply resets it from pages.
		mPullToRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) {
				mPullToRefreshView.onFooterRefreshComplete();
				mCurrentPage++;
				if (mTotalPage > 1 && mCurrentPage <= mTotalPage) {
					sendRequestForMyTenderList();
				} else {
					if(mDataList!=null&&mDataList.size()>=1){
						ToastUtil.showToast(GeneralApplication.getInstance(),
								GeneralApplication.getInstance().getResources()
										.getString(R.string.listview_footer_text));
					}else{
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
						mRefreshErrorImageView.setVisibility(View.GONE);
					}
					
				}
			}
		});
		
		mListView = (ListView) mView.findViewById(R.id.listview);
		
		// Header and footer are inflated without a parent. Both addHeaderView and addFooterView
		// run before setAdapter, which ListView required before API 19.
		head_view = LayoutInflater.from(getActivity()).inflate(R.layout.head_client_warehouse_layout, null);
		btn_contact_information = (Button) head_view.findViewById(R.id.btn_contact_information);

		tv_detail_top_name = (TextView) head_view.findViewById(R.id.tv_detail_top_name);
		tv_total_detail_top = (TextView) head_view.findViewById(R.id.tv_total_detail_top);
		tv_detail_top_time=(TextView) head_view.findViewById(R.id.tv_detail_top_time);
		bidding_image=(ImageView) head_view.findViewById(R.id.bidding_image);
		mListView.addHeaderView(head_view);

		//新增尾布局(底部空白布局)
		footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_client_warehouse_layout, null);
		//联系方式点击监听.
		btn_contact_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {



				// Nothing happens until a list reply has filled detailBean with a status.
				if (detailBean == null || detailBean.viewMemberInfoStatus == null) {
					return;
				}
				// 1为查看获取联系方式成功
				if (detailBean.viewMemberInfoStatus.equals("1")) {
					showDialogContactEditContent();
				}
				// -2拒绝看仓 0未接受看仓 -1需求方隐藏联系方式
				else if (detailBean.viewMemberInfoStatus.equals("-2")) {
					ToastUtil.showToast(getActivity(), "拒绝看仓不能查看");
				} else if (detailBean.viewMemberInfoStatus.equals("0")) {
					ToastUtil.showToast(getActivity(), "接受看仓后才能查看");
				} else if (detailBean.viewMemberInfoStatus.equals("-1")) {
					ToastUtil.showToast(getActivity(), "需求方选择了隐藏联系方式");
				}

			}
		});
		//添加尾布局
		mListView.addFooterView(footer_view);
		
		// Header and footer stay hidden until a list reply arrives. The 10061 handler shows the
		// header, and parseResponseData shows the footer.
		head_view.setVisibility(View.GONE);
		footer_view.setVisibility(View.GONE);
		
		// 尾布局点击跳转
		footer_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
					// Tapping the footer opens Client_table_warehouseActivity without extras.
					gotoActivity(Client_table_warehouseActivity.class, null);

			}
		});

		// The adapter shares mDataList, so in-place changes plus notifyDataSetChanged update the
		// list.
		mAdapter = new Personcenter_warehouse_adapter(getActivity());
		mAdapter.setDataList(mDataList);
		mListView.setAdapter(mAdapter);
// 接受回调函数
		mAdapter.setOnAcccepWarehouseListener(new Personcenter_warehouse_adapter.OnAcceptWarehouseListener() {

			@Override
			public void acceptWarehouse(String str_rptId,String oderId) {
				Log.e("tttttttttttt", "-----------accept");
				showExitGeneralDialog("确认要接受？", 1,str_rptId,oderId);
			}
		});

		// 拒绝回调函数
		mAdapter.setOnRejectWarehouseListener(new Personcenter_warehouse_adapter.OnRejectWarehouseListener() {

			@Override
			public void rejectWarehouse(String str_rptId,String oderId) {
				Log.e("tttttttttttt", "-----------reject");
				showExitGeneralDialog("确认要拒绝？", 2,str_rptId,oderId);
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (!isCreated) {
			return;
		}
		if (isVisibleToUser && mRefreshErrorLayout != null) {

			if (mDataList == null || mDataList.size() <= 0) {
				//设置初始界面状态
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
				mRefreshErrorImageView.setBackgroundResource(0);
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				mRefreshErrorImageView.setVisibility(View.VISIBLE);
			}
			mDataList.clear();
			mAdapter.notifyDataSetChanged();
			mCurrentPage = 1;
			mTotalPage = 1;

			sendRequestForMyTenderList();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forces the visibility path, so every resume reloads the list from page 1.
		setUserVisibleHint(true);
	}

	/**
	 * Starts the given activity, adding the Bundle as extras when it is non-null.
	 */
	private void gotoActivity(Class<?> clazz, Bundle b) {
		Intent intent = new Intent(getActivity(), clazz);
		if (b != null) {
			intent.putExtras(b);
		}
		startActivity(intent);
	}

	/**
	 * 请求联系方式
	 */
	private void showDialogContactEditContent() {
		sendRequestWarehouseContact();
	}

	/**
	 * Confirm dialog for a row action. Mode 1 accepts and mode 2 rejects, any other mode does
	 * nothing, and only the confirm button index sends a request.
	 */
	private void showExitGeneralDialog(final String str_yes_no,final int isYesOrNo,String str_rptId,String oderId) {
     // Copied into final locals because the anonymous listener captures them, and Java before
     // version 8 only allows final locals in that case.
     final String str_rptId1=str_rptId;
     final String str_oderId=oderId;
		final GeneralDialog dialog = new GeneralDialog(getActivity(), str_yes_no);
		dialog.setListener(new DialogListener() {

			@Override
			public void onDialogBtnClickListener(int btnIndex) {
				if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
				 Log.e("mmmmmmmmmmmoo", isYesOrNo+"---"+str_rptId1);
					// 调接受
					if(isYesOrNo==1){
				sendAcceptWarehouseContact(str_rptId1,str_oderId);

					}
					// 拒绝
					else if(isYesOrNo==2){
						sendRejectWarehouseContact(str_rptId1,str_oderId);
					}
				
				}
			}
		});
		dialog.show();
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		footer_view.setVisibility(View.GONE);
		head_view.setVisibility(View.GONE);
		mPullToRefreshView.onHeaderRefreshComplete();

		// 设置初始界面状态
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(
				GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
		mCurrentPage = 1;
		mTotalPage = 1;
		mDataList.clear();
		mAdapter.notifyDataSetChanged();

		sendRequestForMyTenderList();
	}
}
