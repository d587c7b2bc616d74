/*
 * Shows the details of one bid request inside a pager page of its host activity, using a bean
 * taken from that activity. Each time the fragment is resumed or made visible after creation, it
 * requests the detail (request 10043). The handler then copies the JSON into the bean, and
 * loadData fills the views. The value of serviceTypeId decides which buttons, labels and sections
 * are shown. Two layouts swap visibility to show follow state, and they send follow (10056) or
 * unfollow (10057) requests whose results come back to the same handler.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.BaseTJ.BaseFragment;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.datemodel.MatingBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.personcenter.MyServiceActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the operate button and the service link. The two follow
 * layouts use separate anonymous listeners instead.
 */
public class HYZ_ALL_BidderDetail_BidderInfo_fragment extends BaseFragment implements View.OnClickListener{
	
	private View mView = null;
	/**
	 * Set in onCreate so that setUserVisibleHint only sends a request once the bean has been
	 * fetched from the host. A pager may call setUserVisibleHint before onCreate runs.
	 */
	private boolean isCreated = false;
	private LinearLayout mWarehouseRequiredLayout;
	private LinearLayout mBidderInfoTypeLayout;
	private LinearLayout mBidinfoFloorHighLayout;
	private LinearLayout mBidinfoRoadRequireLayout;
	private TextView mBidinfoRoadRequireTextView;
	private View mBidinfoFloorHighLine;
	private View mBidinfoRoadRequireLine;
	private LinearLayout mBidinfoTemperaturelayout;
	private View mBidinfoTemperatureLine;
	private View mBidinfoModeLine;
	private LinearLayout matingLayout;
	private LinearLayout matingPLayout;// 配货要求整体区域
	private TextView mBidinfoNumTextView;
	private TextView mBidinfoStatusImageView;
	private TextView mBidinfoAreasTextView;
	private TextView mBidinfoAddressTextView;
	private TextView mBidinfoTypeTextView;
	private TextView mBidinfoModeTextView;
	private TextView mBidinfoTemperatureTextView;
	private TextView mBidinfoGoodsAttrTextView;
	private TextView mBidinfoFloorHighTextView;
	private TextView mBidinfoServiceRequireTextView;
	private TextView mBidinfoLeaseTermTipTextView;
	private TextView mBidinfoLeaseTermTextView;
	private LinearLayout ll_service;
	private TextView mBidinfoStartLeaseDateTextView;
	private TextView mBidinfoEndDateTextView;
	private TextView mRemarkText;
	private Button mOperateBtn;
	private ImageView iv_detail_collect;
	private LinearLayout ll_detail_collect;
	private LinearLayout ll_detail_collect_cancel;

