/*
 * Shows the details of one warehouse request on a screen that is not being quoted on. The request
 * comes from a bean that the host activity hands over in onCreate. Whenever the fragment becomes
 * visible or resumes, it sends a GET request (code 10043) for the bean's bidId and registers its
 * Handler with the app's network controller. The Handler refreshes the token, handles error codes,
 * and on "0000" lets parseResponseData copy the result fields into that same bean. loadData then
 * pushes the bean into the views inflated in onCreateView and hides rows that have no content,
 * while the follow flag goes to an optional listener.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host must be a HYZ_ALL_BidderDetailActivity_NOReportInfo, because onCreate casts
 * getActivity() to it to fetch the bean; any other host throws ClassCastException.
 */
public class HYZ_Required_NoReport_Fragment extends BaseFragment implements View.OnClickListener {
	private View mView = null;
	private LinearLayout mBidderInfoTypeLayout;
	private TextView mBidinfoStatusImageView;// 状态
	private TextView mBidinfoNumTextView;// 编号
	private TextView mBidinfoAreasTextView, mBidinfoAddressTextView;// 经营区域
	private TextView mBidinfoTypeTextView, mBidinfoModeTextView,
			mBidinfoTemperatureTextView;// 规格要求
	private TextView mBidinfoGoodsAttrTextView;// 商品属性
	private TextView mBidinfoLeaseTermTipTextView, mBidinfoLeaseTermTextView,
			mBidinfoStartLeaseDateTextView, mBidinfoEndDateTextView,
			mRemarkText;// 服务要求
	private TextView mBidinfoServiceRequireTextView;// 服务要求
	/**
	 * Set only in onCreate, so setUserVisibleHint calls that arrive before the fragment is created
	 * (when bean is still null) do not send a request.
	 */
	private boolean isCreated = false;
	// 配载信息和路向要求
	private LinearLayout matingLayout;
	private LinearLayout matingPLayout; // 配载父节点
	private Button mOperateBtn;// 操作按钮
	private LinearLayout mBidinfoTemperaturelayout, mBidinfoFloorHighLayout,
			mBidinfoRoadRequireLayout;
	private TextView mBidinfoFloorHighTextView, mBidinfoRoadRequireTextView;
	private View mBidinfoModeLine, mBidinfoTemperatureLine,
			mBidinfoFloorHighLine, mBidinfoRoadRequireLine;

	/**
	 * Taken from the host in onCreate; its bidId and serviceTypeId are read here, and
	 * parseResponseData overwrites its fields in place.
	 */
	private HYZBidderBean bean;
	/**
	 * May be null; parseResponseData checks it before passing on the isFollowed value.
	 */
	public OnISorNotListener onISorNotListener;

