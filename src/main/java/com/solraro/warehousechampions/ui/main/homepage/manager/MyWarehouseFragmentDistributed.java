/*
 * Shows a paged, pull-to-refresh list of the signed-in user's warehouses and runs per-row actions
 * against the server. Every request goes through the application's net request controller with a
 * numeric command, and the single mHandler receives each reply by that command in msg.what: 10012
 * fills mDataList through handleResponseResult, the row-operation commands reload the list, and
 * 10023 shows a rejection reason. mDataList is shared with MyWarehouseListItemAdapter, so each
 * change to it is followed by notifyDataSetChanged. Row actions first set mOperateBean, which the
 * later request and dialog methods read. mCurrentPage and mTotalPage track paging across refreshes
 * and replies.
 */
package com.solraro.warehousechampions.ui.main.homepage.manager;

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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.AuditingDialog;
import com.solraro.warehousechampions.ui.dialog.ConfirmDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.FailReasonDialog;
import com.solraro.warehousechampions.ui.main.starwhouses.StarWarehouseEditActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.StarWarehousePreviewActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.UpdateRentAreaActivity;
import com.solraro.warehousechampions.ui.main.warehouseinfo.MyWarehouseDetailActivity;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives row button and share taps from the adapter through MyWarehouseListitemOperateListener;
 * initListView registers this fragment as that listener.
 */