	/**
	 * Filled in place by parseResponseData and read by loadData and the serviceTypeId visibility
	 * checks. Its bidId keys every request this fragment sends.
	 */
	private HYZBidderBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be HYZ_ALL_BidderDetailActivity. Any other host throws
		// ClassCastException here.
		bean = ((HYZ_ALL_BidderDetailActivity)getActivity()).getBean();
		isCreated = true;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Both conditions must hold, so an early visibility call before creation is ignored.
		// onResume also calls this method with true.
		if(isCreated && isVisibleToUser){
			sendRequestForBidderDetail();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_ attributes are not resolved
		// against a container.
		mView = inflater.inflate(R.layout.fragment_hyz_all_bidderdetail_bidderinfo_layout, null);
		mOperateBtn = (Button) mView.findViewById(R.id.operate_btn);
		ll_service = (LinearLayout)mView.findViewById(R.id.ll_service);
		mOperateBtn.setOnClickListener(this);
		mOperateBtn.setText("我要报价");
		// 根据服务类型决定按钮是否显示
		if (bean != null) {
			// The button is shown only for service types 1 and 3. If bean is null, the button
			// keeps its layout default.
			if (bean.serviceTypeId == 1
					|| bean.serviceTypeId == 3) {
				mOperateBtn.setVisibility(View.VISIBLE);
			} else {
				mOperateBtn.setVisibility(View.GONE);
			}
		}
		
		mBidinfoNumTextView = (TextView) mView.findViewById(R.id.bidderinfo_serialnumber);
		mBidinfoStatusImageView = (TextView) mView.findViewById(R.id.bidderinfo_status_icon);
		mBidinfoAreasTextView = (TextView) mView.findViewById(R.id.bidderinfo_area);
		mBidinfoAddressTextView = (TextView) mView.findViewById(R.id.bidderinfo_address);
		mBidderInfoTypeLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_layout);
		mBidinfoTypeTextView = (TextView) mView.findViewById(R.id.bidderinfo_type);
		mBidinfoModeTextView = (TextView) mView.findViewById(R.id.bidderinfo_model);
		mBidinfoModeLine = mView.findViewById(R.id.bidderinfo_model_line);
		mBidinfoGoodsAttrTextView = (TextView) mView.findViewById(R.id.bidderinfo_goodsattr);
		mBidinfoLeaseTermTipTextView = (TextView) mView.findViewById(R.id.bidderinfo_lease_tip);
		ll_service_has = (LinearLayout)mView.findViewById(R.id.ll_service_has);
		v_center_gray  = mView.findViewById(R.id.v_center_gray);
		ll_service_has.setOnClickListener(this);
		// Service types 2 and 4 get one lease label text, and all other types get the other.
		if (bean != null) {
			if (bean.serviceTypeId == 2
					|| bean.serviceTypeId == 4) {
				mBidinfoLeaseTermTipTextView.setText("预计入仓:");
			} else {
				mBidinfoLeaseTermTipTextView.setText("预计租期:");
			}
		}
		if(bean!=null){
			// The type row is shown only for service type 1.
			if(bean.serviceTypeId==1){
				mBidderInfoTypeLayout.setVisibility(View.VISIBLE);
			}else{
				mBidderInfoTypeLayout.setVisibility(View.GONE);
			}
		}
		
