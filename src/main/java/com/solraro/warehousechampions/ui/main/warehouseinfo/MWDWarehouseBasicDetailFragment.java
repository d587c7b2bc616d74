/*
 * Shows one warehouse's stored details as read-only text, split into six sections that the user
 * can collapse. onCreateView inflates the layout and initWidgets looks up every view. Each
 * onResume then takes the current WarehouseBean from the host MyWarehouseDetailActivity, and
 * loadData copies its fields into those views. Some rows are shown or hidden by matching the bean
 * against the global tables in GlobalSettingParameter, and numeric fields use -1 to mean "not
 * set". onClick opens and closes a section's body and flips its arrow icon.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseFloorBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseInvoiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseTypeBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

/**
 * Every lookup goes through mView, so views exist only after onCreateView, and loadData needs the
 * bean that onResume supplies.
 */
public class MWDWarehouseBasicDetailFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * 基本信息 类属性 联系人信息 其他 照片 简介
	 */
	private LinearLayout mBasicInfo, mAreaInfo, mContactType, mOtherInfo,
			mPhotoInfo, mIntroduceInfo;
	/**
	 * Arrow icons, one beside each section body above; onClick sets them up or down to match
	 * whether the body is shown.
	 */
	private ImageView mBasicInfoImage, mAreaInfoImage, mContactTypeImage,
			mOtherInfoImage, mPhotoInfoImage, mIntroduceInfoImage;

	/**
	 * 仓库名称
	 */
	private TextView mWarehouseNameText;

	/**
	 * 仓库类型
	 */
	private TextView mWarehouseType;

	/**
	 * 仓库类别
	 */
	private TextView mWarehouseModel;

	/**
	 * 仓库面积
	 */
	private TextView mWarehouseAreaEdit;

	/**
	 * 最小起租面积
	 */
	private TextView mWarehouseRentAreaText;
	/**
	 * 可租面积
	 */
	private TextView mWarehouseAvailRentAreaText;
	/**
	 * 3月份空闲面积
	 */
	private TextView mWarehouseThreeAvailRentAreaText;
	/**
	 * 仓库租金
	 */
	private TextView mWarehousePriceText;
	/**
	 * 所在区域
	 */
	private TextView mWarehouseQuyuTextView;

	/**
	 * 详细地址
	 */
	private TextView mAddressDetailText;
	/**
	 * 仓库楼层
	 */
	private TextView mWarehouseDiping;
	/**
	 * 底层承重
	 */
	private TextView mWarehouseHeightText;
	/**
	 * 最低温度
	 */
	private TextView mWarehouseLowTemperatureText;
	/**
	 * 高层承重
	 */
	private TextView mWarehouseTopHeightText;
	/**
	 * 最高温度 是否可分割
	 */
	private TextView mWarehouseHighTemperatureText, mWarehouseIsdevided;
	private TextView mWarehouseRentDateText, mWarehouseNoRentDateText;
	/**
	 * 仓库简介
	 */
	private TextView mWarehouseIntroduceText;
	/**
	 * 仓库简介 字数
	 */
	private TextView mWarehouseIntroduceLength;

	/**
	 * 仓库公司
	 */
	private LinearLayout mWarehouseCompanyLayout;
	private TextView mWarehouseCompanyText;
	/**
	 * 发布人与仓库的关系
	 */
	private TextView mWarehouseIsOwner;
	private LinearLayout mWarehouseOwnerInfoLayout;
	/**
	 * 当关系是代理人时需要录入仓库主信息
	 */
	private TextView mWarehouseOwnerContactText,
			mWarehouseOwnerContactPhoneText, mWarehouseOwnerContactEmailText;

	/**
	 * 公共区域面积
	 */
	private TextView mWarehousePublicAreaText;

	// 是否可用作厂房
	private TextView mWarehouseIsPlant;

	private TextView mWarehouseGPSText;

	private LinearLayout mTempLayout;

	private ImageView mWarehousePhotoImage;

	// 发票
	private TextView mWarehouseInvoice;

	/**
	 * Set again from the host activity on every onResume; while it is null, loadData binds nothing
	 * and the views keep their layout text.
	 */
	private WarehouseBean mWarehouseBean;

	private LinearLayout mWarehouseTopHeightLayout;

	private ImageView mWarehouseDetailTakePhotoImg;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView has to be assigned before initWidgets runs, because every findViewById call in it
		// is made on mView.
		mView = inflater.inflate(R.layout.fragment_mywarehousebasicdetail_layout, null);
		initWidgets();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cast requires the fragment to be hosted by MyWarehouseDetailActivity, or it throws
		// ClassCastException. Reading the bean on each resume means the views reflect whatever
		// bean the activity holds at that moment.
		mWarehouseBean = ((MyWarehouseDetailActivity) getActivity())
				.getWarehouseBean();
		loadData();
	}

	/**
	 * 初始化控件
	 */
	private void initWidgets() {
		// 基本信息
		RelativeLayout mBasicInfoLayout = (RelativeLayout) mView
				.findViewById(R.id.basicinfo_layout);
		// The fragment is the listener for each section header; onClick tells the headers apart by
		// view id.
		mBasicInfoLayout.setOnClickListener(this);
		mBasicInfo = (LinearLayout) mView.findViewById(R.id.basicinfo);
		mBasicInfoImage = (ImageView) mView.findViewById(R.id.basicinfo_image);
		// 属性信息
		RelativeLayout mAreaInfoLayout = (RelativeLayout) mView
				.findViewById(R.id.areainfo_layout);
		mAreaInfoLayout.setOnClickListener(this);
		mAreaInfo = (LinearLayout) mView.findViewById(R.id.areainfo);
		mAreaInfoImage = (ImageView) mView.findViewById(R.id.areainfo_image);
		// 联系人信息
		RelativeLayout mContactTypeLayout = (RelativeLayout) mView
				.findViewById(R.id.contacttype_layout);
		mContactTypeLayout.setOnClickListener(this);
		mContactType = (LinearLayout) mView.findViewById(R.id.contacttype);
		mContactTypeImage = (ImageView) mView
				.findViewById(R.id.contacttype_image);
		// 其他
		RelativeLayout mOtherInfoLayout = (RelativeLayout) mView
				.findViewById(R.id.otherInfo_layout);
		mOtherInfoLayout.setOnClickListener(this);
		mOtherInfo = (LinearLayout) mView.findViewById(R.id.otherInfo);
		mOtherInfoImage = (ImageView) mView.findViewById(R.id.otherInfo_image);
		// 照片
		RelativeLayout mPhotoInfoLayout = (RelativeLayout) mView
				.findViewById(R.id.photoinfo_layout);
		mPhotoInfoLayout.setOnClickListener(this);
		mPhotoInfo = (LinearLayout) mView.findViewById(R.id.photoinfo);
		mPhotoInfoImage = (ImageView) mView.findViewById(R.id.photoinfo_image);
		// 简介
		RelativeLayout mIntroduceLayout = (RelativeLayout) mView
				.findViewById(R.id.introduce_layout);
		mIntroduceLayout.setOnClickListener(this);
		mIntroduceInfo = (LinearLayout) mView
				.findViewById(R.id.introduceinfo);
		mIntroduceInfoImage = (ImageView) mView
				.findViewById(R.id.introduce_image);
		// 基本信息
		mWarehouseNameText = (TextView) mView
				.findViewById(R.id.warehouse_name_edit);
		mWarehouseType = (TextView) mView.findViewById(R.id.warehouse_type);
		mWarehouseModel = (TextView) mView.findViewById(R.id.warehouse_model);
		// 属性数据
		mWarehouseAreaEdit = (TextView) mView
				.findViewById(R.id.warehouse_area_edit);
		mWarehouseRentAreaText = (TextView) mView
				.findViewById(R.id.warehouse_rentarea_edit);

		mWarehouseAvailRentAreaText = (TextView) mView
				.findViewById(R.id.warehouse_availrentarea_edit);
		mWarehouseThreeAvailRentAreaText = (TextView) mView
				.findViewById(R.id.warehouse_threeavailrentarea_edit);
		mWarehousePriceText = (TextView) mView
				.findViewById(R.id.warehouse_price_edit);

		mWarehouseQuyuTextView = (TextView) mView
				.findViewById(R.id.warehouse_quyu);
		mWarehouseQuyuTextView.setOnClickListener(this);

		mAddressDetailText = (TextView) mView
				.findViewById(R.id.addressdetail_edit);

		mWarehouseDiping = (TextView) mView.findViewById(R.id.warehouse_diping);

		mWarehouseIsdevided = (TextView) mView
		.findViewById(R.id.warehouse_isdevided);
		

		mTempLayout = (LinearLayout) mView.findViewById(R.id.temp_layout);

		mWarehouseLowTemperatureText = (TextView) mView
				.findViewById(R.id.warehouse_lowtemperature_edit);
		mWarehouseHighTemperatureText = (TextView) mView
				.findViewById(R.id.warehouse_hightemperature_edit);
		mWarehouseIsPlant = (TextView) mView
				.findViewById(R.id.warehouse_isplant);
		mWarehouseRentDateText = (TextView) mView
				.findViewById(R.id.warehouse_rentdate_edit);
		mWarehouseNoRentDateText = (TextView) mView
				.findViewById(R.id.warehouse_norentdate_edit);
		mWarehouseHeightText = (TextView) mView
				.findViewById(R.id.warehouse_height_edit);
		mWarehouseTopHeightLayout = (LinearLayout) mView
				.findViewById(R.id.warehousetopheight_layout);
		mWarehouseTopHeightText = (TextView) mView
				.findViewById(R.id.warehouse_topheight_edit);
		// 简介
		mWarehouseIntroduceText = (TextView) mView
				.findViewById(R.id.warehouse_instroduce_edit);

		mWarehouseIntroduceLength = (TextView) mView
				.findViewById(R.id.introducelength_text);
		// 联系人公司
		mWarehouseCompanyLayout = (LinearLayout) mView
				.findViewById(R.id.warehouse_company_layout);
		// 个人认证 没有公司这项
		if (GlobalSettingParameter.K_AUTH_TYPE == 1) {
			mWarehouseCompanyLayout.setVisibility(View.GONE);
		} else {
			mWarehouseCompanyLayout.setVisibility(View.VISIBLE);
		}
		mWarehouseCompanyText = (TextView) mView
				.findViewById(R.id.warehouse_company_text);
		mWarehouseCompanyText = (TextView) mView
				.findViewById(R.id.warehouse_company_edit);
		// 个人与仓库的关系
		mWarehouseIsOwner = (TextView) mView
				.findViewById(R.id.warehouse_isowner);
		// 当关系是代理人时，选择仓库主信息
		mWarehouseOwnerInfoLayout = (LinearLayout) mView
				.findViewById(R.id.warehouse_owner_info_layout);
		// 仓库主信息
		mWarehouseOwnerContactText = (TextView) mView
				.findViewById(R.id.warehouse_contact_edit);
		mWarehouseOwnerContactPhoneText = (TextView) mView
				.findViewById(R.id.warehouse_contact_phone_edit);
		mWarehouseOwnerContactEmailText = (TextView) mView
				.findViewById(R.id.warehouse_contact_email_edit);
		// 仓库经纬度
		mWarehouseGPSText = (TextView) mView
				.findViewById(R.id.warehouse_GPS_text);
		mWarehouseGPSText.setOnClickListener(this);
		// 仓库图片
		mWarehousePhotoImage = (ImageView) mView
				.findViewById(R.id.parent_warehousedetail_warehousephoto_image);

		mWarehouseDetailTakePhotoImg = (ImageView) mView
				.findViewById(R.id.parent_warehousedetail_take_photo);
		mWarehouseDetailTakePhotoImg.setOnClickListener(this);

		// 发票
		mWarehouseInvoice = (TextView) mView
				.findViewById(R.id.warehousedetail_invoice);
		mWarehousePublicAreaText = (TextView) mView
				.findViewById(R.id.warehouse_publicarea_edit);
	}

	/**
	 * 数据填充
	 */
	private void loadData() {
		if (mWarehouseBean != null) {
			// 绑定数据
			mWarehouseNameText.setText(mWarehouseBean.warehouseName);
			// Province, city and the country field are joined with no separator, and
			// warehouseAddress must be non-null or this throws.
			mWarehouseQuyuTextView.setText(mWarehouseBean.warehouseAddress.province
					+ mWarehouseBean.warehouseAddress.city
					+ mWarehouseBean.warehouseAddress.country);
			mAddressDetailText
					.setText(mWarehouseBean.warehouseAddress.streetDetail);
			// Shown as "longitude,latitude", for example longitude 121.5 and latitude 31.2 give
			// "121.5,31.2".
			mWarehouseGPSText.setText(mWarehouseBean.warehouseAddress.longitude
					+ "," + mWarehouseBean.warehouseAddress.latitude);
			mWarehousePriceText.setText(String.valueOf(mWarehouseBean.price));

			mWarehouseType.setText(mWarehouseBean.type);
			// Looks up the bean's typeId in the global type list to decide whether the temperature
			// row applies. There is no break, so every matching entry is applied. If no entry
			// matches, the temperature layout keeps whatever visibility it already had.
			int typeCount = GlobalSettingParameter.K_WAREHOUSE_TYPE.size();
			int i;
			for (i = 0; i < typeCount; i++) {
				WarehouseTypeBean typeBean = GlobalSettingParameter.K_WAREHOUSE_TYPE
						.get(i);
				if (typeBean.id == mWarehouseBean.typeId) {
					if (typeBean.temperature) {
						mTempLayout.setVisibility(View.VISIBLE);
						mWarehouseLowTemperatureText.setText(String
								.valueOf(mWarehouseBean.minTemp));
						mWarehouseHighTemperatureText.setText(String
								.valueOf(mWarehouseBean.maxTemp));
					} else {
						mTempLayout.setVisibility(View.GONE);
					}
				}
			}

			mWarehouseModel.setText(mWarehouseBean.mode);

			// Joins the floor names with "、" and breaks before adding a separator after the last
			// one. For example, 1F, 2F and 3F give "1F、2F、3F", and an empty list gives "". The
			// floors list itself must be non-null.
			int selectFloorCount = mWarehouseBean.floors.size();
			String floor = "";
			for (i = 0; i < selectFloorCount; i++) {
				WarehouseFloorBean floorBean = mWarehouseBean.floors.get(i);
				floor = floor + floorBean.name;
				if (i == selectFloorCount - 1) {
					break;
				}
				floor = floor + "、";
			}
			mWarehouseDiping.setText(floor);
			mWarehouseHeightText
					.setText(String.valueOf(mWarehouseBean.bearingBottom));

			// modeId 1 hides the upper-floor bearing row, and every other mode shows it.
			if (mWarehouseBean.modeId != 1) {
				mWarehouseTopHeightLayout.setVisibility(View.VISIBLE);
				// -1 means no value was entered, so the text view is not written and keeps its
				// earlier content.
				if (mWarehouseBean.bearingSec != -1) {
					mWarehouseTopHeightText.setText(String
							.valueOf(mWarehouseBean.bearingSec));
				}
			} else {
				mWarehouseTopHeightLayout.setVisibility(View.GONE);
			}

			mWarehouseAvailRentAreaText.setText(String
					.valueOf(mWarehouseBean.availableeArea));
			// The same -1 "not set" rule as bearingSec applies here.
			if (mWarehouseBean.rentAreaMonth3 != -1) {
				mWarehouseThreeAvailRentAreaText.setText(String
						.valueOf(mWarehouseBean.rentAreaMonth3));
			}
			mWarehouseRentAreaText.setText(String
					.valueOf(mWarehouseBean.rentMinArea));
			mWarehouseAreaEdit
					.setText(String.valueOf(mWarehouseBean.totalArea));
			
			 // isSplit 0 shows "not dividable", and any other value shows "dividable".
			 if(mWarehouseBean.isSplit == 0) {
				 mWarehouseIsdevided.setText("不可分割");
			 } else {
				 mWarehouseIsdevided.setText("可分割");
			 }
			// A pool area of -1 leaves the public-area text unchanged.
			if (mWarehouseBean.poolArea != -1) {
				mWarehousePublicAreaText.setText(String
						.valueOf(mWarehouseBean.poolArea));
			}
			// pubMemberType 1 shows the publisher as an agent, and any other value as the owner.
			if (mWarehouseBean.pubMemberType == 1) {
				mWarehouseIsOwner.setText("代理人");
			} else {
				mWarehouseIsOwner.setText("仓库主");
			}
			// The owner company and contact fields are filled whatever the relationship is; this
			// method never changes the visibility of mWarehouseOwnerInfoLayout.
			mWarehouseCompanyText.setText(mWarehouseBean.ownerCompanyName);
			mWarehouseOwnerContactText
					.setText(mWarehouseBean.ownerContactName);
			mWarehouseOwnerContactPhoneText
					.setText(mWarehouseBean.ownerContactPhone);
			mWarehouseOwnerContactEmailText
					.setText(mWarehouseBean.ownerContactEmail);
			mWarehouseRentDateText.setText(String
					.valueOf(mWarehouseBean.minRentTerm));
			// A rent-free period of -1 leaves the text unchanged.
			if (mWarehouseBean.rentFreePeriod != -1) {
				mWarehouseNoRentDateText.setText(String
						.valueOf(mWarehouseBean.rentFreePeriod));
			}
			// Builds the invoice list the same way as the floor string: names joined by "、", with
			// an empty list giving "". The invoice list must be non-null.
			int selectInvoiceCount = mWarehouseBean.invoice.size();
			String invoice = "";
			for (i = 0; i < selectInvoiceCount; i++) {
				WarehouseInvoiceBean invoiceBean = mWarehouseBean.invoice.get(i);
				invoice = invoice + invoiceBean.name;
				if (i == selectInvoiceCount - 1) {
					break;
				}
				invoice = invoice + "、";
			}

			mWarehouseInvoice.setText(invoice);
			// isUsedAsFactory 0 shows "cannot be used", and any other value shows "can be used".
			if (mWarehouseBean.isUsedAsFactory == 0) {
				mWarehouseIsPlant.setText("不可用作");
			} else {
				mWarehouseIsPlant.setText("可用作");
			}
			// The image loader fetches the group photo URL and sets it on the image view once it
			// loads, without blocking this method.
			ImageLoader.getInstance().displayImage(
					mWarehouseBean.groupPhotoUrl, mWarehousePhotoImage);
			// A null summary shows a "no information" placeholder with count 0. Otherwise the
			// counter is the summary's character count out of 500, for example a 120-character
			// summary shows "120/500".
			if (mWarehouseBean.summary == null) {
				mWarehouseIntroduceText.setText("暂无相关信息");
				mWarehouseIntroduceLength.setText("0/500");
			} else {
				mWarehouseIntroduceText.setText(mWarehouseBean.summary);
				mWarehouseIntroduceLength.setText(mWarehouseBean.summary
						.length() + "/500");
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.basicinfo_layout:
			// A body that is GONE is shown with an up arrow. Any other state, including INVISIBLE,
			// is hidden with a down arrow, so each click alternates the two. The same pattern
			// repeats for every section below.
			if (mBasicInfo.getVisibility() == View.GONE) {
				mBasicInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_up));
				mBasicInfo.setVisibility(View.VISIBLE);
			} else {
				mBasicInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_down));
				mBasicInfo.setVisibility(View.GONE);
			}
			break;
		case R.id.areainfo_layout:
			if (mAreaInfo.getVisibility() == View.GONE) {
				mAreaInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_up));
				mAreaInfo.setVisibility(View.VISIBLE);
			} else {
				mAreaInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_down));
				mAreaInfo.setVisibility(View.GONE);
			}
			break;
		case R.id.contacttype_layout:
			if (mContactType.getVisibility() == View.GONE) {
				mContactTypeImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_up));
				mContactType.setVisibility(View.VISIBLE);
			} else {
				mContactTypeImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_down));
				mContactType.setVisibility(View.GONE);
			}
			break;
		case R.id.otherInfo_layout:
			if (mOtherInfo.getVisibility() == View.GONE) {
				mOtherInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_up));
				mOtherInfo.setVisibility(View.VISIBLE);
			} else {
				mOtherInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_down));
				mOtherInfo.setVisibility(View.GONE);
			}
			break;
		case R.id.photoinfo_layout:
			if (mPhotoInfo.getVisibility() == View.GONE) {
				mPhotoInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_up));
				mPhotoInfo.setVisibility(View.VISIBLE);
			} else {
				mPhotoInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_down));
				mPhotoInfo.setVisibility(View.GONE);
			}
			break;
		case R.id.introduce_layout:
			if (mIntroduceInfo.getVisibility() == View.GONE) {
				mIntroduceInfoImage.setImageDrawable(getResources()
						.getDrawable(R.drawable.icon_order_up));
				mIntroduceInfo.setVisibility(View.VISIBLE);
			} else {
				mIntroduceInfoImage.setImageDrawable(getResources()
						.getDrawable(R.drawable.icon_order_down));
				mIntroduceInfo.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
