/*
 * Shows the manager's warehouses in a paged pull-to-refresh list, always requesting list type 5,
 * and lets the user open an item, share it, or put a closed item back up for rent. Showing the
 * fragment, resuming it, or pulling the header resets mCurrentPage to 0 and sends request 10012;
 * pulling the footer asks for the next page. Replies come back to mHandler by request id, and
 * handleResponseResult parses them into mDataList, the same list object the adapter reads. One
 * overlay layout shows loading, no-data, no-network or data-error states. The recover-rent dialog
 * validates an area, stores it with the chosen item, sends request 10017, and on success reloads
 * page 0.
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
import com.solraro.warehousechampions.frame.GlobalSettingParameter.WarehouseStatus;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.AuditingDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.RecoverRentDialog;
import com.solraro.warehousechampions.ui.dialog.RecoverRentDialogListener;
import com.solraro.warehousechampions.ui.main.starwhouses.StarWarehouseEditActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.StarWarehousePreviewActivity;
import com.solraro.warehousechampions.ui.main.warehouseinfo.MyWarehouseDetailActivity;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWarehouseFragmentFullRent extends Fragment implements
		MyWarehouseListitemOperateListener{

	/**
	 * Root view inflated in onCreateView; every other view field is looked up from it.
	 */
	private View mView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setUserVisibleHint can run before onCreate, for example when a pager sets hints early;
		// this flag stops a request from going out before the fragment exists.
		isCreated = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.segment_item_layout, container, false);

		mRefreshView = (MulticolumPullToRefreshView) mView
				.findViewById(R.id.pulltorefresh_view);
		
		mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);
		mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
		
		mListView = (ListView) mView.findViewById(R.id.pulltorefresh_listview);
		
		// The views above must be looked up first, because both init methods dereference these
		// fields.
		initPullToRefreshView();
		
		initListView();
		
		return mView;
	}

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checking mRefreshErrorLayout for null also confirms onCreateView has run, since that is
        // where the layout is found.
        if (isCreated && isVisibleToUser && mRefreshErrorLayout != null) {
        	// The loading placeholder appears only when nothing is listed yet, so rows already
        	// shown stay visible during a background reload.
        	if(mDataList == null || mDataList.size() <= 0) {
        		mRefreshErrorLayout.setVisibility(View.VISIBLE);
                mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
                // Clearing with 0 first drops any earlier no-data or error icon before the loading
                // icon is set.
                mRefreshErrorImageView.setBackgroundResource(0);
                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
        	}
        	
        	// Going back to page 0 means the reply, if it reports currentPage 0, replaces the list
        	// in handleResponseResult instead of appending to it.
        	mCurrentPage = 0;
        	sendRequestForGetWarehouses(5);
        }
    }
	
	private void initPullToRefreshView() {
		mRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) {
				
				// The header spinner is closed at once; progress is shown through the overlay
				// layout instead.
				mRefreshView.onHeaderRefreshComplete();
				
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
                mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
                mRefreshErrorImageView.setBackgroundResource(0);
                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				
				mCurrentPage = 0;
				mTotalPage = 0;
				
				// The shared list is emptied and the adapter notified before the request, so no
				// stale rows stay on screen while the first page loads.
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				
				sendRequestForGetWarehouses(5);
			}
		});

		mRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) {
				
				// The footer spinner is closed at once and the page counter advanced before the
				// checks below, so the counter moves even when nothing is requested.
				mRefreshView.onFooterRefreshComplete();
				
				mCurrentPage++;
				
				// mTotalPage is 0 until a reply with a pages node arrives, so there is nothing to
				// page through yet.
				if(mTotalPage == 0) {
					return;
				}
				
				// Example: with pageTotal 3 and the last reply at currentPage 2, the pull makes
				// mCurrentPage 3, 3 >= 3, and the end-of-list toast is shown instead of a request.
				if(mTotalPage > 0 && mCurrentPage >= mTotalPage) {
					ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
				}
				else {
					sendRequestForGetWarehouses(5);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Calling the hint with true on every resume reloads page 0, so edits made in activities
		// opened from this list appear on return.
		setUserVisibleHint(true);
	}
	
	private MulticolumPullToRefreshView mRefreshView;
	private LinearLayout mRefreshErrorLayout;
	private TextView mRefreshErrorTextView;
	private ImageView mRefreshErrorImageView;
	
	private ListView mListView;
	/**
	 * Built in initListView around mDataList; every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private MyWarehouseListItemAdapter mAdapter;
	
	/**
	 * This one list instance is handed to the adapter and never reassigned, so clear and add here
	 * act directly on what the adapter displays.
	 */
	private ArrayList<WarehouseBean> mDataList = new ArrayList<WarehouseBean>();
    
	/**
	 * Zero-based index sent as pageIndex; refresh listeners reset it, and each reply with a pages
	 * node overwrites it with the server's currentPage.
	 */
	private int mCurrentPage;
	/**
	 * Taken from pageTotal in the reply; 0 means no page count is known yet.
	 */
	private int mTotalPage;
	
	/**
	 * Area entered in the recover-rent dialog; sendRequestForIsFull sends it only when isFull is
	 * 0.
	 */
	private int mRentArea = 0;
	
	/**
	 * Item chosen by the last operate callback; sendRequestForIsFull reads its id, so it must be
	 * set before that call.
	 */
	private WarehouseBean mOperateBean;
	
	private boolean isCreated = false;
	
	private void initListView() {
		mAdapter = new MyWarehouseListItemAdapter(GeneralApplication.getInstance());
		mAdapter.setDataList(mDataList);
		mAdapter.setListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The position is wrapped into the list's range with a modulo, for example
				// position 7 in a 5-item list gives item 2.
				WarehouseBean warehouseBean = mDataList.get(position % mDataList.size());
				
				if(mDataList != null && mDataList.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("warehouse", warehouseBean);
					
					// Items below star level 3 always open the plain detail screen; level 3 and up
					// are routed by status.
					if(warehouseBean.warehouseStarLevel < 3) {
						gotoActivity(MyWarehouseDetailActivity.class, bundle);
					}
					else {//星级仓
						// Only published items, or published items whose update failed review, can
						// be edited directly.
						if(warehouseBean.status == WarehouseStatus.E_PUBLISHED || warehouseBean.status == WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS) {                           
							gotoActivity(StarWarehouseEditActivity.class, bundle);
						}
						else if(warehouseBean.status == WarehouseStatus.E_CLOSED) {//编辑已停租的仓库时提示需要先恢复招租
							AuditingDialog credentialDialog = new AuditingDialog(getActivity(), R.style.customDialog);
			            	credentialDialog.setFailReason("尊敬的用户，您需要先恢复招租后才能编辑仓库");
			            	credentialDialog.show();
						}
						else {
							//变更提示
			            	AuditingDialog auditingDialog = new AuditingDialog(getActivity(), R.style.customDialog);
			            	// Any other status of a starred item shows the dialog without a reason
			            	// text.
			            	auditingDialog.show();
						}
					}
				}
			}
		});
		
		mListView.setAdapter(mAdapter);
	}

	/**
	 * The bundle is optional: callers pass null when nothing needs to travel, as in the login
	 * redirect.
	 */
	private void gotoActivity(Class<?> cls, Bundle bundle) {
    	
    	Intent intent = new Intent(getActivity(), cls);
    	
    	if (bundle != null) {
    		intent.putExtras(bundle);
        }
    	
    	startActivity(intent);
    }
    
	/**
	 * Builds and sends request 10017 for mOperateBean; the only caller passes 0, which also adds
	 * mRentArea, and the reply is handled in the 10017 case of mHandler.
	 */
	private void sendRequestForIsFull(int isFull) {
    	HashMap<String, Object> param = new HashMap<String, Object>();
    	
    	param.put("warehouseId", mOperateBean.id);
    	param.put("isFull", isFull);
    	
    	if(isFull == 0) {
    		param.put("rentArea", mRentArea);
    	}
    	
    	String url = NetRequestRULBuilder.buildRequestUrl(10017);
    	GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), param, 10017, url);
    	// The handler is registered with the net controller after every request, and its class
    	// name is passed as the request tag.
    	GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }
    
    private void sendRequestForGetWarehouses(int warehouseStatus) {
    	HashMap<String, Object> param = new HashMap<String, Object>();
    	
    	param.put("pageIndex", mCurrentPage);//0开始
    	// The status argument is sent as the type field; every call in this class passes 5.
    	param.put("type", warehouseStatus);
    	
    	String url = NetRequestRULBuilder.buildRequestUrl(10012);
    	GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), param, 10012, url);
    	GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }
    
    /**
     * Called only for replies with code 0000; a null object changes nothing on screen.
     */
    private void handleResponseResult(JSONObject jsonObj) {
    	
    	if(jsonObj != null) {
    		try {
    			// Stops the loading state before the code below decides which overlay, if any, to
    			// show.
    			mRefreshErrorLayout.clearAnimation();
                mRefreshErrorLayout.setAnimation(null);
                mRefreshErrorImageView.setBackgroundResource(0);
                
    			if(!jsonObj.isNull("pages")) {
        			JSONObject pageJsonObj = jsonObj.getJSONObject("pages");
        			// Missing page fields become 0, so a reply without currentPage is treated as a
        			// first page and clears the list below.
        			mCurrentPage = pageJsonObj.isNull("currentPage") ? 0 : pageJsonObj.getInt("currentPage");
        			mTotalPage = pageJsonObj.isNull("pageTotal") ? 0 : pageJsonObj.getInt("pageTotal");
        			
        			// A first page replaces the list instead of appending to it, which is how a
        			// full reload after recover rent drops old rows.
        			if(mCurrentPage == 0) {
        				mDataList.clear();
        				mAdapter.notifyDataSetChanged();
        			}
        		}
        		
    			if(!jsonObj.isNull("result")) {
        			JSONArray arrayJsonObj = jsonObj.getJSONArray("result");
        			int length = arrayJsonObj.length();
        			
        			// An empty first page shows the no-data overlay; an empty later page only
        			// hides the overlay and keeps the rows already loaded.
        			if(mCurrentPage == 0 && length < 1) {
        				//nodata
        				mRefreshErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
                        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
        			}
        			else {
        				mRefreshErrorLayout.setVisibility(View.GONE);
        				
        				for(int i = 0; i < length; i++) {
        					JSONObject listJsonObj = arrayJsonObj.getJSONObject(i);
        					
        					WarehouseBean warehouseBean = new WarehouseBean();
        					
        					//status
        					if(!listJsonObj.isNull("status")) {
        						int statusCode = listJsonObj.getInt("status");
        						// Server status codes map to WarehouseStatus values; codes not
        						// listed, such as 8 or 10, leave status at the bean's default.
        						switch(statusCode) {
        						case 1:
        							warehouseBean.status = WarehouseStatus.E_DRAFT;
        							break;
        						case 2:
        							warehouseBean.status = WarehouseStatus.E_AUDITING;
        							break;
        						case 3:
        							warehouseBean.status = WarehouseStatus.E_AUDIT_NOT_PASS;
        							break;
        						case 4:
        							warehouseBean.status = WarehouseStatus.E_PUBLISHED;
        							break;
        						case 5:
        							warehouseBean.status = WarehouseStatus.E_PUBLISHED_UPDATE_AUDITING;
        							break;
        						case 6:
        							warehouseBean.status = WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS;
        							break;
        						case 7:
        							warehouseBean.status = WarehouseStatus.E_AUTHING_ONLINE;
        							break;
        						case 9:
        							warehouseBean.status = WarehouseStatus.E_AUTH_NOT_PASS_ONLINE;
        							break;
        						case 11:
        							warehouseBean.status = WarehouseStatus.E_AUTHED_ONLINE;
        							break;
        						case 13:
        							warehouseBean.status = WarehouseStatus.E_AUTHED_ONLINE_UPDATE_AUDITING;
        							break;
        						case 14:
        							warehouseBean.status = WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS;
        							break;
        						case 16:
        							warehouseBean.status = WarehouseStatus.E_CLOSED;
        							break;
        						}
        					}
        					
        					// Every field is optional: a missing or JSON-null key keeps the bean's
        					// default, while a value of the wrong type throws and falls into the
        					// catch below.
        					if(!listJsonObj.isNull("rptId")) {
        						warehouseBean.id = listJsonObj.getInt("rptId");
        					}
        					
        					if(!listJsonObj.isNull("name")) {
        						warehouseBean.warehouseName = listJsonObj.getString("name").trim();
        					}
        					
        					if(!listJsonObj.isNull("rptNumber")) {
        						warehouseBean.warehouseCode = listJsonObj.getString("rptNumber").trim();
        					}
        					
        					if(!listJsonObj.isNull("price")) {
        						warehouseBean.price = listJsonObj.getDouble("price");
        					}
        					
        					if(!listJsonObj.isNull("address")) {
        						warehouseBean.warehouseAddressProfile = listJsonObj.getString("address").trim();
        					}
        					
        					if(!listJsonObj.isNull("provinceCode")) {
        						// The three region codes go into the nested warehouseAddress
        						// object, not onto the bean itself.
        						warehouseBean.warehouseAddress.provinceCode = listJsonObj.getInt("provinceCode");
        					}
        					
        					if(!listJsonObj.isNull("cityCode")) {
        						warehouseBean.warehouseAddress.cityCode = listJsonObj.getInt("cityCode");
        					}
        					
        					if(!listJsonObj.isNull("countryCode")) {
        						warehouseBean.warehouseAddress.countryCode = listJsonObj.getInt("countryCode");
        					}
        					
        					if(!listJsonObj.isNull("typeName")) {
        						warehouseBean.type = listJsonObj.getString("typeName").trim();
        					}
        					
        					if(!listJsonObj.isNull("frontPic")) {
        						warehouseBean.listPicUrl = listJsonObj.getString("frontPic");
        					}
        					
        					if(!listJsonObj.isNull("areaTotal")) {
        						warehouseBean.totalArea = listJsonObj.getInt("areaTotal");
        					}
        					
        					if(!listJsonObj.isNull("minArea")) {
        						warehouseBean.rentMinArea = listJsonObj.getInt("minArea");
        					}
        					
        					if(!listJsonObj.isNull("rentArea")) {
        						warehouseBean.availableeArea = listJsonObj.getInt("rentArea");
        					}
        					
        					if(!listJsonObj.isNull("opinion")) {
        						warehouseBean.mNotPassReason = listJsonObj.getString("opinion");
        					}
        					
        					if(!listJsonObj.isNull("createTime")) {
        						warehouseBean.latestOperTime = listJsonObj.getString("createTime").trim();
        					}
        					
        					if(!listJsonObj.isNull("completePercent")) {
        						warehouseBean.completePercent = listJsonObj.getInt("completePercent");
        					}
        					
        					if(!listJsonObj.isNull("url")) {
        						warehouseBean.warehouseUrl = listJsonObj.getString("url");
        					}
        					
        					if(!listJsonObj.isNull("mUrl")) {
        						warehouseBean.previewUrl = listJsonObj.getString("mUrl");
        					}
        					
        					//星级仓
        					if(!listJsonObj.isNull("rptLevel")) {
        						// Star level decides the item-click routing in initListView: below
        						// 3 goes to the plain detail screen.
        						warehouseBean.warehouseStarLevel = listJsonObj.getInt("rptLevel");
        					}
        					
        					// Rows are appended in server order, and the adapter is notified once
        					// after the loop, not once per row.
        					mDataList.add(warehouseBean);
        				}
        				
        				mAdapter.notifyDataSetChanged();
        			}
        		}
        		else {//没有result节点
        			// With no result node at all, the same first-page/later-page rule as an empty
        			// array applies.
        			if(mCurrentPage == 0) {
        				//nodata
        				mRefreshErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
                        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
        			}
        			else {
        				mRefreshErrorLayout.setVisibility(View.GONE);
        			}
        		}
    		}
    		catch(Exception e) {
    			// A parse failure on the first page shows the data-error overlay; on later pages
    			// any rows added before the failure stay in the list and the overlay is hidden.
    			e.printStackTrace();
    			
    			if(mCurrentPage == 0) {
    				//error
    				mRefreshErrorLayout.setVisibility(View.VISIBLE);
                    mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_data));
                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
    			}
    			else {
    				mRefreshErrorLayout.setVisibility(View.GONE);
    			}
    		}
    	}
    }
	
	/**
	 * Handler created with no Looper argument, so it is bound to the thread that builds the
	 * fragment and runs the UI updates on it; msg.what carries the request id given to
	 * requestJsonObject.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			if (null != msg) {
				switch (msg.what) {
					case 10012:// warehouse list
						try {
			    			// arg1 404 is treated as no network: the overlay shows the no-network
			    			// text and icon, and msg.obj is not read.
			    			if(msg.arg1 == 404) {
			    				mRefreshErrorLayout.clearAnimation();
			                    mRefreshErrorLayout.setAnimation(null);
			                    mRefreshErrorLayout.setVisibility(View.VISIBLE);
			                    mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
			                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
			    			}
			    			else {
								JSONObject jsonObj = (JSONObject) msg.obj;
								String code = jsonObj.getString("code").trim();
								
								String token;
								// A token in the reply replaces the global token whatever the code
								// turns out to be, even on failure codes.
								if(!jsonObj.isNull("token")) {
									token = jsonObj.getString("token");
									GlobalSettingParameter.K_TOKEN = token; 
								}
								
								if(code.equals("0000")) {
									handleResponseResult(jsonObj);
								}
								else {
									// Codes ending in 0003 or 0002 clear the login state and
									// person info, then open the login screen after toasting the
									// server's msg.
									if(code.endsWith("0003") || code.endsWith("0002")) {
										String reason = jsonObj.getString("msg").trim();
										ToastUtil.showToast(GeneralApplication.getInstance(), reason);
										
										//退到登录页
										GlobalSettingParameter.K_LOGIN_STATUS = false; 
										// A fresh empty PersonInfoBean replaces the old one
										// instead of null, so code reading K_PERSONINFO after
										// logout gets an empty object.
										GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
										gotoActivity(LoginActivity.class, null);	
									}
									else {
										String reason = jsonObj.getString("msg").trim();
										ToastUtil.showToast(GeneralApplication.getInstance(), reason);
										
										mRefreshErrorLayout.clearAnimation();
					                    mRefreshErrorLayout.setAnimation(null);
					                    mRefreshErrorLayout.setVisibility(View.VISIBLE);
					                    // Other failure codes toast the server message and fall
					                    // back to the no-data overlay.
					                    mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
					                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
									}
								}
			    			}
						}
						catch(Exception e) {
							// Any failure here, such as msg.obj not being a JSONObject or a
							// missing code or msg key, shows the data-error overlay.
							e.printStackTrace();
							
							mRefreshErrorLayout.clearAnimation();
		                    mRefreshErrorLayout.setAnimation(null);
		                    mRefreshErrorLayout.setVisibility(View.VISIBLE);
		                    mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
		                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
						}
						break;
						
					case 10017:// recover rent
						try {
							// Unlike the list case, arg1 is not checked here, so a reply without a
							// JSONObject ends in the catch and only logs.
							JSONObject jsonObj = (JSONObject) msg.obj;
							String code = jsonObj.getString("code").trim();
							
							String token;
							if(!jsonObj.isNull("token")) {
								token =  jsonObj.getString("token").trim();
								GlobalSettingParameter.K_TOKEN = token;
							}
							
							if(code.equals("0000")) {
								//success
								int currentPage = 0;
								// On success the page is reset to 0 and the list re-requested, so
								// the reopened warehouse appears with its new status.
								ToastUtil.showToast(GeneralApplication.getInstance(), getActivity().getResources().getString(R.string.toast_operate_success));
								mCurrentPage = currentPage;
								sendRequestForGetWarehouses(5);//update list
							}
							else {
								String reason = jsonObj.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(), reason);
							}
						}
						catch(Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
		}
	};
	
	@Override
	public void onMyWarehouseListItemOperateListener(int listItemIndex,
			int operateId) {
		
		if(mDataList != null && mDataList.size() > 0) {
			// The index is wrapped into range the same way as item clicks, for example index 6 in
			// a 4-item list gives item 2.
			listItemIndex = listItemIndex % mDataList.size();
			
			mOperateBean = mDataList.get(listItemIndex);
			
			// Only closed items react to operate buttons; for every other status the call does
			// nothing.
			switch(mOperateBean.status) {
			case E_CLOSED:
				//0: preview, 1: recover rent
				switch(operateId) {
				// Operate id 0 opens the preview and 1 opens the recover-rent dialog; other ids
				// are ignored.
				case 0:
					previewWarehouseDetail(mOperateBean);
					break;
				case 1:
					final RecoverRentDialog recoverRentDialog = new RecoverRentDialog(getActivity(), R.style.customDialog);
					// The dialog shows the item's total area in square metres so the user knows
					// the upper limit for the entered area.
					recoverRentDialog.mTotalAreaText.setText(String.valueOf(mOperateBean.totalArea) + "㎡");
					recoverRentDialog.setListener(new RecoverRentDialogListener() {
						
						@Override
						public void OnRecoverRentDialogBtnClick(int btnIndex,
								String content) {
							// Only the confirm button is handled; other button indexes leave the
							// dialog to its own behaviour.
							if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
								// Input is checked in this order: empty, not an integer, below 1,
								// above totalArea. Example: with totalArea 500, an input of 600 is
								// rejected with the too-large toast, while 200 passes.
								if(content.length() < 1) {
									ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_warehouse_error_availrentarea));
								}
								else {
									int rentArea;
									try {
										rentArea = Integer.valueOf(content);
									}
									catch(NumberFormatException e) {
										ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_warehouse_error_availrentarea));
										return;
									}
									if(rentArea < 1) {
										ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_warehouse_error_availRentAreazero));
									}
									else if(rentArea > mOperateBean.totalArea) {
										ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_warehouse_error_nolargetotalarea));
									}
									else {
										// The dialog is closed only after validation passes, so a
										// rejected input leaves it open for another try.
										recoverRentDialog.dismiss();
										
										// Stored in the field because sendRequestForIsFull reads
										// mRentArea instead of taking the area as a parameter.
										mRentArea = rentArea;
										sendRequestForIsFull(0);
									}
								}
							}
						}
					});
					recoverRentDialog.show();
					break;
				}
				break;
			}
		}
	}
	
	private void previewWarehouseDetail(WarehouseBean warehoseBean) {
		
    	Intent intent = new Intent(getActivity(), StarWarehousePreviewActivity.class);
    	Bundle bundle = new Bundle();
    	// Uses the same "warehouse" extra key as the item-click path, so the target activities
    	// read the bean the same way.
    	bundle.putSerializable("warehouse", warehoseBean);
    	intent.putExtras(bundle);
    	getActivity().startActivity(intent);
    }
	
	@Override
	public void onMyWarehouseListItemShareListener(int listItemIndex) {
		if(mDataList != null && mDataList.size() > 0) {
			// The share index is wrapped into the list's range with a modulo, the same way as the
			// operate callback.
			WarehouseBean warehouseBean = mDataList.get(listItemIndex % mDataList.size());
			showShare(warehouseBean);
		}
	}
	
	private void showShare(WarehouseBean warehouseBean) {
		 
		// The SDK is initialised on every share before any OnekeyShare object is built.
		ShareSDK.initSDK(getActivity());
		
		OnekeyShare oks = new OnekeyShare();
		// Turns off single sign-on for platform authorization, so authorization does not go
		// through an installed client.
		oks.disableSSOWhenAuthorize();
		
		// title标题
		oks.setTitle("仓库出租-" + warehouseBean.warehouseName);
		// text是分享文本
		oks.setText("找好仓，就到物联云仓");
		
		//取消不想启用的平台
		oks.addHiddenPlatform(SinaWeibo.NAME);
		// These hidden platforms, together with SinaWeibo above, are left out of the share panel.
		oks.addHiddenPlatform(QZone.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		
		// imageUrl是图片的网络路径
		oks.setImageUrl(warehouseBean.listPicUrl);
		
		// url是分享的链接
		oks.setUrl(warehouseBean.warehouseUrl);
		
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(getResources().getString(R.string.czmcode_url_text));
		
		// 启动分享GUI
		oks.show(getActivity());
 }

}
