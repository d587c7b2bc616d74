/*
 * A list fragment that loads bid items page by page from the server, opens a detail screen for a
 * tapped item, and removes an item on the server after a long-press and confirmation. Becoming
 * visible, resuming, a header pull or a successful removal each reset paging to page 1, clear the
 * list and send request 10058. A footer pull moves to the next page. All replies arrive in the
 * shared mHandler, keyed by msg.what. There, parseResponseData fills mDataList, the list the
 * adapter displays, and updates mCurrentPage and mTotalPage. A status panel over the list switches
 * between loading, empty, no-network and data-error states.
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
import org.json.JSONObject;

public class MyCollectList_zyj_fragment extends Fragment
{
	private View mView = null;
	/**
	 * The status panel is shared by every state; each state sets the text and image together.
	 */
	private LinearLayout mRefreshErrorLayout  = null;//刷新错误显示布局
	private ImageView mRefreshErrorImageView = null;
	private TextView mRefreshErrorTextView = null;
	private MulticolumPullToRefreshView  mPullToRefreshView 	= null;
	private ListView mListView 					    = null;
	private MyCollect_ListItemAdapter mAdapter  			= null;
	/**
	 * This list is handed to the adapter once and afterwards only mutated in place, followed by
	 * notifyDataSetChanged, so the adapter and the fragment keep seeing the same items.
	 */
	private ArrayList<HYZBidderBean> mDataList      		= new ArrayList<HYZBidderBean>();
	/**
	 * Page counter sent as pageIndex; server replies overwrite it from pages.currentPage, and
	 * failures step it back by one.
	 */
	private int mCurrentPage 						        = 1;
	/**
	 * Stays 1 until a reply reports pages.pageTotal, so footer loading sends nothing before the
	 * server has reported more than one page.
	 */
	private int mTotalPage     								= 1;
	/**
	 * Set in onCreate; setUserVisibleHint checks it because a pager can call that method before
	 * the fragment is created, when mAdapter is still null.
	 */
	private boolean isCreated								= false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_zyj_my_collect_list_layout, null);
		initWidgets();
		// The loading state shows from the start and stays until the first reply either hides the
		// panel or replaces it with another state.
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
		// Clearing the background with 0 before setting the loading icon resets the image,
		// whatever state was shown before.
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
		return mView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
	}
	private void initWidgets()
	{
		mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
		mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);
		mPullToRefreshView = (MulticolumPullToRefreshView) mView.findViewById(R.id.pulltorefresh_view);
		//下拉刷新事件
		mPullToRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view)
			{
				// The header animation ends at once; progress is shown in the status panel rather
				// than in the pull header.
				mPullToRefreshView.onHeaderRefreshComplete();

				//显示进度提示
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
				mRefreshErrorImageView.setBackgroundResource(0);
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				// Paging and list are reset before the request, so the reply for page 1 starts
				// from an empty list.
				mCurrentPage = 1;
				mTotalPage = 1;
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				//发送获取信息请求
				sendRequestForMyTenderList();
			}
		});
		//加载更多事件
		mPullToRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener()
		{	
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view)
			{
				mPullToRefreshView.onFooterRefreshComplete();
				// The page is raised before the check. Example: after page 1 of 3 it becomes 2 and
				// is requested. With mTotalPage 1 it becomes 2 and no request is sent; the counter
				// stays raised until a later reply overwrites it.
				mCurrentPage = mCurrentPage + 1;
				if(mTotalPage > 1 && mCurrentPage <= mTotalPage)
				{
					//发送获取信息请求
					sendRequestForMyTenderList();
				}else
				{
					// Nothing more to load: an empty list gets the no-data panel, otherwise an
					// end-of-list toast is shown.
					if (mDataList == null || mDataList.size() < 1) 
					{
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_collect));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					}else {
						ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
					}
				}
			}
		});
		mListView = (ListView) mView.findViewById(R.id.listview);
		mAdapter  = new MyCollect_ListItemAdapter(getActivity());
		mAdapter.setDataList(mDataList);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The bean itself is kept rather than the position, because the list can be
				// reloaded while the dialog is open.
				final HYZBidderBean longPressBean = mDataList.get(position);
				//显示删除对话框
				ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.customDialog);
				confirmDialog.setDialogContent("确定要删除吗？");
				confirmDialog.setDialogBtnText("确认", "取消");
				confirmDialog.setListener(new DialogListener() {

					@Override
					public void onDialogBtnClickListener(int btnIndex) {
						if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {

							//删除收藏
							int index = mDataList.indexOf(longPressBean);
							// A bean no longer in the list gives -1, and then no removal request
							// is sent.
							if (index >= 0) {
								sendRequestCollectDetailCancel(index);
							}

						}

					}
				});

				confirmDialog.show();

				return true;
			}
		});
		
		//item点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (mDataList != null && mDataList.size() > 0) 
				{
					// For a valid position (0 to size-1) the modulo leaves it unchanged; e.g.
					// position 2 of 5 items stays 2.
					HYZBidderBean bidderBean = mDataList.get(position % mDataList.size());
					Bundle bundle = new Bundle();
					bundle.putSerializable("bidderbean", bidderBean);
					Log.e("nnnnnnnnnnnnnn", ""+bidderBean.serviceTypeId);
					
					// Service type 1 or 3 opens the general detail screen, and 5 opens the
					// distribution screen. Any other value opens the third screen, including the
					// bean's default when serviceTypeId was absent from the reply.
					if (bidderBean.serviceTypeId == 1 || bidderBean.serviceTypeId == 3) 
					{
						gotoActivity(HYZ_ALL_BidderDetailActivity.class, bundle);
					}else if (bidderBean.serviceTypeId == 5) 
					{
						gotoActivity(HYZ_ALL_BidderDetailActivity_distribution.class, bundle);
					}else {
						gotoActivity(HYZ_ALL_BidderDetailActivity_NOReportInfo.class, bundle);
					}
				}
			}
		});
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the fragment becomes visible after creation, the list is reloaded from page 1.
		// super is called only inside this check.
		if(isCreated)
		{
		if(isVisibleToUser && mRefreshErrorLayout != null)
		{
		  // The loading panel is shown only when nothing is listed yet. A filled list is cleared
		  // right after without showing it.
		  if (mDataList == null || mDataList.size() <= 0)
			{
			  mRefreshErrorLayout.setVisibility(View.VISIBLE);
			  mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
			  mRefreshErrorImageView.setBackgroundResource(0);
			  mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
			}
			mDataList.clear();
			mAdapter.notifyDataSetChanged();
			mCurrentPage = 1;
			mTotalPage = 1;
			//发送获取信息请求
			sendRequestForMyTenderList();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resuming reuses the visibility path, so returning to the screen always reloads page 1.
		setUserVisibleHint(true);
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 发送获取我的标书列表请求
	 */
	private void sendRequestForMyTenderList()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", mCurrentPage);
		// The request id 10058 is also the msg.what under which mHandler receives the reply. The
		// handler's class name is passed as the request tag.
		String requestUrl = NetRequestRULBuilder.buildRequestUrl(10058);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10058, requestUrl);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}
	
	//跳转:activityClass--要跳转到的Activity,bundle--传参
	private void gotoActivity(Class<?> activityClass, Bundle bundle)
	{
		Intent intent = new Intent(getActivity(), activityClass);
		if (bundle != null) 
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	private void sendRequestCollectDetailCancel(int loneItem) 
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The item is identified on the server by bidId, which parseResponseData fills from the
		// reqId key.
		params.put("id", mDataList.get(loneItem).bidId);
		String requestUrl = NetRequestRULBuilder.buildRequestUrl(10057);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10057, requestUrl);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}
	
	//数据处理Handler
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (null != msg) 
			{
				switch (msg.what) 
				{
				case 10058:
				{
					try 
					{
						if (msg.arg1 == 404)
						{
							// Stepping the page back means the next footer pull asks for the same
							// page again. It never goes below 1.
							if (mCurrentPage > 1) { mCurrentPage = mCurrentPage - 1; }
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
						}
						else
						{
							JSONObject response = (JSONObject) msg.obj;
							String codeString = response.getString("code");
							// A token in any reply replaces the global token, before the code is
							// even checked.
							if (!response.isNull("token")) {
								String tokenString = response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							if (codeString.equals("0000")) 
							{
								//解析数据
								if(response.isNull("result") == false)
								{
									parseResponseData(response);
								}else
								{
									Log.e("fffffffffffff", "----------1");
									mRefreshErrorLayout.setVisibility(View.VISIBLE);
									mRefreshErrorTextView.setText(getActivity().getResources().getString(R.string.pull_to_refresh_error_collect));
									mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
								}
							}else if (codeString.endsWith("0003") || codeString.endsWith("0002"))
							{
								String errorString = response.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO   = new PersonInfoBean();
								gotoActivity(LoginActivity.class, null);
							}
							else 
							{
								mRefreshErrorLayout.clearAnimation();
								mRefreshErrorLayout.setAnimation(null);
								mRefreshErrorLayout.setVisibility(View.VISIBLE);
								mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_collect));
								mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
								if (mCurrentPage > 1) { mCurrentPage = mCurrentPage - 1; }
								String errorString = response.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
							}
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
						if (mCurrentPage > 1) { mCurrentPage = mCurrentPage - 1; }
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
					}
				}
					break;
					
				case 10057:
				{
					try 
					{
						// For a delete, a 404 or an exception is reported to the user with a toast.
						if (msg.arg1 != 404)
						{
							JSONObject response = (JSONObject) msg.obj;
							String codeString = response.getString("code");
							String msg_collect = response.getString("msg");
							if (!response.isNull("token")) {
								String tokenString = response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							if (codeString.equals("0000"))
							{
								// A successful removal reloads from page 1 through the visibility
								// path, which clears the list first. The removed item disappears
								// when the new reply arrives.
								setUserVisibleHint(true);
								mAdapter.notifyDataSetChanged();
							}
							else
							{
								// A refused removal shows the server's msg and leaves the list
								// unchanged.
								ToastUtil.showToast(getActivity(), msg_collect);
							}
						}
						else
						{
							ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
					}
				}
				break;
				}
			}
		}
	};
	
	/**
	 * 解析请求返回的数据
	 * @param response - 请求的返回数据
	 */
	private void parseResponseData(JSONObject response)
	{
		Log.e("fffffffffffff", "----------YYY"+response.optString("code"));
		if (response == null) 
		{
			return;
		}
		try 
		{
			//解析分页信息
			if (response.isNull("pages") == false) 
			{
				// Server paging values override the local counters when present; an absent key
				// keeps the current value.
				JSONObject pageObject = response.getJSONObject("pages");
				if (pageObject.isNull("currentPage") == false) 
				{
					mCurrentPage = pageObject.getInt("currentPage");
				}
				if (pageObject.isNull("pageTotal") == false) 
				{
					mTotalPage = pageObject.getInt("pageTotal");
				}
			}
			if (response.isNull("result") == false) 
			{
				JSONArray result = response.getJSONArray("result");
				if (result != null) 
				{
					JSONObject object = null;
					HYZBidderBean bidderBean = null;
					int resultSize = result.length();
					// An empty first page shows the no-data state and leaves the list untouched.
					// An empty later page hides the panel and adds nothing.
					if (mCurrentPage == 1 && resultSize < 1) {
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_collect));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
						return;
					}else {
						mRefreshErrorLayout.setVisibility(View.GONE);

						// Clearing here as well covers replies for page 1 that arrive when the
						// list was not reset beforehand.
						if (mCurrentPage == 1) {
							mDataList.clear();
						}
						// Beans are appended to the items already loaded, except that a first page
						// replaces them. Any key that is absent
						// or null leaves that bean field at its default.
						for (int i = 0; i < resultSize; i++) 
						{
							//解析数据
							bidderBean = new HYZBidderBean();
							object = result.getJSONObject(i);
							//跳转的Url
							if (object.isNull("url") == false) {
								bidderBean.bidWebUrl = object.getString("url");
							}
							//招标Id
							if (object.isNull("reqId") == false) 
							{
								bidderBean.bidId = object.getString("reqId");
							}
							//标书编号
							if (object.isNull("reqNum") == false) 
							{
								bidderBean.bidNum = object.getString("reqNum");
							}
							//标书图片
							if (object.isNull("image") == false) 
							{
								bidderBean.imageUrl = object.getString("image");
							}
							//模式
							if (object.isNull("businessMode") == false) 
							{
								bidderBean.businessMode = object.getString("businessMode");
							}
							//类型
							if (object.isNull("goodsCategory") == false)
							{
								bidderBean.goodsCategory = object.getString("goodsCategory");
							}
							//货物类型
							if (object.isNull("goodsTypeFirst") == false)
							{
								bidderBean.goodsTypeFirst = object.getString("goodsTypeFirst"); 
							}
							//租赁开始时间
							if (object.isNull("leaseStart") == false) 
							{
								bidderBean.leaseStartTime = object.getString("leaseStart");
							}
							//标书名字
							if (object.isNull("name") == false) 
							{
								bidderBean.bidName = object.getString("name");
							}
							//租赁时长
							if (object.isNull("leaseTerm") == false) 
							{
								bidderBean.leaseTerm = object.getString("leaseTerm");
							}
							//失效时间
							if (object.isNull("expiredTime") == false) 
							{
								bidderBean.expiredTime = object.getString("expiredTime");
							}
							//发布时间
							if (object.isNull("daysAgo") == false) 
							{
								bidderBean.daysAgo = object.getString("daysAgo");
							}
							//标书状态（竞标）
							if (object.isNull("status") == false)
							{
								// getInt accepts numbers and numeric strings. Any other value
								// throws, which ends the loop in the outer catch; beans already
								// added stay in the list, but the adapter is not notified.
								bidderBean.bidStatus = object.getInt("status");
							}
							//面积
							if (object.isNull("areaRange") == false)
							{
								bidderBean.requiredArea= object.getString("areaRange");
							}
							//竞标数量
							if (object.isNull("tenderCount") == false)
							{
								bidderBean.tenderCount= object.getInt("tenderCount");
							}
							//服务类型
							if (object.isNull("serviceTypeId") == false) 
							{
								bidderBean.serviceTypeId= object.getInt("serviceTypeId");
							}
							//添加列表中
							mDataList.add(bidderBean);
						}
						// One notification after the whole page is added, rather than one per
						// bean.
						mAdapter.notifyDataSetChanged();
					}
					Log.e("fffffffffffff", "----------3");
				}
			}else {
				// With no result key, only the first page counts as empty; for later pages the
				// panel is simply hidden.
				if (mCurrentPage == 1) {
					Log.e("fffffffffffff", "----------4");
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_collect));
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
				}else {
					mRefreshErrorLayout.setVisibility(View.GONE);
				}
			}
		} 
		catch (Exception e) 
		{
			// Parse errors are only logged; the panel, the counters already read and any beans
			// already added stay as they are.
			e.printStackTrace();
		}
	}
}
