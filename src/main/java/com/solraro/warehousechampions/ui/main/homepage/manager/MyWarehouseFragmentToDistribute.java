/*
 * Shows one user's warehouses, here requested with type 1, as a paged list. It refreshes when its
 * ViewPager page becomes visible or on resume, pulling down reloads from the first page, and
 * pulling up asks for the next page. Every network reply arrives in one Handler and is routed by
 * msg.what: list pages go to handleResponseResult, which turns JSON items into WarehouseBean
 * objects in mDataList for the adapter. Row taps open a detail or edit screen, or a dialog,
 * depending on star level and status. Row operation buttons choose mOperateBean first, and the
 * delete, submit and fail-reason requests then read it.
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
import com.solraro.warehousechampions.ui.main.warehouseedit.MyEditWarehouseInfoActivity;
import com.solraro.warehousechampions.ui.main.warehouseinfo.MyWarehouseDetailActivity;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *待分销仓库Fragment
 *
 */
public class MyWarehouseFragmentToDistribute extends Fragment implements
		MyWarehouseListitemOperateListener
{
	private View mView = null;
	private MulticolumPullToRefreshView mRefreshView;
	private LinearLayout mRefreshErrorLayout;
	private TextView mRefreshErrorTextView;
	private ImageView mRefreshErrorImageView;
	
	private ListView mListView;
	private MyWarehouseListItemAdapter mAdapter;
 	/**
 	 * Zero-based page index sent as pageIndex; the server's currentPage overwrites it after each
 	 * successful list reply.
 	 */
 	private int mCurrentPage;
	/**
	 * Page count reported by the server; 0 means not known yet, and then footer pulls request
	 * nothing.
	 */
	private int mTotalPage;
	/**
	 * Given to the adapter once in initListView and never reassigned, so other code clears or
	 * fills it and then calls notifyDataSetChanged.
	 */
	private ArrayList<WarehouseBean> mDataList = new ArrayList<WarehouseBean>();
	// 记录保存当前的List Item操作仓库信息
	private WarehouseBean mOperateBean;
	/**
	 * ViewPager can call setUserVisibleHint before onCreate; this flag keeps such early calls from
	 * sending requests.
	 */
	private boolean isCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before any view exists; setUserVisibleHint still checks mRefreshErrorLayout to know
		// whether onCreateView has run.
		isCreated = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.segment_item_layout, container,
				false);
		mRefreshView = (MulticolumPullToRefreshView) mView
				.findViewById(R.id.pulltorefresh_view);
		mRefreshErrorLayout = (LinearLayout)mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);
		mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
		mListView = (ListView) mView.findViewById(R.id.pulltorefresh_listview);
		// The refresh listeners and list adapter need the views found above, so these two calls
		// must come after the findViewById lines.
		initPullToRefreshView();
		initListView();
		return mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// Loads only once onCreate has run, the page is visible and the views exist; each such
		// call sends a new first-page request.
		super.setUserVisibleHint(isVisibleToUser);
		// Fragment与Viewpager绑定，才能使上述逻辑有效
		if (isCreated)
		{
			if (isVisibleToUser)
			{
				if(mRefreshErrorLayout != null)
				{
					// The loading text and icon cover only an empty list, so rows that are already
					// shown stay visible while the reload runs.
					if (mDataList == null || mDataList.size() <= 0)
					{
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
						mRefreshErrorImageView.setBackgroundResource(0);
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
					}

					// Page 0 makes handleResponseResult clear the old rows before it adds the new
					// ones.
					mCurrentPage = 0;
					sendRequestForGetWarehouses(1);

				}
			}
		}
	}
	private void initPullToRefreshView()
	{

		mRefreshView
				.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener()
				{

					@Override
					public void onHeaderRefresh(
							MulticolumPullToRefreshView view)
					{
						// The header's own progress state ends at once; the loading text and icon
						// in the error layout show progress instead.
						mRefreshView.onHeaderRefreshComplete();
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
						mRefreshErrorImageView.setBackgroundResource(0);
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
						// 每次下拉刷新，都要清空数据
						mCurrentPage = 0;
						// The list is cleared here, before any reply arrives, so pages from the
						// old query can never be mixed with the new results.
						mTotalPage = 0;
						mDataList.clear();
						mAdapter.notifyDataSetChanged();
						sendRequestForGetWarehouses(1);
					}
				});
		mRefreshView
				.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener()
				{

					@Override
					public void onFooterRefresh(
							MulticolumPullToRefreshView view)
					{
						// Ends the footer spinner at once, whether or not a request goes out.
						mRefreshView.onFooterRefreshComplete();

						mCurrentPage++;
						boolean next = false;
						if (0 != mTotalPage)
						{
							// Example: with mTotalPage 3 and page 2 shown, the increment gives 3,
							// 3 >= 3, so the end-of-list toast shows and nothing is sent; from
							// page 1 it gives 2 and page 2 is requested.
							if (mTotalPage > 0 && mCurrentPage >= mTotalPage)
							{
								next = false;
								ToastUtil.showToast(
										GeneralApplication.getInstance(),
										GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
							}
							else
							{
								next = true;
							}
						}

						if (next)
						{
							sendRequestForGetWarehouses(1);
						}
					}
				});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Forces a visible-state refresh, so the first page is fetched again each time the
		// fragment resumes.
		setUserVisibleHint(true);
	}

	private void initListView()
	{
		// Row operation buttons report back through onMyWarehouseListItemOperateListener, because
		// this fragment is set as the adapter's listener.
		mAdapter = new MyWarehouseListItemAdapter(GeneralApplication.getInstance());
		mAdapter.setDataList(mDataList);
		mAdapter.setListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The modulo keeps the index within mDataList even if the list reports more
				// positions than there are beans.
				WarehouseBean bean = mDataList.get(position % mDataList.size());
				if(mDataList != null && mDataList.size()>0)
				{
					Bundle bundle = new Bundle();
					bundle.putSerializable("warehouse",bean);
					// Warehouses below star level 3 always open the detail screen; from level 3
					// up, the status decides between the edit screen and a dialog.
					if (bean.warehouseStarLevel < 3)
					{
						gotoActivity(MyWarehouseDetailActivity.class, bundle);
					}
					else
					{
						if (bean.status == GlobalSettingParameter.WarehouseStatus.E_PUBLISHED
								|| bean.status == GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS)
						{
							gotoActivity(StarWarehouseEditActivity.class, bundle);
						}
						else
						{
							// A closed warehouse gets a dialog with a custom text; every other
							// status gets the dialog's default text.
							if (bean.status == GlobalSettingParameter.WarehouseStatus.E_CLOSED)
							{
								AuditingDialog dialog = new AuditingDialog(getActivity(),R.style.customDialog);
								dialog.setFailReason("尊敬的用户，您需要先恢复招租后才能编辑仓库");
								dialog.show();
							}
							else
							{
								AuditingDialog dialog = new AuditingDialog(getActivity(),R.style.customDialog);
								dialog.show();
							}

						}
					}
				}
			}
		});

		mListView.setAdapter(mAdapter);
	}

	private void gotoActivity(Class<?> activityClass, Bundle bundle)
	{
		Intent intent = new Intent(getActivity(), activityClass);
		// A null bundle starts the activity with no extras, as the logout path does for
		// LoginActivity.
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	// 网络请求发送
	private void sendRequestForGetWarehouses(int warehouseStatus)
	{
		// Uses the current mCurrentPage, so callers set or increment it before calling.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("pageIndex", mCurrentPage);
		//待分销
		param.put("type", warehouseStatus);
		String reciveUrl = NetRequestRULBuilder.buildRequestUrl(10012);
		
		// The Handler's class name goes along as the request's tag, and the command number comes
		// back as msg.what, which is how 10012 reaches its case below.
		GeneralApplication.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), param, 10012, reciveUrl);
		// Registered again on every request, so replies for any command sent from this fragment
		// arrive in the same Handler.
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	private void sendRequestForOperate(int commandId)
	{
		// mOperateBean must already be set by the row operation callback, or reading its id fails.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("warehouseId", mOperateBean.id);
		String reciveUrl = NetRequestRULBuilder.buildRequestUrl(commandId);

		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), param,
						commandId, reciveUrl);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	// 网络请求处理消息
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (null == msg)
			{
				return;
			}
			// Each case reads the reply for the command of the same number; commands 10016 to
			// 10021 share one result path.
			switch (msg.what)
			{
			case 10012:
			{
				try
				{
					// 网络连接失败
					if(msg.arg1 == 404)
					{
						// A failed load undoes the footer's increment, so the next pull asks for
						// the same page again; page 0 stays at 0.
						if (mCurrentPage > 0) {
							mCurrentPage--;
						}
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
						return;
					}
					
					
					// Replies carry a code string, an optional token, msg text and, on success,
					// pages and result data.
					JSONObject jsDate = (JSONObject) msg.obj;
					String code = jsDate.getString("code").trim();
	                //更新token
	                if (!jsDate.isNull("token")) {
	                	// Any reply that carries a token replaces the static K_TOKEN, which later
	                	// requests elsewhere can read.
	                	String K_TOKEN = jsDate.getString("token");
	                	GlobalSettingParameter.K_TOKEN = K_TOKEN;
	                }
					if (code.equals("0000"))
					{
						handleResponseResult(jsDate);
					}
					else if (code.endsWith("0003") || code.endsWith("0002"))
					{
						// Codes ending in 0003 or 0002 log the user out: the message is shown, the
						// login state and person info are reset, and the login screen opens.
						String msgStr = jsDate.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(),
								msgStr);
						GlobalSettingParameter.K_LOGIN_STATUS = false;
						GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
						gotoActivity(LoginActivity.class, null);
					}else
					{
						String msgStr = jsDate.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(),
								msgStr);
						// Any other code shows the server message and the no-data state, whatever
						// page was asked for.
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);

					}
				}
				catch (Exception e)
				{
					// A missing code or msg field, or a non-JSON obj, ends up here and shows the
					// data-error state.
					e.printStackTrace();
					mRefreshErrorLayout.clearAnimation();
					mRefreshErrorLayout.setAnimation(null);
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
				}
				break;
			}
			case 10016:
			case 10017:
			case 10019:
			case 10020:
			case 10021:
			{
				try
				{
					JSONObject jsDate = (JSONObject) msg.obj;

					String code = jsDate.getString("code").trim();
	                //更新token
	                if (!jsDate.isNull("token")) {
	                	String K_TOKEN = jsDate.getString("token").trim();
	                	GlobalSettingParameter.K_TOKEN = K_TOKEN;
	                }
	                
					if (code.equals("0000"))
					{
						ToastUtil
								.showToast(
										GeneralApplication.getInstance(),
										getActivity().getResources().getString(R.string.toast_operate_success));

						// After a successful delete or other operation, the list is reloaded from
						// page 0 so the row changes or disappears.
						mCurrentPage = 0;
						sendRequestForGetWarehouses(1);
					}
					else
					{
						String msgStr = jsDate.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(),
								msgStr);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
			case 10023:
			{
				try
				{
					// Fail-reason lookups only toast a network failure; the list and its error
					// layout stay as they are.
					if(msg.arg1 == 404)
					{
						ToastUtil.showToast(GeneralApplication.getInstance(),
								"网络连接失败，稍后重试");
						return;
					}
					JSONObject jsDate = (JSONObject) msg.obj;
					String code = jsDate.getString("code").trim();
	                //更新token
	                if (!jsDate.isNull("token")) {
	                	String K_TOKEN = jsDate.getString("token");
	                	GlobalSettingParameter.K_TOKEN = K_TOKEN;
	                }
					if (code.equals("0000"))
					{
						if (!jsDate.isNull("result"))
						{
							// The reason is stored on the bean the user chose, so the row can show
							// it after the redraw, and it is shown in a dialog as well.
							mOperateBean.mNotPassReason = jsDate.getString("result");
							mAdapter.notifyDataSetChanged();
							showFailReasonDialog(mOperateBean.mNotPassReason);
						}
					}
					else
					{
						String msgStr = jsDate.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(),
								msgStr);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}

		};
	};

	/**
	 * Called only for successful 10012 replies; handles the pages block first, then the result
	 * array.
	 */
	private void handleResponseResult(JSONObject jsonDate)
	{
		if (jsonDate == null)
		{
			return;
		}
		try
		{
			mRefreshErrorLayout.clearAnimation();
			mRefreshErrorLayout.setAnimation(null);
			mRefreshErrorImageView.setBackgroundResource(0);
			// Page data is optional; without it mCurrentPage keeps the value that was sent and
			// nothing is cleared.
			if (!jsonDate.isNull("pages"))
			{
				JSONObject jsPage = jsonDate.getJSONObject("pages");
				mCurrentPage = jsPage.isNull("currentPage") ? 0 : jsPage
						.getInt("currentPage");
				mTotalPage = jsPage.isNull("pageTotal") ? 0 : jsPage
						.getInt("pageTotal");
				// Page 0 replaces the list, and any later page appends, which is how footer
				// loading builds one long list.
				if (mCurrentPage == 0)
				{
					mDataList.clear();
					mAdapter.notifyDataSetChanged();
				}
			}
			if (!jsonDate.isNull("result"))
			{
				JSONArray jsArray = jsonDate.getJSONArray("result");
				int length = jsArray.length();
				// An empty first page shows the no-data state and leaves the list empty; an empty
				// later page only hides the error layout.
				if (mCurrentPage == 0 && length < 1)
				{
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					return;
				}
				mRefreshErrorLayout.setVisibility(View.GONE);
				for (int i = 0; i < length; i++)
				{
					JSONObject jsOjbect = jsArray.getJSONObject(i);
					WarehouseBean bean = new WarehouseBean();
					if (!jsOjbect.isNull("status"))
					{
						// Server status numbers map to WarehouseStatus values; numbers not listed,
						// such as 8 or 10, leave bean.status unchanged.
						int status = jsOjbect.getInt("status");
						switch (status)
						{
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
				
					// Each field is copied only when present and non-null, so missing keys keep
					// the bean's defaults.
					if (!jsOjbect.isNull("rptId"))
					{
						bean.id = jsOjbect.getInt("rptId");
					}
					if (!jsOjbect.isNull("name"))
					{
						bean.warehouseName = jsOjbect.getString("name").trim();
					}
					if (!jsOjbect.isNull("rptNumber"))
					{
						bean.warehouseCode = jsOjbect.getString("rptNumber").trim();
					}
					
					if(!jsOjbect.isNull("price"))
					{
						bean.price = jsOjbect.getDouble("price");
					}
					if (!jsOjbect.isNull("address"))
					{
						bean.warehouseAddressProfile = jsOjbect
								.getString("address").trim();
					}
					if (!jsOjbect.isNull("provinceCode"))
					{
						bean.warehouseAddress.provinceCode = jsOjbect
								.getInt("provinceCode");
					}
					if (!jsOjbect.isNull("cityCode"))
					{
						bean.warehouseAddress.cityCode = jsOjbect
								.getInt("cityCode");
					}
					if (!jsOjbect.isNull("countryCode"))
					{
						bean.warehouseAddress.countryCode = jsOjbect
								.getInt("countryCode");
					}
					if (!jsOjbect.isNull("typeName"))
					{
						bean.type = jsOjbect.getString("typeName").trim();
					}
					if (!jsOjbect.isNull("createTime"))
					{
						bean.latestOperTime = jsOjbect.getString("createTime").trim();
					}
					if (!jsOjbect.isNull("frontPic"))
					{
						bean.listPicUrl = jsOjbect.getString("frontPic");
					}
					if (!jsOjbect.isNull("areaTotal"))
					{
						bean.totalArea = jsOjbect.getInt("areaTotal");
					}
					if (!jsOjbect.isNull("minArea"))
					{
						bean.rentMinArea = jsOjbect.getInt("minArea");
					}
					if (!jsOjbect.isNull("rentArea"))
					{
						bean.availableeArea = jsOjbect.getInt("rentArea");
					}
					
					if (!jsOjbect.isNull("opinion"))
					{
						bean.mNotPassReason = jsOjbect.getString("opinion");
					}
					
					if(!jsOjbect.isNull("completePercent"))
					{
						bean.completePercent = jsOjbect.getInt("completePercent");
					}
					if (!jsOjbect.isNull("mUrl")) {
						bean.previewUrl = jsOjbect.getString("mUrl");
					}
					if(!jsOjbect.isNull("rptLevel"))
					{
						bean.warehouseStarLevel = jsOjbect.getInt("rptLevel");
					}
					mDataList.add(bean);
				}
				// One notifyDataSetChanged covers the whole page that was just added.
				mAdapter.notifyDataSetChanged();
			}
			else
			{
				// Without a result array, page 0 shows no data, while a later page keeps the rows
				// that are already shown.
				if (mCurrentPage == 0)
				{
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
				}
				else
				{

					mRefreshErrorLayout.setVisibility(View.GONE);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			// A parse error partway through keeps any beans added before it; page 0 then shows the
			// data-error state over them.
			if (mCurrentPage == 0)
			{
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_data));
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
			}
			else
			{

				mRefreshErrorLayout.setVisibility(View.GONE);
			}
		}
	}

	private void ShowDeleteConfirmDialog()
	{
		ConfirmDialog confirmDlog = new ConfirmDialog(getActivity(),
				R.style.customDialog);
		confirmDlog.setDialogContent(getResources().getString(
				R.string.dialog_delete_warehouse_cotent));
		confirmDlog.setDialogBtnText("确定", "取消");
		confirmDlog.setListener(new DialogListener()
		{
			@Override
			public void onDialogBtnClickListener(int buttonTag)
			{
				// Only the confirm button sends the delete, command 10016 for mOperateBean; any
				// other button just redraws the list and sends nothing.
				if (buttonTag == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX)
				{
					sendRequestForOperate(10016);
				}
				else
				{
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		confirmDlog.show();
	}

	private void showFailReasonDialog(String failReason)
	{
		FailReasonDialog failDialog = new FailReasonDialog(getActivity(),
				R.style.customDialog);
		// The text comes from the 10023 reply handled above.
		failDialog.setFailReason(failReason);
		failDialog.show();
	}

	private void sendRequestForFailReason()
	{
		String reciveUrl = NetRequestRULBuilder.buildRequestUrl(10023);
		// The URL ends in the bean id and the enum ordinal, not the server status number, so it
		// depends on the order of WarehouseStatus; for example id 42 with ordinal 2 appends
		// "42/2".
		int status = mOperateBean.status.ordinal();
		reciveUrl = reciveUrl + mOperateBean.id + "/" + status;

		GeneralApplication.getInstance().getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), null,10023, reciveUrl);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	@Override
	public void onMyWarehouseListItemOperateListener(int listItemIndex,
			int operateIndex)
	{
		// Taps on an empty list are ignored, and this early return also keeps the modulo below
		// from dividing by zero.
		if(mDataList == null || mDataList.size()<=0){
			return;
		}
  		int index = listItemIndex%mDataList.size();
		// Stored in the field because the dialogs and the later Handler replies act on this bean,
		// not on an index.
		mOperateBean = mDataList.get(index);
		switch (mOperateBean.status)
		{
		case E_DRAFT:
		{
			// For drafts, operation 0 asks before deleting and operation 1 sends command 10021
			// straight away.
			if (operateIndex == 0)
			{
				ShowDeleteConfirmDialog();
			}
			else if (operateIndex == 1)
			{
				sendRequestForOperate(10021);
			}
			break;
		}
		case E_AUDIT_NOT_PASS:
		{
			// For rejected warehouses, 0 deletes, 1 fetches the rejection reason and 2 opens the
			// editor; other statuses and indexes do nothing.
			if (operateIndex == 0)
			{
				ShowDeleteConfirmDialog();
			}
			else if (operateIndex == 1)
			{
				// 显示未通过理由窗口
				sendRequestForFailReason();
		
			}
			else if (operateIndex == 2)
			{
				mAdapter.notifyDataSetChanged();
				// The bean gets operateType 1 and the extras get update=true before
				// MyEditWarehouseInfoActivity opens with them.
				mOperateBean.operateType = 1;
				Bundle bundle = new Bundle();
				bundle.putSerializable("warehouse", mOperateBean);
				bundle.putBoolean("update", true);
				gotoActivity(MyEditWarehouseInfoActivity.class, bundle);
			}
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Share taps from the adapter are accepted and ignored.
	 */
	@Override
	public void onMyWarehouseListItemShareListener(int listItemIndex)
	{
	}
}