	// 数据处理
	private Handler mHandler = new Handler() {
		// Only messages with what 10043 are handled. msg.obj must be the parsed JSONObject, and
		// arg1 404 is dropped with no feedback.
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 10043:

					try {
						if (msg.arg1 != 404) {
							JSONObject response = (JSONObject) msg.obj;
							String codeString = response.getString("code");
							// The token is refreshed before the code is checked, so error
							// responses that carry a token still update
							// GlobalSettingParameter.K_TOKEN.
							if(!response.isNull("token")){
								String tokenString = response.getString("token");
								// 更新Token
								GlobalSettingParameter.K_TOKEN = tokenString;
							}
							// Only the exact code "0000" leads to parsing and repainting the
							// views.
							if (codeString.equals("0000")) {// 成功

								parseResponseData(response);

							} else if (codeString.endsWith("0003")
									|| codeString.endsWith("0002")) {
								// Any code ending in 0002 or 0003 (an endsWith test, so the prefix
								// can be anything) shows the server msg and then clears the login
								// state.
								String errorString = response.getString("msg").trim();
								ToastUtil.showToast(
										GeneralApplication.getInstance(),
										errorString);

								// 清除登录状态
								GlobalSettingParameter.K_LOGIN_STATUS = false;
								// Replaces the stored person info with an empty bean as part of
								// the logout.
								GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
								
							} else {
								String errorString = response.getString("msg");
								ToastUtil.showToast(
										GeneralApplication.getInstance(),
										errorString);

							}

						}

					} catch (Exception e) {
						// A missing "code" or "msg" key, or an obj that is not a JSONObject, ends
						// up here, and the error is only printed.
						e.printStackTrace();

					}
					break;
				}
			}
		};
	};

	// 解析竞标信息
	private void parseResponseData(JSONObject response) {
		try {

			// With no "result" object nothing in the bean changes and loadData is not called.
			if (response != null && !response.isNull("result")) {
				JSONObject result = response.getJSONObject("result");

				if (!result.isNull("reqNum")) {
					bean.bidNum = result.getString("reqNum");

				}

				// 地址
				AddressBean addressBean = new AddressBean();
				// Each field is set only when the key is present and not JSON null; an absent key
				// leaves the new AddressBean's default, not the previous value.
				if (!result.isNull("provName")) {
					addressBean.province = result.getString("provName");

				}
				if (!result.isNull("provCode")) {
					// getInt also converts numeric strings such as "310000"; a non-numeric value
					// throws and aborts the whole parse, so loadData is skipped.
					addressBean.provinceCode = result.getInt("provCode");

				}
				if (!result.isNull("cityName")) {
					addressBean.city = result.getString("cityName");

				}
				if (!result.isNull("cityCode")) {
					addressBean.cityCode = result.getInt("cityCode");

				}
				if (!result.isNull("areaName1")) {
					addressBean.country = result.getString("areaName1");

				}
				if (!result.isNull("areaCode1")) {
					addressBean.countryCode = result.getInt("areaCode1");

				}

				if (!result.isNull("areaName2")) {
					addressBean.country1 = result.getString("areaName2");

				}

				if (!result.isNull("areaCode2")) {
					addressBean.countryCode1 = result.getInt("areaCode2");

				}
				if (!result.isNull("isFollowed")) {
					addressBean.isFollowed = result.getInt("isFollowed");
					// The listener is told about the follow state during parsing, before the views
					// are repainted.
					if (onISorNotListener != null) {
						// 设置是否收藏
						onISorNotListener.onSetStus(addressBean.isFollowed);
					}
				}

				// A fresh AddressBean replaces the old one on every successful response.
				bean.addressBean = addressBean;

				if (!result.isNull("areaRange")) {

					bean.areas = result.getString("areaRange");
				}

				if (!result.isNull("leaseStart")) {
					bean.leaseStartTime = result.getString("leaseStart");
				}

				if (!result.isNull("leaseTerm")) {
					bean.leaseTerm = result.getString("leaseTerm");

				}
				if (!result.isNull("goodsDetails")) {
					bean.goodsAttr = result.getString("goodsDetails");
				}

				if (!result.isNull("serviceTypeName")) {

					bean.serviceType = result.getString("serviceTypeName");
				}

				if (!result.isNull("expiredTime")) {
					bean.expiredTime = result.getString("expiredTime");
				}
				if (!result.isNull("rptTypeName")) {
					bean.rptType = result.getString("rptTypeName");
				}
				if (!result.isNull("rptModeName")) {
					bean.rptMode = result.getString("rptModeName");
				}

				if (!result.isNull("reqTemperature")) {
					bean.temperature = result.getString("reqTemperature");
				}
				if (!result.isNull("floor")) {
					bean.floor = result.getString("floor");
				}

				if (!result.isNull("others")) {
					bean.remark = result.getString("others");
				}
				if (!result.isNull("status")) {
					bean.bidStatus = result.getInt("status");
				}

				if (!result.isNull("roadDemand")) {
					bean.roadDemand = result.getString("roadDemand");
				}

				// The mating list is cleared and rebuilt only when "reqSup" is present; otherwise
				// the list held in the bean is kept as it was.
				if (!result.isNull("reqSup")) {
					// 配载
					bean.matings.clear();

					JSONArray matingArray = result.getJSONArray("reqSup");
					for (int i = 0; i < matingArray.length(); i++) {
						MatingBean matingBean = new MatingBean();

						JSONObject mating = matingArray.getJSONObject(i);
						if (!mating.isNull("name")) {
							matingBean.name = mating.getString("name");
						}
						if (!mating.isNull("value")) {
							matingBean.value = mating.getInt("value");
						}
						if (!mating.isNull("unit")) {
							matingBean.unit = mating.getString("unit");

						}

						bean.matings.add(matingBean);

					}
				}

				// Runs only after every field has parsed without an exception, so a partial parse
				// leaves the views untouched even though some bean fields may already have
				// changed.
				loadData();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after onCreateView, because it dereferences the view fields without null checks.
	 */
	private void loadData() {
		if (bean != null) {
			mBidinfoNumTextView.setText(bean.bidNum);
			mBidinfoAreasTextView.setText(bean.areas);

			// For province "A", city "B", country "C" and country1 "D" the address shows "ABC/D";
			// with country1 empty it shows "ABC".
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

			if (bean.temperature != null && bean.temperature.length() > 0) {

				mBidinfoTemperatureTextView.setText(bean.temperature);

			} else {
				// Once hidden, this row is never made visible again within this fragment, even if
				// a later response has a temperature.
				mBidinfoTemperaturelayout.setVisibility(View.GONE);
			}

			// goodsCategory is not set by parseResponseData, so that part comes from the bean as
			// the host supplied it.
			mBidinfoGoodsAttrTextView.setText(bean.goodsCategory + "-"
					+ bean.goodsAttr);

			// The floor row needs more than one character: "12" is shown, while "5" or "" hides
			// the row.
			if (bean.floor.length() > 1) {

				mBidinfoFloorHighTextView.setText(bean.floor);
			} else {
				mBidinfoFloorHighLayout.setVisibility(View.GONE);
			}

			mBidinfoServiceRequireTextView.setText(bean.serviceType);
			// Service types 2 and 4 put businessMode in the lease row, which matches the "业务模式:"
			// label chosen in onCreateView.
			if (bean.serviceTypeId == 2
					|| bean.serviceTypeId == 4) {
				// 业务模式
				mBidinfoLeaseTermTextView.setText(bean.businessMode);

			} else {
				// 租期
				mBidinfoLeaseTermTextView.setText(bean.leaseTerm);

			}

			// 开始租期
			mBidinfoStartLeaseDateTextView.setText(bean.leaseStartTime);

			// 路向要求
			if (bean.roadDemand != null && bean.roadDemand.length() > 0) {
				mBidinfoRoadRequireTextView.setText(bean.roadDemand);

			} else {
				mBidinfoRoadRequireLayout.setVisibility(View.GONE);

			}

			mBidinfoEndDateTextView.setText(bean.expiredTime);

			// 备注

			if (bean.remark != null && bean.remark.length() >= 1) {

				mRemarkText.setText(bean.remark);

			} else {

				// Placeholder text used when remark is null or empty.
				mRemarkText.setText("暂无相关信息。");

			}

			// status 2.配仓中, 3.看仓中, 4.已完成
			switch (bean.bidStatus) {
			case 2:
				// 配仓中
				mBidinfoStatusImageView.setText("配仓中");

				break;
			case 3:
				// 看仓中
				mBidinfoStatusImageView.setText("看仓中");

				break;
			case 4:
				// 已完成
				mBidinfoStatusImageView.setText("已完成");

				break;

			// Any other status leaves the status text as the layout or an earlier response set it.
			default:
				break;
			}

			// 配载
			int count = bean.matings.size();
			if (count > 0) {
				// Earlier rows are removed first, so repeated responses do not stack duplicate
				// entries.
				matingLayout.removeAllViews();
				for (int i = 0; i < count; i++) {

					MatingBean matingBean = bean.matings.get(i);
					View view = View.inflate(getActivity(),
							R.layout.mating_item_layout, null);
					TextView matingname = (TextView) view
							.findViewById(R.id.matingname_text);
					matingname.setText(matingBean.name);
					TextView matingValue = (TextView) view
							.findViewById(R.id.matingvalue_text);

					// A value of 0 leaves the value text as the layout default instead of showing
					// "0" plus the unit.
					if (matingBean.value != 0) {
						matingValue.setText(matingBean.value
								+ matingBean.unit);

					}

					matingLayout.addView(view);

				}

			} else {

				// 配载不存在的时候急需要隐藏
				matingPLayout.setVisibility(View.GONE);

				// 如果配载不存在的时候需要隐藏最后一个分隔线

				if (bean.roadDemand != null && bean.roadDemand.length() > 0) {

					// The divider of the lowest visible row is hidden, checking road, then floor,
					// then temperature, then mode. For example, with an empty roadDemand and floor
					// "12", only the floor divider is hidden.
					mBidinfoRoadRequireLine.setVisibility(View.GONE);

				} else if (bean.floor.length() > 1) {

					mBidinfoFloorHighLine.setVisibility(View.GONE);

				} else if (bean.temperature != null
						&& bean.temperature.length() > 0) {

					mBidinfoTemperatureLine.setVisibility(View.GONE);
				} else {

					mBidinfoModeLine.setVisibility(View.GONE);

				}

			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bean is read here, before onCreateView, so the label and layout choices made there
		// can use serviceTypeId.
		bean = ((HYZ_ALL_BidderDetailActivity_NOReportInfo) getActivity())
				.getBean();// BidderBean

		isCreated = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// 界面是否可见
		if (isCreated && isVisibleToUser) {
			// A request is sent each time the fragment becomes visible after creation, so data is
			// fetched again on every visit.
			sendRequestForBidderDetail();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's own root layout parameters are not applied
		// against the container.
		mView = inflater.inflate(
				R.layout.fragment_hyz_required_noreported_layout, null);

		mOperateBtn = (Button) mView.findViewById(R.id.operate_btn);
		mOperateBtn.setOnClickListener(this);
		// The button is wired to onClick but kept hidden on this screen.
		mOperateBtn.setVisibility(View.GONE);// 不需要按钮

		mBidinfoNumTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_serialnumber);
		mBidinfoStatusImageView = (TextView) mView.findViewById(R.id.bidderinfo_status_icon);
		mBidinfoAreasTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_area);
		mBidinfoAddressTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_address);
		mBidderInfoTypeLayout = (LinearLayout) mView
				.findViewById(R.id.bidderinfo_layout);
		mBidinfoTypeTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_type);
		mBidinfoModeTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_model);
		mBidinfoModeLine = mView.findViewById(R.id.bidderinfo_model_line);

		mBidinfoGoodsAttrTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_goodsattr);
		mBidinfoLeaseTermTipTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_lease_tip);

		if (bean != null) {
			// The lease label is fixed once, at view creation, from serviceTypeId; it is not
			// updated by later responses.
			if (bean.serviceTypeId == 2
					|| bean.serviceTypeId == 4) {
				// 租期改为业务模式
				mBidinfoLeaseTermTipTextView.setText("业务模式:");

			} else {
				// 预计租期
				mBidinfoLeaseTermTipTextView.setText("预计租期:");

			}

		}

		if (bean != null) {
			// The report type row is shown only for serviceTypeId 1.
			if (bean.serviceTypeId == 1) {
				mBidderInfoTypeLayout.setVisibility(View.VISIBLE);

			} else {
				mBidderInfoTypeLayout.setVisibility(View.GONE);

			}

		}

		mBidinfoLeaseTermTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_lease);
		mBidinfoStartLeaseDateTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_startdate);
		mBidinfoEndDateTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_enddate);
		mBidinfoServiceRequireTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_servicerequire);

		mBidinfoTemperaturelayout = (LinearLayout) mView
				.findViewById(R.id.bidderinfo_temperature_layout);
		mBidinfoTemperatureTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_temperature);
		mBidinfoTemperatureLine = mView
				.findViewById(R.id.bidderinfo_temperature_line);

		mBidinfoFloorHighLayout = (LinearLayout) mView
				.findViewById(R.id.bidderinfo_floorhigh_layout);
		mBidinfoFloorHighTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_floorhigh);
		mBidinfoFloorHighLine = mView
				.findViewById(R.id.bidderinfo_floorhigh_line);

		mBidinfoRoadRequireLayout = (LinearLayout) mView
				.findViewById(R.id.bidderinfo_roadrequire_layout);
		mBidinfoRoadRequireTextView = (TextView) mView
				.findViewById(R.id.bidderinfo_roadrequire);
		mBidinfoRoadRequireLine = mView
				.findViewById(R.id.bidderinfo_roadrequire_line);

		// 配载
		matingLayout = (LinearLayout) mView.findViewById(R.id.mating_layout);
		matingPLayout = (LinearLayout) mView
				.findViewById(R.id.matingp_layout);
		mRemarkText = (TextView) mView.findViewById(R.id.remark_text);

		return mView;
	}

	@Override
	public void onResume() {
		// The following forced visibility hint makes every resume send a fresh request through
		// setUserVisibleHint.
		super.onResume();
		// 界面是否可见
		setUserVisibleHint(true);

	}

	// 请求数据
	private void sendRequestForBidderDetail() {
		// The bidId is appended directly to the URL built for code 10043; for example, bidId "88"
		// gives that base URL followed by "88".
		String url = NetRequestRULBuilder
				.buildRequestUrl(10043);
		url += bean.bidId;
		// The request is tagged with the Handler's class name. Registering mHandler lets the
		// controller deliver the 10043 response to handleMessage.
		GeneralApplication.getInstance().getNetRequestController()
				.requestForStringGet(mHandler.getClass().getName(),
						10043, url);

		// 注册过滤
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);

	}

	private void gotoActivity(Class<?> any, Bundle bundle) {
		// Starts the given activity from the host, adding the extras only when a bundle is given.
		Intent intent = new Intent(getActivity(), any);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the operate button is handled; it asks the host to switch its view pager to page
		// index 1.
		case R.id.operate_btn:
			reportPrice();
			break;

		default:
			break;
		}

	}

	/**
	 * 报价
	 */
	private void reportPrice() {// 报价
		((HYZ_ALL_BidderDetailActivity) getActivity())
				.setDisplayViewPagerIndex(1);
	}

	// 收藏接口方法
	public void setCollectionListener(OnISorNotListener listener) {
		// Replaces any earlier listener; the new one receives the isFollowed value from the next
		// parsed response.
		this.onISorNotListener = listener;
	}

	/**
	 * Callback that receives the raw isFollowed integer from the response, exactly as the server
	 * sent it.
	 */
	public static interface OnISorNotListener {
		public void onSetStus(int isFollowed);

	}
}
