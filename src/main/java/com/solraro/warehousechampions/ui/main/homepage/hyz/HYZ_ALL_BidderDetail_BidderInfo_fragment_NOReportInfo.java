/*
 * Shows the detail of one bidder request on a pager page. onCreate takes an HYZBidderBean from the
 * host activity, and onCreateView binds the views and picks labels from the bean's serviceTypeId.
 * Each time the page becomes visible after creation, and on every resume, it sends GET request
 * 10043 for the bean's bidId. The reply arrives in mHandler, which stores any new token and merges
 * the result into the same bean through parseResponseData. It then redraws every row with
 * loadData, so the views must exist before a reply is handled.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.datemodel.MatingBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

import org.json.JSONArray;
import org.json.JSONObject;

public class HYZ_ALL_BidderDetail_BidderInfo_fragment_NOReportInfo extends Fragment 
	implements View.OnClickListener {
	
	private View mView = null;

	
	private LinearLayout 								mBidderInfoTypeLayout;
	private Button   	 								mOperateBtn;
	/**
	 * Holds the status label as text, written by loadData only for status codes 2, 3 and 4; any
	 * other code leaves what the layout or an earlier call put there.
	 */
	private TextView	 								mBidinfoStatusImageView;
	private TextView 	 								mBidinfoNumTextView;
	private TextView 	 								mBidinfoStartLeaseDateTextView;
	private TextView 	 								mBidinfoEndDateTextView;
	private TextView 	 								mBidinfoLeaseTermTextView;
	private TextView 	 								mBidinfoLeaseTermTipTextView;
	private TextView 	 								mBidinfoAreasTextView;
	private TextView 	 								mBidinfoAddressTextView;
	private TextView 	 								mBidinfoModeTextView;
	/**
	 * Divider under the mode row; hidden only when the mating list is empty and road, floor and
	 * temperature all lack a value.
	 */
	private View     	 								mBidinfoModeLine;
	private TextView 	 								mBidinfoTypeTextView;
	private TextView 	 								mBidinfoServiceRequireTextView;
	private TextView 	 								mBidinfoGoodsAttrTextView;
	private TextView 	 								mBidinfoRoadRequireTextView;
	private LinearLayout								mBidinfoRoadRequireLayout;
	private View     	 								mBidinfoRoadRequireLine;
	/**
	 * matingLayout receives one inflated row per mating entry, and matingPLayout is the section
	 * around it, hidden as a whole when the list is empty.
	 */
	private LinearLayout 								matingLayout;
	private LinearLayout 								matingPLayout;
	
	
	
	private LinearLayout 								mBidinfoTemperaturelayout;	
	private TextView 	 								mBidinfoTemperatureTextView;
	private View     	 								mBidinfoTemperatureLine;
	
	private LinearLayout 								mBidinfoFloorHighLayout;	
	private TextView 	 								mBidinfoFloorHighTextView;
	private View     	 								mBidinfoFloorHighLine;
	private TextView 									mRemarkText;
	
	/**
	 * Set in onCreate only after bean is fetched; setUserVisibleHint checks it so no request is
	 * built from a null bean, since sendRequestForBidderDetail reads bean.bidId.
	 */
	private boolean										isCreated=false;
	
	/**
	 * Filled in place by parseResponseData, so values from an earlier reply stay when a later
	 * reply omits a key.
	 */
	private HYZBidderBean bean;

	
	
	/**
	 * A Handler made with no Looper argument binds to the thread that constructs the fragment;
	 * only what == 10043 is handled, the same id sendRequestForBidderDetail uses.
	 */
	private Handler	mHandler = new Handler(){
		
		public void handleMessage(Message msg){
			if (msg!=null){
				switch(msg.what){
				case 10043:
					try{
						// A reply flagged 404 in arg1 causes no toast and no state change.
						if (msg.arg1 == 404){
							
						}else{
							JSONObject response = (JSONObject)msg.obj;
							String codeString = response.getString("code");
							// A token in any reply, success or not, replaces the global K_TOKEN
							// before the code is examined.
							if (!response.isNull("token")){
								String tokenString = response.getString("token");
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							// Only the exact code "0000" counts as success and leads to parsing
							// and redrawing.
							if (codeString.equals("0000")){
								parseResponseData(response);
							}else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
								String errorString = response.getString("msg").trim();
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								GlobalSettingParameter.K_PERSONINFO=new PersonInfoBean();
							}else{
								String errorString = response.getString("msg");
								ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
							}
						}
					}catch (Exception e){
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
	 * Copies each present, non-null key of result onto bean, then redraws. Absent keys leave the
	 * bean's old value. Because loadData is called at the end inside the try, a failure on any key
	 * skips the redraw entirely, e.g. getInt on a non-numeric provCode.
	 */
	private void parseResponseData(JSONObject response){
		try{
			
			if (response!=null && !response.isNull("result")){
				JSONObject result = response.getJSONObject("result");
				if (!result.isNull("reqNum")){
					bean.bidNum = result.getString("reqNum");
				}
				
				// Unlike the other fields, the address is rebuilt from a new AddressBean on every
				// reply, so missing address keys take that new object's values rather than earlier
				// ones.
				AddressBean addressBean = new AddressBean();
				
				if (!result.isNull("provName")){
					addressBean.province = result.getString("provName");
				}
				
				if (!result.isNull("provCode")){
					addressBean.provinceCode = result.getInt("provCode");
				}
				
				if (!result.isNull("cityName")){
					addressBean.city = result.getString("cityName");
				}
				
				if (!result.isNull("cityCode")){
					addressBean.cityCode = result.getInt("cityCode");
				}
				
				if (!result.isNull("areaName1")){
					addressBean.country = result.getString("areaName1");
				}
				
				if (!result.isNull("areaCode1")){
					addressBean.countryCode = result.getInt("areaCode1");
				}
				
				if (!result.isNull("areaName2")){
					addressBean.country1 = result.getString("areaName2");
				}
				
				if (!result.isNull("areaCode2")){
					addressBean.countryCode1 = result.getInt("areaCode2");
				}
				
				bean.addressBean = addressBean;
				
				if (!result.isNull("areaRange")){
					bean.areas = result.getString("areaRange");
				}
				
				if (!result.isNull("leaseStart")){
					bean.leaseStartTime = result.getString("leaseStart");
				}
				
				if (!result.isNull("leaseTerm")){
					bean.leaseTerm = result.getString("leaseTerm");
				}
				
				if (!result.isNull("goodsDetails")){
					bean.goodsAttr = result.getString("goodsDetails");
				}
				
				if (!result.isNull("serviceTypeName")){
					bean.serviceType = result.getString("serviceTypeName");
				}
				
				if (!result.isNull("expiredTime")){
					bean.expiredTime = result.getString("expiredTime");
				}

				if (!result.isNull("rptTypeName")){
					bean.rptType = result.getString("rptTypeName");
				}
				
				if (!result.isNull("rptModeName")){
					bean.rptMode = result.getString("rptModeName");
				}
				
				if (!result.isNull("reqTemperature")){
					bean.temperature = result.getString("reqTemperature");
				}
				
				if (!result.isNull("floor")){
					bean.floor = result.getString("floor");
				}
				
				if (!result.isNull("others")){
					bean.remark = result.getString("others");
				}
				
				if (!result.isNull("status")){
					bean.bidStatus = result.getInt("status");
				}
				
				if (!result.isNull("roadDemand")){
					bean.roadDemand = result.getString("roadDemand");
				}
				
				// The mating list is cleared and refilled only when reqSup is present, otherwise
				// the old entries remain. Entries lacking name, value or unit keep a new
				// MatingBean's values for them.
				if (!result.isNull("reqSup")){
					bean.matings.clear();
					JSONArray matingArray = result.getJSONArray("reqSup");
					for(int i=0; i<matingArray.length(); i++){
						MatingBean matingBean = new MatingBean();
						JSONObject mating = matingArray.getJSONObject(i);
						if (!mating.isNull("name")){
							matingBean.name = mating.getString("name");
						}
						if (!mating.isNull("value")){
							matingBean.value = mating.getInt("value");
						}
						if (!mating.isNull("unit")){
							matingBean.unit = mating.getString("unit");
						}
						
						bean.matings.add(matingBean);
					}
				}
				
				loadData();
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Writes bean into the views found in onCreateView, so it must run after onCreateView. Rows
	 * for optional fields are set to GONE when empty, and nothing here makes them visible again on
	 * a later reply.
	 */
	private void loadData() {
		if (bean!=null){
			mBidinfoNumTextView.setText(bean.bidNum);
			mBidinfoAreasTextView.setText(bean.areas);
			// A non-empty second district is appended after a slash, e.g. province P, city C,
			// country A and country1 B give "PCA/B". country1 is read without a null check, so it
			// must hold a String.
			if (bean.addressBean.country1.length()>0){
				mBidinfoAddressTextView.setText(bean.addressBean.province + bean.addressBean.city + bean.addressBean.country + "/"+ bean.addressBean.country1);
			}else{
				mBidinfoAddressTextView.setText(bean.addressBean.province + bean.addressBean.city + bean.addressBean.country );
			}
			mBidinfoTypeTextView.setText(bean.rptType);
			mBidinfoModeTextView.setText(bean.rptMode);
			if (bean.temperature!=null && bean.temperature.length()>0){
				mBidinfoTemperatureTextView.setText(bean.temperature);
			}else{
				mBidinfoTemperaturelayout.setVisibility(View.GONE);
			}
			mBidinfoGoodsAttrTextView.setText(bean.goodsAttr);
			// The floor row shows only for values longer than one character, e.g. "12" or "3F". A
			// one-character value or "" hides the row, and bean.floor must be non-null.
			if (bean.floor.length()>1){
				mBidinfoFloorHighTextView.setText(bean.floor);
			}else{
				mBidinfoFloorHighLayout.setVisibility(View.GONE);
			}
			
			mBidinfoServiceRequireTextView.setText(bean.serviceType);
			mBidinfoLeaseTermTextView.setText(bean.leaseTerm);
			mBidinfoStartLeaseDateTextView.setText(bean.leaseStartTime);
			if (bean.roadDemand!=null && bean.roadDemand.length()>0){
				mBidinfoRoadRequireTextView.setText(bean.roadDemand);
			}else{
				mBidinfoRoadRequireLayout.setVisibility(View.GONE);
			}
			mBidinfoEndDateTextView.setText(bean.expiredTime);

			
			// A null or empty remark shows fixed placeholder text instead of a blank field.
			if (bean.remark==null || bean.remark.length()<1){
				mRemarkText.setText("暂无相关信息。");
			}else{
				mRemarkText.setText(bean.remark);
			}
			
			
			switch(bean.bidStatus){
			case 2:
				mBidinfoStatusImageView.setText("配仓中");
				break;
			case 3:
				mBidinfoStatusImageView.setText("考察中");
				break;
			case 4:
				mBidinfoStatusImageView.setText("已完成");
				break;
			default:
				break;
			}
			
			int count = bean.matings.size();
			if (count>0){//有配套数据
				// Rows from an earlier reply are removed first, so a refresh does not duplicate
				// them.
				matingLayout.removeAllViews();
				for(int i=0; i<count; i++){
					MatingBean matingBean = bean.matings.get(i);
					View view = View.inflate(getActivity(), R.layout.mating_item_layout, null);
					
					TextView matingname = (TextView) view.findViewById(R.id.matingname_text);
					matingname.setText(matingBean.name);
					TextView matingValue = (TextView) view.findViewById(R.id.matingvalue_text);
					// A value of 0 leaves the value text empty. Any other value is joined with the
					// unit, e.g. 20 and "m" give "20m".
					if (matingBean.value!=0){
						matingValue.setText(matingBean.value+matingBean.unit);
					}
					
					matingLayout.addView(view );
				}
			}else{//隐藏整个布局
				// With no mating section, exactly one divider is hidden: that of the first of
				// road, floor and temperature that has a value, in that order, else the mode line.
				// E.g. an empty road with floor "3F" hides only the floor divider.
				matingPLayout.setVisibility(View.GONE);
				if (bean.roadDemand!=null && bean.roadDemand.length()>0){
					mBidinfoRoadRequireLine.setVisibility(View.GONE);
				}else if (bean.floor.length()>1){
					mBidinfoFloorHighLine.setVisibility(View.GONE);
				}else if (bean.temperature!=null && bean.temperature.length()>0){
					mBidinfoTemperatureLine.setVisibility(View.GONE);
				}else{
					mBidinfoModeLine.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be HYZ_ALL_BidderDetailActivity_NOReportInfo; any other
		// host throws ClassCastException.
		bean = ((HYZ_ALL_BidderDetailActivity_NOReportInfo)getActivity()).getBean();
		isCreated = true;
	}

	
	/**
	 * Sends a fresh request each time the page becomes visible after onCreate. Calls made before
	 * onCreate are ignored because isCreated is still false.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isCreated && isVisibleToUser){
			sendRequestForBidderDetail();
		}
	}
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		
		// Inflated with a null parent, so the container does not supply layout parameters for the
		// root.
		mView = inflater.inflate(R.layout.fragment_hyz_all_bidderdetail_bidderinfo_layout, null);
		
		mOperateBtn = (Button) mView.findViewById(R.id.operate_btn); 
		mOperateBtn.setOnClickListener(this);
		// The button is wired to onClick but starts hidden, so reportPrice runs only if something
		// makes it visible.
		mOperateBtn.setVisibility(View.GONE);
		mBidinfoNumTextView = (TextView) mView.findViewById(R.id.bidderinfo_serialnumber);
		mBidinfoStatusImageView = (TextView) mView.findViewById(R.id.bidderinfo_status_icon);
		mBidinfoAreasTextView = (TextView) mView.findViewById(R.id.bidderinfo_area);
		mBidinfoAddressTextView = (TextView) mView.findViewById(R.id.bidderinfo_address);
		mBidderInfoTypeLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_layout);
		mBidinfoTypeTextView = (TextView) mView.findViewById(R.id.bidderinfo_type);
		mBidinfoModeTextView = (TextView) mView.findViewById(R.id.bidderinfo_model);
		mBidinfoModeLine = (View)mView.findViewById(R.id.bidderinfo_model_line);
		mBidinfoGoodsAttrTextView = (TextView) mView.findViewById(R.id.bidderinfo_goodsattr);
		mBidinfoLeaseTermTipTextView = (TextView) mView.findViewById(R.id.bidderinfo_lease_tip);
		if (bean!=null){
			// serviceTypeId 2 or 4 selects one lease tip label and any other value selects the
			// other. With a null bean, the layout's own text stays.
			if (bean.serviceTypeId==2 ||
					bean.serviceTypeId==4){
				mBidinfoLeaseTermTipTextView.setText("预计入仓");
			}else{
				mBidinfoLeaseTermTipTextView.setText("预计租期");
			}
		}
		if (bean!=null){
			// The type row is shown only for serviceTypeId 1.
			if (bean.serviceTypeId==1){
				mBidderInfoTypeLayout.setVisibility(View.VISIBLE);
			}else{
				mBidderInfoTypeLayout.setVisibility(View.GONE);
			}
		}
		mBidinfoLeaseTermTextView = (TextView) mView.findViewById(R.id.bidderinfo_lease);
		mBidinfoStartLeaseDateTextView = (TextView) mView.findViewById(R.id.bidderinfo_startdate);
		mBidinfoEndDateTextView = (TextView) mView.findViewById(R.id.bidderinfo_enddate);
		mBidinfoServiceRequireTextView = (TextView) mView.findViewById(R.id.bidderinfo_servicerequire);
		
		mBidinfoTemperaturelayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_temperature_layout);
		mBidinfoTemperatureTextView = (TextView) mView.findViewById(R.id.bidderinfo_temperature);
		mBidinfoTemperatureLine = (View)mView.findViewById(R.id.bidderinfo_temperature_line);
		
		
		mBidinfoFloorHighLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_floorhigh_layout);
		mBidinfoFloorHighTextView = (TextView) mView.findViewById(R.id.bidderinfo_floorhigh);
		mBidinfoFloorHighLine = (View)mView.findViewById(R.id.bidderinfo_floorhigh_line);
		
		
		mBidinfoRoadRequireLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_roadrequire_layout);
		mBidinfoRoadRequireTextView = (TextView) mView.findViewById(R.id.bidderinfo_roadrequire);
		mBidinfoRoadRequireLine=(View)mView.findViewById(R.id.bidderinfo_roadrequire_line);
		
		matingLayout = (LinearLayout) mView.findViewById(R.id.mating_layout);
		matingPLayout = (LinearLayout) mView.findViewById(R.id.matingp_layout);
		
		
		mRemarkText = (TextView) mView.findViewById(R.id.remark_text);


		return mView;
	}



	@Override
	public void onResume() {
		super.onResume();
		// Forcing the visible hint on every resume makes each return to the page send a new
		// request.
		setUserVisibleHint(true);
	}

	/**
	 * Appends bidId to the URL built for id 10043 and sends it tagged with the handler's class
	 * name. It then registers mHandler with the same controller.
	 */
	private void sendRequestForBidderDetail(){
		String url = NetRequestRULBuilder.buildRequestUrl(10043) + bean.bidId;
		GeneralApplication.getInstance().getNetRequestController().requestForStringGet(
				mHandler.getClass().getName(), 10043, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}
	
	/**
	 * Starts cls from the host activity, adding the bundle's extras only when bundle is non-null.
	 */
	private void gotoActivity(Class<?> cls, Bundle bundle){
		Intent intent = new Intent(getActivity(), cls);
		if (bundle!=null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		
		// Only the operate button is handled; other ids fall through to default.
		switch(v.getId()){
		case R.id.operate_btn:
			reportPrice();
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * Switches the host's pager to index 1; this cast requires the host to be
	 * HYZ_ALL_BidderDetailActivity.
	 */
	private void reportPrice(){
		((HYZ_ALL_BidderDetailActivity)getActivity()).setDisplayViewPagerIndex(1);
		
	}

}
