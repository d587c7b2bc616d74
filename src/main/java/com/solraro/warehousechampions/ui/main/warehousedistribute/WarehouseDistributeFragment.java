/*
 * Renders a warehouse listing form and writes each user edit straight into a WarehouseBean owned
 * by the hosting WarehousePublishActivity. onCreateView inflates the layout and calls initWidgets,
 * which binds every view, builds selectable chip lists from the GlobalSettingParameter catalogues
 * and attaches text watchers and listeners. setUserVisibleHint, repeated from onResume, fetches
 * the shared bean and refills the area, price and split fields from it. Region, GPS and photo
 * picks leave through dialogs or startActivityForResult on the host activity and return through
 * onActivityResult, which stores the path or coordinates and recompresses large photos. Every
 * listener dereferences mWarehouseBean, so the visibility hint must have fetched the bean before
 * the user edits anything.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.CompressImageUtils;
import com.solraro.warehousechampions.apputils.FileSizeUtil;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseFloorBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseInvoiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseModelBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseTypeBean;
import com.solraro.warehousechampions.engine.log.LogUtil;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.mapaddress.MapAddressActivity;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;
import com.solraro.warehousechampions.ui.views.citypicker.CityPickerDialog;
import com.solraro.warehousechampions.ui.views.citypicker.CityPickerListener;
import com.solraro.warehousechampions.ui.views.containsemojiedittext.ContainsEmojiEditText;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own listener for three sources: title bar buttons, clicks on section headers and on
 * the region, GPS and photo views, and checked changes of compound buttons whose tag holds an
 * index into the floor catalogue.
 */