public class MyWarehouseFragmentDistributed extends Fragment implements
		MyWarehouseListitemOperateListener {

	private View mView = null;
	private MulticolumPullToRefreshView mRefreshView;
	private LinearLayout mRefreshErrorLayout;
	private TextView mRefreshErrorTextView;
	private ImageView mRefreshErrorImageView;
	private ListView mListView;
	private MyWarehouseListItemAdapter mAdapter;
	/**
	 * Same list object the adapter reads; it is cleared and appended in place, never replaced, so
	 * the adapter always sees the current rows.
	 */
	private ArrayList<WarehouseBean> mDataList = new ArrayList<WarehouseBean>();
	/**
	 * Zero-based page index sent as pageIndex; overwritten from the server's pages.currentPage on
	 * each list reply and moved by pull gestures.
	 */
	private int mCurrentPage;
	/**
	 * Page count from pages.pageTotal; 0 means unknown, and a footer pull then requests nothing.
	 */
	private int mTotalPage;
	/**
	 * Set in onCreate so setUserVisibleHint ignores visibility hints that arrive before the
	 * fragment exists.
	 */
	private boolean isCreated = false;
	/**
	 * Row chosen by the latest action callback; read by sendRequestForOperate,
	 * sendRequestForIsFull, sendRequestForFailReason and showUpdateAvailableAreaDialog.
	 */
	private WarehouseBean mOperateBean;

	/**
	 * Asks for one page of the list with command 10012, sending the status filter as type; every
	 * caller here passes 2. The page sent is whatever mCurrentPage holds at call time, so callers
	 * set it first.
	 */
	private void sendRequestForGetWarehouses(int warehouseStatus) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", mCurrentPage);
		params.put("type", warehouseStatus);

		String url = NetRequestRULBuilder.buildRequestUrl(10012);

		// The handler's class name is passed as the request tag, and the handler is registered
		// after the request is queued; the reply comes back to mHandler with what set to the
		// command.
		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params,
						10012, url);

		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * Processes replies for every command this fragment sends; msg.arg1 of 404 marks a failed
	 * connection, otherwise msg.obj is expected to be the parsed JSON reply.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 10012:
					try {
						// A failed connection undoes the page advance made by a footer pull, so
						// the next pull asks for the same page again; e.g. page 2 failing leaves
						// mCurrentPage at 1.
						if (msg.arg1 == 404) {
							if (mCurrentPage > 0) {
								mCurrentPage--;
							}
							// Any running animation on the error layout is stopped before it is
							// shown, so it appears at once.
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
						} else {
							JSONObject response = (JSONObject) msg.obj;
							String codeString = response.getString("code")
									.trim();
							// Every reply may carry a refreshed token, which replaces the global
							// one before the code is examined.
							if (!response.isNull("token")) {
								String tokenString = response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}

							// Only the exact code 0000 fills the list; codes ending in 0002 or
							// 0003 are treated as an ended session and send the user to
							// LoginActivity; any other code shows the server message with the
							// no-data view.
							if (codeString.equals("0000")) {
								handleResponseResult(response);
							} else if (codeString.endsWith("0003")
									|| codeString.endsWith("0002")) {
								String errorString = response.getString("msg")
										.trim();
								ToastUtil.showToast(
										GeneralApplication.getInstance(),
										errorString);

								// 清空用户登录信息
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
								gotoActivity(LoginActivity.class, null);
							} else {
								String errorString = response.getString("msg")
										.trim();
								ToastUtil.showToast(
										GeneralApplication.getInstance(),
										errorString);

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
							}
						}
					} catch (Exception e) {
						// Any parse failure, such as a missing code or msg field or an obj that
						// isn't a JSONObject, lands here and shows the data-error view instead.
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
					}

					break;
				// Row operations share one reply path. On "0000" the list reloads from page 0 with
				// type 2; any other code only toasts the server message. arg1 is not checked here,
				// so a reply without a JSONObject ends in the catch, which toasts a network failure.
				case 10016:
				case 10017:
				case 10019:
				case 10020:
				case 10021:
					try {
						JSONObject response = (JSONObject) msg.obj;
						String codeString = response.getString("code").trim();
						if (!response.isNull("token")) {
							String tokenString = response.getString("token")
									.trim();
							GlobalSettingParameter.K_TOKEN = tokenString;
						}

						if (codeString.equals("0000")) {
							ToastUtil.showToast(
									GeneralApplication.getInstance(),
									getActivity()
											.getResources()
											.getString(
													R.string.toast_operate_success));

							 // handleResponseResult clears mDataList when the reply reports page
							 // 0, so this reload replaces the old rows instead of appending to
							 // them.
							 mCurrentPage = 0;
							 sendRequestForGetWarehouses(2);
						} else {
							String errorString = response.getString("msg")
									.trim();
							ToastUtil.showToast(
									GeneralApplication.getInstance(),
									errorString);
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(
								GeneralApplication.getInstance(),
								"网络连接失败，稍后重试");
					}
					break;
				// Rejection-reason reply for sendRequestForFailReason; a 0000 reply without a
				// result field does nothing, and exceptions are only printed with no message to
				// the user.
				case 10023:

					try {
						if (msg.arg1 == 404) {
							ToastUtil.showToast(
									GeneralApplication.getInstance(),
									"网络连接失败，稍后重试");
						} else {
							JSONObject response = (JSONObject) msg.obj;
							String codeString = response.getString("code").trim();
							if (!response.isNull("token")) {
								String tokenString = response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}

							if (codeString.equals("0000")) {
								if (!response.isNull("result")) {

									mAdapter.notifyDataSetChanged();
									// mOperateBean is the same object held in mDataList, so the
									// row keeps the fetched reason after the dialog closes.
									mOperateBean.mNotPassReason = response.getString("result");
									showFailReasonDialog(mOperateBean.mNotPassReason);
								}
							} else {
								String errorString = response.getString("msg").trim();
								ToastUtil.showToast(
										GeneralApplication.getInstance(),
										errorString);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Turns a 0000 list reply into rows: reads paging, clears the list when the server reports
	 * page 0, then appends each result entry as a WarehouseBean. Page 0 with no rows or no result
	 * shows the no-data view; on later pages an empty or missing result only hides the error view,
	 * leaving earlier rows in place.
	 */
	private void handleResponseResult(JSONObject response) {
		if (response != null) {
			try {
				mRefreshErrorLayout.clearAnimation();
				mRefreshErrorLayout.setAnimation(null);
				// Passing 0 removes the icon drawn by an earlier loading or error state.
				mRefreshErrorImageView.setBackgroundResource(0);

				if (!response.isNull("pages")) {
					JSONObject pageObject = response.getJSONObject("pages");

					// Missing paging fields fall back to 0, so a reply without currentPage is
					// handled as a first page.
					mCurrentPage = pageObject.isNull("currentPage") ? 0
							: pageObject.getInt("currentPage");
					mTotalPage = pageObject.isNull("pageTotal") ? 0 : pageObject
							.getInt("pageTotal");

					// Clearing here, before rows are parsed, makes a page-0 reply replace the list
					// while later pages append; e.g. a list of 10 rows becomes 20 after a page-1
					// reply with 10 results.
					if (mCurrentPage == 0) {
						mDataList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (!response.isNull("result")) {
					JSONArray resultArray = response.getJSONArray("result");
					int count = resultArray.length();

					if ((mCurrentPage == 0) && (count < 1)) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView
								.setText(getResources()
										.getString(
												R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView
								.setBackgroundResource(R.drawable.icon_nodata);
					} else {
						mRefreshErrorLayout.setVisibility(View.GONE);

						// Each field is copied only when present and not JSON null, so absent
						// fields keep whatever WarehouseBean gives them on construction.
						for (int i = 0; i < count; i++) {
							JSONObject object = resultArray.getJSONObject(i);
							WarehouseBean bean = new WarehouseBean();

							if (!object.isNull("status")) {

								// Maps the server's numeric status to WarehouseStatus; codes 8,
								// 10, 12 and 15, and any code below 1 or above 16, match no case
								// and leave bean.status unchanged.
								switch (object.getInt("status")) {

								case 1:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_DRAFT;
									break;
								case 2:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_AUDITING;
									break;
								case 3:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_AUDIT_NOT_PASS;
									break;
								case 4:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_PUBLISHED;
									break;
								case 5:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_AUDITING;
									break;
								case 6:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS;
									break;
								case 7:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTHING_ONLINE;
									break;
								case 9:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTH_NOT_PASS_ONLINE;
									break;
								case 11:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE;
									break;
								case 13:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_AUDITING;
									break;
								case 14:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS;
									break;
								case 16:
									bean.status = GlobalSettingParameter.WarehouseStatus.E_CLOSED;
									break;
								default:
									break;
								}

							}
							if (!object.isNull("rptId")) {
								bean.id = object.getInt("rptId");
							}
							if (!object.isNull("name")) {
								bean.warehouseName = object.getString("name").trim();
							}
							if (!object.isNull("rptNumber")) {
								bean.warehouseCode = object.getString("rptNumber").trim();
							}
							if (!object.isNull("price")) {
								bean.price = object.getDouble("price");
							}
							if (!object.isNull("address")) {
								bean.warehouseAddressProfile = object.getString("address").trim();
							}
							if (!object.isNull("provinceCode")) {
								bean.warehouseAddress.provinceCode = object.getInt("provinceCode");
							}
							if (!object.isNull("cityCode")) {
								bean.warehouseAddress.cityCode = object.getInt("cityCode");
							}
							if (!object.isNull("countryCode")) {
								bean.warehouseAddress.countryCode = object.getInt("countryCode");
							}
							if (!object.isNull("typeName")) {
								bean.type = object.getString("typeName").trim();
							}
							if (!object.isNull("frontPic")) {
								bean.listPicUrl = object.getString("frontPic");
							}
							if (!object.isNull("areaTotal")) {
								bean.totalArea = object.getInt("areaTotal");
							}
							if (!object.isNull("minArea")) {
								bean.rentMinArea = object.getInt("minArea");
							}
							if (!object.isNull("rentArea")) {
								bean.availableeArea = object.getInt("rentArea");
							}
							if (!object.isNull("opinion")) {
								bean.mNotPassReason = object.getString("opinion");
							}
							if (!object.isNull("createTime")) {
								bean.latestOperTime = object.getString("createTime").trim();
							}
							if (!object.isNull("completePercent")) {
								bean.completePercent = object.getInt("completePercent");
							}
							if (!object.isNull("url")) {
								bean.warehouseUrl = object.getString("url");
							}
							if(!object.isNull("mUrl")){
								bean.previewUrl = object.getString("mUrl");
							}

							if(!object.isNull("rptLevel")){
								bean.warehouseStarLevel = object.getInt("rptLevel");
							}

							mDataList.add(bean);
						}

						// One notify after the loop redraws the list once per page rather than
						// once per row.
						mAdapter.notifyDataSetChanged();

					}

				} else {
					if (mCurrentPage == 0) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView
								.setText(getResources()
										.getString(
												R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView
								.setBackgroundResource(R.drawable.icon_nodata);
					} else {
						mRefreshErrorLayout.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// A failure part-way through the loop keeps the rows already appended to
				// mDataList; page 0 then shows the data-error view, later pages hide the error
				// view.
				e.printStackTrace();

				if (mCurrentPage == 0) {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);

					mRefreshErrorTextView
							.setText(getResources()
									.getString(
											R.string.pull_to_refresh_error_data));
					mRefreshErrorImageView
							.setBackgroundResource(R.drawable.icon_dataerror);
				} else {
					mRefreshErrorLayout.setVisibility(View.GONE);
				}

			}
		}
	}


	/**
	 * Inflates the list layout and binds the refresh container, error overlay and list. List
	 * requests start only once these views exist, because setUserVisibleHint checks
	 * mRefreshErrorLayout before sending.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.segment_item_layout, container, false);

		mRefreshView = (MulticolumPullToRefreshView) mView
				.findViewById(R.id.pulltorefresh_view);
		mRefreshErrorLayout = (LinearLayout) mView
				.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorTextView = (TextView) mView
				.findViewById(R.id.pulltorefresh_error_text);
		mRefreshErrorImageView = (ImageView) mView
				.findViewById(R.id.pulltorefresh_error_img);
		mListView = (ListView) mView.findViewById(R.id.pulltorefresh_listview);

		initPullToRefreshView();
		initListView();

		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isCreated = true;
	}

	/**
	 * Reloads page 0 whenever the fragment becomes visible after onCreate and once views are
	 * bound; the loading view shows only when no rows are held yet, so an existing list stays on
	 * screen while it refreshes.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isCreated && isVisibleToUser) {

			if (mRefreshErrorLayout != null) {
				if (mDataList == null || mDataList.size() <= 0) {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView
							.setText(getResources().getString(
									R.string.pull_to_refresh_loading));
					mRefreshErrorImageView.setBackgroundResource(0);
					mRefreshErrorImageView
							.setBackgroundResource(R.drawable.icon_loading);
				}

				mCurrentPage = 0;
				sendRequestForGetWarehouses(2);
			}
		}
	}

	/**
	 * The header pull resets paging and empties the list before asking for page 0; the footer pull
	 * advances one page only if the server has reported a page count.
	 */
	private void initPullToRefreshView() {
		mRefreshView
				.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(MulticolumPullToRefreshView view) {
						// The pull indicator is dismissed at once; progress is shown through the
						// error overlay's loading text and icon instead.
						mRefreshView.onHeaderRefreshComplete();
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

						mCurrentPage = 0;
						mTotalPage = 0;
						mDataList.clear();
						mAdapter.notifyDataSetChanged();
						sendRequestForGetWarehouses(2);
					}

				});
		mRefreshView
				.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(MulticolumPullToRefreshView view) {
						mRefreshView.onFooterRefreshComplete();

						// mCurrentPage is advanced before the bounds check; e.g. with pageTotal 3
						// and page 2 loaded it becomes 3, past the last zero-based page, so only
						// the end-of-list toast shows and nothing is requested.
						mCurrentPage++;

						// With mTotalPage 0, as before any list reply or right after a header
						// pull, the pull only advances the counter.
						if (mTotalPage != 0) {
							if (mTotalPage > 0 && mCurrentPage >= mTotalPage) {
								ToastUtil
										.showToast(
												GeneralApplication.getInstance(),
												GeneralApplication
														.getInstance()
														.getResources()
														.getString(
																R.string.listview_footer_text));
							} else {
								sendRequestForGetWarehouses(2);
							}

						}

					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Calling setUserVisibleHint(true) here reloads the list on every resume, e.g. after
		// returning from the edit or rent-area screen.
		setUserVisibleHint(true);
	}

	/**
	 * The adapter gets the application context and this fragment's mDataList; item taps open a
	 * detail or edit screen chosen by star level and status.
	 */
	private void initListView() {

		mAdapter = new MyWarehouseListItemAdapter(GeneralApplication.getInstance());
		mAdapter.setDataList(mDataList);
		mAdapter.setListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position is reduced modulo the list size to map it into mDataList's range.
				WarehouseBean bean = mDataList.get(position
						% mDataList.size());
				if (mDataList != null && mDataList.size() > 0) {

					Bundle bundle = new Bundle();
					bundle.putSerializable("warehouse", bean);

					// Warehouses below star level 3 open the plain detail screen; level 3 and
					// above use the star-warehouse editor, which opens only for E_PUBLISHED or
					// E_PUBLISHED_UPDATE_NOTPASS.
					if(bean.warehouseStarLevel<3){
						gotoActivity(MyWarehouseDetailActivity.class, bundle);
					} else {

						if(bean.status!=GlobalSettingParameter.WarehouseStatus.E_PUBLISHED&&bean.status!=GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS){
							// A closed warehouse gets the auditing dialog with a message that
							// renting must be resumed before editing; any other status shows that
							// dialog without a custom message.
							if(bean.status==GlobalSettingParameter.WarehouseStatus.E_CLOSED){
								AuditingDialog mDialog = new AuditingDialog(
										getActivity(),
										R.style.customDialog);
								mDialog.setFailReason("尊敬的用户，您需要先恢复招租后才能编辑仓库");
								mDialog.show();
							} else {
								AuditingDialog mDialog = new AuditingDialog(
										getActivity(),
										R.style.customDialog);
								mDialog.show();
							}
						} else {
							gotoActivity(StarWarehouseEditActivity.class, bundle);
						}
					}
				}

			}

		});

		mListView.setAdapter(mAdapter);
	}

	/**
	 * Starts the screen from this fragment's activity; the bundle is optional and skipped when
	 * null.
	 */
	private void gotoActivity(Class<?> activityClass, Bundle bundle) {
		Intent intent = new Intent(getActivity(), activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}

		startActivity(intent);
	}

	/**
	 * Sends a warehouse action identified only by mOperateBean.id; the command picks both the
	 * server URL and the handler case that processes the reply, so mOperateBean must already be
	 * set.
	 */
	private void sendRequestForOperate(int command) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("warehouseId", mOperateBean.id);

		String url = NetRequestRULBuilder.buildRequestUrl(command);

		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params, command,
						url);

		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * Like sendRequestForOperate but under command 10017 with the isFull flag added, so its reply
	 * goes through the shared row-operation case.
	 */
	private void sendRequestForIsFull(int isFull) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("warehouseId", mOperateBean.id);
		params.put("isFull", isFull);

		String url = NetRequestRULBuilder.buildRequestUrl(10017);

		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params,
						10017, url);

		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}


	/**
	 * Asks for confirmation before deleting mOperateBean; confirming sends command 10016, and any
	 * other button only redraws the rows through the adapter.
	 */
	private void ShowDeleteConfirmDialog() {

		ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				R.style.customDialog);
		dialog.setDialogContent(getResources().getString(
				R.string.dialog_delete_warehouse_cotent));
		dialog.setDialogBtnText("确定", "取消");
		dialog.setListener(new DialogListener() {

			@Override
			public void onDialogBtnClickListener(int btnIndex) {
				if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
					sendRequestForOperate(10016);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();

	}

	/**
	 * Confirms the isFull change; the listener captures the value passed when the dialog opened
	 * and sends that one.
	 */
	private void showIsFullConfirmDialog(final int isFull) {

		ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				R.style.customDialog);
		dialog.setDialogContent(getResources().getString(
				R.string.dialog_isfull_warehouse_cotent));
		dialog.setDialogBtnText("确定", "取消");
		dialog.setListener(new DialogListener() {

			@Override
			public void onDialogBtnClickListener(int btnIndex) {
				if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
					sendRequestForIsFull(isFull);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();

	}

	/**
	 * Confirms dropping the pending update of mOperateBean with command 10019; any other button
	 * only redraws the rows.
	 */
	private void showCancelUpdateConfirmDialog() {

		ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				R.style.customDialog);
		dialog.setDialogContent(getResources().getString(
				R.string.dialog_cancelupdate_warehouse_cotent));
		dialog.setDialogBtnText("确定", "取消");
		dialog.setListener(new DialogListener() {

			@Override
			public void onDialogBtnClickListener(int btnIndex) {
				if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
					sendRequestForOperate(10019);
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();

	}

	/**
	 * Displays the rejection text returned by a 10023 reply.
	 */
	private void showFailReasonDialog(String reason) {

		FailReasonDialog mDialog = new FailReasonDialog(getActivity(), R.style.customDialog);
		mDialog.setFailReason(reason);
		mDialog.show();

	}

	/**
	 * Opens UpdateRentAreaActivity as a screen, passing mOperateBean under the warehouse key; the
	 * edited value returns to the list through the reload in onResume.
	 */
	public void showUpdateAvailableAreaDialog() {

		Bundle bundle = new Bundle();
		bundle.putSerializable("warehouse", mOperateBean);

		gotoActivity(UpdateRentAreaActivity.class, bundle);
	}

	/**
	 * Builds a path-style URL instead of sending parameters: the 10023 base URL followed by the
	 * warehouse id, a slash and the ordinal of its status.
	 */
	private void sendRequestForFailReason() {

		String url = NetRequestRULBuilder.buildRequestUrl(10023);

		// ordinal() is the constant's position in WarehouseStatus, not the numeric status the
		// server sent; e.g. id 57 with ordinal 5 gives the base URL followed by 57/5.
		int values = mOperateBean.status.ordinal();
		url = url + mOperateBean.id + "/" + values;

		GeneralApplication.getInstance().getNetRequestController()
		.requestJsonObject(mHandler.getClass().getName(), null, 10023,
				url);

		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * Maps a row button to an action by the row's status and operateId. In each of the five
	 * handled statuses button 0 previews; button 1 edits the rentable area for E_PUBLISHED or
	 * fetches the rejection reason for the two not-passed statuses, and button 2 cancels a
	 * rejected update. Other combinations and statuses do nothing.
	 */
	@Override
	public void onMyWarehouseListItemOperateListener(int listItemIndex,
			int operateId) {

		if (mDataList != null && mDataList.size() > 0) {

			// mOperateBean is set before the switch so the dialogs and requests it triggers act on
			// this row.
			int index = listItemIndex
					% mDataList.size();
			mOperateBean = mDataList.get(index);

			switch (mOperateBean.status) {

			case E_PUBLISHED:

				if (operateId == 0) {

					previewWarehouseDetail(mOperateBean);

				} else if (operateId == 1) {

					showUpdateAvailableAreaDialog();
				}

				break;
			case E_PUBLISHED_UPDATE_AUDITING:

				if (operateId == 0) {

					previewWarehouseDetail(mOperateBean);
				}

				break;
			case E_PUBLISHED_UPDATE_NOTPASS:

				if (operateId == 0) {

					previewWarehouseDetail(mOperateBean);

				} else if (operateId == 1) {
					sendRequestForFailReason();
				} else if (operateId == 2) {
					showCancelUpdateConfirmDialog();
				}

				break;
			case E_AUTHING_ONLINE:

				if (operateId == 0) {

					previewWarehouseDetail(mOperateBean);
				}

				break;
			case E_AUTH_NOT_PASS_ONLINE:

				if (operateId == 0) {

					previewWarehouseDetail(mOperateBean);

				} else if (operateId == 1) {
					sendRequestForFailReason();
				}

				break;

			default:
				break;

			}

		}
	}


	/**
	 * Opens the star-warehouse preview through the host activity with the bean under the warehouse
	 * key.
	 */
	private void previewWarehouseDetail(WarehouseBean bean) {

		Intent intent = new Intent(getActivity(),StarWarehousePreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("warehouse", bean);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onMyWarehouseListItemShareListener(int listItemIndex) {

		// Share taps pick the row by the same modulo mapping as row actions, without touching
		// mOperateBean.
		if (mDataList != null && mDataList.size() > 0) {

			int index = listItemIndex
					% mDataList.size();
			WarehouseBean bean = mDataList.get(index);
			showShare(bean);
		}

	}

	private void showShare(WarehouseBean bean) {
		// Sets up one-key sharing of the row's picture and page link; initSDK runs on each call
		// before the share object is built, and the four platforms added below are hidden from the
		// share menu.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// The title is a fixed rent label followed by the warehouse name, and the text is a fixed
		// slogan.
		oks.setTitle("仓库出租-" + bean.warehouseName);
		oks.setText("找好仓，就到物联云仓");
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);

		oks.setImageUrl(bean.listPicUrl);
		oks.setUrl(bean.warehouseUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(getResources().getString(
				R.string.czmcode_url_text));

		// 启动分享GUI
		oks.show(getActivity());
	}

}