		mWarehouseRequiredLayout = (LinearLayout) mView.findViewById(R.id.warehouserequired_layout);
		if(bean!=null){
			// Service type 3 hides the warehouse requirement block together with its gray divider.
			// Any other type shows both.
			if(bean.serviceTypeId==3){
				mWarehouseRequiredLayout.setVisibility(View.GONE);
				v_center_gray.setVisibility(View.GONE);
			}else{
				mWarehouseRequiredLayout.setVisibility(View.VISIBLE);
				v_center_gray.setVisibility(View.VISIBLE);
			}
		}
		mBidinfoLeaseTermTextView = (TextView) mView.findViewById(R.id.bidderinfo_lease);
		mBidinfoStartLeaseDateTextView = (TextView) mView.findViewById(R.id.bidderinfo_startdate);
		mBidinfoEndDateTextView = (TextView) mView.findViewById(R.id.bidderinfo_enddate);
		mBidinfoServiceRequireTextView = (TextView) mView.findViewById(R.id.bidderinfo_servicerequire);
		mBidinfoTemperaturelayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_temperature_layout);
		mBidinfoTemperatureTextView = (TextView) mView.findViewById(R.id.bidderinfo_temperature);
		mBidinfoTemperatureLine = mView.findViewById(R.id.bidderinfo_temperature_line);
		mBidinfoFloorHighLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_floorhigh_layout);
		mBidinfoFloorHighTextView = (TextView) mView.findViewById(R.id.bidderinfo_floorhigh);
		mBidinfoFloorHighLine = mView.findViewById(R.id.bidderinfo_floorhigh_line);
		mBidinfoRoadRequireLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_roadrequire_layout);
		mBidinfoRoadRequireTextView = (TextView) mView.findViewById(R.id.bidderinfo_roadrequire);
		mBidinfoRoadRequireLine = mView.findViewById(R.id.bidderinfo_roadrequire_line);
		matingLayout = (LinearLayout) mView.findViewById(R.id.mating_layout);
		matingPLayout = (LinearLayout) mView.findViewById(R.id.matingp_layout);
		
		mRemarkText = (TextView) mView.findViewById(R.id.remark_text);
		
		//点击收藏状态
		iv_detail_collect = (ImageView)mView.findViewById(R.id.iv_detail_collect);
		ll_detail_collect = (LinearLayout)mView.findViewById(R.id.ll_detail_collect);
		ll_detail_collect_cancel = (LinearLayout)mView.findViewById(R.id.ll_detail_collect_cancel);
		
		// This layout is the visible one while the bid is followed, so tapping it sends the
		// unfollow request. No login check is made on this path.
		ll_detail_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 sendRequestCollectDetailCancel();
			}
		}); 
		
		ll_detail_collect_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//如果是未登录，就到登录界面
				 if(GlobalSettingParameter.K_LOGIN_STATUS){
					 sendRequestCollectDetail();
				 }else{
					 gotoActivity(LoginActivity.class, null);
				 }
			}
		}); 
		
		
		return mView;
	}
	
	
	/**
	 * Sends the bid id as "id" to request 10056, then registers mHandler with the controller. The
	 * handler's case 10056 receives the result, and the handler's class name is passed as the
	 * request tag.
	 */
	private void sendRequestCollectDetail() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		new JSONObject();

		params.put("id", bean.bidId);
		String requesturl = NetRequestRULBuilder.buildRequestUrl(10056);
		Log.e("kkkkkkkkkk", requesturl+"----"+bean.bidId);
		GeneralApplication.getInstance().getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params, 10056, requesturl);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);

	}

	/**
	 * Mirrors sendRequestCollectDetail with request 10057. The result lands in the handler's case
	 * 10057.
	 */
	private void sendRequestCollectDetailCancel() {

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("id", bean.bidId);
		String requesturl = NetRequestRULBuilder.buildRequestUrl(10057);
		Log.e("kkkkkkkkkk", requesturl);
		GeneralApplication.getInstance().getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params, 10057, requesturl);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);

	}
	@Override
	public void onResume() {
		super.onResume();
		// Forcing the hint to true makes every resume refetch the detail, whichever page the pager
		// is showing.
		setUserVisibleHint(true);
	}
	
	/**
	 * Plain GET for request 10043, with the result handled in the handler's case 10043.
	 */
	private void sendRequestForBidderDetail() {
		String url = NetRequestRULBuilder.buildRequestUrl(10043);
		// The bid id is appended directly with no separator, so the built base URL must end
		// exactly where the id belongs.
		url+=bean.bidId;
		GeneralApplication.getInstance().getNetRequestController()
		.requestForStringGet(mHandler.getClass().getName(), 10043,
				url);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}
	
	/**
	 * Dispatches controller responses by msg.what, which is the request id. A msg.arg1 of 404
	 * skips a response silently. Any exception, such as a missing "code" or "msg" key or a
	 * non-JSON obj, is printed and the message is dropped.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 10043:
					try {
						if (msg.arg1 != 404) {
							JSONObject jsonobj = (JSONObject)msg.obj;
							String code = jsonobj.getString("code");
							// Any non-null token in a response replaces the global token before
							// the code is examined.
							if (!jsonobj.isNull("token")) {
								String token = jsonobj.getString("token");
								GlobalSettingParameter.K_TOKEN = token;
							}
							// Code "0000" goes on to parsing. Codes ending in "0003" or "0002"
							// show the message and reset the global login flag and person info.
							// Any other code only shows the message.
							if (code.equals("0000")) {
								parseResponseData(jsonobj);
							} else if(code.endsWith("0003")
									||code.endsWith("0002")){
								String message = jsonobj.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(), message);
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
							}else {
								String message = jsonobj.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), message);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// A "0000" result shows the followed layout. Any other code shows the unfollowed
				// layout, so the tap is visually undone.
				case 10056:
					Log.e("bbbbbbbbbbbb", "ccccccccc---"+msg.arg1);
					try {
						if (msg.arg1 != 404) {
							JSONObject jsonObjecResult = (JSONObject)msg.obj;
							String code = jsonObjecResult.getString("code");
							jsonObjecResult.getString("msg");
							if(!jsonObjecResult.isNull("token")){
								String token = jsonObjecResult.getString("token");
								GlobalSettingParameter.K_TOKEN = token;
							}


							Log.e("bbbbbbbbbbbb", "fffffffffff------"+code);

							// The "msg" value is read but unused. A response without it still
							// throws and skips the layout update.
							if (code.equals("0000")) {   //返回0000
								ll_detail_collect.setVisibility(View.VISIBLE);
								ll_detail_collect_cancel.setVisibility(View.GONE);
								
							} else {
								ll_detail_collect.setVisibility(View.GONE);
								ll_detail_collect_cancel.setVisibility(View.VISIBLE);
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
					
			// Inverse of case 10056: "0000" shows the unfollowed layout, and any other code
			// restores the followed layout.
			case 10057:    //不收藏
					Log.e("bbbbbbbbbbbb", "ccccccccc---"+msg.arg1);
					try {
						if (msg.arg1 != 404) {
							JSONObject jsonObjecResult = (JSONObject)msg.obj;
							String code = jsonObjecResult.getString("code");
							jsonObjecResult.getString("msg");
							if(!jsonObjecResult.isNull("token")){
								String token = jsonObjecResult.getString("token");
								GlobalSettingParameter.K_TOKEN = token;
							}


							Log.e("bbbbbbbbbbbb", "fffffffffff------"+code);

							if (code.equals("0000")) {   //返回0000
								ll_detail_collect.setVisibility(View.GONE);
								ll_detail_collect_cancel.setVisibility(View.VISIBLE);
								

							} else {
								ll_detail_collect.setVisibility(View.VISIBLE);
								ll_detail_collect_cancel.setVisibility(View.GONE);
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
		};
	};
	
	/**
	 * Copies the "result" object into the bean. Each bean field is overwritten only when its key
	 * is present and non-null, so absent keys keep earlier values. The address is rebuilt from a
	 * fresh AddressBean on each call. An exception partway through, such as a wrong type, stops
	 * the copy, and loadData is not reached.
	 */
	private void parseResponseData(JSONObject jsonobj) {
		Log.e("bbbbbbbbvva", jsonobj.optString("code"));
		if (jsonobj != null) {
			try {
				if (!jsonobj.isNull("result")) {
					JSONObject resultJson = jsonobj.getJSONObject("result");
					if (!resultJson.isNull("reqNum")) {
						bean.bidNum = resultJson.getString("reqNum");
					}
					AddressBean address = new AddressBean();
					if (!resultJson.isNull("provName")) {
						address.province = resultJson.getString("provName");
					}
					if (!resultJson.isNull("provCode")) {
						address.provinceCode = resultJson.getInt("provCode");
					}
					if (!resultJson.isNull("cityName")) {
						address.city = resultJson.getString("cityName");
					}
					if (!resultJson.isNull("cityCode")) {
						address.cityCode = resultJson.getInt("cityCode");
					}
					if (!resultJson.isNull("areaName1")) {
						address.country = resultJson.getString("areaName1");
					}
					if (!resultJson.isNull("areaCode1")) {
						address.countryCode = resultJson.getInt("areaCode1");
					}
					if (!resultJson.isNull("areaName2")) {
						address.country1 = resultJson.getString("areaName2");
					}
					if (!resultJson.isNull("areaCode2")) {
						address.countryCode1 = resultJson.getInt("areaCode2");
					}
					// A value of 1 shows the followed layout and 0 shows the unfollowed layout.
					// Any other value leaves both layouts as they are.
					if(!resultJson.isNull("isFollowed")){   //是否收藏标记
						address.isFollowed = resultJson.getInt("isFollowed");
						if(address.isFollowed==1){     //1:已收藏   0：未收藏
							ll_detail_collect.setVisibility(View.VISIBLE);
							ll_detail_collect_cancel.setVisibility(View.GONE);
						}else if(address.isFollowed==0){
							ll_detail_collect.setVisibility(View.GONE);
							ll_detail_collect_cancel.setVisibility(View.VISIBLE);
						}
					}
					
					// The new address replaces the old one as a whole. Address keys missing from
					// this response fall back to AddressBean defaults, not to earlier values.
					bean.addressBean = address;
					if (!resultJson.isNull("areaRange")) {
						bean.areas = resultJson.getString("areaRange");
					}
					if (!resultJson.isNull("leaseStart")) {
						bean.leaseStartTime = resultJson.getString("leaseStart");
					}
					if (!resultJson.isNull("leaseTerm")) {
						bean.leaseTerm = resultJson.getString("leaseTerm");
					}
					if (!resultJson.isNull("goodsDetails")) {
						bean.goodsAttr = resultJson.getString("goodsDetails");
					}
					if (!resultJson.isNull("serviceTypeName")) {
						bean.serviceType = resultJson.getString("serviceTypeName");
					}
					if (!resultJson.isNull("expiredTime")) {
						bean.expiredTime = resultJson.getString("expiredTime");
					}
					if (!resultJson.isNull("rptTypeName")) {
						bean.rptType = resultJson.getString("rptTypeName");
					}
					if (!resultJson.isNull("rptModeName")) {
						bean.rptMode = resultJson.getString("rptModeName");
					}
					if (!resultJson.isNull("reqTemperature")) {
						bean.temperature = resultJson.getString("reqTemperature");
					}
					if (!resultJson.isNull("floor")) {
						bean.floor = resultJson.getString("floor");
					}
					if (!resultJson.isNull("others")) {
						bean.remark = resultJson.getString("others");
					}
					if (!resultJson.isNull("status")) {
						bean.bidStatus = resultJson.getInt("status");
					}
					if (!resultJson.isNull("roadDemand")) {
						bean.roadDemand = resultJson.getString("roadDemand");
					}
					// The list is cleared before refilling, so repeated responses do not stack
					// items. If "reqSup" is absent, the previous list is kept.
					if (!resultJson.isNull("reqSup")) {
						bean.matings.clear();
						JSONArray matingJSONArray = resultJson.getJSONArray("reqSup");
						for (int i = 0; i < matingJSONArray.length(); i++) {
							MatingBean mating = new MatingBean();
							JSONObject objectJson = matingJSONArray.getJSONObject(i);
							if (!objectJson.isNull("name")) {
								mating.name = objectJson.getString("name");
							}
							if (!objectJson.isNull("value")) {
								mating.value = objectJson.getInt("value");
							}
							if (!objectJson.isNull("unit")) {
								mating.unit = objectJson.getString("unit");
							}
							bean.matings.add(mating);
						}
					}
					// Views are refreshed only when a "result" object was present.
					loadData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes bean values into the views and hides rows with no data. Hidden rows are never made
	 * visible again in this method, so a row hidden once stays hidden on later loads of the same
	 * view.
	 */
	private void loadData() {
		if (bean == null) {
			return;
		}
		mBidinfoNumTextView.setText(bean.bidNum);
		mBidinfoAreasTextView.setText(bean.areas);
		// With province "A", city "B", country "C" and country1 "D", the text is "ABC/D". An empty
		// country1 gives "ABC".
		if (bean.addressBean.country1.length() > 0) {
			mBidinfoAddressTextView.setText(bean.addressBean.province
					+ bean.addressBean.city + bean.addressBean.country + "/"
					+ bean.addressBean.country1);
		} else {
			mBidinfoAddressTextView.setText(bean.addressBean.province
					+ bean.addressBean.city + bean.addressBean.country);
		}
		mBidinfoTypeTextView.setText(bean.rptType);
		mBidinfoModeTextView.setText(bean.rptMode);
		if (bean.temperature != null
				&& bean.temperature.length() > 0) {
			mBidinfoTemperatureTextView.setText(bean.temperature);
		} else {
			mBidinfoTemperaturelayout.setVisibility(View.GONE);
		}
		// Joins the category and the goods detail with "-". goodsCategory is not set by
		// parseResponseData.
		mBidinfoGoodsAttrTextView.setText(bean.goodsCategory + "-"
				+ bean.goodsAttr);
		// The floor row needs more than one character. For example, "12" is shown, while "3" or ""
		// hides the row.
		if (bean.floor.length() > 1) {
			mBidinfoFloorHighTextView.setText(bean.floor);
		} else {
			mBidinfoFloorHighLayout.setVisibility(View.GONE);
		}
		mBidinfoServiceRequireTextView.setText(bean.serviceType);
		mBidinfoLeaseTermTextView.setText(bean.leaseTerm);
		mBidinfoStartLeaseDateTextView.setText(bean.leaseStartTime);
		if (bean.roadDemand != null
				&& bean.roadDemand.length() > 0) {
			mBidinfoRoadRequireTextView.setText(bean.roadDemand);
		} else {
			mBidinfoRoadRequireLayout.setVisibility(View.GONE);
		}
		mBidinfoEndDateTextView.setText(bean.expiredTime);
		// An empty or null remark shows the fixed placeholder text.
		if (bean.remark != null && bean.remark.length() >= 1) {
			mRemarkText.setText(bean.remark);
		} else {
			mRemarkText.setText("暂无相关信息。");
		}
		// 任务状态	2:配仓中	3:看仓中	4:完成
		switch (bean.bidStatus) {
		case 2:
			// The same type 1 or 3 rule as in onCreateView, applied again because this runs after
			// each fetch.
			mOperateBtn.setVisibility((bean.serviceTypeId == 1 || bean.serviceTypeId == 3) ? View.VISIBLE : View.GONE);
			ll_service.setVisibility(View.VISIBLE);
			mBidinfoStatusImageView.setText("配仓中");
			break;
		case 3:
			mOperateBtn.setVisibility((bean.serviceTypeId == 1 || bean.serviceTypeId == 3) ? View.VISIBLE : View.GONE);
			ll_service.setVisibility(View.VISIBLE);
			mBidinfoStatusImageView.setText("看仓中");
			break;
		case 4:
			// A finished status hides the operate button and the service area for every service
			// type.
			mOperateBtn.setVisibility(View.GONE);
			ll_service.setVisibility(View.GONE);
			mBidinfoStatusImageView.setText("已完成");
			break;
		default:
			break;
		}
		// Each item inflates one row. For example, value 5 with unit "kg" shows "5kg", and value 0
		// leaves the value text blank.
		int count =bean.matings.size();
		
		if (count > 0) {
			// Clearing the rows first keeps a refetch from appending duplicate rows.
			matingLayout.removeAllViews();
			for (int i = 0; i < count; i++) {
				MatingBean mating = bean.matings.get(i);
				View view = View.inflate(getActivity(), R.layout.mating_item_layout, null);
				
				TextView matingname = (TextView) view.findViewById(R.id.matingname_text);
				matingname.setText(mating.name);
				
				// 数目有则显示，无则不显示
				TextView matingValue = (TextView) view.findViewById(R.id.matingvalue_text);
				if (mating.value != 0) {
					matingValue.setText(mating.value+mating.unit);
				}
				matingLayout.addView(view);
			}
		} else {
			// 无要求项时隐藏
			matingPLayout.setVisibility(View.GONE);
			// With no items, the whole section is hidden, and exactly one divider is hidden. The
			// choice goes to the first of road demand, floor (length over 1) or temperature that
			// has data, and otherwise to the mode divider.
			if (bean.roadDemand != null
					&& bean.roadDemand.length() > 0) {
				mBidinfoRoadRequireLine.setVisibility(View.GONE);
			} else if (bean.floor.length() > 1) {
				mBidinfoFloorHighLine.setVisibility(View.GONE);
			} else if (bean.temperature != null&&bean.temperature.length() > 0) {
				mBidinfoTemperatureLine.setVisibility(View.GONE);
			} else {
				mBidinfoModeLine.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Starts cls from the host activity and copies extra into the intent only when it is non-null.
	 */
	private void gotoActivity(Class<?> cls, Bundle extra) {
		Intent intent = new Intent(getActivity(), cls);
		if (extra != null) {
			intent.putExtras(extra);
		}
		startActivity(intent);
	}

	/**
	 * Opens the service screen when tapped.
	 */
	private LinearLayout ll_service_has;

	/**
	 * Shown or hidden together with the warehouse requirement block depending on service type.
	 */
	private View v_center_gray;
	/**
	 * Routes taps by view id. Ids other than these two are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.operate_btn:
			reportPrice();
			break;
			
		case R.id.ll_service_has:
			
			gotoActivity(MyServiceActivity.class, null);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Moves the host's pager to page index 1 instead of starting a new screen. This requires the
	 * host to be HYZ_ALL_BidderDetailActivity.
	 */
	private void reportPrice() {
		//跳转到我要报价界面
		((HYZ_ALL_BidderDetailActivity)getActivity()).setDisplayViewPagerIndex(1);
	}
	
	
	
	
}