public class WarehouseDistributeFragment extends Fragment implements TitleBarClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Root view from onCreateView; every findViewById in initWidgets goes through it, so it must
	 * be set before initWidgets runs.
	 */
	private View mView = null;
	/**
	 * Set in onCreate and never cleared; setUserVisibleHint ignores visibility hints that arrive
	 * while it is still false.
	 */
	private boolean isCreated = false;
	/**
	 * Local copy of the bean's second-floor-height flag; updateTopHeightStatus reads this copy,
	 * not the bean, to pick the tip text.
	 */
	private boolean mIsTopHeightNoNullFlag = false;
	/**
	 * Local copy of the selected type's temperature flag; updateTempertorStatus reads it to show
	 * or hide the temperature inputs.
	 */
	private boolean isTempNoNullFlag = false;

	/**
	 * Overlay made visible when K_MEMBER_TYPE is 1, together with updateWidgetsStatus(false), at
	 * the end of initWidgets.
	 */
	private RelativeLayout mUnOperateLayout;
	// ------------基存信息-------------------
	private EditText mWarehouseNameEdit;// 仓库名称
	private CustomListView mWarehouseType;// 仓库类型
	/**
	 * Display items kept index-aligned with K_WAREHOUSE_TYPE: item i mirrors catalogue entry i,
	 * and its isChecked flag is what the adapter draws as selected.
	 */
	private ArrayList<ItemBean> mTypeArray;
	private DistributeWarehouseItemAdapter mTypeAdapter;
	/**
	 * Last tapped type; stays null until the first tap, and the click handlers copy its name and
	 * id into the bean only when it is set.
	 */
	private WarehouseTypeBean mTypeBean;

	private CustomListView mWarehouseModel;// 仓库模型
	private ArrayList<ItemBean> modelArray;
	private DistributeWarehouseItemAdapter modelAdapter;
	/**
	 * Last tapped model, copied into the bean's modeId and mode after each tap.
	 */
	private WarehouseModelBean modelBean;

	private EditText mWarehouseAreaEdit;// 总面积
	private EditText mWarehouseRentAreaEdit;// 最小租面积
	private EditText mWarehouseAvailRentAreaEdit;// 可租面积
	private EditText mWarehouseThreeAvailRentAreaEdit;// 近3个月可租面积
	private EditText mWarehousePriceEdit;// 价格
	private EditText mWarehouseTopHeightEdit;// 二楼板梁底高
	private EditText mWarehouseHeightEdit;// 梁底高

	private TextView mWarehouseQuyuTextView;// 区域

	private CustomListView mWarehouseDiping;// 地平
	private ArrayList<ItemBean> mFloorArray;
	private DistributeWarehouseItemAdapter mFloorAdapter;
	/**
	 * Floors ticked by the user. The click handlers assign this same list object to
	 * mWarehouseBean.floors, so later adds and removes, including those from onCheckedChanged,
	 * show up in the bean without another assignment.
	 */
	private ArrayList<WarehouseFloorBean> mSelectFloors = new ArrayList<WarehouseFloorBean>();

	private EditText mAddressDetailEdit;

	private RadioGroup mWarehouseIsdevidedGroup;// 是否可分割
	private RadioButton mWarehouseIsdevidesYes;
	private RadioButton mWarehouseIsdevidedNo;

	private LinearLayout mTempLayout;
	private EditText mWarehouseLowTemperatureEdit;// 低温
	private EditText mWarehouseHighTemperatureEdit;// 高温

	private RadioGroup mWarehouseIsPlantCheck;// 是否厂房
	private RadioButton mWarehouseIsPlantYes;
	private RadioButton mWarehouseIsPlantNo;

	private EditText mWarehouseRentDateEdit;// 最小租期
	private EditText mWarehouseNoRentDateEdit;// 免租期

	private RelativeLayout mWarehouseTopHeightLayout;// 二楼梁底高布局
	private TextView mWarehouseTopHeightText;// 二楼梁底文本提示

	private TextView mStatisticsInstroduce;
	private ContainsEmojiEditText mWarehouseIntroduceEdit;// 仓库简介

	private LinearLayout mWarehouseCompanyLayout;// 企业名称布局
	private EditText mWarehouseCompanyEdit;// 企业名称

	private RadioGroup mWarehouseIsOwner;// 是否为业主
	private RadioButton mWarehouseIsOwnerNo;
	private RadioButton mWarehouseIsOwnerYes;

	private LinearLayout mWarehouseOwnerInfoLayout;// 业主信息layout
	private TextView mWarehouseCompanyText;// 企业名称与个人名称切换
	private EditText mWarehouseOwnerContactEdit;
	private EditText mWarehouseOwnerContactPhoneEdit;
	private EditText mWarehouseOwnerContactEmailEdit;

	private EditText mWarehousePublicAreaEdit;// 公摊面积

	private TextView mWarehouseGPSText;

	private ImageView mWarehousePhotoImage;

	private ImageView mWarehouseDetailTakePhotoImg;

	private CustomListView mWarehouseInvoiceList;// 发票
	private ArrayList<ItemBean> mInvoiceList;
	private DistributeWarehouseItemAdapter mInvoiceAdapter;

	// --------------折叠布局---------------
	private LinearLayout mBasicInfo;// 基本信息
	private LinearLayout mAreaInfo;// 面积信息
	private LinearLayout mContactType;// 联系人信息
	private LinearLayout mPhotoInfo;// 仓库照片
	private LinearLayout mOtherInfo;// 其他信息
	private LinearLayout mIntroduceInfo;// 简介

	private ImageView mBasicInfoImage;
	private ImageView mAreaInfoImage;
	private ImageView mContactTypeImage;
	private ImageView mPhotoInfoImage;
	private ImageView mOtherInfoImage;
	private ImageView mIntroduceInfoImage;
	// ------------数据-----------------
	private WarehouseBean mWarehouseBean;
	// ---------选择项
	private AddressBean mSelectAddress = null;// 选择的地址
	/**
	 * Coordinates returned by the map screen; reset to null whenever the region or the street
	 * detail changes, because the old point no longer matches the address.
	 */
	private AddressBean mGPSAddress = null;// 选择的经纬度地址
	private String mGroupPhotoUrl = null;// 本地图片路径

	/**
	 * Request codes passed to startActivityForResult on the host activity; results come back into
	 * onActivityResult here only when that activity relays them to this fragment.
	 */
	private static final int K_ADD_WAREHOUSE_FEATUREAREA = 1003;// 区域
	private static final int K_ADD_WAREHOUSE_GPSADDRESS = 1004;// GPS地址
	private static final int K_COVERIMAGE_TAKEPHOTOS = 1001;// 图库
	private static final int K_COVERIMAGE_CAMERA = 1002;// 相机

	//记录图片路径
	private String photoPath = "";

    //记录发票对象
    private ArrayList<WarehouseInvoiceBean> mSelectInvoiceList = new ArrayList<WarehouseInvoiceBean>();

	/**
	 * Marks the fragment as created so setUserVisibleHint may run its refill from then on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; initWidgets has to run before returning because it binds all
		// fields and listeners against this view.
		mView = inflater
				.inflate(R.layout.fragment_warehousedistribute_layout, null);
		initWidgets();
		return mView;
	}

	/**
	 * Refills the form from the activity's shared bean each time this page becomes visible after
	 * creation. The -1 value in the bean means "not entered", matching what the text watchers
	 * store for an empty field.
	 */
	@SuppressLint("NewApi")
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isCreated && isVisibleToUser) {
			if (((WarehousePublishActivity) getActivity())
					.getPublishWarehouseBean() != null
					&& ((WarehousePublishActivity) getActivity())
							.getPublishWarehouseBean().mDevicesBean.size() >= 0) {
                // mWarehouseBean is only assigned here. isCreated keeps this from running before
                // onCreate, because the visibility hint can arrive before the fragment is created;
                // onResume repeats the hint for the page shown first.
                mWarehouseBean = ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean();

                if (mWarehouseBean != null) {
                    //刷新分库，如果分库存在，则总面积在外层禁用
                    if (mWarehouseBean.mSubWarehouses != null && mWarehouseBean.mSubWarehouses.size() > 0) {
                        // The views are null when the hint arrives before onCreateView, so each
                        // widget is checked before use.
                        if (mWarehouseAreaEdit != null
                                && mWarehouseBean.totalArea != (-1)) {

                            mWarehouseAreaEdit.setEnabled(false);
                            mWarehouseAreaEdit.setText(String.valueOf(mWarehouseBean.totalArea));
                        }
                    } else {
                        // Without sub-warehouses the field is editable again and shows the stored
                        // area, or stays blank for -1.
                        if (mWarehouseAreaEdit != null) {
                            mWarehouseAreaEdit.setEnabled(true);
                            if (mWarehouseBean.totalArea == (-1)) {
                                mWarehouseAreaEdit.setText("");
                            } else {
                                mWarehouseAreaEdit.setText(String.valueOf(mWarehouseBean.totalArea));
                            }
                        }
                    }

                    // setText fires the price watcher, which parses the text back into
                    // mWarehouseBean.price, so the value makes a round trip through the field.
                    if (mWarehousePriceEdit != null && mWarehouseBean.price != -1) {
                        mWarehousePriceEdit.setText(String.valueOf(mWarehouseBean.price));
                    }

                    if (mWarehouseRentAreaEdit != null && mWarehouseBean.rentMinArea != -1) {
                        mWarehouseRentAreaEdit.setText(String.valueOf(mWarehouseBean.rentMinArea));
                    }

                    // isSplit 0 checks "no"; any other value checks "yes". Checking a button also
                    // fires the group listener set in initWidgets, which writes isSplit as exactly
                    // 1 or 0 and sets the same two backgrounds again.
                    if (mWarehouseIsdevidedNo != null && mWarehouseIsdevidesYes != null) {
                        if (mWarehouseBean.isSplit == 0) {
                            mWarehouseIsdevidedNo.setChecked(true);
                            mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(
                                    R.drawable.icon_floorchoose_f));
                            mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(
                                    R.drawable.icon_floorchoose_n));
                        } else {
                            mWarehouseIsdevidesYes.setChecked(true);
                            mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(
                                    R.drawable.icon_floorchoose_n));
                            mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(
                                    R.drawable.icon_floorchoose_f));
                        }
                    }
                }
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setUserVisibleHint(getUserVisibleHint());
	}

	/**
	 * Enables or disables the listed inputs together for the member-type lock. The three-month
	 * area, public area, company name, GPS text, invoice list and take-photo button are not in
	 * this set and keep their current state.
	 */
	private void updateWidgetsStatus(boolean isEnabled) {
		mWarehouseNameEdit.setEnabled(isEnabled);
		mWarehouseType.setEnabled(isEnabled);
		mWarehouseModel.setEnabled(isEnabled);
		mWarehouseAreaEdit.setEnabled(isEnabled);
		mWarehouseRentAreaEdit.setEnabled(isEnabled);
		mWarehouseAvailRentAreaEdit.setEnabled(isEnabled);
		mWarehouseRentDateEdit.setEnabled(isEnabled);
		mWarehouseNoRentDateEdit.setEnabled(isEnabled);
		mWarehousePriceEdit.setEnabled(isEnabled);

		mWarehouseTopHeightEdit.setEnabled(isEnabled);
		mWarehouseHeightEdit.setEnabled(isEnabled);

		mWarehouseDiping.setEnabled(isEnabled);
		mWarehouseQuyuTextView.setEnabled(isEnabled);

		mWarehouseIsdevidedNo.setEnabled(isEnabled);
		mWarehouseIsdevidesYes.setEnabled(isEnabled);

		mWarehouseIsPlantCheck.setEnabled(isEnabled);

		mWarehouseIsOwner.setEnabled(isEnabled);
		mWarehouseOwnerContactEdit.setEnabled(isEnabled);
		mWarehouseOwnerContactPhoneEdit.setEnabled(isEnabled);
		mWarehouseOwnerContactEmailEdit.setEnabled(isEnabled);

		mWarehouseIntroduceEdit.setEnabled(isEnabled);
		mWarehousePhotoImage.setEnabled(isEnabled);
		mWarehouseLowTemperatureEdit.setEnabled(isEnabled);
		mWarehouseHighTemperatureEdit.setEnabled(isEnabled);
	}

	/**
	 * Binds all views and listeners once per inflated view. Order matters: updateTempertorStatus
	 * and updateTopHeightStatus run only after the views they touch are found, and the member-type
	 * lock runs last so updateWidgetsStatus sees every field assigned.
	 */
	private void initWidgets() {
		// 基本信息
		RelativeLayout mBasicInfoLayout = (RelativeLayout) mView
				.findViewById(R.id.basicinfo_layout);
		// Each collapsible section header is handled in onClick, which flips the matching content
		// layout and its arrow image.
		mBasicInfoLayout.setOnClickListener(this);
		mBasicInfo = (LinearLayout) mView.findViewById(R.id.basicinfo);
		mBasicInfoImage = (ImageView) mView.findViewById(R.id.basicinfo_image);
		// 面积信息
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
		// 其他信息
		RelativeLayout mOtherInfoLayout = (RelativeLayout) mView
				.findViewById(R.id.otherInfo_layout);
		mOtherInfoLayout.setOnClickListener(this);
		mOtherInfo = (LinearLayout) mView.findViewById(R.id.otherInfo);
		mOtherInfoImage = (ImageView) mView
				.findViewById(R.id.otherInfo_image);
		// 仓库图片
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
		
		// ----------------会员类型为1时不可修改-----------------------------------------------------
		mUnOperateLayout = (RelativeLayout) mView
				.findViewById(R.id.distribute_unoperate);

		// ----------------------基存信息-----------------------
		mWarehouseNameEdit = (EditText) mView
				.findViewById(R.id.warehouse_name_edit);
		// A non-blank name is stored as typed, spaces included. Clearing the field only shows a
		// toast and keeps the previous name in the bean.
		mWarehouseNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().trim().length()>0){
					mWarehouseBean.warehouseName = s.toString();
				}else{
					ToastUtil.showToast(getActivity(), "请输入仓库名称");
				}
			}
		});
		mWarehouseType = (CustomListView) mView
				.findViewById(R.id.warehouse_type_select);// 仓库类型
		mWarehouseType.setDividerHeight(30);
		mWarehouseType.setDividerWidth(20);
		// The type chips are built only when the catalogue has entries; otherwise mTypeAdapter
		// stays null, which onClick checks before notifying.
		if (GlobalSettingParameter.K_WAREHOUSE_TYPE!=null&&GlobalSettingParameter.K_WAREHOUSE_TYPE.size() > 0) {
			// Captured once; both listeners loop over this count, so the chips stay aligned with
			// the catalogue as it was when the view was built.
			final int size = GlobalSettingParameter.K_WAREHOUSE_TYPE.size();
			mTypeArray = new ArrayList<ItemBean>();
			for (int i = 0; i < size; i++) {
				ItemBean itemBean = new ItemBean();
				itemBean.name = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i).name;
				mTypeArray.add(itemBean);
			}
			mTypeAdapter = new DistributeWarehouseItemAdapter(getActivity(), mTypeArray, 0);
			mWarehouseType.setAdapter(mTypeAdapter);
			// Single selection: the loop checks only the tapped index and unchecks the rest, e.g.
			// tapping 2 of 4 leaves only item 2 checked. The chosen type's temperature flag goes
			// to the bean and the local flag, and the temperature inputs are shown or hidden to
			// match.
			mWarehouseType.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					for (int i = 0; i < size; i++) {
						ItemBean itemBean = mTypeArray.get(i);
						WarehouseTypeBean typeBean = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i);
						if (position==i) {
							itemBean.isChecked = true;
							mTypeBean = typeBean;
							
							// 更新温度
							mWarehouseBean.isTempNoNullFlag = typeBean.temperature;
							isTempNoNullFlag = typeBean.temperature;
							updateTempertorStatus();
						}else {
							itemBean.isChecked = false;
						}
					}
					if (mTypeBean!=null) {
						mWarehouseBean.type = mTypeBean.name;
						mWarehouseBean.typeId = mTypeBean.id;
					}
					mTypeAdapter.notifyDataSetChanged();
				}
			});
			// Same single-selection logic as the click handler; returning true reports the long
			// press as handled.
			mWarehouseType.setOnItemLongClickListener(new OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					for (int i = 0; i < size; i++) {
						ItemBean itemBean = mTypeArray.get(i);
						WarehouseTypeBean typeBean = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i);
						if (position==i) {
							itemBean.isChecked = true;
							mTypeBean = typeBean;
							
							// 更新温度
							mWarehouseBean.isTempNoNullFlag = typeBean.temperature;
							isTempNoNullFlag = typeBean.temperature;
							updateTempertorStatus();
						}else {
							itemBean.isChecked = false;
						}
					}
					if (mTypeBean!=null) {
						mWarehouseBean.type = mTypeBean.name;
						mWarehouseBean.typeId = mTypeBean.id;
					}
					mTypeAdapter.notifyDataSetChanged();
					return true;
				}
			});
		}
		

		mWarehouseModel = (CustomListView) mView
				.findViewById(R.id.warehouse_model_select);// 仓库模型
		mWarehouseModel.setDividerWidth(20);
		mWarehouseModel.setDividerHeight(30);
		// The model chips follow the same index-aligned, single-selection pattern as the type
		// chips, keyed by K_WAREHOUSE_MODEL.
		if (GlobalSettingParameter.K_WAREHOUSE_MODEL!=null&&GlobalSettingParameter.K_WAREHOUSE_MODEL.size() > 0) {
			final int size = GlobalSettingParameter.K_WAREHOUSE_MODEL.size();
			modelArray = new ArrayList<ItemBean>();
			for (int i = 0; i < size; i++) {
				ItemBean itemBean = new ItemBean();
				itemBean.name = GlobalSettingParameter.K_WAREHOUSE_MODEL.get(i).name;
				modelArray.add(itemBean);
			}
			modelAdapter = new DistributeWarehouseItemAdapter(getActivity(), modelArray, 0);
			mWarehouseModel.setAdapter(modelAdapter);
			// Besides selecting the model, the tapped model's id decides whether the second-floor
			// height row is hidden (id 1), required (id 2) or optional (any other id).
			mWarehouseModel.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					for (int i = 0; i < size; i++) {
						WarehouseModelBean model = GlobalSettingParameter.K_WAREHOUSE_MODEL.get(i);
						ItemBean itemBean = modelArray.get(i);
						if (i==position) {
							itemBean.isChecked = true;
							modelBean = model;
							
							// 模型1隐藏二楼梁底高，模型2时二楼梁底高必填，其余显示但可为空
							if (model.id==1) {
								mWarehouseBean.mIsTopHeightNoNullFlag = false;
								mIsTopHeightNoNullFlag = false;
								mWarehouseTopHeightLayout.setVisibility(View.GONE);
							}else if (model.id==2) {
								mWarehouseBean.mIsTopHeightNoNullFlag = true;
								mIsTopHeightNoNullFlag = true;
								// updateTopHeightStatus makes the row visible again, so choosing
								// model 2 or another id after model 1 brings it back with the
								// matching tip text.
								updateTopHeightStatus();
							}else {
								mWarehouseBean.mIsTopHeightNoNullFlag = false;
								mIsTopHeightNoNullFlag = false;
								updateTopHeightStatus();
							}
						}else {
							itemBean.isChecked = false;
						}
					}
					if (modelBean!=null) {
						mWarehouseBean.modeId = modelBean.id;
						mWarehouseBean.mode = modelBean.name;
					}
					modelAdapter.notifyDataSetChanged();
				}
			});
			mWarehouseModel.setOnItemLongClickListener(new OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					for (int i = 0; i < size; i++) {
						WarehouseModelBean model = GlobalSettingParameter.K_WAREHOUSE_MODEL.get(i);
						ItemBean itemBean = modelArray.get(i);
						if (i==position) {
							itemBean.isChecked = true;
							modelBean = model;
							
							// 模型1隐藏二楼梁底高，模型2时二楼梁底高必填，其余显示但可为空
							if (model.id==1) {
								mWarehouseBean.mIsTopHeightNoNullFlag = false;
								mIsTopHeightNoNullFlag = false;
								mWarehouseTopHeightLayout.setVisibility(View.GONE);
							}else if (model.id==2) {
								mWarehouseBean.mIsTopHeightNoNullFlag = true;
								mIsTopHeightNoNullFlag = true;
								updateTopHeightStatus();
							}else {
								mWarehouseBean.mIsTopHeightNoNullFlag = false;
								mIsTopHeightNoNullFlag = false;
								updateTopHeightStatus();
							}
						}else {
							itemBean.isChecked = false;
						}
					}
					if (modelBean!=null) {
						mWarehouseBean.modeId = modelBean.id;
						mWarehouseBean.mode = modelBean.name;
					}
					modelAdapter.notifyDataSetChanged();
					return true;
				}
			});
		}
		mWarehouseAreaEdit = (EditText) mView
				.findViewById(R.id.warehouse_area_edit);// 总面积
		// onTextChanged clears the field with a toast when AppUtils.checkInputNumber rejects the
		// text; afterTextChanged then stores the number.
		mWarehouseAreaEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				if (temp.length() > 0) {
					if (!AppUtils.checkInputNumber(temp)) {
						ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_inputdata_nozero));
						mWarehouseAreaEdit.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.length() > 0) {
                    // Integer.valueOf throws NumberFormatException for text such as "12.5" or a
                    // value beyond int range, so this field may only ever hold whole-number text;
                    // an empty field stores the -1 sentinel.
                    mWarehouseBean.totalArea = Integer.valueOf(temp);
                }else {
                    mWarehouseBean.totalArea = (-1);
                }
			}
		});

		// Minimum rentable area: same validate-then-parse pattern, stored in rentMinArea with -1
		// for empty, which setUserVisibleHint treats as not entered.
		mWarehouseRentAreaEdit = (EditText) mView
				.findViewById(R.id.warehouse_rentarea_edit);// 最小租面积
		mWarehouseRentAreaEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				if (temp.length() > 0) {
					if (!AppUtils.checkInputNumber(temp)) {
						ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_inputdata_nozero));
						mWarehouseRentAreaEdit.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
                if (temp.length() > 0) {
                    mWarehouseBean.rentMinArea = Integer.valueOf(temp);
                }else {
                    mWarehouseBean.rentMinArea = (-1);
                }
			}
		});

		// Currently available area, parsed into availableeArea with -1 for an empty field.
		mWarehouseAvailRentAreaEdit = (EditText) mView
				.findViewById(R.id.warehouse_availrentarea_edit);// 可租面积
		mWarehouseAvailRentAreaEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				if (temp.length() > 0) {
					if (!AppUtils.checkInputNumber(temp)) {
						ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_inputdata_nozero));
						mWarehouseAvailRentAreaEdit.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.length() > 0) {
                    mWarehouseBean.availableeArea = Integer.valueOf(temp);
                }else {
                    mWarehouseBean.availableeArea = -1;
                }
			}
		});

		// Area available within three months, parsed into rentAreaMonth3 with -1 for an empty
		// field.
		mWarehouseThreeAvailRentAreaEdit = (EditText) mView
				.findViewById(R.id.warehouse_threeavailrentarea_edit);// 可租面积
		mWarehouseThreeAvailRentAreaEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						String temp = s.toString();
						if (temp.length() > 0) {
							if (!AppUtils.checkInputNumber(temp)) {
								ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_inputdata_nozero));
								mWarehouseThreeAvailRentAreaEdit.setText("");
							}
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
                        String temp = s.toString();
                        if (temp.length() > 0) {
                            mWarehouseBean.rentAreaMonth3 = Integer.valueOf(temp);
                        }else {
                            mWarehouseBean.rentAreaMonth3 = (-1);
                        }
					}
				});
		mWarehousePriceEdit = (EditText) mView
				.findViewById(R.id.warehouse_price_edit);// 单价

		// onTextChanged normalises the price as it is typed; each setText re-enters this watcher
		// with the cleaned text, so the checks run again on the new value.
		mWarehousePriceEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

						if (s.toString().contains(".")) {
							// Counts digits after the point: "12.345" has length 6 and the point
							// at 2, so 6-1-2 = 3 > 2 and the text is cut to index 5, giving
							// "12.34".
							if (s.length() - 1
									- s.toString().indexOf(".") > 2) {
								s = s.toString().subSequence(0,
										s.toString().indexOf(".") + 3);
								mWarehousePriceEdit.setText(s);
								mWarehousePriceEdit.setSelection(s.length());
							}
						}
						// substring(0) is the whole trimmed text, so this matches only a lone ".";
						// it becomes "0." with the cursor after the point.
						if (s.toString().trim().substring(0).equals(".")) {
							s = "0" + s;
							mWarehousePriceEdit.setText(s);
							mWarehousePriceEdit.setSelection(2);
						}

						// A leading zero not followed by a point is dropped: "07" becomes "7" with
						// the cursor at 1, while "0.5" is kept.
						if (s.toString().startsWith("0")
								&& s.toString().trim().length() > 1) {
							if (!s.toString().substring(1, 2).equals(".")) {
								mWarehousePriceEdit.setText(s.toString()
										.substring(1));
								mWarehousePriceEdit.setSelection(s.toString()
										.length() - 1);
							}
						}

						// An empty field shows the enter-price toast on every change that empties
						// it.
						String price = s.toString();
						if (price == null || price.length() < 1) {
							ToastUtil.showToast(getActivity(), getResources()
									.getString(
											R.string.toast_warehouse_input_price));
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						String temp = s.toString();
						// A lone "." is excluded because Double.valueOf(".") throws; empty text
						// stores the -1 sentinel.
						if (temp != ""&& temp!=null&&temp.length()>0&&!temp.equals(".")) {
							mWarehouseBean.price = Double.valueOf(temp);
						}else {
							mWarehouseBean.price = (-1);
						}
					}
				});
		// The 0-to-999 range is checked only when focus leaves the field, and only as a toast:
		// "1000" warns but mWarehouseBean.price still holds 1000 from the text watcher.
		mWarehousePriceEdit
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							String price = mWarehousePriceEdit.getText()
									.toString().trim();
							if (price.length() <= 0 || price.equals(".")) {
								mWarehouseBean.price = (-1);
							}else {
								if (Double.valueOf(price) <= 0
										|| Double.valueOf(price) > 999) {
									ToastUtil.showToast(
											getActivity(),
											getResources()
													.getString(
															R.string.toast_warehouse_error_price));
								}
							}
						}
					}
				});

		// Tapping the region text opens the city picker handled in onClick.
		mWarehouseQuyuTextView= (TextView) mView.findViewById(R.id.warehouse_quyu);// 区域
        mWarehouseQuyuTextView.setOnClickListener(this);

		mAddressDetailEdit = (EditText) mView.findViewById(R.id.addressdetail_edit);
		// Street detail is written into the selected address object, which the bean also
		// references, so a region must be picked first.
		mAddressDetailEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Without a region the text is not stored at all; only a toast is shown.
				if (mSelectAddress==null) {
					ToastUtil.showToast(getActivity(), "请先选择省市县");
				}else {
					if (s.toString().length()>0) {
						mSelectAddress.streetDetail = s.toString();
					}else {
						mSelectAddress.streetDetail = "";
					}
					// 修改详细地址之后，gps设置为空
					mWarehouseGPSText.setText("");
					mGPSAddress = null;
					mWarehouseBean.GPSAddress = null;
				}
			}
		});

		// Floor chips allow several selections, toggling one item per tap.
		mWarehouseDiping = (CustomListView) mView
				.findViewById(R.id.warehouse_diping_select);// 地平
		mWarehouseDiping.setDividerHeight(30);
		mWarehouseDiping.setDividerWidth(20);
		if (GlobalSettingParameter.KWAREHOUSE_FLOOR!=null&&GlobalSettingParameter.KWAREHOUSE_FLOOR.size() > 0) {
			int floorCount = GlobalSettingParameter.KWAREHOUSE_FLOOR.size();
			mFloorArray = new ArrayList<ItemBean>();
			for (int i = 0; i < floorCount; i++) {
				ItemBean itemBean = new ItemBean();
				itemBean.name = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(i).name;
				mFloorArray.add(itemBean);
			}
			mFloorAdapter = new DistributeWarehouseItemAdapter(getActivity(), mFloorArray, 0);
			mWarehouseDiping.setAdapter(mFloorAdapter);
			mWarehouseDiping.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {
					// The current tick state is read from the tapped view's holder rather than
					// from mFloorArray, and decides whether this tap removes or adds the floor.
					DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
					WarehouseFloorBean floorBean = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(position);
					ItemBean itemBean = mFloorArray.get(position);
					if (holder.warehouseItemCheck.isChecked()) {
						itemBean.isChecked = false;
						for (int i = 0; i < mSelectFloors.size(); i++) {
							WarehouseFloorBean bean = mSelectFloors.get(i);
							// Removal matches on floor id, so it finds the entry even when the
							// stored bean is a different object with the same id.
							if (bean.id == floorBean.id) {
								mSelectFloors.remove(i);
								
							}
						}
					}else {
						itemBean.isChecked = true;
						mSelectFloors.add(floorBean);
					}
					if (mSelectFloors!=null) {
						mWarehouseBean.floors = mSelectFloors;
					}
					mFloorAdapter.notifyDataSetChanged();
				}
			});
			// Long press toggles the floor exactly like a tap and reports the press as handled.
			mWarehouseDiping.setOnItemLongClickListener(new OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
					WarehouseFloorBean floorBean = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(position);
					ItemBean itemBean = mFloorArray.get(position);
					if (holder.warehouseItemCheck.isChecked()) {
						itemBean.isChecked = false;
						for (int i = 0; i < mSelectFloors.size(); i++) {
							WarehouseFloorBean bean = mSelectFloors.get(i);
							if (bean.id == floorBean.id) {
								mSelectFloors.remove(i);
								
							}
						}
					}else {
						itemBean.isChecked = true;
						mSelectFloors.add(floorBean);
					}
					if (mSelectFloors!=null) {
						mWarehouseBean.floors = mSelectFloors;
					}
					mFloorAdapter.notifyDataSetChanged();
					return true;
				}
			});
		}
		
		
		// 是否分割
		mWarehouseIsdevidedGroup = (RadioGroup) mView
				.findViewById(R.id.warehouse_isdevided_group);
		mWarehouseIsdevidesYes = (RadioButton) mView
				.findViewById(R.id.warehouse_isdevided_yes);
		mWarehouseIsdevidedNo = (RadioButton) mView
				.findViewById(R.id.warehouse_isdevided_no);
		// Maps the checked button to isSplit 1 or 0 and swaps the two backgrounds so the chosen
		// option shows the selected drawable.
		mWarehouseIsdevidedGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@SuppressLint("NewApi")
					@Override
					public void onCheckedChanged(RadioGroup group,int checkedId) {
						if (checkedId == R.id.warehouse_isdevided_yes) {
							mWarehouseBean.isSplit = 1;
							mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
							mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
						}else {
							mWarehouseBean.isSplit = 0;
							mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
							mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
						}
					}
				});

		mTempLayout = (LinearLayout) mView.findViewById(R.id.temp_layout);
		mWarehouseLowTemperatureEdit = (EditText) mView
				.findViewById(R.id.warehouse_lowtemperature_edit);// 低温
		// Low temperature accepts an optional leading minus and up to two decimals. The minus is
		// set aside in tempFlag, the rest is cleaned, and every cleanup step writes the sign back
		// in front when it updates the field.
		mWarehouseLowTemperatureEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				// A lone "-" leaves tempData empty, so nothing is stored and the bean keeps its
				// previous minTemp.
				if (temp != null && temp.length() > 0) {
					boolean tempFlag=false;
					String tempData = temp;
					if (tempData.charAt(0)=='-') {
                        tempFlag = true;
                        tempData=tempData.substring(1);
					}
					if (tempData.length() > 0) {
						// Same two-decimal cut as the price field: "-3.456" becomes "-3.45".
						if (tempData.contains(".")) {
							if (tempData.length() - 1
									- tempData.indexOf(".") > 2) {
								tempData = tempData.substring(0,
										tempData.indexOf(".") + 3);
								if (tempFlag) {
									mWarehouseLowTemperatureEdit.setText("-"+tempData);
									mWarehouseLowTemperatureEdit.setSelection(tempData.length() +1);
								}else {
									mWarehouseLowTemperatureEdit.setText(tempData);
									mWarehouseLowTemperatureEdit.setSelection(tempData.length());
								}
							}
						}
						// A leading point gets a zero, so "-.5" becomes "-0.5".
						if (tempData.charAt(0) == '.') {
							tempData = "0" + tempData;
							if (tempFlag) {
								mWarehouseLowTemperatureEdit.setText("-"+tempData);
								mWarehouseLowTemperatureEdit.setSelection(tempData.length() +1);
							}else {
								mWarehouseLowTemperatureEdit.setText(tempData);
								mWarehouseLowTemperatureEdit.setSelection(tempData.length());
							}
							
						}
						// A leading zero before a digit is dropped, so "-05" becomes "-5".
						if (tempData.length()>=2) {
							if (tempData.charAt(0) == '0') {
								if (tempData.charAt(1)!='.') {
									tempData = tempData.substring(1);
									if (tempFlag) {
										mWarehouseLowTemperatureEdit.setText("-"+tempData);
										mWarehouseLowTemperatureEdit.setSelection(tempData.length() + 1);
									}else {
										mWarehouseLowTemperatureEdit.setText(tempData);
										mWarehouseLowTemperatureEdit.setSelection(tempData.length());
									}
								}
							}
						}
						// Extra points are removed from the end until only the first is left:
						// "1.2.3" loses its last point and becomes "1.23".
						while (tempData.indexOf(".")!= tempData.lastIndexOf(".")) {
							tempData = tempData.substring(0, tempData.lastIndexOf(".")) + tempData.substring(tempData.lastIndexOf(".") + 1);
							if (tempFlag) {
								mWarehouseLowTemperatureEdit.setText("-"+tempData);
								mWarehouseLowTemperatureEdit.setSelection(tempData.length() +1);
							}else {
								mWarehouseLowTemperatureEdit.setText(tempData);
								mWarehouseLowTemperatureEdit.setSelection(tempData.length());
							}
						}
						
						// A minus left after the leading one has been removed, as in "--5" or
						// "5-", clears the field with the range toast.
						if (tempData.contains("-")) {
							ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
							mWarehouseLowTemperatureEdit.setText("");
						}else {
							// tempData is shorter than the raw text when a leading minus was
							// removed or a cleanup shortened the text; then the bound is 50,
							// otherwise 100. "-60" warns since 60 > 50, while "80" passes. Either
							// way the value is still stored.
							if (temp.length()>tempData.length()) {
								if (Math.abs(Double.valueOf(tempData))>50) {
									ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
								}
							}else {
								if (Math.abs(Double.valueOf(tempData))>100) {
									ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
								}
							}
							// Parsed from tempData with the sign restored, since temp may still
							// hold text that the setText calls above have since cleaned.
							mWarehouseBean.minTemp = Double.valueOf(tempFlag ? "-" + tempData : tempData);
						}
					}
				}else {
					// An empty field stores -200, the low-end sentinel; the high field uses 200.
					mWarehouseBean.minTemp = (-200);
				}
				
			}
		});

		mWarehouseHighTemperatureEdit = (EditText) mView
				.findViewById(R.id.warehouse_hightemperature_edit);// 高温
		// High temperature runs the same sign handling, cleanup steps and range toasts as the low
		// field, storing into maxTemp.
		mWarehouseHighTemperatureEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				if (temp != null && temp.length() > 0) {
					boolean tempFlag=false;
					String tempData = temp;
					if (tempData.charAt(0)=='-') {
                        tempFlag = true;
                        tempData=tempData.substring(1);
					}
					if (tempData.length() > 0) {
						if (tempData.contains(".")) {
							if (tempData.length() - 1
									- tempData.indexOf(".") > 2) {
								tempData = tempData.substring(0,
										tempData.indexOf(".") + 3);
								if (tempFlag) {
									mWarehouseHighTemperatureEdit.setText("-"+tempData);
									mWarehouseHighTemperatureEdit.setSelection(tempData.length() +1);
								}else {
									mWarehouseHighTemperatureEdit.setText(tempData);
									mWarehouseHighTemperatureEdit.setSelection(tempData.length());
								}
							}
						}
						if (tempData.charAt(0) == '.') {
							tempData = "0" + tempData;
							if (tempFlag) {
								mWarehouseHighTemperatureEdit.setText("-"+tempData);
								mWarehouseHighTemperatureEdit.setSelection(tempData.length() +1);
							}else {
								mWarehouseHighTemperatureEdit.setText(tempData);
								mWarehouseHighTemperatureEdit.setSelection(tempData.length());
							}
						}
						if (tempData.length()>=2) {
							if (tempData.charAt(0) == '0') {
								if (tempData.charAt(1)!='.') {
									tempData = tempData.substring(1);
									if (tempFlag) {
										mWarehouseHighTemperatureEdit.setText("-"+tempData);
										mWarehouseHighTemperatureEdit.setSelection(tempData.length() +1);
									}else {
										mWarehouseHighTemperatureEdit.setText(tempData);
										mWarehouseHighTemperatureEdit.setSelection(tempData.length());
									}
								}
							}
						}
						while (tempData.indexOf(".")!= tempData.lastIndexOf(".")) {
							tempData = tempData.substring(0, tempData.lastIndexOf(".")) + tempData.substring(tempData.lastIndexOf(".") + 1);
							if (tempFlag) {
								mWarehouseHighTemperatureEdit.setText("-"+tempData);
								mWarehouseHighTemperatureEdit.setSelection(tempData.length() +1);
							}else {
								mWarehouseHighTemperatureEdit.setText(tempData);
								mWarehouseHighTemperatureEdit.setSelection(tempData.length());
							}
						}
						
						if (tempData.indexOf("-")!=-1) {
							ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
							mWarehouseHighTemperatureEdit.setText("");
						}else {
							if (temp.length()>tempData.length()) {
								if (Math.abs(Double.valueOf(tempData))>50) {
									ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
								}
							}else {
								if (Math.abs(Double.valueOf(tempData))>100) {
									ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
								}
							}
							mWarehouseBean.maxTemp = Double.valueOf(tempFlag ? "-" + tempData : tempData);
						}
					}
				}else {
					// An empty field stores 200, mirroring the -200 used for an empty low
					// temperature.
					mWarehouseBean.maxTemp = (200);
				}
				
			}
		});
		
		// The local flag is false until a type with the temperature flag is tapped, so on a fresh
		// fragment the temperature inputs start hidden.
		updateTempertorStatus();

		mWarehouseIsPlantCheck = (RadioGroup) mView
				.findViewById(R.id.warehouse_isplant_group);// 是否是厂房
		mWarehouseIsPlantYes = (RadioButton) mView
				.findViewById(R.id.warehouse_isplant_yes);
		mWarehouseIsPlantNo = (RadioButton) mView
				.findViewById(R.id.warehouse_isplant_no);
		// Maps the checked button to isUsedAsFactory 1 or 0 and swaps the button backgrounds to
		// match.
		mWarehouseIsPlantCheck
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @SuppressLint("NewApi")
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.warehouse_isplant_yes) {
                            mWarehouseBean.isUsedAsFactory = 1;
                            mWarehouseIsPlantYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                            mWarehouseIsPlantNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
						}else {
                            mWarehouseBean.isUsedAsFactory = 0;
                            mWarehouseIsPlantYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                            mWarehouseIsPlantNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
						}
					}
				});

		mWarehouseRentDateEdit = (EditText) mView
				.findViewById(R.id.warehouse_rentdate_edit);// 最小租期
		mWarehouseNoRentDateEdit = (EditText) mView
				.findViewById(R.id.warehouse_norentdate_edit);// 免租期
		// Minimum rent term uses the same validate-then-parse pattern, storing -1 for an empty
		// field.
		mWarehouseRentDateEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				if (temp.length() > 0) {
					if (!AppUtils.checkInputNumber(temp)) {
						ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_inputdata_nozero));
						mWarehouseRentDateEdit.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.length() > 0) {
                    mWarehouseBean.minRentTerm = Integer.valueOf(temp);
                }else {
                    mWarehouseBean.minRentTerm = -1;
                }
			}
		});
		// Rent-free period, parsed into rentFreePeriod with -1 for an empty field.
		mWarehouseNoRentDateEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				if (temp.length() > 0) {
					if (!AppUtils.checkInputNumber(temp)) {
						ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_inputdata_nozero));
						mWarehouseNoRentDateEdit.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.length() > 0) {
                    mWarehouseBean.rentFreePeriod = Integer.valueOf(temp);
                }else {
                    mWarehouseBean.rentFreePeriod = -1;
                }
			}
		});

		mWarehouseHeightEdit = (EditText) mView.findViewById(R.id.warehouse_height_edit);// 梁底高
		// Beam-bottom height uses the price field's normalisation (two decimals, "." becomes "0.",
		// no leading zero) but shows no toast when empty.
		mWarehouseHeightEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().contains(".")) {
					if (s.length() - 1- s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
						mWarehouseHeightEdit.setText(s);
						mWarehouseHeightEdit.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mWarehouseHeightEdit.setText(s);
					mWarehouseHeightEdit.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mWarehouseHeightEdit.setText(s.toString()
								.substring(1));
						mWarehouseHeightEdit.setSelection(s.toString()
								.length() - 1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.length() > 0 && !temp.equals(".")) {
                    // "." alone is skipped because Double.valueOf cannot parse it; empty text
                    // stores -1.
                    mWarehouseBean.bearingBottom = Double.valueOf(temp);
                }else {
                    mWarehouseBean.bearingBottom = -1;
                }
			}
		});

		mWarehouseTopHeightLayout = (RelativeLayout) mView.findViewById(R.id.warehousetopheight_layout);// 二楼梁底高布局
		mWarehouseTopHeightEdit = (EditText) mView.findViewById(R.id.warehouse_topheight_edit);// 二楼梁板梁底高
		// Second-floor height: same normalisation as the beam-bottom height, stored in bearingSec
		// with -1 for empty.
		mWarehouseTopHeightEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						mWarehouseTopHeightEdit.setText(s);
						mWarehouseTopHeightEdit.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mWarehouseTopHeightEdit.setText(s);
					mWarehouseTopHeightEdit.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mWarehouseTopHeightEdit.setText(s.toString().substring(1));
						mWarehouseTopHeightEdit.setSelection(s.toString().length() - 1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                String temp = s.toString();
                if (temp.length() > 0 && !temp.equals(".")) {
                    mWarehouseBean.bearingSec = Double.valueOf(temp);
                }else {
                    mWarehouseBean.bearingSec = -1;
                }
			}
		});
		mWarehouseTopHeightText = (TextView) mView.findViewById(R.id.warehousetopheight_tip);// 二楼梁底高

		// Must come after the tip text view is found just above, since updateTopHeightStatus
		// writes to it.
		updateTopHeightStatus();
		
		mStatisticsInstroduce= (TextView) mView.findViewById(R.id.statistics_instroduce);
		mWarehouseIntroduceEdit = (ContainsEmojiEditText) mView.findViewById(R.id.warehouse_instroduce_edit);// 简介
		// Stores the summary on every change and shows the running length against 500, e.g. 120
		// characters display "120/500".
		mWarehouseIntroduceEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String instroduce = s.toString();
                mWarehouseBean.summary = instroduce;
                mStatisticsInstroduce.setText(instroduce.length()+"/500");
            }
        });

		// 企业名称
		mWarehouseCompanyLayout = (LinearLayout) mView
				.findViewById(R.id.warehouse_company_layout);
		mWarehouseCompanyText= (TextView) mView
				.findViewById(R.id.warehouse_company_text);
		mWarehouseCompanyEdit = (EditText) mView
				.findViewById(R.id.warehouse_company_edit);
		// The company name is stored as typed, empty text included, with no validation.
		mWarehouseCompanyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                mWarehouseBean.ownerCompanyName = s.toString();
			}
		});
		mWarehouseIsOwner = (RadioGroup) mView
				.findViewById(R.id.warehouse_isowner_group);// 是否是业主
		mWarehouseIsOwnerNo = (RadioButton) mView
				.findViewById(R.id.warehouse_isowner_no);
		mWarehouseIsOwnerYes = (RadioButton) mView
				.findViewById(R.id.warehouse_isowner_yes);
		// Auth type 1 hides the company row; any other value shows it.
		if (GlobalSettingParameter.K_AUTH_TYPE == 1) {
			mWarehouseCompanyLayout.setVisibility(View.GONE);
		} else {
			mWarehouseCompanyLayout.setVisibility(View.VISIBLE);
		}
		mWarehouseOwnerInfoLayout = (LinearLayout) mView
				.findViewById(R.id.warehouse_owner_info_layout);

		mWarehouseOwnerContactEdit = (EditText) mView
				.findViewById(R.id.warehouse_contact_edit);// 联系人
		// The contact name, phone and email are each copied to the bean as typed on every change,
		// with no format checks.
		mWarehouseOwnerContactEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mWarehouseBean.ownerContactName = s.toString();
			}
		});
		mWarehouseOwnerContactPhoneEdit = (EditText) mView
				.findViewById(R.id.warehouse_contact_phone_edit);// 联系电话
		mWarehouseOwnerContactPhoneEdit
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						mWarehouseBean.ownerContactPhone = s.toString();
					}
				});
		mWarehouseOwnerContactEmailEdit = (EditText) mView
				.findViewById(R.id.warehouse_contact_email_edit);// 联系人邮箱
		mWarehouseOwnerContactEmailEdit
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						mWarehouseBean.ownerContactEmail = s.toString();
					}
				});

		// Tapping the GPS text opens the map screen from onClick once the address is complete.
		mWarehouseGPSText = (TextView) mView
				.findViewById(R.id.warehouse_GPS_text);
		mWarehouseGPSText.setOnClickListener(this);

		mWarehousePhotoImage = (ImageView) mView
				.findViewById(R.id.parent_warehousedetail_warehousephoto_image);// 仓库图片
		mWarehouseDetailTakePhotoImg = (ImageView) mView
				.findViewById(R.id.parent_warehousedetail_take_photo);
		// Opens the camera-or-gallery action sheet handled in onClick.
		mWarehouseDetailTakePhotoImg.setOnClickListener(this);// 图片采集

		mWarehouseInvoiceList= (CustomListView) mView.findViewById(R.id.warehousedetail_invoice_customlist);
		mWarehouseInvoiceList.setDividerHeight(30);
		mWarehouseInvoiceList.setDividerWidth(20);
		// Invoice chips allow several selections, except that the last catalogue entry is
		// exclusive: choosing it drops all others, and choosing any other drops it.
		if (GlobalSettingParameter.KWAREHOUSE_INVOICE!=null
				&&GlobalSettingParameter.KWAREHOUSE_INVOICE.size() > 0) {
			int invoiceCount = GlobalSettingParameter.KWAREHOUSE_INVOICE.size();
			mInvoiceList = new ArrayList<ItemBean>();
			for (int i = 0; i < invoiceCount; i++) {
				ItemBean itemBean = new ItemBean();
				itemBean.name = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(i).name;
				mInvoiceList.add(itemBean);
			}
			mInvoiceAdapter = new DistributeWarehouseItemAdapter(getActivity(), mInvoiceList, 0);
			mWarehouseInvoiceList.setAdapter(mInvoiceAdapter);
			mWarehouseInvoiceList.setOnItemClickListener(new OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                        long arg3) {
                    // Whether this tap removes or adds is decided by the holder's current tick,
                    // not by mInvoiceList.
                    DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
                    int invoiceCount = GlobalSettingParameter.KWAREHOUSE_INVOICE.size();
                    if (holder.warehouseItemCheck.isChecked()) {
                        mInvoiceList.get(position).isChecked = false;
                        for (int i = 0; i < mSelectInvoiceList.size(); i++) {
							// Invoices are matched by name, so two catalogue entries with the same
							// name would be treated as one; break stops after the first match.
							if (mSelectInvoiceList.get(i).name.
									equals(GlobalSettingParameter.KWAREHOUSE_INVOICE.get(position).name)) {
								mSelectInvoiceList.remove(i);
								break;
							}
						}
                    }else {
                    	// 拿到发票对象
                    	WarehouseInvoiceBean invoiceBean = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(position);
                    	// 渲染发票列表
                    	mInvoiceList.get(position).isChecked = true;
                    	// 更新选中的发票列表
                    	mSelectInvoiceList.add(invoiceBean);
                    	// With 4 invoices, choosing index 1 unchecks index 3 and removes it from
                    	// the selection by name.
                    	if (position != invoiceCount -1) {
                    		mInvoiceList.get(invoiceCount -1).isChecked = false;
                    		WarehouseInvoiceBean warehouseInvoiceBean = 
                    				GlobalSettingParameter.KWAREHOUSE_INVOICE.get(invoiceCount -1);
                    		for (int i = 0; i < mSelectInvoiceList.size(); i++) {
                    			WarehouseInvoiceBean bean = mSelectInvoiceList.get(i);
								if (bean.name.equals(warehouseInvoiceBean.name)) {
									mSelectInvoiceList.remove(i);
									break;
								}
							}// select invoice loop end
                    	}else {
                    		// Choosing index 3 of 4 leaves the selection as just that entry and
                    		// unchecks items 0 to 2.
                    		mSelectInvoiceList.clear();
                    		mSelectInvoiceList.add(invoiceBean);
                    		for (int i = 0; i < position; i++) {
                    			mInvoiceList.get(i).isChecked = false;
							}
                    	}
                    }
                    // Assigns the same list object, so the bean always sees the current selection.
                    mWarehouseBean.invoice = mSelectInvoiceList;
                    mInvoiceAdapter.notifyDataSetChanged();
                }
            });
			// Same toggle rules as the tap handler, but it also sets the holder's tick directly
			// before the adapter redraws.
			mWarehouseInvoiceList.setOnItemLongClickListener(new OnItemLongClickListener() {
				
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
					int invoiceCount = GlobalSettingParameter.KWAREHOUSE_INVOICE.size();
					if (holder.warehouseItemCheck.isChecked()) {
						holder.warehouseItemCheck.setChecked(false);
                        mInvoiceList.get(position).isChecked = false;
                        for (int i = 0; i < mSelectInvoiceList.size(); i++) {
							if (mSelectInvoiceList.get(i).name.
									equals(GlobalSettingParameter.KWAREHOUSE_INVOICE.get(position).name)) {
								mSelectInvoiceList.remove(i);
								break;
							}
						}
                    }else {
                    	holder.warehouseItemCheck.setChecked(true);
                    	// 拿到发票对象
                    	WarehouseInvoiceBean invoiceBean = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(position);
                    	// 渲染发票列表
                    	mInvoiceList.get(position).isChecked = true;
                    	// 更新选中的发票列表
                    	mSelectInvoiceList.add(invoiceBean);
                    	if (position != invoiceCount -1) {
                    		mInvoiceList.get(invoiceCount -1).isChecked = false;
                    		WarehouseInvoiceBean warehouseInvoiceBean = 
                    				GlobalSettingParameter.KWAREHOUSE_INVOICE.get(invoiceCount -1);
                    		for (int i = 0; i < mSelectInvoiceList.size(); i++) {
                    			WarehouseInvoiceBean bean = mSelectInvoiceList.get(i);
								if (bean.name.equals(warehouseInvoiceBean.name)) {
									mSelectInvoiceList.remove(i);
									break;
								}
							}// select invoice loop end
                    	}else {
                    		mSelectInvoiceList.clear();
                    		mSelectInvoiceList.add(invoiceBean);
                    		for (int i = 0; i < position; i++) {
                    			mInvoiceList.get(i).isChecked = false;
							}
                    	}
                    }
					mWarehouseBean.invoice = mSelectInvoiceList;
                    mInvoiceAdapter.notifyDataSetChanged();
					return true;
				}
			});
		}

		// 公摊面积
		mWarehousePublicAreaEdit = (EditText) mView
				.findViewById(R.id.warehouse_publicarea_edit);// 公摊面积
		// Public area: same normalisation as the price field, then a toast when the value is below
		// 0 or above 100; the value is still stored.
		mWarehousePublicAreaEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						mWarehousePublicAreaEdit.setText(s);
						mWarehousePublicAreaEdit.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mWarehousePublicAreaEdit.setText(s);
					mWarehousePublicAreaEdit.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mWarehousePublicAreaEdit
								.setText(s.toString().substring(1));
						mWarehousePublicAreaEdit.setSelection(s.toString()
								.length() - 1);
					}
				}
				String temp = s.toString();
				if (temp.length() > 0) {
					if (Double.valueOf(temp) < 0 || Double.valueOf(temp) > 100) {
						ToastUtil.showToast(getActivity(), "公摊面积不能小于0且不能大于100");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
                if (temp.length() > 0 && !temp.equals(".")) {
                    mWarehouseBean.poolArea = Double.valueOf(temp);
                }else {
                    mWarehouseBean.poolArea = -1;
                }
			}
		});
		
		// ----------------会员类型为1时不可修改-----------------------------------------------------
		if (GlobalSettingParameter.K_MEMBER_TYPE == 1) {
			mUnOperateLayout.setVisibility(View.VISIBLE);
			updateWidgetsStatus(false);
		}else {
			mUnOperateLayout.setVisibility(View.GONE);
			updateWidgetsStatus(true);
		}
	}

	/**
	 * Shows the temperature inputs only while the selected type's temperature flag is set.
	 */
	private void updateTempertorStatus(){
		if (isTempNoNullFlag) {
            mTempLayout.setVisibility(View.VISIBLE);
		}else {
            mTempLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Always makes the row visible, so only the model id 1 branch hides it; the flag only picks
	 * the required tip or the optional hint.
	 */
	private void updateTopHeightStatus(){
        mWarehouseTopHeightLayout.setVisibility(View.VISIBLE);
		if (mIsTopHeightNoNullFlag) {
            mWarehouseTopHeightText
                    .setText(getResources()
                            .getString(
                                    R.string.parent_warehousedetail_warehousetopheight_tip));
		}else {
            mWarehouseTopHeightText
                    .setText(getResources()
                            .getString(
                                    R.string.parent_warehousedetail_warehousetopheight_hint));
		}
	}

	/**
	 * For auth type 1 the label is the company tip and the row hides when the owner is checked.
	 * For auth type 2 the row always shows and only the label changes with the owner check. Other
	 * auth types change nothing.
	 */
	private void updateCompanyShow(boolean isOwnerCheck) {
		if (GlobalSettingParameter.K_AUTH_TYPE == 1) {
            mWarehouseCompanyText
                    .setText(getResources()
                            .getString(
                                    R.string.parent_warehousedetail_company_tip));
            if (isOwnerCheck) {
                mWarehouseCompanyLayout.setVisibility(View.GONE);
			}else {
                mWarehouseCompanyLayout.setVisibility(View.VISIBLE);
			}
		} else if (GlobalSettingParameter.K_AUTH_TYPE == 2) {
            mWarehouseCompanyLayout.setVisibility(View.VISIBLE);
			if (isOwnerCheck) {
                mWarehouseCompanyText.setText("仓库企业名称");
			}else {
				mWarehouseCompanyText. setText(getResources()
								.getString(R.string.parent_warehousedetail_company_tip));
			}
		}
	}

	// 界面跳转
	private void gotoActivity(Class<?> activityClss, Bundle bundle,
			int RESULT_CODE) {
		// Starts the screen from the host activity, so the request code is reported to the
		// activity rather than directly to this fragment.
		Intent intent = new Intent(getActivity(), activityClss);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		getActivity().startActivityForResult(intent, RESULT_CODE);
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Button index 1 closes the host activity; other indices do nothing.
		switch (btnIndex) {
		case 1:
			getActivity().finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AddressBean gpsAddressBean;
		switch (requestCode) {
		// The gallery result is handled whenever data is present; resultCode is not checked.
		case K_COVERIMAGE_TAKEPHOTOS:
			if (data != null) {
	            Uri selectedImage = data.getData();
				String selectpath = selectedImage.toString();
				if (selectpath.contains("file")) {
					String path = selectpath.substring(7, selectpath.length());
					mWarehouseBean.groupPhoto = path;
				}else {
					// For a content URI the file path is read from the media store's DATA column
					// of the first row.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
		            Cursor cursor = getActivity().getContentResolver().query(selectedImage,
		                    filePathColumn, null, null, null);
		            cursor.moveToFirst();
		            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		            String filepath = cursor.getString(columnIndex);
	                mWarehouseBean.groupPhoto = filepath;
					cursor.close();
				}
			}
			break;
		case K_COVERIMAGE_CAMERA:
            // photoPath was set by startCamera before launch; only a successful capture puts it
            // into the bean.
            if (resultCode == Activity.RESULT_OK) {
                mWarehouseBean.groupPhoto = photoPath;
            }
			Log.e("gggggggggggggaaas", photoPath);
			break;
		case K_ADD_WAREHOUSE_GPSADDRESS:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
                    gpsAddressBean = (AddressBean) bundle.getSerializable("selectAddress");

                    // The label shows longitude,latitude before validation, so a rejected zero
                    // coordinate is still displayed.
                    mWarehouseGPSText.setText(gpsAddressBean.longitude
							+ "," + gpsAddressBean.latitude);
					// A zero latitude or longitude shows a toast and returns early, keeping the
					// previous mGPSAddress and leaving the bean's GPSAddress unchanged.
					if (gpsAddressBean.latitude==0||gpsAddressBean.longitude==0) {
						ToastUtil.showToast(getActivity(),getResources().getString(R.string.toast_warehouse_error_gpsaddress));
						return;
					}
					mGPSAddress = gpsAddressBean;
				}
                // Runs also when the bundle is missing, in which case the bean gets whatever
                // mGPSAddress already held.
                mWarehouseBean.GPSAddress = mGPSAddress;
			}
			break;

		default:
			break;
		}
		// Runs after either photo request once the bean holds a non-empty path; it recompresses
		// large files and then displays the photo.
		if ((requestCode == K_COVERIMAGE_CAMERA ||requestCode == K_COVERIMAGE_TAKEPHOTOS)
				&& mWarehouseBean.groupPhoto!=null
				&& mWarehouseBean.groupPhoto.length()>0) {// 当执行到这里时，此时已经拿到了图片路径，需要进行图片压缩处理
			// 首先拿到原始文件大小
			double fileSize = FileSizeUtil.getFileOrFilesSize(mWarehouseBean.groupPhoto, 3);
            LogUtil.i(fileSize);
			// 压缩
			if (fileSize>3) {
				String name = AppUtils.getFileNameString(mWarehouseBean.groupPhoto);
				String newGPFileName = mWarehouseBean.groupPhoto.substring(
						0, mWarehouseBean.groupPhoto.length() - name.length())+ "压缩" +name;
				String temp = CompressImageUtils.compressImage(getActivity(), mWarehouseBean.groupPhoto,
						newGPFileName, 100);
                LogUtil.i(temp);
                mWarehouseBean.groupPhoto = temp;
				double compressFileSize = FileSizeUtil.getFileOrFilesSize(mWarehouseBean.groupPhoto, 3);
                LogUtil.i(compressFileSize);
			}
			ImageLoader.getInstance().cancelDisplayTask(mWarehousePhotoImage);
            Log.e("sssssssssssssaasddsad", "file://" + mWarehouseBean.groupPhoto);
			ImageLoader.getInstance().displayImage("file://"+mWarehouseBean.groupPhoto, mWarehousePhotoImage);
		}
	}

	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		switch (clickId) {
		case R.id.basicinfo_layout:
			// Each header toggles its section and arrow. On expand, the chip adapters are notified
			// so their items redraw with the current isChecked flags.
			if (mBasicInfo.getVisibility() == View.GONE) {
                mBasicInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_up));
                mBasicInfo.setVisibility(View.VISIBLE);
				if (mTypeAdapter != null) {
					mTypeAdapter.notifyDataSetChanged();//渲染数据
				}
				if (modelAdapter != null) {
					modelAdapter.notifyDataSetChanged();//渲染数据
				}
				if (mFloorAdapter != null) {
					mFloorAdapter.notifyDataSetChanged();//渲染数据
				}
			} else {
                mBasicInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_down));
                mBasicInfo.setVisibility(View.GONE);
			}
			break;
        case R.id.warehouse_quyu:// 区域
			// A new region resets the coordinates and the GPS label and puts the address into the
			// bean. Clearing the detail field fires its watcher, which now sees the new address
			// and blanks its streetDetail.
			CityPickerDialog mAddressDialog=new CityPickerDialog(getActivity(),R.style.Dialog_custom_Style);
			mAddressDialog.setListener(new CityPickerListener() {
				
				@Override
				public void onCityPickerListener(AddressBean mAddressBean) {
					mSelectAddress = mAddressBean;
					mGPSAddress = null;
					mWarehouseBean.GPSAddress = null;
                    mWarehouseBean.warehouseAddress = mSelectAddress;
                    mWarehouseQuyuTextView.setText(mAddressBean.province+ mAddressBean.city + mAddressBean.country);
					mAddressDetailEdit.setText("");
                    mWarehouseGPSText.setText("");
				}
			});
			// Reopening the picker starts from the previously chosen region.
			if (mSelectAddress!=null) {
				mAddressDialog.setAddress(mSelectAddress);
			}
			mAddressDialog.show();
			break;
		case R.id.warehouse_GPS_text:// 定位
			// The first GPS pick needs a region with nonzero province, city and county codes and a
			// non-empty street detail. Once coordinates exist, the map opens with them instead of
			// the region.
			if (mGPSAddress==null) {
				if (mSelectAddress==null) {
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_warehouse_error_address));
					return;
				}
				if (mSelectAddress.provinceCode ==0 || mSelectAddress.cityCode == 0 ||
						mSelectAddress.countryCode == 0) {
					ToastUtil.showToast(getActivity(), "请依次选择省市县");
					return;
				}
				if (mSelectAddress.streetDetail.length()<1) {
					ToastUtil.showToast(getActivity(), "请输入仓库详细地址");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("quyu", mSelectAddress);
				gotoActivity(MapAddressActivity.class, bundle, K_ADD_WAREHOUSE_GPSADDRESS);
			}else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("quyu", mGPSAddress);
				gotoActivity(MapAddressActivity.class, bundle, K_ADD_WAREHOUSE_GPSADDRESS);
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
				if (mInvoiceAdapter != null) {
					mInvoiceAdapter.notifyDataSetChanged();//渲染数据
				}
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
		case R.id.parent_warehousedetail_take_photo:// 仓库图片
			// The sheet's item index goes to handleSheetItemClick, where 1 is the camera and 2 the
			// gallery.
			new ActionSheetDialog(getActivity())
			.builder()
			.setTitle(getResources().getString(R.string.select_text))
			.setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.addSheetItem(
					getResources().getStringArray(
							R.array.picker_pic_array),
							ActionSheetDialog.SheetItemColor.Orange,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									handleSheetItemClick(which);
								}
							}).show();
			break;
		case R.id.introduce_layout:
			if (mIntroduceInfo.getVisibility() == View.GONE) {
                mIntroduceInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_up));
                mIntroduceInfo.setVisibility(View.VISIBLE);
			} else {
                mIntroduceInfoImage.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_order_down));
                mIntroduceInfo.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the write-storage permission is checked. When it is missing, write and read permissions
	 * are requested with codes 1 and 2 and nothing is launched on this tap, so the user must
	 * choose again after granting.
	 */
	private void handleSheetItemClick(int which) {
		switch (which) {
		case 1:
			// 打开相机
			int i_p = ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (i_p != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								getActivity(),
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								1);
				ActivityCompat
						.requestPermissions(
								getActivity(),
								new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
								2);
			} else {
				startCamera(getActivity(), K_COVERIMAGE_CAMERA);
			}
			break;
		case 2:
			// 图库中取
			int i = ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (i != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								getActivity(),
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								1);
				ActivityCompat
						.requestPermissions(
								getActivity(),
								new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
								2);
			} else {
				invokePicMdeiaStoreFunc();
			}
			break;
		}

	}



	/**
	 * The button's tag holds an index into KWAREHOUSE_FLOOR as text. Unchecking removes the first
	 * entry with the same id and returns; checking appends the floor.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		int index = Integer.valueOf(buttonView.getTag().toString());
		WarehouseFloorBean bean = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(index);
		if (!isChecked) {//取消勾选

            buttonView.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));

			for (int i = 0; i < mSelectFloors.size(); i++) {
				WarehouseFloorBean floorBean = mSelectFloors.get(i);
				if (floorBean.id==bean.id) {
					mSelectFloors.remove(i);
					return;
				}
			}
		}else {
            buttonView.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
			mSelectFloors.add(bean);
		}
	}
	
	/**
	 * 打开相机采集，并将结果图片路径返回
	 * @param activity  相机跳转所必需的Activity
	 * @param camera_requestcode  采集文件最后返回的回调码
	 * @return 返回采集好的图片文件路径
	 */
	public String startCamera(Activity activity,int camera_requestcode){
		String pathString = null;
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}else{
        	Intent intent_camp = new Intent();
    		intent_camp.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//action is capture
    		File dir = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
    		if(!dir.exists()){
    			dir.mkdirs();
    		}
    		// The file name is a timestamp to the second plus ".jpg"; photoPath is set before
    		// launching so onActivityResult can read it for K_COVERIMAGE_CAMERA.
    		photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH + DateFormat.format("yyyyMMddhhmmss",new Date()).toString() + ".jpg";
    		Log.e("sssssssssssssaasddsad", photoPath );
    		File saveFile = new File(photoPath);
    		Uri uri = Uri.fromFile(saveFile);
    		// If the directory still does not exist after mkdirs, no camera is launched but the
    		// path is still returned.
    		if (dir.exists()) {
    			intent_camp.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    			intent_camp.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
    			activity.startActivityForResult(intent_camp, camera_requestcode);
    		}
    		pathString = saveFile.getAbsolutePath();
		}
		return pathString;
	}
    
    
	/**
	 * Launches the camera like startCamera, but creates the empty target file first and uses
	 * request code 1002, the value of K_COVERIMAGE_CAMERA. Exceptions are printed and not
	 * rethrown.
	 */
	private void invokeCaptureFunc(){
    	//进入系统相机拍照功能
		Log.e("sssssssssssssssbb", "----------1");
    	try{
    		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    			Toast.makeText(getActivity(), "没有可用的SDCard", Toast.LENGTH_SHORT).show();
            }else{
            	//检查目录是否存在，否则创建
             	Log.e("sssssssssssssssbb", "----------2");
            	File dirFile = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);//目录
            	if(!dirFile.isDirectory()){
            		dirFile.mkdirs();
            	}
            	Log.e("sssssssssssssssbb", "----------3");
            	photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH + DateFormat.format("yyyyMMddhhmmss",new Date()).toString() + ".jpg";
             	File saveFile = new File(photoPath);//文件
             	if(!saveFile.exists()){
             		saveFile.createNewFile();
             	}
             	
             	Log.e("sssssssssssssssbb", "----------4");
            	if(saveFile.exists()){
            		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
            		cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
            		getActivity().startActivityForResult(cameraIntent, 1002);
            	}
            }
        }catch (Exception e){
        	e.printStackTrace();
        }
	}
    
    /**
     * Opens the system image picker on external media; the chosen URI returns under
     * K_COVERIMAGE_TAKEPHOTOS.
     */
    private void invokePicMdeiaStoreFunc(){
		Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getActivity().startActivityForResult(intent, K_COVERIMAGE_TAKEPHOTOS);
	}
}
