/*
 * Shows the tender information for one bid and picks which panel to display: a login prompt, a
 * real-name prompt, a no-warehouse notice, a finished notice, or a scroll view with two lists,
 * processed and backup warehouses. Whenever the fragment becomes visible or resumes, it resets
 * paging, clears both lists in the bid bean and sends request 10044. mHandler receives the JSON
 * reply and passes success replies to parseResponseData, which appends items to the bean's lists
 * and sets the counts, "more" arrows and panel visibility. The "more" arrows ask for the next page
 * of one section, and item buttons mark one item checked and open TenderOfferActivity with the
 * bean.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solraro.warehousechampions.BaseTJ.BaseFragment;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZAllTenderInfoBean;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.certificate.RealNameAuthActivity;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.ReportGuideAuthDialog;
import com.solraro.warehousechampions.ui.main.personcenter.MyServiceActivity;
import com.solraro.warehousechampions.ui.main.warehousedistribute.WarehousePublishActivity;
import com.solraro.warehousechampions.ui.views.customlist.CustomListView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投标详情界面
 */
public class HYZ_ALL_BidderDetail_TenderInfo_fragment extends BaseFragment implements HYZ_ALL_BidderDetail_TenderInfo_Listener, View.OnClickListener{

	/**
	 * Root view inflated in onCreateView; every other view field is looked up from it.
	 */
	private View mView = null;
	/**
	 * Set in onCreate so setUserVisibleHint ignores calls made before the fragment has been
	 * created.
	 */
	private boolean isCreated = false;
	private RelativeLayout mUnloginLayout;
	private Button mGotoLoginBtn;
	private RelativeLayout mUnRealNameAuthLayout;
	private Button mGotoAuthBtn;
	private RelativeLayout mNoWarehousesLayout;
	private RelativeLayout mFinishWarehouseLayout;
	private Button mGotoPublishBtn;
	private ScrollView mTenderInfoScrollView;
	private TextView mBidderInfoSerialName;
	/**
	 * Bid whose tenders are shown, taken from the host activity in onCreate; its two warehouse
	 * lists and counts are filled by parseResponseData and read by both adapters.
	 */
	private HYZBidderBean bean = null;
	private TextView mBidWarehouseTitle;
	private CustomListView mBidWarehouseList;
	/**
	 * Page number actually sent by sendRequestForGetBidTenderInfo; it is copied from one of the
	 * two per-section counters below before each "more" request.
	 */
	private int mPageIndex = 1;
	/**
	 * Last page requested for the processed section; it only grows through the bidmore_image arrow
	 * and is reset to 1 on each visible refresh.
	 */
	private int mBidPageIndex = 1;
	/**
	 * Last page requested for the backup section, kept apart from mBidPageIndex so each list pages
	 * on its own.
	 */
	private int mBackPageIndex = 1;
	/**
	 * QuotedPriceType sent with the request: 0 on a full refresh, 1 when paging processed items, 2
	 * when paging backup items.
	 */
	private int mPriceType;
	private HYZ_ALL_BidderDetail_TenderInfo_Bid_ItemAdapter mBidWarehouseAdapter;
	private TextView mBidWarehouseNoInfoTextView;
	private ImageView mProcessMore;
	private TextView mBackupWarehouseTitle;
	private CustomListView mBackupWarehouseList;
	private HYZ_ALL_BidderDetail_TenderInfo_Backup_ItemAdapter mBackupWarehouseaAdapter;
	private TextView mBackupWarehouseNoInfoTextView;
	private ImageView mBackupMore;
	private LinearLayout mBackupWarehouseLayout;
	private LinearLayout ll_service_has;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The bean fields read below come from onCreate, which the fragment lifecycle runs before
		// onCreateView, so bean is already set here.
		mView = inflater.inflate(R.layout.fragment_hyz_all_bidderdetail_tenderinfo_layout, null);
		// 未登录界面
		mUnloginLayout = (RelativeLayout) mView.findViewById(R.id.unlogin_layout);
		mGotoLoginBtn = (Button) mView.findViewById(R.id.gotologin_btn);
		mGotoLoginBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				gotoActivity(LoginActivity.class, null);
			}
		});

		// 未实名认证界面
		mUnRealNameAuthLayout = (RelativeLayout) mView.findViewById(R.id.unrealnameauth_layout);
		mGotoAuthBtn = (Button) mView.findViewById(R.id.gotoauth_btn);
		mGotoAuthBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Before opening real-name authentication, a guide dialog is shown; only its
				// confirm button leads on to RealNameAuthActivity.
				ReportGuideAuthDialog dialog = new ReportGuideAuthDialog(
						getActivity(),
						R.style.customDialog);
				dialog.setListener(new DialogListener() {	
					@Override
					public void onDialogBtnClickListener(int btnIndex) {
						if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {							
							gotoActivity(RealNameAuthActivity.class, null);
						}
					}
				});
				dialog.show();
			}
		});

		//无仓库
		mNoWarehousesLayout = (RelativeLayout) mView.findViewById(R.id.nowarehouses_layout);
		mGotoPublishBtn = (Button) mView.findViewById(R.id.gotopublish_btn);
		mGotoPublishBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				gotoActivity(WarehousePublishActivity.class, null);
			}
		});

		// 已完成仓库
		mFinishWarehouseLayout = (RelativeLayout) mView.findViewById(R.id.finishwarehouses_layout);
		
		mTenderInfoScrollView = (ScrollView) mView.findViewById(R.id.bidinfo_tender_scrollview);
		mBackupWarehouseLayout = (LinearLayout)mView.findViewById(R.id.backup_warehouse_layout);

		mBidderInfoSerialName = (TextView) mView.findViewById(R.id.bidderinfo_serialname);
		// Header text is the bid name and required area, separated by two spaces.
		mBidderInfoSerialName.setText(bean.bidName + "  " + bean.requiredArea);
		
		//进行中仓库
		mBidWarehouseTitle = (TextView) mView.findViewById(R.id.bidwarehouse_title);
		mBidWarehouseNoInfoTextView = (TextView)mView.findViewById(R.id.bidwarehouse_noinfo);
		mBidWarehouseNoInfoTextView.setText(getResources().getString(R.string.biddingdetail_dataloadding_text));
		mProcessMore = (ImageView)mView.findViewById(R.id.bidmore_image);
		mProcessMore.setOnClickListener(this);
		
		mBidWarehouseNoInfoTextView.setVisibility(View.GONE);
		mBidWarehouseList = (CustomListView) mView.findViewById(R.id.bidwarehouse_list);
		mBidWarehouseAdapter = new HYZ_ALL_BidderDetail_TenderInfo_Bid_ItemAdapter(getActivity());
		// Both adapters get the same bean and this fragment as listener, so their item buttons
		// call back into onItemOperateBtnClick.
		mBidWarehouseAdapter.setBean(bean);
		mBidWarehouseAdapter.setListener(this);
		mBidWarehouseList.setAdapter(mBidWarehouseAdapter);
		mBidWarehouseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		//备用仓库
		mBackupWarehouseTitle = (TextView) mView.findViewById(R.id.backupwarehouse_title);
		mBackupWarehouseNoInfoTextView = (TextView)mView.findViewById(R.id.backupwarehouse_noinfo);
		mBackupWarehouseNoInfoTextView.setText(getResources().getString(R.string.biddingdetail_dataloadding_text));
		mBackupMore = (ImageView)mView.findViewById(R.id.backmore_image);
		mBackupMore.setOnClickListener(this);
		mBackupWarehouseList = (CustomListView) mView.findViewById(R.id.backupwarehouse_list);
		mBackupWarehouseaAdapter = new HYZ_ALL_BidderDetail_TenderInfo_Backup_ItemAdapter(getActivity());
		mBackupWarehouseaAdapter.setBean(bean);
		mBackupWarehouseaAdapter.setListener(this);
		mBackupWarehouseList.setAdapter(mBackupWarehouseaAdapter);
		
		ll_service_has = (LinearLayout)mView.findViewById(R.id.ll_service_has);
		ll_service_has.setOnClickListener(this);
		
		mBackupWarehouseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the host to HYZ_ALL_BidderDetailActivity, so this fragment can only be hosted by
		// that activity.
		bean = ((HYZ_ALL_BidderDetailActivity) getActivity()).getBean();
		isCreated = true;
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		// The host may call this before onCreate; without the flag the view fields below would
		// still be null.
		if(isCreated) {
			if(isVisibleToUser) {
				if(GlobalSettingParameter.K_LOGIN_STATUS) {
					mUnloginLayout.setVisibility(View.GONE);
					// Member type 1 gets the real-name prompt and no request is sent.
					if(GlobalSettingParameter.K_MEMBER_TYPE == 1) {
						mUnRealNameAuthLayout.setVisibility(View.VISIBLE);
						mNoWarehousesLayout.setVisibility(View.GONE);
						mTenderInfoScrollView.setVisibility(View.GONE);
					} else {
						mUnRealNameAuthLayout.setVisibility(View.GONE);
						mNoWarehousesLayout.setVisibility(View.GONE);
						mTenderInfoScrollView.setVisibility(View.GONE);
						
						// A full refresh starts from page 1 of both sections with price type 0.
						mPageIndex = 1;
						mPriceType = 0;
						mBidPageIndex = 1;
						mBackPageIndex = 1;
						
						// parseResponseData only appends, so both lists are emptied and their
						// adapters notified first; otherwise a refresh would duplicate items.
						bean.backupWarehouseList.clear();
						mBackupWarehouseaAdapter.notifyDataSetChanged();
						bean.processedWarehouseList.clear();
						mBidWarehouseAdapter.notifyDataSetChanged();
						
						// The data panels stay hidden until the reply arrives; parseResponseData
						// decides which one to show.
						sendRequestForGetBidTenderInfo();
					}
				} else {
					mUnloginLayout.setVisibility(View.VISIBLE);
					mUnRealNameAuthLayout.setVisibility(View.GONE);
					mNoWarehousesLayout.setVisibility(View.GONE);
					mTenderInfoScrollView.setVisibility(View.GONE);
				}
			}
			super.setUserVisibleHint(isVisibleToUser);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reruns the visible-state logic on every resume, so returning from login, authentication
		// or a tender offer reloads the data and picks the panel again.
		setUserVisibleHint(true);
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			if (msg != null) {
				switch (msg.what) {
				// Matches the request code used by sendRequestForGetBidTenderInfo; other message
				// codes are ignored.
				case 10044:
					try {
						// Replies with arg1 404 are dropped without any message to the user.
						if (msg.arg1 != 404) {
							JSONObject response = (JSONObject) msg.obj;
							String codeString = response.getString("code");
							// A token in any reply, whatever its code, replaces the stored token.
							if(response.isNull("token")==false){
								String tokenString = response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							// Code "0000" means success; codes ending in "0003" or "0002" log the
							// user out, open LoginActivity and close the host activity; any other
							// code only shows the server's msg text.
							if(codeString.equals("0000")){
								parseResponseData(response);
								
							}else if(codeString.endsWith("0003")||codeString.endsWith("0002")){
								String errorString = response.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								//去登录
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
								gotoActivity(LoginActivity.class, null);
								((HYZ_ALL_BidderDetailActivity) getActivity()).finish();
							}else{
								String errorString = response.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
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
	
	//处理数据
	private void parseResponseData(JSONObject response) {
		try {
			// Missing keys are skipped with isNull checks, so a partial reply updates only the
			// sections it contains.
			if(response!=null && response.isNull("result")==false){
				JSONObject resultObject = response.getJSONObject("result");
				if(resultObject.isNull("processed")==false){
					JSONObject processedObject = resultObject.getJSONObject("processed");
					if(processedObject.isNull("pages")==false){
						JSONObject pagesObject = processedObject.getJSONObject("pages");
						if(pagesObject.isNull("total")==false){
							// The count is kept only when "total" is present; otherwise the
							// previous processedCount stays in use for the checks below.
							bean.processedCount = pagesObject.getInt("total");
							mBidWarehouseTitle.setText(String.valueOf(bean.processedCount));
						}
					}
					// A total below 1 replaces the list with the "no bidding warehouse" text and
					// hides the more arrow.
					if(bean.processedCount < 1){
						mBidWarehouseNoInfoTextView.setVisibility(View.VISIBLE);
						mBidWarehouseNoInfoTextView.setText(getResources().getString(R.string.biddingdetatil_nobiddingwarehouseinfo_text));
						mBidWarehouseList.setVisibility(View.GONE);
						mProcessMore.setVisibility(View.GONE);
					}else{
						mBidWarehouseNoInfoTextView.setVisibility(View.GONE);
						mBidWarehouseList.setVisibility(View.VISIBLE);
						if(processedObject.isNull("items")==false){
							JSONArray processedItemsArray = processedObject.getJSONArray("items");
							int processedItemsSize = processedItemsArray.length();
							// Each item is appended to bean.processedWarehouseList; fields absent
							// from the JSON keep the defaults of a new HYZAllTenderInfoBean.
							for (int i = 0; i < processedItemsSize; i++) {
								JSONObject processedItemObject = processedItemsArray.getJSONObject(i);
								HYZAllTenderInfoBean itembean = new HYZAllTenderInfoBean();
								if(processedItemObject.isNull("rptId")==false){
									itembean.rptId = processedItemObject.getInt("rptId");
								}
								if(processedItemObject.isNull("rptPicture")==false){
									itembean.rptPicture = processedItemObject.getString("rptPicture");
								}
								
								if(processedItemObject.isNull("rptName")==false){
									itembean.rptName = processedItemObject.getString("rptName");
								}
								
								if(processedItemObject.isNull("rptTypeName")==false){
									itembean.rtpTypeName = processedItemObject.getString("rptTypeName");
								}
								
								if(processedItemObject.isNull("address")==false){
									itembean.address = processedItemObject.getString("address");
								}
								
								if(processedItemObject.isNull("rptAreaTotal")==false){
									itembean.areaTotal= processedItemObject.getInt("rptAreaTotal");
								}
								
								if(processedItemObject.isNull("rentArea")==false){
									itembean.rentArea= processedItemObject.getInt("rentArea");
								}
								
								if(processedItemObject.isNull("rptPrice")==false){
									itembean.rptPrice= processedItemObject.getString("rptPrice");
								}
								
								if(processedItemObject.isNull("tenderPrice")==false){
									itembean.tenderPrice= processedItemObject.getString("tenderPrice");
								}
								
								if(processedItemObject.isNull("rptPublishTime")==false){
									itembean.publishTime= processedItemObject.getString("rptPublishTime");
								}
								
								if(processedItemObject.isNull("rptPublishTimeString")==false){
									itembean.updateTime= processedItemObject.getString("rptPublishTimeString");
								}
								
								bean.processedWarehouseList.add(itembean);
							}		
							
							// The arrow hides once all items are loaded and otherwise shows only
							// when the total is over one page of 10. Example: total 25 shows it
							// after pages 1 and 2 (10 and 20 items) and hides it after page 3
							// brings the list to 25.
							if(bean.processedWarehouseList.size() == bean.processedCount){
								mProcessMore.setVisibility(View.GONE);
							}else{
								if(bean.processedCount > 10){
									mProcessMore.setVisibility(View.VISIBLE);
								}else if(bean.processedCount <= 10){
									mProcessMore.setVisibility(View.GONE);
								}
							}
							
							mBidWarehouseAdapter.notifyDataSetChanged();
						}
					}
				}
				
				// The backup section is parsed the same way as processed, but its items carry no
				// tender price.
				if(resultObject.isNull("backup")==false){
					JSONObject backupObject = resultObject.getJSONObject("backup");
					if(backupObject.isNull("pages")==false){
						JSONObject pagesObject = backupObject.getJSONObject("pages");
						if(pagesObject.isNull("total")==false){
							bean.backupCount = pagesObject.getInt("total");
							mBackupWarehouseTitle.setText(String.valueOf(bean.backupCount));
						}
					}
					// A backup total below 1 shows the "no alternate warehouse" text and hides the
					// list and its arrow.
					if(bean.backupCount < 1){
						mBackupWarehouseNoInfoTextView.setVisibility(View.VISIBLE);
						mBackupWarehouseNoInfoTextView.setText(getResources().getString(R.string.biddingdetail_noalterwarehouse_text));
						mBackupWarehouseList.setVisibility(View.GONE);
						mBackupMore.setVisibility(View.GONE);
					}else{
						mBackupWarehouseNoInfoTextView.setVisibility(View.GONE);
						mBackupWarehouseList.setVisibility(View.VISIBLE);
						if(backupObject.isNull("items")==false){
							JSONArray backupItemsArray = backupObject.getJSONArray("items");
							int backupItemsSize = backupItemsArray.length();
							for (int i = 0; i < backupItemsSize; i++) {
								JSONObject backupItemObject = backupItemsArray.getJSONObject(i);
								HYZAllTenderInfoBean itembean = new HYZAllTenderInfoBean();
								
								if(backupItemObject.isNull("rptId")==false){
									itembean.rptId = backupItemObject.getInt("rptId");
								}
								if(backupItemObject.isNull("rptPicture")==false){
									itembean.rptPicture = backupItemObject.getString("rptPicture");
								}
								
								if(backupItemObject.isNull("rptName")==false){
									itembean.rptName = backupItemObject.getString("rptName");
								}
								
								if(backupItemObject.isNull("rptTypeName")==false){
									itembean.rtpTypeName = backupItemObject.getString("rptTypeName");
								}
								
								if(backupItemObject.isNull("address")==false){
									itembean.address = backupItemObject.getString("address");
								}
								
								if(backupItemObject.isNull("rptAreaTotal")==false){
									itembean.areaTotal= backupItemObject.getInt("rptAreaTotal");
								}
								
								if(backupItemObject.isNull("rentArea")==false){
									itembean.rentArea= backupItemObject.getInt("rentArea");
								}
								
								if(backupItemObject.isNull("rptPrice")==false){
									itembean.rptPrice= backupItemObject.getString("rptPrice");
								}
								
								if(backupItemObject.isNull("rptPublishTime")==false){
									itembean.publishTime= backupItemObject.getString("rptPublishTime");
								}
								
								if(backupItemObject.isNull("rptPublishTimeString")==false){
									itembean.updateTime= backupItemObject.getString("rptPublishTimeString");
								}
								
								bean.backupWarehouseList.add(itembean);
							}	

							// Same rule as the processed arrow: hidden when the list holds the
							// full total, shown only when the total exceeds 10.
							if(bean.backupWarehouseList.size() == bean.backupCount){
								mBackupMore.setVisibility(View.GONE);
							}else{
								if(bean.backupCount > 10){
									mBackupMore.setVisibility(View.VISIBLE);
								}else if(bean.backupCount <= 10){
									mBackupMore.setVisibility(View.GONE);
								}
							}
							
							mBackupWarehouseaAdapter.notifyDataSetChanged();
						}
					}
				}
				
				// Bid status 4 with no processed items shows the finished panel instead of the
				// lists.
				if(bean.bidStatus == 4 && bean.processedWarehouseList.size()<1){
					mFinishWarehouseLayout.setVisibility(View.VISIBLE);
					mNoWarehousesLayout.setVisibility(View.GONE);
					mTenderInfoScrollView.setVisibility(View.GONE);
				}else{
					// Otherwise the scroll view appears if either list has at least one item, and
					// the no-warehouse panel appears only when both are empty.
					if((bean.processedWarehouseList != null && bean.processedWarehouseList.size() >= 1)||
							(bean.backupWarehouseList != null && bean.backupWarehouseList.size()>=1)){
						mNoWarehousesLayout.setVisibility(View.GONE);
						mTenderInfoScrollView.setVisibility(View.VISIBLE);
					}else{
						mNoWarehousesLayout.setVisibility(View.VISIBLE);
						mTenderInfoScrollView.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends one page request for the current bid and registers mHandler afterwards, so the 10044
	 * reply reaches mHandler.handleMessage.
	 */
	private void sendRequestForGetBidTenderInfo(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ReqId",bean.bidId);
		map.put("PageIndex", mPageIndex);
		// Page size is fixed at 10, the same threshold parseResponseData uses for showing the more
		// arrows.
		map.put("PageSize", 10);
		map.put("QuotedPriceType", mPriceType);

		String requestUrl = NetRequestRULBuilder
				.buildRequestUrl(10044);
		GeneralApplication
		.getInstance()
		.getNetRequestController()
		.requestJsonObject(mHandler.getClass().getName(), map,
				10044, requestUrl);
		GeneralApplication.getInstance().getNetRequestController()
		.registHandler(mHandler);
	}
	
	/***
	 * 跳转界面
	 * 
	 * @param pClass
	 * @param extras
	 */
	private void gotoActivity(Class<?> pClass, Bundle extras) {
		// Extras are attached only when a bundle is given; callers pass null for plain navigation.
		Intent intent = new Intent(getActivity(), pClass);
		if (extras != null){
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	@Override
	public void onItemOperateBtnClick(int position,int btnId) {
		// Marks only the tapped item as checked so TenderOfferActivity can find it in the bean.
		// The position is reduced modulo the list size, e.g. size 3 and position 4 select index 1.
		// On an empty list the loop body never runs, so no modulo by zero happens, and the offer
		// screen still opens.
		if(btnId == R.id.process_report_commit){
			for (int i = 0; i < bean.processedWarehouseList.size(); i++) {
				if(i == (position%(bean.processedWarehouseList.size()))){
					bean.processedWarehouseList.get(i).isChecked = true;
				}else{
					bean.processedWarehouseList.get(i).isChecked = false;
				}
			}
			
			Bundle bundle = new Bundle();
			// The whole bean goes along, and isBackup tells TenderOfferActivity which of its two
			// lists holds the checked item.
			bundle.putSerializable("bidderbean", bean);
			bundle.putBoolean("isBackup", false);
			gotoActivity(TenderOfferActivity.class, bundle);
		}else if(btnId == R.id.backup_report_commit){
			for (int i = 0; i < bean.backupWarehouseList.size(); i++) {
				if(i == (position%(bean.backupWarehouseList.size()))){
					bean.backupWarehouseList.get(i).isChecked = true;
				}else{
					bean.backupWarehouseList.get(i).isChecked = false;
				}
			}
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("bidderbean", bean);
			bundle.putBoolean("isBackup", true);
			gotoActivity(TenderOfferActivity.class, bundle);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bidmore_image:
			// Moves the processed section to its next page and sends it with price type 1; the
			// reply is appended by parseResponseData.
			mPriceType = 1;
			mBidPageIndex++;
			mPageIndex = mBidPageIndex;
			sendRequestForGetBidTenderInfo();
			break;
		case R.id.backmore_image:
			// Moves the backup section to its next page with price type 2, leaving the processed
			// page counter unchanged.
			mPriceType = 2;
			mBackPageIndex ++;
			mPageIndex = mBackPageIndex;
			sendRequestForGetBidTenderInfo();
			break;
		case R.id.ll_service_has:
			gotoActivity(MyServiceActivity.class, null);
			break;
		default:
			break;
		}
	}
}
