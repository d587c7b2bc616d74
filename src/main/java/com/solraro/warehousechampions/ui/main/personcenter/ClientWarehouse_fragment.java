/*
 * Shows one warehouse demand (the first entry of the list response) in a list header, with its
 * reply rows below, and lets the user accept or reject a row or ask for the demander's contact
 * details. Every request goes through the application's net request controller under an id (10059,
 * 10060 or 10062), and the reply comes back to mHandler with that id in msg.what. The handler
 * updates the global token, clears the login state on codes ending in "0002" or "0003", and hands
 * success to parseResponseData or parseContactData. parseResponseData fills detailBean and
 * mDataList. The contact and accept/reject requests read detailBean, so a list load must come
 * first. A successful accept or reject calls refreshList, which reloads the list from page 1.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.annotation.SuppressLint;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientWarehouse_fragment extends Fragment{
	
	
	/**
	 * Root view inflated in onCreateView; initWidgets looks up every widget inside it, so it must
	 * be set before initWidgets runs.
	 */
	private View mView = null; 
	
	private MulticolumPullToRefreshView mPullToRefreshView;
	private ListView mListView;
	/**
	 * One overlay serves the loading, no-network, no-data and data-error states; each state change
	 * resets the same layout, text and image trio.
	 */
	private LinearLayout mRefreshErrorLayout;
	private ImageView mRefreshErrorImageView;
	private TextView mRefreshErrorTextView;
	
	private Personcenter_warehouse_adapter mAdapter;
	/**
	 * Handed to the adapter by reference in initWidgets, so the fragment changes this same list in
	 * place and calls notifyDataSetChanged instead of giving the adapter a new list.
	 */
	private ArrayList<ZYJWarehouselistBean> mDataList = new ArrayList<ZYJWarehouselistBean>();
	
	/**
	 * Both values are set from the response "pages" object and reset to 1 before every fresh load;
	 * the footer-refresh listener compares them to decide whether to request again.
	 */
	private int mCurrentPage = 1;
	private int mTotalPage = 1;
	 
	/**
	 * Set in onCreate; until then setUserVisibleHint does nothing at all, not even the super call.
	 */
	private boolean isCreated = false;
	
	/**
	 * Both are attached to the ListView in initWidgets and stay hidden until parseResponseData
	 * decides, from mTotalPage, which of them to show.
	 */
	private View head_view,footer_view;
	private TextView tv_total_detail_top,tv_detail_top_name,tv_detail_top_time;
	private ImageView bidding_image;
	private Button btn_contact_information;
	
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the fragment. Each send method registers it with the net controller. msg.arg1 carries the
	 * status, msg.obj the JSON reply, and msg.what the request id.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			
			
			if (msg != null) {
				
				switch (msg.what) {
				
				// Reply to sendRequestForMyTenderList; the network failure, a server code and a
				// parse exception each leave the overlay in a different state.
				case 10059:
														
					try {
						
						// 404 marks a network failure
						if(msg.arg1 == 404)
						{
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							
							mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
							
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
							mRefreshErrorImageView.setVisibility(View.VISIBLE);
							
							head_view.setVisibility(View.GONE);
							
							footer_view.setVisibility(View.GONE);
						}
						else
						{
							
							JSONObject response = (JSONObject) msg.obj;
							
							String codeString = response.getString("code");
							// Any reply carrying a non-null "token" replaces the global token
							// before the code is checked, so error replies refresh it too.
							if(!response.isNull("token"))
							{
								String tokenString =response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							
							// Only "0000" with a non-null "result" reaches parseResponseData;
							// "0000" without "result" changes nothing, and the overlay keeps its
							// loading state.
							if(codeString.equals("0000"))
							{
								//最终的处理
								if(!response.isNull("result"))
								{
									parseResponseData(response);
								}
							}else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
								
									String errorString = response.getString("msg").trim();
									
									ToastUtil.showToast(GeneralApplication.getInstance(),  errorString);
									
									GlobalSettingParameter.K_LOGIN_STATUS= false;
									GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
									
									gotoActivity(LoginActivity.class, null);
								
							}
							else
							{
								// Any other code shows the no-data text with its image hidden,
								// then toasts the server's "msg".
								mRefreshErrorLayout.clearAnimation();
								mRefreshErrorLayout.setAnimation(null);
								mRefreshErrorLayout.setVisibility(View.VISIBLE);
								
								mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nodata));
								
								mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
								
								mRefreshErrorImageView.setVisibility(View.GONE);
								
								String errorString = response.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								
								
								
							}
						}
					}
									
					catch (Exception e) {
						// Reached when obj is not a JSONObject or "code"/"msg" is missing; the
						// overlay then shows the data-error text and icon.
						e.printStackTrace();
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						
						mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
						
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
						mRefreshErrorImageView.setVisibility(View.VISIBLE);
					}
						
					break;
					
				// Reply to sendRequestWarehouseContact. A 404 is dropped silently, and the
				// login-reset branch clears the state without opening LoginActivity.
				case 10060:
					try {
						
						Log.e("bbbbbbbbbbbb","ccccccccc---"+msg.arg1);
						if(msg.arg1 != 404)
						{
							
							
							
							JSONObject response = (JSONObject) msg.obj;
							
							String codeString = response.getString("code");
							response.getString("msg");
							if(!response.isNull("token"))
							{
								String tokenString =response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
								
							Log.e("bbbbbbbbbbbb","fffffffffff------"+response.optString("code"));
							// On success, parseContactData builds the contact dialog from
							// "result".
							if(codeString.equals("0000"))
							{
								//最终的处理
								
								parseContactData(response);
								
								
								
							}else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
								
								String errorString = response.getString("msg").trim();
								
								ToastUtil.showToast(GeneralApplication.getInstance(),  errorString);
								
								GlobalSettingParameter.K_LOGIN_STATUS= false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
								
								
							}
							else
							{
								String errorString = response.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								
								
							}
						}
					}
									
					catch (Exception e) {
						e.printStackTrace();
						
					}
						
					break;
				// Reply to accept or reject. Both use id 10062, so the handler cannot tell which
				// one was sent and treats them alike.
				case 10062:
					try {
						
						
						
						Log.e("bbbbbbbbbbbb","ccccccccc---"+msg.arg1);
						if(msg.arg1 != 404)
						{
							
							
							
							JSONObject response = (JSONObject) msg.obj;
							Log.e("bbbbbbbbbbbb","--"+response.optString("code"));
							String codeString = response.getString("code");
							String msg_collect = response.getString("msg");
							if(!response.isNull("token"))
							{
								String tokenString =response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							// On success the server's message is toasted, and refreshList reloads
							// page 1 so the rows show their new status.
							if(codeString.equals("0000"))
							{
								//最终的处理
								ToastUtil.showToast(getActivity(), msg_collect);
								
								//刷新
								refreshList();
								
								
							}else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
								
								String errorString = response.getString("msg").trim();
								
								ToastUtil.showToast(GeneralApplication.getInstance(),  errorString);
								
								GlobalSettingParameter.K_LOGIN_STATUS= false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
								ToastUtil.showToast(getActivity(), msg_collect);
								
							}
							else
							{
								String errorString = response.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								ToastUtil.showToast(getActivity(), msg_collect);
								
							}
						}
					}
									
					catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after the try block whatever the outcome, including a 404.
					mAdapter.notifyDataSetChanged();
					break;
					
				default:
					break;
				}
			}
		}
		
	};
	
	/**
	 * Built from the first element of the list result. It is read by the contact button,
	 * sendRequestWarehouseContact and both accept/reject senders, and stays null until the first
	 * list reply with a non-empty result.
	 */
	private ZYJDetailWarehouselistBean detailBean;
	
	/**
	 * Clears mDataList and notifies the adapter before parsing, so each reply replaces the rows
	 * rather than appending to them.
	 */
	private void parseResponseData(JSONObject response){
		Log.e("gggggggggggg",response.optString("code"));
		mDataList.clear();
		mAdapter.notifyDataSetChanged();
		try {
			
			if (response != null) {
			
				if(!response.isNull("pages"))
				{
					JSONObject pageObject = response.getJSONObject("pages");
					
					if(!pageObject.isNull("currentPage"))
					{
						mCurrentPage = pageObject.getInt("currentPage");
					}
					
					if(!pageObject.isNull("pageTotal"))
					{
						mTotalPage = pageObject.getInt("pageTotal");
					}
				}
				// Header and footer visibility follow pageTotal. For example, pageTotal 3 shows
				// both, 1 shows the header and hides the footer, and 0 hides the header while the
				// footer keeps its previous visibility.
				if(mTotalPage == 0){
					head_view.setVisibility(View.GONE);
				}else{
					if(mTotalPage == 1)
						footer_view.setVisibility(View.GONE);
					else
						footer_view.setVisibility(View.VISIBLE);
					head_view.setVisibility(View.VISIBLE);
				}
				
				
				if(!response.isNull("result"))
				{
					JSONArray result = response.getJSONArray("result");
					
					//开始解析
					if ( null != result ) {
						
						int length = result.length();
						// An empty array on page 1 shows the no-data overlay; detailBean keeps
						// whatever value it had before.
						if ( mCurrentPage == 1 && length < 1) {
							
							
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_nodata));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
							
							mRefreshErrorImageView.setVisibility(View.GONE);
							
							

						}else 
						{
							mRefreshErrorLayout.setVisibility(View.GONE);
							// Only result[0] is read; any later elements are ignored. Each field
							// is copied only when the key holds a non-null value, so missing keys
							// leave the bean's defaults.
							detailBean = new ZYJDetailWarehouselistBean();
							if(!result.getJSONObject(0).isNull("url")){
								detailBean.url = (result.getJSONObject(0).getString("url"));
							}
							
							if(!result.getJSONObject(0).isNull("reqId")){
								detailBean.reqId = (result.getJSONObject(0).getString("reqId"));
							}
							
							if(!result.getJSONObject(0).isNull("name")){
								detailBean.name = (result.getJSONObject(0).getString("name"));
							}
							
							if(!result.getJSONObject(0).isNull("serviceTypeId")){
								detailBean.serviceTypeId = (result.getJSONObject(0).getString("serviceTypeId"));
							}
							
							if(!result.getJSONObject(0).isNull("daysAgo")){
								detailBean.daysAgo = (result.getJSONObject(0).getString("daysAgo"));
							}
							
							if(!result.getJSONObject(0).isNull("status")){
								detailBean.status = (result.getJSONObject(0).getString("status"))	;
							}
							
							if(!result.getJSONObject(0).isNull("areaRange")){
								detailBean.areaRange = (result.getJSONObject(0).getString("areaRange"));
							}
							
							if(!result.getJSONObject(0).isNull("image")){
								detailBean.image = (result.getJSONObject(0).getString("image"));
							}
							
							if(!result.getJSONObject(0).isNull("businessMode")){
								detailBean.businessMode = (result.getJSONObject(0).getString("businessMode"));
							}
							if(!result.getJSONObject(0).isNull("goodsCategory")){
								detailBean.goodsCategory = (result.getJSONObject(0).getString("goodsCategory"));
							}
							
							if(!result.getJSONObject(0).isNull("goodsTypeFirst")){
								detailBean.goodsTypeFirst = (result.getJSONObject(0).getString("goodsTypeFirst"));
							}
							
							if(!result.getJSONObject(0).isNull("leaseStart")){
								detailBean.leaseStart = (result.getJSONObject(0).getString("leaseStart"));
							}
							
							if(!result.getJSONObject(0).isNull("viewMemberInfoStatus")){
								detailBean.viewMemberInfoStatus = (result.getJSONObject(0).getString("viewMemberInfoStatus"));
							}
							if(!result.getJSONObject(0).isNull("odrId")){
								detailBean.odrId = (result.getJSONObject(0).getString("odrId"));
							}
							// Header texts come from name, areaRange and leaseStart. ImageLoader
							// fetches the image into bidding_image asynchronously.
							tv_detail_top_name.setText(detailBean.name);
							tv_total_detail_top.setText(detailBean.areaRange);
							tv_detail_top_time.setText(detailBean.leaseStart);
							Log.e("gggggggaaas", "" + detailBean.image);
							ImageLoader.getInstance().displayImage(detailBean.image,bidding_image);
							// Each rptList entry becomes one row bean, copied field by field under
							// the same non-null rule as detailBean.
							if(!result.getJSONObject(0).isNull("rptList")){
								JSONArray result_jb = result.getJSONObject(0).getJSONArray("rptList");
								
								for ( int i = 0; i < result_jb.length(); ++i ) {
									ZYJWarehouselistBean bean = new ZYJWarehouselistBean();
									
									JSONObject object = result_jb.getJSONObject(i);
			 						 
			 						if(!object.isNull("orderId")){
			 							bean.orderId = (object.getString("orderId"));
			 						}
			 						if(!object.isNull("rptId")){
			 							bean.rptId = (object.getString("rptId"));
			 						}
			 						
			 						if(!object.isNull("name")){
			 							bean.name = (object.getString("name"));
			 						}
			 						
			 						if(!object.isNull("areaString")){
			 							bean.areaString = (object.getString("areaString"));
			 						}
			 						
			 						if(!object.isNull("areaTotal")){
										bean.areaTotal = (object.getString("areaTotal"));
			 						}
			 						if(!object.isNull("rentArea")){
			 							bean.rentArea = (object.getString("rentArea"));
			 						}
			 						if(!object.isNull("price")){
			 							bean.price = (object.getString("price"));
			 						}
			 						if(!object.isNull("appointmentDateMin")){
			 							bean.appointmentDateMin = (object.getString("appointmentDateMin"));
			 						}
			 						if(!object.isNull("appointmentDateMax")){
			 							bean.appointmentDateMax = (object.getString("appointmentDateMax"));
			 						}
			 						if(!object.isNull("status")){
			 							bean.status = (object.getString("status"));
			 						}
			 						if(!object.isNull("frontPic")){
			 							bean.frontPic = (object.getString("frontPic"));
			 						}
			 						if(!object.isNull("statusStr")){
			 							bean.statusStr = (object.getString("statusStr"));
			 						}
			 						
			 						mDataList.add( bean );
								}
							}
							Log.e("ssssssssssssssssssssshhhooa", mDataList.size()+"");
							// The adapter is notified only here and at the top, so rows added
							// before an exception stay in mDataList without a fresh notify.
							mAdapter.notifyDataSetChanged();
							
						
						}
					}
					
				}else 
				{
					// With no "result" key, page 1 shows the no-data overlay and later pages just
					// hide it.
					if ( mCurrentPage == 1 ) {
						
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_nodata));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
						
						mRefreshErrorImageView.setVisibility(View.GONE);

					}else 
					{
						
						mRefreshErrorLayout.setVisibility(View.GONE);

					}
				}
				
				
			}
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Expects "result" to be an object with nickname, mobile and companyName. It opens a
	 * WarehouseDialog with company, nickname and mobile in that order, and toasts a fixed message
	 * when "result" is null.
	 */
	private void parseContactData(JSONObject response){
		
		if (response != null) {
			
			try {
				if(!response.isNull("result"))
				{
					JSONObject object = response.getJSONObject("result");
					
					if ( null != object) {
							ZYJcontactWarehouseBean bean = new ZYJcontactWarehouseBean();
						
							if(!object.isNull("nickname")){
								bean.nickname = (object.getString("nickname"));
							}
							if(!object.isNull("mobile")){
								bean.mobile = (object.getString("mobile"));
							}
							if(!object.isNull("companyName")){
								bean.companyName = (object.getString("companyName"));
							}
							
							
	 						Log.e("iiiiiiooa","---------ii");
							WarehouseDialog dialog = new WarehouseDialog(getActivity(), R.style.customDialog,bean.companyName,bean.nickname,bean.mobile);
							dialog.show();
							
						}
					
				}else{
					ToastUtil.showToast(getActivity(), "没有需求方联系方式");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
	}
	
	
	
	/**
	 * Always asks for page 1 with pageSize 1, whatever mCurrentPage holds. The handler's class
	 * name goes in as the first argument, and mHandler is registered after the request is queued.
	 */
	private void sendRequestForMyTenderList()
	{
		
		HashMap<String, Object>params = new HashMap<String, Object>();
		
		params.put("page", 1);
		params.put("pageSize", 1);

		// The same id picks the URL and comes back as msg.what, which is how mHandler routes the
		// reply to its 10059 case.
		String url = NetRequestRULBuilder.buildRequestUrl(10059);
		Log.e("gggggggggghhh", url);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10059, url);
		
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
		
	}
	
	/**
	 * Sends detailBean's order and demand ids; with detailBean null the request goes out with
	 * empty params. Its only caller, the contact button, runs it when viewMemberInfoStatus is "1",
	 * which needs a loaded detailBean.
	 */
	private void sendRequestWarehouseContact(){
		
		HashMap<String, Object>params = new HashMap<String, Object>();
		if(detailBean!=null){
			params.put("odrId", detailBean.odrId);
			params.put("reqId", detailBean.reqId);
		}
		String url = NetRequestRULBuilder.buildRequestUrl(10060);
		Log.e("kkkkkkkkkk", url);
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10060, url);
		
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
		
		
	}
	
	
	/**
	 * Sends accept = 1 for the chosen row. reqId is read from detailBean without a null check, so
	 * a list load must have set it; the row ids come from the adapter callback through the confirm
	 * dialog.
	 */
	private void sendAcceptWarehouseContact(String str_rptId,String oderId){
		
		HashMap<String, Object>params = new HashMap<String, Object>();
		
		params.put("odrId", oderId);
		params.put("reqId", detailBean.reqId);
		params.put("rptId", str_rptId);
		
		params.put("accept", 1);
		
		String url = NetRequestRULBuilder.buildRequestUrl(10062);
		
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10062, url);
		
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
		
		
	}
	
	/**
	 * Same request as sendAcceptWarehouseContact with accept = 0; both share id 10062 and the same
	 * reply path.
	 */
	private void sendRejectWarehouseContact(String str_rptId,String oderId){
		
		HashMap<String, Object>params = new HashMap<String, Object>();
		
		params.put("odrId", oderId);
		params.put("reqId", detailBean.reqId); 	 	
		params.put("rptId", str_rptId);
		params.put("accept", 0);
		String url = NetRequestRULBuilder.buildRequestUrl(10062);
		
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), params, 10062, url);
		 
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without a parent. initWidgets then wires the views, and the overlay shows the
		// loading state until the first reply updates it.
		mView = inflater.inflate(R.layout.fragment_percenter_my_clientwarehouse_layout, null);
		initWidgets();
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
		
		return mView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the fragment as created so later setUserVisibleHint calls can start loading.
		isCreated = true;
	}
	
	
	private void initWidgets(){
		
		mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
		mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);
		
		mPullToRefreshView = (MulticolumPullToRefreshView) mView.findViewById(R.id.pulltorefresh_view);
		// The refresh indicator is closed at once instead of waiting for the reply. The list is
		// then reset to page 1, cleared and requested again, and the overlay shows loading in the
		// meantime.
		mPullToRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
			
			
			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) {

				footer_view.setVisibility(View.GONE);
				head_view.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				
				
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
		
		// The page counter is advanced first. For example, with pageTotal 3 and page 1, page
		// becomes 2 and a request goes out; with pageTotal 1, page becomes 2, and a non-empty list
		// gets the end-of-list toast while an empty one gets the no-data overlay.
		mPullToRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
			
			
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) {
				mPullToRefreshView.onFooterRefreshComplete();
				
				mCurrentPage += 1;
				if ( mTotalPage > 1 && mCurrentPage <= mTotalPage ) {
					
					sendRequestForMyTenderList();	
					
				}else if ( null != mDataList && mDataList.size() >= 1 ) {
					
					ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));

				}else {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_nodata));
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
					
					mRefreshErrorImageView.setVisibility(View.GONE);
					
				}
			}
		});
		

		
		mListView = (ListView) mView.findViewById(R.id.listview);
		
		
		
		
		// Header and footer are added before setAdapter further down. Older ListView versions
		// accept addHeaderView and addFooterView only before an adapter is set.
		head_view = LayoutInflater.from(getActivity()).inflate(R.layout.head_client_warehouse_layout, null);
	    
		btn_contact_information = (Button)head_view.findViewById(R.id.btn_contact_information) ;
		tv_detail_top_name = (TextView)head_view.findViewById(R.id.tv_detail_top_name) ;
		tv_total_detail_top= (TextView)head_view.findViewById(R.id.tv_total_detail_top) ;
		tv_detail_top_time= (TextView)head_view.findViewById(R.id.tv_detail_top_time) ;
		bidding_image= (ImageView)head_view.findViewById(R.id.bidding_image) ;
		mListView.addHeaderView(head_view);
		head_view.setVisibility(View.GONE);
		footer_view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_client_warehouse_layout, null);
		// Does nothing until a list reply has set viewMemberInfoStatus. "1" requests the contact;
		// "-2", "0" and "-1" each show their own fixed toast; any other value is ignored.
		btn_contact_information.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(detailBean == null || detailBean.viewMemberInfoStatus == null){
					return;
				}
				Log.e("gggggggggggbbn", detailBean.viewMemberInfoStatus);
				if(detailBean.viewMemberInfoStatus.equals("1")){
					showDialogContactEditContent();
				}else if(detailBean.viewMemberInfoStatus.equals("-2")){
					ToastUtil.showToast(getActivity(),"拒绝看仓不能查看");
				}else if(detailBean.viewMemberInfoStatus.equals("0")){
					ToastUtil.showToast(getActivity(),"接受看仓后才能查看");
				}else if(detailBean.viewMemberInfoStatus.equals("-1")){
					ToastUtil.showToast(getActivity(),"需求方选择了隐藏联系方式");
				}
				
			}
		});
		
		mListView.addFooterView(footer_view);
		footer_view.setVisibility(View.GONE);
		// The footer opens Client_table_warehouseActivity with no extras.
		footer_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				gotoActivity(Client_table_warehouseActivity.class, null);
			}
		});
		
		
		mAdapter = new Personcenter_warehouse_adapter(getActivity());
		mAdapter.setDataList(mDataList);
		mListView.setAdapter(mAdapter);
		
				// Both row callbacks go through a confirmation dialog first: mode 1 leads to
				// accept and mode 2 to reject, carrying the row's ids along.
				mAdapter.setOnAcccepWarehouseListener(new Personcenter_warehouse_adapter.OnAcceptWarehouseListener(){

					@Override
					public void acceptWarehouse(String str_rptId,String oderId) {
						
						Log.e("tttttttttttt","-----------accept");
						showExitGeneralDialog("确认要接受？",1,str_rptId,oderId);
						
					}
									
								});
				mAdapter.setOnRejectWarehouseListener(new Personcenter_warehouse_adapter.OnRejectWarehouseListener(){

					@Override
					public void rejectWarehouse(String str_rptId,String oderId) {
						
						Log.e("tttttttttttt","-----------reject");
						showExitGeneralDialog("确认要拒绝？",2,str_rptId,oderId); 
						
					}
									
								});
		
	}
	
	
	/**
	 * Only after onCreate, and only once the overlay exists, becoming visible triggers a reload
	 * from page 1. The loading overlay is shown only when the list was already empty; hiding
	 * passes straight to super.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		if (isCreated) {
			if (isVisibleToUser && null != mRefreshErrorLayout) {
				
				if ( null == mDataList || mDataList.size() <= 0 ) {
					mRefreshErrorLayout.setVisibility(View.VISIBLE);
					mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
					mRefreshErrorImageView.setBackgroundResource(0);
					mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
					mRefreshErrorImageView.setVisibility(View.VISIBLE);
				}

				// The list is cleared and the adapter notified, so the old rows leave the
				// screen until parseResponseData fills it again.
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				mCurrentPage = 1;
				mTotalPage = 1;
				
				sendRequestForMyTenderList();
			
			}
			
			super.setUserVisibleHint (isVisibleToUser);
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume goes through the visible path, so it reloads the list whenever the views
		// exist.
		this.setUserVisibleHint(true);
	}
	
	
	/**
	 * The bundle is optional; null starts the activity with no extras.
	 */
	private void gotoActivity(Class<?> activityClass, Bundle bundle) {

		Intent intent = new Intent(getActivity(), activityClass);

		if (null != bundle) {

			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	/**
	 * Only sends the 10060 request; the dialog itself appears later, when parseContactData handles
	 * a successful reply.
	 */
	private void showDialogContactEditContent() {
		sendRequestWarehouseContact();
	}
	
	/**
	 * Only the confirm button acts. isYesOrNo 1 sends accept, 2 sends reject, and any other value
	 * sends nothing.
	 */
	private void showExitGeneralDialog(String str_yes_no,final int isYesOrNo,final String str_rptId,final String oderId) {

		GeneralDialog dialog = new GeneralDialog(getActivity(),
				str_yes_no);

		dialog.setListener(new DialogListener() {

			@Override
			public void onDialogBtnClickListener(int btnIndex) {

				if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
					Log.e("mmmmmmmmmmmoo", isYesOrNo+"---"+str_rptId);
					if(isYesOrNo == 1){
						sendAcceptWarehouseContact(str_rptId,oderId);
					}else if(isYesOrNo == 2){
						sendRejectWarehouseContact(str_rptId,oderId);
					}
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Repeats the header-refresh steps from code, so after a successful accept or reject the list
	 * returns to page 1 with the loading overlay showing.
	 */
	private void refreshList(){
		footer_view.setVisibility(View.GONE);
		head_view.setVisibility(View.GONE);
		mPullToRefreshView.onHeaderRefreshComplete();
		
		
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
	
	
	
}
