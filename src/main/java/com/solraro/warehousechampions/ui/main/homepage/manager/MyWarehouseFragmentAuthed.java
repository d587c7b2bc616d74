/*
 * Shows a server-paged list of the user's warehouses in a pull-to-refresh list and runs per-row
 * actions on them. Becoming visible or resuming resets to page 0 and sends a list request.
 * mHandler parses each JSON reply, copies any token into GlobalSettingParameter.K_TOKEN, and then
 * either fills mDataList, which the adapter reads, or sets the error layout to a loading,
 * no-network, no-data or data-error state. Row buttons arrive through the adapter listener, which
 * stores the row in mOperateBean before any dialog, request or reply reads it. A successful row
 * action reloads page 0.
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
 * “我的仓库”->“认证完成”列表视图
 */
public class MyWarehouseFragmentAuthed extends Fragment implements
		MyWarehouseListitemOperateListener {
	/**
	 * Root view inflated in onCreateView; it stays null until then.
	 */
	private View mView = null;

	/** 列表视图 */
	private MulticolumPullToRefreshView mRefreshView;
	private ListView mListView;
	private ImageView mRefreshErrorImageView;
	private TextView mRefreshErrorTextView;
	/**
	 * The error layout, with its text and image, is the one placeholder for the loading,
	 * no-network, no-data and data-error states; each state sets the text and the icon together.
	 */
	private LinearLayout mRefreshErrorLayout;
	/**
	 * Created in initListView, so it is null until onCreateView runs; the refresh and reply paths
	 * that call notifyDataSetChanged need the view to have been built.
	 */
	private MyWarehouseListItemAdapter mAdapter;
	/**
	 * Backing rows, handed to the adapter in initListView. This class clears and appends in place
	 * and then calls notifyDataSetChanged; the field is never reassigned, so the adapter and this
	 * class keep working on the same list object.
	 */
	private ArrayList<WarehouseBean> mDataList = new ArrayList<WarehouseBean>();
	/**
	 * Set in onCreate; until it is true and the error layout exists, setUserVisibleHint sends no
	 * request.
	 */
	private boolean isCreated = false;

	/** 列表当前页 */
	private int mCurrentPage;
	/** 列表的总页数 */
	private int mTotalPage;

	/** 当前被操作的WarehouseBean */
	private WarehouseBean mOperateBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the fragment machinery attaches the returned view.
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
		// Both init calls dereference the views found above, so they must run after the
		// findViewById lookups.
		initPullToRefreshView();
		initListView();
		return mView;
	}

	/**
	 * Reloads page 0 whenever the fragment is reported visible. onResume also calls this with
	 * true, so each resume sends a fresh list request even when rows are already shown.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isCreated && isVisibleToUser) {// 对用户可见，并且视图可用
			if (mRefreshErrorLayout != null) {
				// The loading placeholder appears only when there are no rows yet; a reload over
				// existing rows leaves them on screen until the reply arrives.
				if (mDataList == null || mDataList.size() <= 0) {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(
							R.string.pull_to_refresh_loading));
					// Setting the background to 0 first removes whatever icon an earlier state set
					// before the loading icon is applied.
					mRefreshErrorImageView.setBackgroundResource(0);
					mRefreshErrorImageView
							.setBackgroundResource(R.drawable.icon_loading);
				}
				// Pages count from 0 here; handleResponseResult treats page 0 as the first page
				// and clears the rows when it arrives.
				mCurrentPage = 0;
				// 4 is the type value that every list request in this class sends.
				sendRequestForGetWarehouses(4);
			}
		}
	}

	/**
	 * 初始化PullToRefreshView，设置刷新和加载的回调函数
	 */
	private void initPullToRefreshView() {
		/** 下拉刷新回调函数 */
		mRefreshView
				.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {

					// Ends the pull indicator at once, empties the rows and shows the loading
					// state, then requests page 0; the reply refills the list or shows the no-data
					// or error state.
					@Override
					public void onHeaderRefresh(
							MulticolumPullToRefreshView view) {
						// 下拉刷新
						mRefreshView.onHeaderRefreshComplete();
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication
								.getInstance()
								.getResources()
								.getString(R.string.pull_to_refresh_loading));
						mRefreshErrorImageView.setBackgroundResource(0);
						mRefreshErrorImageView
								.setBackgroundResource(R.drawable.icon_loading);
						mCurrentPage = 0;
						// With mTotalPage at 0, a footer pull made before the reply arrives
						// returns without sending a request.
						mTotalPage = 0;
						mDataList.clear();
						mAdapter.notifyDataSetChanged();

						sendRequestForGetWarehouses(4);
					}
				});

		/** 上拉加载回调函数 */
		mRefreshView
				.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
					// The counter is advanced before the checks, so it moves even when no request
					// follows. Example: after page 2 of 3 has loaded, mCurrentPage is 2; a pull
					// makes it 3, and since 3 >= 3 only the end-of-list toast appears. With
					// mTotalPage 0 (no page info yet) it returns silently.
					@Override
					public void onFooterRefresh(
							MulticolumPullToRefreshView view) {
						// 上拉加载更多
						mRefreshView.onFooterRefreshComplete();

						mCurrentPage++;
						if (mTotalPage == 0) {
							return;
						}

						if ((mTotalPage > 0) && (mCurrentPage >= mTotalPage)) {
							ToastUtil.showToast(
									GeneralApplication.getInstance(),
									GeneralApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.listview_footer_text));
							return;
						}

						// Sends the incremented page; unless the server reports page 0,
						// handleResponseResult appends the reply's rows to those already shown.
						sendRequestForGetWarehouses(4);
					}
				});
	}

	/**
	 * Forces the visibility path, so data reloads on every resume whatever hint the host gave
	 * before.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setUserVisibleHint(true);
	}

	/**
	 * 初始化已认证仓库列表，并绑定数据
	 */
	private void initListView() {
		mAdapter = new MyWarehouseListItemAdapter(GeneralApplication
				.getInstance());
		mAdapter.setDataList(mDataList);
		// Row buttons and share taps come back to this fragment through the
		// MyWarehouseListitemOperateListener callbacks.
		mAdapter.setListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Picks a destination from star level and status. Rows below level 3 open the detail
			// screen. At level 3 or above, published rows and published rows whose update failed
			// open the editor, closed rows show a dialog telling the user to resume renting before
			// editing, and any other status shows the auditing dialog with its default text. The
			// position is wrapped with % size; for example, position 4 with 3 rows reads index 1.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WarehouseBean bean = mDataList.get(position
						% mDataList.size());
				if (mDataList == null || mDataList.size() <= 0) {
					return;
				}

				Bundle bundle = new Bundle();
				// Each warehouse screen opened from this fragment gets the bean under the key
				// "warehouse".
				bundle.putSerializable("warehouse", bean);

				if (bean.warehouseStarLevel < 3) {
					gotoActivity(MyWarehouseDetailActivity.class, bundle);
				} else {
					if (bean.status == GlobalSettingParameter.WarehouseStatus.E_PUBLISHED
							|| bean.status == GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS) {
						gotoActivity(StarWarehouseEditActivity.class, bundle);

					} else if (bean.status == GlobalSettingParameter.WarehouseStatus.E_CLOSED) {
						AuditingDialog auditDialog = new AuditingDialog(
								getActivity(), R.style.customDialog);
						auditDialog
								.setFailReason("尊敬的用户，您需要先恢复招租后才能编辑仓库");
						auditDialog.show();

					} else {
						final AuditingDialog auditingDialog = new AuditingDialog(
								getActivity(), R.style.customDialog);
						auditingDialog.show();
					}
				}
			}
		});
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 跳转到指定的Activity,并传入参数
	 * @param targetActivity 要跳转的Activity
	 * @param bundle 传递的参数
	 */
	private void gotoActivity(Class<?> targetActivity, Bundle bundle) {
		// A null bundle starts the activity with no extras, as the login redirect does.
		Intent intent = new Intent(getActivity(), targetActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 删除仓库提示对话框
	 */
	private void ShowDeleteConfirmDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				R.style.customDialog);
		dialog.setDialogContent(getResources().getString(
				R.string.dialog_delete_warehouse_cotent));
		dialog.setDialogBtnText("确定", "取消");
		// Confirm sends flag 10016 with the id in mOperateBean; its reply goes through the
		// row-action case in mHandler.
		dialog.setListener(new DialogListener() {

			@Override
			public void onDialogBtnClickListener(int buttonIndex) {
				if (buttonIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
					sendRequestForOperate(10016);

				} else {
					// 取消->刷新操作区域
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 仓库满仓/空仓的提示对话框
	 */
	private void showIsFullConfirmDialog(final int isFull) {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				R.style.customDialog);
		dialog.setDialogContent(getResources().getString(
				R.string.dialog_isfull_warehouse_cotent));
		dialog.setDialogBtnText("确定", "取消");
		// isFull is captured by the listener and sent unchanged, and only if the user presses
		// confirm.
		dialog.setListener(new DialogListener() {

			@Override
			public void onDialogBtnClickListener(int buttonIndex) {
				if (buttonIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
					sendRequestForIsFull(isFull);
				} else {
					// 取消->刷新操作区域
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 取消仓库更新的确认对话框
	 */
	private void showCancelUpdateConfirmDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				R.style.customDialog);
		dialog.setDialogContent(getResources().getString(
				R.string.dialog_cancelupdate_warehouse_cotent));
		dialog.setDialogBtnText("确定", "取消");
		// Confirm sends flag 10019 for the row in mOperateBean; the button that leads here belongs
		// to rows whose certified update failed.
		dialog.setListener(new DialogListener() {

			@Override
			public void onDialogBtnClickListener(int buttonIndex) {
				if (buttonIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
					sendRequestForOperate(10019);
				} else {
					// 取消->刷新操作区域
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 发送删除/取消更新的请求
	 * @param requestFlag 请求的标志
	 */
	private void sendRequestForOperate(int requestFlag) {
		// mOperateBean must already hold the row chosen in onMyWarehouseListItemOperateListener;
		// if it is null, reading its id throws.
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("warehouseId", mOperateBean.id);

		// The same flag builds the URL and tags the request, and the switch in mHandler lists the
		// same values to choose how the reply is read.
		String url = NetRequestRULBuilder.buildRequestUrl(requestFlag);
		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(),
						paramsHashMap, requestFlag, url);
		// Each request method pairs the send with registering mHandler on the controller, and
		// passes the handler's class name as the request tag.
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * 发送满仓/空仓的请求
	 * @param isFull 满仓标志
	 */
	private void sendRequestForIsFull(int isFull) {
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("warehouseId", mOperateBean.id);
		// The isFull value comes straight from the dialog's argument.
		paramsHashMap.put("isFull", isFull);
		String url = NetRequestRULBuilder.buildRequestUrl(10017);

		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(),
						paramsHashMap, 10017, url);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * 显示失败原因的对话框
	 * @param failReason 失败原因
	 */
	private void showFailReasonDialog(String failReason) {
		final FailReasonDialog dialog = new FailReasonDialog(getActivity(),
				R.style.customDialog);
		dialog.setFailReason(failReason);
		dialog.show();
	}

	/**
	 * 显示“修改可用面积”页面
	 */
	public void showUpdateAvailableAreaDialog() {
		// Opens a screen, not a dialog, and passes the row stored in mOperateBean.
		Bundle bundle = new Bundle();
		bundle.putSerializable("warehouse", mOperateBean);
		gotoActivity(UpdateRentAreaActivity.class, bundle);
	}

	/**
	 * sendRequestForFailReason：发送获取审核未通过的原因请求
	 */
	private void sendRequestForFailReason() {
		// Parameters travel in the path rather than in a map: the base URL gets the warehouse id,
		// a slash and the status enum's ordinal. Example: id 57 with ordinal 10 gives base +
		// "57/10". The ordinal is the enum's declaration position, not the status number parsed
		// from the list reply.
		String urlString = NetRequestRULBuilder.buildRequestUrl(10023);
		int warehouseStatus = mOperateBean.status.ordinal();
		urlString = urlString + mOperateBean.id + "/" + warehouseStatus;
		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), null,
						10023, urlString);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * Stores the row first, so the dialogs, requests and replies that follow act on it. Only three
	 * certified statuses respond to buttons; any other status, or an operate id a status doesn't
	 * list, does nothing.
	 */
	@Override
	public void onMyWarehouseListItemOperateListener(int position, int operateId) {
		// Returning here also keeps the modulo divisor below nonzero; for example, position 7 with
		// 5 rows reads index 2.
		if (mDataList == null || mDataList.size() <= 0) {
			return;
		}

		WarehouseBean warehouseBean = mDataList.get(position % mDataList.size());
		mOperateBean = warehouseBean;

		switch (warehouseBean.status) {
		case E_AUTHED_ONLINE:
			// 已认证并且上线，可预览、修改可用面积
			if (operateId == 0) {
				// 预览
				previewWarehouseDetail(mOperateBean);
			} else if (operateId == 1) {
				// 修改可用面积
				showUpdateAvailableAreaDialog();
			}
			break;

		case E_AUTHED_ONLINE_UPDATE_NOTPASS:
			// 已认证上线的更新审核失败，可预览、查看失败原因、取消更新
			if (operateId == 0) {
				// 预览
				previewWarehouseDetail(mOperateBean);
			} else if (operateId == 1) {
				// 失败原因
				sendRequestForFailReason();
			} else if (operateId == 2) {
				// 取消更新
				showCancelUpdateConfirmDialog();
			}
			break;

		case E_AUTHED_ONLINE_UPDATE_AUDITING:
			// 已认证上线的更新审核中，可预览
			if (operateId == 0) {
				// 预览
				previewWarehouseDetail(mOperateBean);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * previewWarehouseDetail：仓库详情预览
	 * 
	 * @param info WarehouseBean实例
	 */
	private void previewWarehouseDetail(WarehouseBean info) {
		// Calls getActivity() directly, so the fragment must still be attached.
		Intent intent = new Intent(getActivity(),
				StarWarehousePreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("warehouse", info);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onMyWarehouseListItemShareListener(int position) {
		// Share taps on an empty list are dropped; otherwise the position is wrapped to an index
		// as in the other row callbacks.
		if (mDataList != null && mDataList.size() > 0) {
			WarehouseBean warehouse = mDataList.get(position
					% mDataList.size());
			showShare(warehouse);
		}
	}

	/**
	 * 显示第三方的分享窗口
	 * @param warehouseBean 仓库信息
	 */
	private void showShare(WarehouseBean warehouseBean) {
		// The SDK is initialised on every share, just before the share sheet is built.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("仓库出租" + "-" + warehouseBean.warehouseName);
		oks.setText("找好仓，就到示例平台");

		// 隐藏部分分享平台
		oks.addHiddenPlatform(SinaWeibo.NAME);
		// Four platforms are hidden from the sheet; the sheet offers whatever else the SDK has
		// configured.
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		// The row's list picture becomes the share image and its warehouseUrl the link; either
		// stays unset if the list reply lacked frontPic or url.
		oks.setImageUrl(warehouseBean.listPicUrl);

		// 分享链接
		oks.setUrl(warehouseBean.warehouseUrl);

		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(getResources().getString(R.string.czmcode_url_text));
		// 启动分享GUI
		oks.show(getActivity());
	}

	/**
	 * Receives the replies to every request this class sends and switches on msg.what. Each JSON
	 * branch first copies a non-null token into GlobalSettingParameter.K_TOKEN, then reads the
	 * code field.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}

			switch (msg.what) {
			// For the list reply, arg1 404 shows the no-network state and keeps the current rows.
			// Otherwise code 0000 parses rows, a code ending in 0003 or 0002 logs out, and any
			// other code toasts the server message and shows the no-data state.
			case 10012:
				// 仓库列表
				try {
					if (msg.arg1 == 404) {
						// 未联网
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication
								.getInstance()
								.getResources()
								.getString(R.string.pull_to_refresh_nonet));
						mRefreshErrorImageView
								.setBackgroundResource(R.drawable.icon_nonet);
						return;
					}

					JSONObject response = (JSONObject) msg.obj;
					String code = response.getString("code").trim();
					if (!response.isNull("token")) {
						String token = response.getString("token");
						GlobalSettingParameter.K_TOKEN = token;
					}

					if (code.equals("0000")) {
						// 列表数据Json解析成功
						handleResponseResult(response);
					} else if (code.endsWith("0003") || code.endsWith("0002")) {
						// Clears the login flag and replaces the stored person info with an empty
						// bean, then opens the login screen without extras.
						String msgString = response.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(),
								msgString);

						// 更改登录状态
						GlobalSettingParameter.K_LOGIN_STATUS = false;
						GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();

						// 跳转到登录页面
						gotoActivity(LoginActivity.class, null);
					} else {
						String msgString = response.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(),
								msgString);

						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication
								.getInstance()
								.getResources()
								.getString(R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView
								.setBackgroundResource(R.drawable.icon_nodata);
					}

				} catch (Exception e) {
					// Any failure here, including a missing code field or a msg.obj that is not a
					// JSONObject, shows the data-error state.
					e.printStackTrace();

					mRefreshErrorLayout.clearAnimation();
					mRefreshErrorLayout.setAnimation(null);
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(GeneralApplication
							.getInstance()
							.getResources()
							.getString(R.string.pull_to_refresh_error_data));
					mRefreshErrorImageView
							.setBackgroundResource(R.drawable.icon_dataerror);
				}
				break;

			// Results of row actions share one path: success toasts and reloads page 0, while a
			// failure only toasts the server message and leaves the list as it is.
			case 10016:
			case 10017:
			case 10019:
			case 10020:
			case 10021:
				// 仓库操作（删除、满仓/空仓、取消更新等）的结果
				try {
					if (msg.arg1 == 404) {
						// 未联网
						ToastUtil.showToast(GeneralApplication.getInstance(),
								"网络连接失败，稍后重试");
						return;
					}

					JSONObject response = (JSONObject) msg.obj;
					String code = response.getString("code").trim();
					if (!response.isNull("token")) {
						String token = response.getString("token").trim();
						GlobalSettingParameter.K_TOKEN = token;
					}

					if (code.equals("0000")) {
						// getActivity() supplies the resources here, so this branch needs the
						// fragment still attached when the reply arrives.
						ToastUtil.showToast(GeneralApplication.getInstance(),
								getActivity().getResources().getString(
										R.string.toast_operate_success));
						// 刷新列表，重新获取仓库列表信息
						mCurrentPage = 0;
						sendRequestForGetWarehouses(4);
					} else {
						String msgString = response.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(),
								msgString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// The reason is saved on mOperateBean, which is the same object the list holds, before
			// the dialog shows it; a success with no result shows nothing.
			case 10023:
				// 获取审核未通过的原因
				try {
					if (msg.arg1 == 404) {
						// 未联网
						ToastUtil.showToast(GeneralApplication.getInstance(),
								"网络连接失败，稍后重试");
						return;
					}

					JSONObject response = (JSONObject) msg.obj;
					String code = response.getString("code").trim();
					if (!response.isNull("token")) {
						String token = response.getString("token");
						GlobalSettingParameter.K_TOKEN = token;
					}

					if (code.equals("0000")) {
						if (!response.isNull("result")) {
							mAdapter.notifyDataSetChanged();

							mOperateBean.mNotPassReason = response
									.getString("result");
							showFailReasonDialog(mOperateBean.mNotPassReason);
						}
					} else {
						String msgString = response.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(),
								msgString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 发送“仓库列表”的请求
	 * @param warehouseStatus 仓库状态
	 */
	private void sendRequestForGetWarehouses(int warehouseStatus) {
		// Sends whatever page mCurrentPage holds, so callers set it first: 0 for a reload, the
		// incremented value for a footer pull.
		HashMap<String, Object> paramsHashMap = new HashMap<String, Object>();
		paramsHashMap.put("pageIndex", mCurrentPage);
		paramsHashMap.put("type", warehouseStatus);

		String url = NetRequestRULBuilder.buildRequestUrl(10012);
		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(),
						paramsHashMap, 10012, url);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * 处理“获取仓库列表”的结果
	 * @param response 返回结果
	 */
	private void handleResponseResult(JSONObject response) {

		// Server page info overrides the local counters: mCurrentPage and mTotalPage are
		// overwritten from pages, and page 0 clears the rows before new ones are appended. When
		// pages is absent, the earlier counter stays and the rows are appended.
		if (response != null) {
			try {
				mRefreshErrorLayout.clearAnimation();
				mRefreshErrorLayout.setAnimation(null);
				mRefreshErrorImageView.setBackgroundResource(0);

				if (!response.isNull("pages")) {
					JSONObject pageInfoJson = response.getJSONObject("pages");
					mCurrentPage = pageInfoJson.isNull("currentPage") ? 0
							: pageInfoJson.getInt("currentPage");
					mTotalPage = pageInfoJson.isNull("pageTotal") ? 0
							: pageInfoJson.getInt("pageTotal");

					if (mCurrentPage == 0) {
						mDataList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (!response.isNull("result")) {
					JSONArray respinfo = response.getJSONArray("result");
					int respinfoLength = respinfo.length();
					// Only an empty first page shows no-data; an empty later page hides the error
					// layout and adds nothing.
					if ((mCurrentPage == 0) && (respinfoLength < 1)) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView
								.setText(getResources()
										.getString(
												R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView
								.setBackgroundResource(R.drawable.icon_nodata);
					} else {
						mRefreshErrorLayout.setVisibility(View.GONE);
						for (int index = 0; index < respinfoLength; index++) {
							JSONObject obj = respinfo.getJSONObject(index);
							WarehouseBean bean = new WarehouseBean();

							// Server status numbers map onto enum values; numbers not listed, such
							// as 8 or 10, leave status as the new WarehouseBean set it.
							if (!obj.isNull("status")) {
								int temp = obj.getInt("status");
								switch (temp) {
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
							// Each field is read only when present and non-null, so a missing key
							// leaves the bean's default.
							if (!obj.isNull("rptId")) {
								bean.id = obj.getInt("rptId");
							}

							if (!obj.isNull("name")) {
								bean.warehouseName = obj.getString("name")
										.trim();
							}
							if (!obj.isNull("rptNumber")) {
								bean.warehouseCode = obj.getString("rptNumber")
										.trim();
							}
							if (!obj.isNull("price")) {
								bean.price = obj.getDouble("price");
							}
							if (!obj.isNull("address")) {
								bean.warehouseAddressProfile = obj.getString(
										"address").trim();
							}
							if (!obj.isNull("provinceCode")) {
								// Writes through warehouseAddress, so the bean must already have
								// created it.
								bean.warehouseAddress.provinceCode = obj
										.getInt("provinceCode");
							}
							if (!obj.isNull("cityCode")) {
								bean.warehouseAddress.cityCode = obj
										.getInt("cityCode");
							}
							if (!obj.isNull("countryCode")) {
								bean.warehouseAddress.countryCode = obj
										.getInt("countryCode");
							}
							if (!obj.isNull("typeName")) {
								bean.type = obj.getString("typeName").trim();
							}
							if (!obj.isNull("frontPic")) {
								bean.listPicUrl = obj.getString("frontPic");
							}
							if (!obj.isNull("areaTotal")) {
								bean.totalArea = obj.getInt("areaTotal");
							}
							if (!obj.isNull("minArea")) {
								bean.rentMinArea = obj.getInt("minArea");
							}
							if (!obj.isNull("rentArea")) {
								bean.availableeArea = obj.getInt("rentArea");
							}
							if (!obj.isNull("opinion")) {
								bean.mNotPassReason = obj.getString("opinion");
							}
							if (!obj.isNull("createTime")) {
								bean.latestOperTime = obj
										.getString("createTime").trim();
							}
							if (!obj.isNull("completePercent")) {
								bean.completePercent = obj
										.getInt("completePercent");
							}
							if (!obj.isNull("url")) {
								bean.warehouseUrl = obj.getString("url");
							}
							if (!obj.isNull("mUrl")) {
								bean.previewUrl = obj.getString("mUrl");
							}
							// rptLevel feeds the star-level test in onItemClick that chooses
							// between the detail and edit screens.
							if (!obj.isNull("rptLevel")) {
								bean.warehouseStarLevel = obj.getInt("rptLevel");
							}

							// 添加到数据列表中
							mDataList.add(bean);
						}
						// One notify after the whole page has been appended.
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// A reply without result shows no-data on the first page and otherwise just
					// hides the error layout.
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
				e.printStackTrace();
				// On page 0 a parse failure shows the data-error state; on later pages the error
				// layout is hidden instead.
				if (mCurrentPage == 0) {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(
							R.string.pull_to_refresh_error_data));
					mRefreshErrorImageView
							.setBackgroundResource(R.drawable.icon_dataerror);

				} else {
					mRefreshErrorLayout.setVisibility(View.GONE);
				}
			}

		} else {
			return;
		}
	}
}
