/*
 * Presents an editable form for one warehouse record and keeps the record and the widgets in step
 * in both directions. The record is a WarehouseBean owned by the host MyEditWarehouseInfoActivity.
 * Text watchers, radio listeners and chip-list clicks write each edit into it at once, and
 * loadData copies its values back into the widgets whenever the fragment becomes visible or
 * resumes. initWidgets must run first, because loadData and the listeners use the views, adapters
 * and item arrays it builds; the isCreated flag enforces that order. Photo capture, gallery
 * picking and map location selection are started through the host activity, and onActivityResult
 * stores the returned path or coordinates in the same bean, compressing large photos before
 * showing them.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.solraro.warehousechampions.ui.main.warehousedistribute.DistributeWarehouseItemAdapter;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;
import com.solraro.warehousechampions.ui.views.containsemojiedittext.ContainsEmojiEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as its own View.OnClickListener, so the six section headers, the GPS label and the camera
 * icon all reach one onClick that switches on the clicked view's id; only views registered in
 * initWidgets get there.
 */
public class EditWarehouseBasicDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initWidgets looks up every widget through it, so it must
     * be assigned before initWidgets runs.
     */
    private View mView;

    /**
     * Each collapsible section uses three views: a clickable header layout, a body layout and an
     * arrow image. onClick toggles the body between VISIBLE and GONE and sets the arrow to
     * icon_order_up when open or icon_order_down when closed.
     */
    private RelativeLayout mBasicInfoLayout; // 基本信息
    private LinearLayout mBasicInfo;
    private ImageView mBasicInfoImage;
    private RelativeLayout mAreaInfoLayout; // 面积信息
    private LinearLayout mAreaInfo;
    private ImageView mAreaInfoImage;
    private RelativeLayout mContactTypeLayout; // 联系方式
    private LinearLayout mContactType;
    private ImageView mContactTypeImage;

    private RelativeLayout mOtherInfoLayout; // 其他信息
    private LinearLayout mOtherInfo;
    private ImageView mOtherInfoImage;

    private RelativeLayout mPhotoInfoLayout; // 图片信息
    private LinearLayout mPhotoInfo;
    private ImageView mPhotoInfoImage;

    private RelativeLayout mIntroduceLayout; // 简介
    private LinearLayout mIntroduceInfo;
    private ImageView mIntroduceInfoImage;

    /**
     * Single-select type chips. mTypeArray is filled from GlobalSettingParameter.K_WAREHOUSE_TYPE
     * in catalog order, so index i in the list view, in mTypeArray and in the catalog all refer to
     * the same type, and the click handlers depend on that alignment. mTypeBean holds the catalog
     * entry clicked last and stays null until the first click.
     */
    private CustomListView mWarehouseType;
    private DistributeWarehouseItemAdapter mTypeAdapter;
    private ArrayList<ItemBean> mTypeArray;
    private WarehouseTypeBean mTypeBean;

    /**
     * Single-select model chips built the same way from K_WAREHOUSE_MODEL; modelBean keeps the
     * last clicked catalog entry, whose id also decides whether the top-height row is shown.
     */
    private CustomListView mWarehouseModel;
    private DistributeWarehouseItemAdapter modelAdapter;
    private ArrayList<ItemBean> modelArray;
    private WarehouseModelBean modelBean;

    /**
     * Multi-select floor chips built from KWAREHOUSE_FLOOR. Several rows may be checked at once,
     * and the checked catalog entries are collected in mSelectFloors rather than in a single
     * selected bean.
     */
    private CustomListView mWarehouseDiping;
    private DistributeWarehouseItemAdapter mFloorAdapter;
    private ArrayList<ItemBean> mFloorArray;

    /**
     * Yes/No pair mapped to isSplit as 1 or 0; the checked button gets the icon_floorchoose_f
     * background and the other icon_floorchoose_n, both in the change listener and in loadData.
     */
    private RadioGroup mWarehouseIsdevidedGroup;
    private RadioButton mWarehouseIsdevidesYes;
    private RadioButton mWarehouseIsdevidedNo;

    private ImageView mWarehousePhotoImage;

    /**
     * Region label, street field and coordinate label. The region text is only written by
     * loadData, the street text is edited here, and the coordinate label is filled by loadData or
     * by the map result and cleared by street edits.
     */
    private TextView mWarehouseQuyuText;
    private EditText mAddressDetailEditView;
    private TextView mWarehouseGPSText;

    private ImageView mWarehouseDetailTakePhotoImg;
    /**
     * Request codes passed to startActivityForResult. onActivityResult tells gallery, camera and
     * map results apart by them, so the three values must stay distinct.
     */
    private final static int K_COVERIMAGE_TAKEPHOTOS = 1001;
    private final static int K_COVERIMAGE_CAMERA = 1002;
    private final static int K_EDIT_WAREHOUSE_GPSADDRESS = 1003;
    /**
     * Path of the file the camera is asked to write into. invokeCaptureFunc sets it before
     * starting the camera, and onActivityResult copies it into groupPhoto only on RESULT_OK; it is
     * a field because the result arrives in a later callback.
     */
    private String photoPath = "";

    private EditText mWarehouseNameEdit;
    private EditText mWarehouseAreaEdit;
    private EditText mWarehouseRentAreaEdit;
    private EditText mWarehouseAvailRentAreaEdit;
    private EditText mWarehouseThreeAvailRentAreaEdit;
    private EditText mWarehousePriceEdit;
    private EditText mWarehouseLowTemperatureEdit;
    private EditText mWarehouseHighTemperatureEdit;
    private EditText mWarehouseHeightEdit;
    private EditText mWarehouseTopHeightEdit;
    private ContainsEmojiEditText mWarehouseIntroduceEdit;
    private EditText mWarehousePublicAreaEdit;
    private EditText mWarehouseCompanyEdit;
    private EditText mWarehouseOwnerContactEdit; // 联系人姓名
    private EditText mWarehouseOwnerContactPhoneEdit; // 联系人电话
    private EditText mWarehouseOwnerContactEmailEdit; // 联系人邮箱
    private EditText mWarehouseRentDateEdit; // 最短租赁期
    private EditText mWarehouseNoRentDateEdit; // 免租期
    /**
     * Counter label showing the introduction length as "n/500"; the introduction watcher and
     * loadData both write it.
     */
    private TextView mStatisticsInstroduce;

    /**
     * Yes/No pair mapped to isUsedAsFactory, styled with the same two backgrounds as the split
     * pair.
     */
    private RadioGroup mWarehouseIsPlantCheck;
    private RadioButton mWarehouseIsPlantYes;
    private RadioButton mWarehouseIsPlantNo;
    /**
     * Holds both temperature fields; shown only when the selected type's temperature flag is true.
     */
    private LinearLayout mTempLayout;

    /**
     * Row holding the top-height field and its label; model id 1 hides it, and
     * updateTopHeightStatus shows it and picks the label text.
     */
    private RelativeLayout mWarehouseTopHeightLayout; // 顶部高度
    private TextView mWarehouseTopHeightText;

    /**
     * This Yes/No group is set only by loadData from pubMemberType; no change listener is attached
     * to it in initWidgets.
     */
    private RadioGroup mWarehouseIsOwner; // 是否为房东
    private RadioButton mWarehouseIsOwnerYes;
    private RadioButton mWarehouseIsOwnerNo;

    /**
     * Starts as an empty list of its own. loadData replaces it with the bean's floors list, after
     * which floor clicks add to and remove from the bean's list in place.
     */
    private ArrayList<WarehouseFloorBean> mSelectFloors = new ArrayList<WarehouseFloorBean>();

    /**
     * Invoice chips built from KWAREHOUSE_INVOICE. Unlike the floors, the selected entries are
     * kept directly in mWarehouseBean.invoice, with no separate selection list.
     */
    private CustomListView mWarehouseInvoiceList;
    private DistributeWarehouseItemAdapter mInvoiceAdapter;
    private ArrayList<ItemBean> mInvoiceList;

    /**
     * Company row; its visibility depends on GlobalSettingParameter.K_AUTH_TYPE, set in
     * initWidgets and in updateCompanyShow.
     */
    private LinearLayout mWarehouseCompanyLayout;
    private TextView mWarehouseCompanyText;
    private LinearLayout mWarehouseOwnerInfoLayout;

    /**
     * The warehouse being edited, taken from the host activity in setUserVisibleHint and shared
     * with it rather than copied. The listeners write into it without null checks, so it has to be
     * set before the user can touch the form.
     */
    private WarehouseBean mWarehouseBean;

    /**
     * Set once the widgets exist; setUserVisibleHint checks it because the visibility hint can
     * arrive before onCreateView has run.
     */
    private boolean isCreated = false;
    private boolean isInitView = false;
    private boolean isFirst = true;

    /**
     * This fragment's copies of the top-height and temperature flags, kept in step with the bean's
     * fields of the same names; updateTopHeightStatus and updateTempertorStatus read these copies,
     * not the bean.
     */
    private boolean mIsTopHeightNoNullFlag = false;
    private boolean isTempNoNullFlag = false;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; all
     * setup happens in onCreateView.
     */
    public EditWarehouseBasicDetailFragment() {

    }

    /**
     * Only delegates to the superclass; widget setup and data loading happen in onCreateView and
     * the visibility callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the form with a null root, so it is not attached to container and the root
     * element's layout parameters are not resolved against it. It then builds all widgets and
     * listeners, and only after that sets isCreated, so setUserVisibleHint cannot reach loadData
     * while widget fields are still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_editwarehousebasicdetail_layout,
                null);
        initWidgets();
        isCreated = true;
        return mView;
    }

    /**
     * Reloads the form when the page becomes visible after its view exists. The bean is fetched
     * from the host on each call instead of being cached, so changes made to the shared bean
     * elsewhere show up here. The cast requires the host to be MyEditWarehouseInfoActivity; any
     * other host throws ClassCastException.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreated && isVisibleToUser) {
            if (((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean() != null && ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mDevicesBean.size() >= 0) {
                mWarehouseBean = ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean();
                loadData();
            }
        }
    }

    /**
     * Forces a visible hint on every resume, so loadData runs after returning from the camera,
     * gallery or map screen as well as on first display; the superclass also records the fragment
     * as visible. Typed values are not lost because the watchers have already copied each edit
     * into the bean that loadData reads back.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    /**
     * Looks up every widget and attaches its listener without reading the bean, so it can run
     * before mWarehouseBean is set; the listeners dereference mWarehouseBean only when they fire.
     * The four chip lists get adapters and item arrays only when their GlobalSettingParameter
     * catalog is non-null and non-empty.
     */
    private void initWidgets() {

        // 基本信息
        mBasicInfoLayout = (RelativeLayout) mView.findViewById(R.id.basicinfo_layout);
        // Routes the header tap to this fragment's onClick; the other five section headers are
        // registered the same way.
        mBasicInfoLayout.setOnClickListener(this);
        mBasicInfo = (LinearLayout) mView.findViewById(R.id.basicinfo);
        mBasicInfoImage = (ImageView) mView.findViewById(R.id.basicinfo_image);

        // 面积信息
        mAreaInfoLayout = (RelativeLayout) mView.findViewById(R.id.areainfo_layout);
        mAreaInfoLayout.setOnClickListener(this);
        mAreaInfo = (LinearLayout) mView.findViewById(R.id.areainfo);
        mAreaInfoImage = (ImageView) mView.findViewById(R.id.areainfo_image);

        // 联系方式
        mContactTypeLayout = (RelativeLayout) mView.findViewById(R.id.contacttype_layout);
        mContactTypeLayout.setOnClickListener(this);
        mContactType = (LinearLayout) mView.findViewById(R.id.contacttype);
        mContactTypeImage = (ImageView) mView.findViewById(R.id.contacttype_image);

        // 其他信息
        mOtherInfoLayout = (RelativeLayout) mView.findViewById(R.id.otherInfo_layout);
        mOtherInfoLayout.setOnClickListener(this);
        mOtherInfo = (LinearLayout) mView.findViewById(R.id.otherInfo);
        mOtherInfoImage = (ImageView) mView.findViewById(R.id.otherInfo_image);

        // 图片
        mPhotoInfoLayout = (RelativeLayout) mView.findViewById(R.id.photoinfo_layout);
        mPhotoInfoLayout.setOnClickListener(this);
        mPhotoInfo = (LinearLayout) mView.findViewById(R.id.photoinfo);
        mPhotoInfoImage = (ImageView) mView.findViewById(R.id.photoinfo_image);

        // 简介
        mIntroduceLayout = (RelativeLayout) mView.findViewById(R.id.introduce_layout);
        mIntroduceLayout.setOnClickListener(this);
        mIntroduceInfo = (LinearLayout) mView.findViewById(R.id.introduceinfo);
        mIntroduceInfoImage = (ImageView) mView.findViewById(R.id.introduce_image);

        // 初始化基本信息
        // 仓库名称
        mWarehouseNameEdit = (EditText) mView.findViewById(R.id.warehouse_name_edit);
        // Copies the whole name into the bean after every change, including the programmatic
        // setText in loadData; nothing is trimmed or validated here.
        mWarehouseNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mWarehouseBean.warehouseName = s.toString();
            }
        });
        // 初始化仓库类型
        mWarehouseType = (CustomListView) mView.findViewById(R.id.warehouse_type_select);
        mWarehouseType.setDividerHeight(30);
        mWarehouseType.setDividerWidth(20);
        // Builds one ItemBean per catalog type, copying only id and name, so the chip check state
        // lives in these copies while the selected catalog entry itself goes to mTypeBean.
        if (GlobalSettingParameter.K_WAREHOUSE_TYPE != null && GlobalSettingParameter.K_WAREHOUSE_TYPE.size() > 0) {
            // Captured as a final local so the anonymous listeners loop over the same count that
            // built mTypeArray; it is fixed at the moment initWidgets ran.
            final int size = GlobalSettingParameter.K_WAREHOUSE_TYPE.size();
            mTypeArray = new ArrayList<ItemBean>();
            for (int i = 0; i < size; i++) {
                ItemBean bean = new ItemBean();
                bean.id = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i).id;
                bean.name = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i).name;
                mTypeArray.add(bean);
            }
            mTypeAdapter = new DistributeWarehouseItemAdapter(getActivity(), mTypeArray, 0);
            mWarehouseType.setAdapter(mTypeAdapter);
            // Single-select: the loop checks only the clicked index and unchecks the rest, then
            // copies that type's temperature flag to both the bean and isTempNoNullFlag and
            // refreshes the temperature row. For example, clicking position 2 of four types leaves
            // items 0, 1 and 3 unchecked, sets mTypeBean to catalog entry 2 and shows the
            // temperature fields only if that entry's temperature flag is true.
            mWarehouseType.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    for (int i = 0; i < size; i++) {
                        ItemBean bean = mTypeArray.get(i);
                        WarehouseTypeBean beans = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i);
                        if (position == i) {
                            bean.isChecked = true;
                            mTypeBean = beans;
                            mWarehouseBean.isTempNoNullFlag = beans.temperature;
                            isTempNoNullFlag = beans.temperature;
                            updateTempertorStatus();
                        } else {
                            bean.isChecked = false;
                        }
                    }

                    // mTypeBean keeps the earlier choice if position matched no index, so the
                    // bean's type name and id are written only once some type has been chosen;
                    // notifyDataSetChanged then redraws the chips from the updated isChecked
                    // values.
                    if (mTypeBean != null) {
                        mWarehouseBean.type = mTypeBean.name;
                        mWarehouseBean.typeId = mTypeBean.id;
                    }
                    mTypeAdapter.notifyDataSetChanged();
                }
            });

            // Long press repeats the click logic so either gesture selects a type; returning true
            // reports the long press as handled.
            mWarehouseType.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    for (int i = 0; i < size; i++) {
                        ItemBean bean = mTypeArray.get(i);
                        WarehouseTypeBean beans = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i);
                        if (position == i) {
                            bean.isChecked = true;
                            mTypeBean = beans;
                            mWarehouseBean.isTempNoNullFlag = beans.temperature;
                            isTempNoNullFlag = beans.temperature;
                            updateTempertorStatus();
                        } else {
                            bean.isChecked = false;
                        }
                    }

                    if (mTypeBean != null) {
                        mWarehouseBean.type = mTypeBean.name;
                        mWarehouseBean.typeId = mTypeBean.id;
                    }
                    mTypeAdapter.notifyDataSetChanged();
                    return true;
                }
            });
        }

        // 初始化仓库模式
        mWarehouseModel = (CustomListView) mView.findViewById(R.id.warehouse_model_select);
        mWarehouseModel.setDividerWidth(20);
        mWarehouseModel.setDividerHeight(30);
        if (GlobalSettingParameter.K_WAREHOUSE_MODEL != null && GlobalSettingParameter.K_WAREHOUSE_MODEL.size() > 0) {
            final int size = GlobalSettingParameter.K_WAREHOUSE_MODEL.size();
            modelArray = new ArrayList<ItemBean>();
            for (int i = 0; i < size; i++) {
                ItemBean bean = new ItemBean();
                bean.id = GlobalSettingParameter.K_WAREHOUSE_MODEL.get(i).id;
                bean.name = GlobalSettingParameter.K_WAREHOUSE_MODEL.get(i).name;
                modelArray.add(bean);
            }
            modelAdapter = new DistributeWarehouseItemAdapter(getActivity(), modelArray, 0);
            mWarehouseModel.setAdapter(modelAdapter);
            // Single-select like the type list, but the chosen model's catalog id, not its
            // position, decides the top-height row: id 1 clears the flag on both the bean and this
            // fragment and hides the row; id 2 sets the flag and shows the row with the tip text;
            // any other id clears the flag and shows the row with the hint text.
            mWarehouseModel.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    for (int i = 0; i < size; i++) {
                        WarehouseModelBean beans = GlobalSettingParameter.K_WAREHOUSE_MODEL.get(i);
                        ItemBean bean = modelArray.get(i);
                        if (i == position) {
                            bean.isChecked = true;
                            modelBean = beans;
                            if (beans.id == 1) {
                                mWarehouseBean.mIsTopHeightNoNullFlag = false;
                                mIsTopHeightNoNullFlag = false;
                                mWarehouseTopHeightLayout.setVisibility(View.GONE);
                            } else if (beans.id == 2) {
                                mWarehouseBean.mIsTopHeightNoNullFlag = true;
                                mIsTopHeightNoNullFlag = true;
                                updateTopHeightStatus();
                            } else {
                                mWarehouseBean.mIsTopHeightNoNullFlag = false;
                                mIsTopHeightNoNullFlag = false;
                                updateTopHeightStatus();
                            }
                        } else {
                            bean.isChecked = false;
                        }
                    }

                    // Stores the chosen model's id and name on the bean; modelBean is null only
                    // before any model has been clicked.
                    if (modelBean != null) {
                        mWarehouseBean.modeId = modelBean.id;
                        mWarehouseBean.mode = modelBean.name;
                    }

                    modelAdapter.notifyDataSetChanged();
                }
            });

            // Long press duplicates the click handling exactly, including the top-height rules,
            // and consumes the gesture by returning true.
            mWarehouseModel.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    for (int i = 0; i < size; i++) {
                        WarehouseModelBean beans = GlobalSettingParameter.K_WAREHOUSE_MODEL.get(i);
                        ItemBean bean = modelArray.get(i);
                        if (i == position) {
                            bean.isChecked = true;
                            modelBean = beans;

                            if (beans.id == 1) {
                                mWarehouseBean.mIsTopHeightNoNullFlag = false;
                                mIsTopHeightNoNullFlag = false;
                                mWarehouseTopHeightLayout.setVisibility(View.GONE);
                            } else if (beans.id == 2) {
                                mWarehouseBean.mIsTopHeightNoNullFlag = true;
                                mIsTopHeightNoNullFlag = true;
                                updateTopHeightStatus();
                            } else {
                                mWarehouseBean.mIsTopHeightNoNullFlag = false;
                                mIsTopHeightNoNullFlag = false;
                                updateTopHeightStatus();
                            }

                        } else {
                            bean.isChecked = false;
                        }
                    }

                    if (modelBean != null) {
                        mWarehouseBean.modeId = modelBean.id;
                        mWarehouseBean.mode = modelBean.name;
                    }

                    modelAdapter.notifyDataSetChanged();
                    return true;
                }
            });
        }

        // 初始化面积
        mWarehouseAreaEdit = (EditText) mView.findViewById(R.id.warehouse_area_edit);
        // Integer field with a sentinel: empty text stores -1, which loadData treats as no value
        // and skips. Non-empty text must pass AppUtils.checkInputNumber; otherwise a toast is
        // shown and the field is cleared.
        mWarehouseAreaEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0) {
                    if (!AppUtils.checkInputNumber(str)) {
                        ToastUtil.showToast(getActivity(), getActivity()
                                .getResources().getString(
                                        R.string.toast_inputdata_nozero));
                        // Clearing the field re-enters this watcher with empty text, which stores
                        // -1 in totalArea; the return keeps the rejected text from being parsed.
                        mWarehouseAreaEdit.setText("");
                        return;
                    }

                    // Integer.valueOf throws NumberFormatException for text outside int range,
                    // such as 2147483648, or containing characters other than digits and one
                    // leading sign.
                    mWarehouseBean.totalArea = Integer.valueOf(str);

                } else {
                    mWarehouseBean.totalArea = -1;
                }
            }
        });

        // 初始化租赁面积
        mWarehouseRentAreaEdit = (EditText) mView.findViewById(R.id.warehouse_rentarea_edit);
        // Same integer-with-sentinel pattern as the total area, stored in rentMinArea; an empty
        // field stores -1.
        mWarehouseRentAreaEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0) {
                    if (!AppUtils.checkInputNumber(str)) {
                        ToastUtil.showToast(getActivity(), getActivity()
                                .getResources().getString(
                                        R.string.toast_inputdata_nozero));
                        mWarehouseRentAreaEdit.setText("");
                        return;
                    }
                    mWarehouseBean.rentMinArea = Integer.valueOf(str);
                } else {
                    mWarehouseBean.rentMinArea = -1;
                }
            }
        });

        // 初始化可租面积
        mWarehouseAvailRentAreaEdit = (EditText) mView.findViewById(R.id.warehouse_availrentarea_edit);
        // Same pattern for availableeArea: rejected input is toasted and cleared, and empty text
        // stores -1.
        mWarehouseAvailRentAreaEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0) {
                    if (!AppUtils.checkInputNumber(str)) {
                        ToastUtil.showToast(getActivity(), getActivity()
                                .getResources().getString(
                                        R.string.toast_inputdata_nozero));
                        mWarehouseAvailRentAreaEdit.setText("");
                        return;
                    }
                    mWarehouseBean.availableeArea = Integer.valueOf(str);
                } else {
                    mWarehouseBean.availableeArea = -1;
                }
            }
        });

        // 租三个月以上租赁面积
        mWarehouseThreeAvailRentAreaEdit = (EditText) mView.findViewById(R.id.warehouse_threeavailrentarea_edit);
        // Same pattern again, writing rentAreaMonth3; the clear after a rejected value re-fires
        // the watcher and stores -1.
        mWarehouseThreeAvailRentAreaEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0) {
                    if (!AppUtils.checkInputNumber(str)) {
                        ToastUtil.showToast(getActivity(), getActivity()
                                .getResources().getString(
                                        R.string.toast_inputdata_nozero));
                        mWarehouseThreeAvailRentAreaEdit.setText("");
                        return;
                    }
                    mWarehouseBean.rentAreaMonth3 = Integer.valueOf(str);
                } else {
                    mWarehouseBean.rentAreaMonth3 = -1;
                }
            }
        });

        // 初始化仓库价格
        mWarehousePriceEdit = (EditText) mView.findViewById(R.id.warehouse_price_edit);
        // Normalises the price while it is typed, in onTextChanged rather than afterTextChanged.
        // Each setText below re-enters this listener with the rewritten text, so the later checks
        // run again on that text before control returns here; afterTextChanged then stores the
        // final value.
        mWarehousePriceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6 - 1 - 2
                    // = 3 digits follow it, so the text becomes its first 2 + 3 characters,
                    // "12.34", with the cursor at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        mWarehousePriceEdit.setText(s);
                        mWarehousePriceEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor at index 2 after the dot; substring(0)
                // returns the whole trimmed text, so only an exact "." matches.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mWarehousePriceEdit.setText(s);
                    mWarehousePriceEdit.setSelection(2);
                }

                // Drops one leading zero unless a dot follows it: "05" becomes "5", while "0.5"
                // and a single "0" are kept. The cursor moves to the end of the shortened text.
                if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mWarehousePriceEdit.setText(s.toString().substring(1));
                        mWarehousePriceEdit.setSelection(s.toString().length() - 1);
                    }
                }
                String price = s.toString();
                // Emptying the field, for example by deleting its last digit, raises the
                // input-price toast.
                if (price == null || price.length() < 1) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_warehouse_input_price));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            // Stores the normalised text as a double; empty text or a bare "." stores the -1.0
            // sentinel that loadData skips. Double.valueOf accepts a trailing dot, so "12." stores
            // 12.0.
            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                if (str.length() > 0 && !str.equals(".")) {
                    mWarehouseBean.price = Double.valueOf(str);
                } else {
                    mWarehouseBean.price = -1.0;
                }

            }
        });
        // The range check runs only when the field loses focus, so partial input is not reported
        // while typing. A value of zero or less, or greater than 999, raises the error toast,
        // while the value already stored in the bean stays as it is; "1000" and "0" both warn,
        // "999" does not.
        mWarehousePriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    String price = mWarehousePriceEdit.getText().toString()
                            .trim();
                    // 空值不做范围校验
                    if (price.length() > 0 && !price.equals(".")
                        && (Double.valueOf(price) <= 0
                        || Double.valueOf(price) > 999)) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_warehouse_error_price));
                    }
                }
            }
        });

        // 初始化仓库区域
        mWarehouseQuyuText = (TextView) mView.findViewById(R.id.warehouse_quyu);

        mAddressDetailEditView = (EditText) mView.findViewById(R.id.addressdetail_edit);
        // Every change clears the displayed coordinates but leaves the bean's latitude and
        // longitude as they are; new coordinates come only from the map screen opened through the
        // GPS label. Empty text stores an empty streetDetail and shows a toast. warehouseAddress
        // must be non-null when this fires.
        mAddressDetailEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() < 1) {
                    mWarehouseGPSText.setText("");
                    mWarehouseBean.warehouseAddress.streetDetail = "";
                    ToastUtil.showToast(getActivity(), "请填写详细街道门牌号");
                } else {
                    mWarehouseGPSText.setText("");
                    mWarehouseBean.warehouseAddress.streetDetail = s.toString();
                }
            }
        });

        // 地坪选择
        mWarehouseDiping = (CustomListView) mView.findViewById(R.id.warehouse_diping_select);
        mWarehouseDiping.setDividerHeight(30);
        mWarehouseDiping.setDividerWidth(20);
        // Builds the floor chips index-aligned with KWAREHOUSE_FLOOR, as for the type chips; the
        // listeners below toggle a row instead of selecting exclusively.
        if (GlobalSettingParameter.KWAREHOUSE_FLOOR != null && GlobalSettingParameter.KWAREHOUSE_FLOOR.size() > 0) {
            final int size = GlobalSettingParameter.KWAREHOUSE_FLOOR.size();
            mFloorArray = new ArrayList<ItemBean>();
            for (int i = 0; i < size; i++) {
                ItemBean bean = new ItemBean();
                bean.id = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(i).id;
                bean.name = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(i).name;
                mFloorArray.add(bean);
            }
            mFloorAdapter = new DistributeWarehouseItemAdapter(getActivity(), mFloorArray, 0);
            mWarehouseDiping.setAdapter(mFloorAdapter);
            mWarehouseDiping.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {

                    // The toggle direction comes from the checkbox in the row's ViewHolder tag,
                    // that is from what the row currently shows, and bean.isChecked is set to the
                    // opposite state for the next redraw.
                    DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
                    WarehouseFloorBean floorBean = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(position);
                    ItemBean bean = mFloorArray.get(position);
                    if (holder.warehouseItemCheck.isChecked()) {
                        bean.isChecked = false;
                        // Unchecking removes entries whose id equals the clicked floor's id from
                        // mSelectFloors; checking appends the catalog entry, so the list keeps
                        // selection order.
                        for (int i = 0; i < mSelectFloors.size(); i++) {
                            WarehouseFloorBean beans = mSelectFloors.get(i);
                            if (beans.id == floorBean.id) {
                                mSelectFloors.remove(i);
                            }
                        }
                    } else {
                        bean.isChecked = true;
                        mSelectFloors.add(floorBean);
                    }

                    // Hands the same list object to the bean, so later toggles change
                    // mWarehouseBean.floors directly.
                    if (mSelectFloors != null) {
                        mWarehouseBean.floors = mSelectFloors;
                    }

                    mFloorAdapter.notifyDataSetChanged();
                }
            });

            // Long press mirrors the click toggle and returns true to mark the gesture handled.
            mWarehouseDiping.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
                    WarehouseFloorBean floorBean = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(position);
                    ItemBean bean = mFloorArray.get(position);
                    if (holder.warehouseItemCheck.isChecked()) {
                        bean.isChecked = false;
                        for (int i = 0; i < mSelectFloors.size(); i++) {
                            WarehouseFloorBean beans = mSelectFloors.get(i);
                            if (beans.id == floorBean.id) {
                                mSelectFloors.remove(i);
                            }
                        }
                    } else {
                        bean.isChecked = true;
                        mSelectFloors.add(floorBean);
                    }

                    if (mSelectFloors != null) {
                        mWarehouseBean.floors = mSelectFloors;
                    }

                    mFloorAdapter.notifyDataSetChanged();

                    return true;
                }
            });
        }

        // 是否多隔
        mWarehouseIsdevidedGroup = (RadioGroup) mView.findViewById(R.id.warehouse_isdevided_group);
        mWarehouseIsdevidesYes = (RadioButton) mView.findViewById(R.id.warehouse_isdevided_yes);
        mWarehouseIsdevidedNo = (RadioButton) mView.findViewById(R.id.warehouse_isdevided_no);
        // Maps the checked button to isSplit: the yes button stores 1 and any other id stores 0,
        // including the -1 RadioGroup reports when its check is cleared. The backgrounds are
        // swapped by hand to mark the chosen button.
        mWarehouseIsdevidedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.warehouse_isdevided_yes:
                        mWarehouseBean.isSplit = 1;
                        mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                        mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                        break;
                    default:
                        mWarehouseBean.isSplit = 0;
                        mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                        mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                        break;
                }
            }
        });

        // 初始化温度
        mTempLayout = (LinearLayout) mView.findViewById(R.id.temp_layout);
        // 最低温度
        mWarehouseLowTemperatureEdit = (EditText) mView.findViewById(R.id.warehouse_lowtemperature_edit);
        // Signed temperature parser. A single leading "-" is split off into isRelNumber, the rest
        // is normalised in steps (two decimals, leading dot, leading zero, extra dots), and every
        // rewrite puts the sign back through setText, which re-enters this watcher with the new
        // text. The value goes to minTemp, and an empty field stores the -200 sentinel. A bare "-"
        // leaves str empty, so nothing is stored until a digit follows.
        mWarehouseLowTemperatureEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();
                String str = data;
                boolean isRelNumber = false;
                if (data != null && data.length() > 0) {
                    if (data.charAt(0) == '-') {
                        isRelNumber = true;
                        str = data.substring(1);
                    }

                    if (str.length() > 0) {
                        if (str.contains(".")) {
                            // Truncates to two decimals with the sign kept: "-3.456" gives str
                            // "3.45", the field becomes "-3.45" and the cursor goes after the last
                            // digit at str.length() + 1 = 5.
                            if (str.length() - 1 - str.indexOf(".") > 2) {
                                str = str.substring(0, str.indexOf(".") + 3);
                                if (isRelNumber) {
                                    mWarehouseLowTemperatureEdit.setText("-"
                                            + str);
                                    mWarehouseLowTemperatureEdit
                                            .setSelection(str.length() + 1);
                                } else {
                                    mWarehouseLowTemperatureEdit.setText(str);
                                    mWarehouseLowTemperatureEdit.setSelection(str.length());
                                }
                            }
                        }

                        // A leading dot gets a zero in front: ".5" becomes "0.5" and "-.5" becomes
                        // "-0.5".
                        if (str.charAt(0) == '.') {
                            str = "0" + str;
                            if (isRelNumber) {
                                mWarehouseLowTemperatureEdit.setText("-" + str);
                                mWarehouseLowTemperatureEdit.setSelection(str
                                        .length() + 1);
                            } else {
                                mWarehouseLowTemperatureEdit.setText(str);
                                mWarehouseLowTemperatureEdit.setSelection(str
                                        .length());
                            }
                        }

                        // Removes one leading zero before a digit: "07" becomes "7" and "-07"
                        // becomes "-7"; "0.7" is kept because a dot follows the zero.
                        if (str.length() >= 2 && str.charAt(0) == '0'
                            && str.charAt(1) != '.') {
                            str = str.substring(1);
                            if (isRelNumber) {
                                mWarehouseLowTemperatureEdit.setText("-" + str);
                                mWarehouseLowTemperatureEdit.setSelection(str
                                        .length() + 1);
                            } else {
                                mWarehouseLowTemperatureEdit.setText(str);
                                mWarehouseLowTemperatureEdit.setSelection(str
                                        .length());
                            }
                        }

                        // 去掉多余的小数点
                        while (str.indexOf(".") != str.lastIndexOf(".")) {
                            // Removes the last dot while more than one remains: "1.2." becomes
                            // "1.2", and the field is rewritten once per removed dot.
                            str = str.substring(0, str.lastIndexOf("."))
                                    + str.substring(str.lastIndexOf(".") + 1);
                            if (isRelNumber) {
                                mWarehouseLowTemperatureEdit.setText("-" + str);
                                mWarehouseLowTemperatureEdit.setSelection(str
                                        .length() + 1);
                            } else {
                                mWarehouseLowTemperatureEdit.setText(str);
                                mWarehouseLowTemperatureEdit.setSelection(str
                                        .length());
                            }
                        }

                        // A "-" still inside str means the text had more than one minus, such as
                        // "--5", which goes to the else branch. Otherwise the warning limit
                        // depends on whether data is longer than str: "-60" (3 characters against
                        // "60", 2) uses 50 and warns, while "80" (2 against 2) uses 100 and does
                        // not. The warning does not stop the value from being stored.
                        if (!str.contains("-")) {
                            if (data.length() > str.length()) {
                                if (Math.abs(Double.valueOf(str)) > 50) {
                                    ToastUtil.showToast(
                                            getActivity(),
                                            getResources()
                                                    .getString(
                                                            R.string.toast_temperator_range));
                                }
                            } else {
                                if (Math.abs(Double.valueOf(str)) > 100) {
                                    ToastUtil.showToast(
                                            getActivity(),
                                            getResources()
                                                    .getString(
                                                            R.string.toast_temperator_range));
                                }
                            }

                            // Parses the normalised text with its sign restored, for example
                            // "-18.5" gives -18.5.
                            mWarehouseBean.minTemp = Double.valueOf(isRelNumber ? "-" + str : str);
                        } else {
                            // Shows the range toast and clears the field; the clear re-enters the
                            // watcher with empty text, which stores -200 in minTemp.
                            ToastUtil.showToast(
                                    getActivity(),
                                    getResources().getString(
                                            R.string.toast_temperator_range));
                            mWarehouseLowTemperatureEdit.setText("");
                        }

                    }
                } else {
                    // -200 marks an empty low-temperature field; the high field uses 200 instead.
                    mWarehouseBean.minTemp = -200;
                }
            }
        });

        // 最高温度
        mWarehouseHighTemperatureEdit = (EditText) mView.findViewById(R.id.warehouse_hightemperature_edit);
        // Same parser as the low temperature, writing maxTemp; indexOf("-") == -1 is the same test
        // as the low field's contains check, and an empty field stores the 200 sentinel.
        mWarehouseHighTemperatureEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String data = s.toString();
                String str = data;
                boolean isRelNumber = false;
                if (data != null && data.length() > 0) {
                    if (data.charAt(0) == '-') {
                        isRelNumber = true;
                        str = data.substring(1);
                    }
                    if (str.length() > 0) {
                        if (str.contains(".")) {
                            if (str.length() - 1 - str.indexOf(".") > 2) {
                                str = str.substring(0, str.indexOf(".") + 3);
                                if (isRelNumber) {
                                    mWarehouseHighTemperatureEdit.setText("-"
                                            + str);
                                    mWarehouseHighTemperatureEdit
                                            .setSelection(str.length() + 1);
                                } else {
                                    mWarehouseHighTemperatureEdit.setText(str);
                                    mWarehouseHighTemperatureEdit
                                            .setSelection(str.length());
                                }
                            }

                        }

                        if (str.charAt(0) == '.') {
                            str = "0" + str;
                            if (isRelNumber) {
                                mWarehouseHighTemperatureEdit.setText("-" + str);
                                mWarehouseHighTemperatureEdit.setSelection(str
                                        .length() + 1);
                            } else {
                                mWarehouseHighTemperatureEdit.setText(str);
                                mWarehouseHighTemperatureEdit.setSelection(str
                                        .length());
                            }
                        }

                        if (str.length() >= 2 && str.charAt(0) == '0'
                            && str.charAt(1) != '.') {
                            str = str.substring(1);
                            if (isRelNumber) {
                                mWarehouseHighTemperatureEdit
                                        .setText("-" + str);
                                mWarehouseHighTemperatureEdit.setSelection(str
                                        .length() + 1);
                            } else {
                                mWarehouseHighTemperatureEdit.setText(str);
                                mWarehouseHighTemperatureEdit.setSelection(str
                                        .length());
                            }
                        }

                        // 去掉多余的小数点
                        while (str.indexOf(".") != str.lastIndexOf(".")) {
                            str = str.substring(0, str.lastIndexOf("."))
                                    + str.substring(str.lastIndexOf(".") + 1);
                            if (isRelNumber) {
                                mWarehouseHighTemperatureEdit.setText("-" + str);
                                mWarehouseHighTemperatureEdit.setSelection(str
                                        .length() + 1);
                            } else {
                                mWarehouseHighTemperatureEdit.setText(str);
                                mWarehouseHighTemperatureEdit.setSelection(str
                                        .length());
                            }
                        }

                        if (str.indexOf("-") == -1) {
                            if (data.length() > str.length()) {
                                if (Math.abs(Double.valueOf(str)) > 50) {
                                    ToastUtil.showToast(
                                            getActivity(),
                                            getResources()
                                                    .getString(
                                                            R.string.toast_temperator_range));
                                }
                            } else {
                                if (Math.abs(Double.valueOf(str)) > 100) {
                                    ToastUtil.showToast(
                                            getActivity(),
                                            getResources()
                                                    .getString(
                                                            R.string.toast_temperator_range));
                                }
                            }

                            mWarehouseBean.maxTemp = Double.valueOf(isRelNumber ? "-" + str : str);
                        } else {
                            ToastUtil.showToast(
                                    getActivity(),
                                    getResources().getString(
                                            R.string.toast_temperator_range));
                            mWarehouseHighTemperatureEdit.setText("");
                        }
                    }

                } else {
                    mWarehouseBean.maxTemp = 200;
                }
            }
        });
        // Runs with the flag still false, so the temperature fields start hidden until a type with
        // the temperature flag is clicked or loadData shows them.
        updateTempertorStatus();

        // 初始化 是否用作工厂
        mWarehouseIsPlantCheck = (RadioGroup) mView.findViewById(R.id.warehouse_isplant_group);
        mWarehouseIsPlantYes = (RadioButton) mView.findViewById(R.id.warehouse_isplant_yes);
        mWarehouseIsPlantNo = (RadioButton) mView.findViewById(R.id.warehouse_isplant_no);
        // Same mapping as the split group, writing isUsedAsFactory: the yes button stores 1 and
        // any other checked id stores 0.
        mWarehouseIsPlantCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.warehouse_isplant_yes:
                        mWarehouseBean.isUsedAsFactory = 1;
                        mWarehouseIsPlantYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                        mWarehouseIsPlantNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                        break;
                    default:
                        mWarehouseBean.isUsedAsFactory = 0;
                        mWarehouseIsPlantYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                        mWarehouseIsPlantNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                        break;
                }
            }
        });

        // 最短租赁日期
        mWarehouseRentDateEdit = (EditText) mView.findViewById(R.id.warehouse_rentdate_edit);
        // 免租期
        mWarehouseNoRentDateEdit = (EditText) mView.findViewById(R.id.warehouse_norentdate_edit);
        // Minimum rent term uses the integer-with-sentinel pattern: rejected text is toasted and
        // cleared, and empty text stores -1 in minRentTerm.
        mWarehouseRentDateEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 0) {
                    if (!AppUtils.checkInputNumber(str)) {
                        ToastUtil.showToast(getActivity(), getActivity()
                                .getResources().getString(
                                        R.string.toast_inputdata_nozero));
                        mWarehouseRentDateEdit.setText("");
                        return;
                    }
                    mWarehouseBean.minRentTerm = Integer.valueOf(str);
                } else {
                    mWarehouseBean.minRentTerm = -1;
                }
            }
        });

        // Rent-free period follows the same pattern, writing rentFreePeriod.
        mWarehouseNoRentDateEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                if (str.length() > 0) {
                    if (!AppUtils.checkInputNumber(str)) {
                        ToastUtil.showToast(getActivity(), getActivity()
                                .getResources().getString(
                                        R.string.toast_inputdata_nozero));
                        mWarehouseNoRentDateEdit.setText("");
                        return;
                    }
                    mWarehouseBean.rentFreePeriod = Integer.valueOf(str);
                } else {
                    mWarehouseBean.rentFreePeriod = -1;
                }
            }
        });

        // 仓库高度
        mWarehouseHeightEdit = (EditText) mView.findViewById(R.id.warehouse_height_edit);
        // Height field: the onTextChanged normaliser matches the price field (two decimals, "." to
        // "0.", leading zero dropped) but shows no toasts; the value goes to bearingBottom, with
        // -1.0 for an empty field or a bare dot.
        mWarehouseHeightEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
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
                        mWarehouseHeightEdit.setText(s.toString().substring(1));
                        mWarehouseHeightEdit.setSelection(s.toString().length() - 1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                if (str.length() > 0 && !str.equals(".")) {
                    mWarehouseBean.bearingBottom = Double.valueOf(str);
                } else {
                    mWarehouseBean.bearingBottom = -1.0;
                }
            }
        });

        // 顶部高度
        mWarehouseTopHeightLayout = (RelativeLayout) mView.findViewById(R.id.warehousetopheight_layout);
        mWarehouseTopHeightEdit = (EditText) mView.findViewById(R.id.warehouse_topheight_edit);
        // Top-height field with the same normaliser, writing bearingSec; loadData does not fill it
        // back when bearingSec is 0 or -1.
        mWarehouseTopHeightEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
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
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                if (str.length() > 0 && !str.equals(".")) {
                    mWarehouseBean.bearingSec = Double.valueOf(str);
                } else {
                    mWarehouseBean.bearingSec = -1.0;
                }
            }
        });
        mWarehouseTopHeightText = (TextView) mView.findViewById(R.id.warehousetopheight_tip);
        // Runs with the flag still false, so the top-height row starts visible with the hint text;
        // it is hidden only when model id 1 is chosen or loaded.
        updateTopHeightStatus();

        // 初始化仓库简介
        mWarehouseIntroduceEdit = (ContainsEmojiEditText) mView.findViewById(R.id.warehouse_instroduce_edit);
        // Stores the introduction in summary and updates the "n/500" counter on each change. The
        // counter view is looked up just after this listener is attached, which is early enough
        // because the watcher fires only on a later text change.
        mWarehouseIntroduceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                mWarehouseBean.summary = str;
                mStatisticsInstroduce.setText(str.length() + "/500");
            }
        });
        mStatisticsInstroduce = (TextView) mView.findViewById(R.id.statistics_instroduce);

        // 初始化其他信息
        // 配套企业仓库所属企业
        mWarehouseCompanyLayout = (LinearLayout) mView.findViewById(R.id.warehouse_company_layout);
        mWarehouseCompanyText = (TextView) mView.findViewById(R.id.warehouse_company_text);
        mWarehouseCompanyEdit = (EditText) mView.findViewById(R.id.warehouse_company_edit);
        // Stores the company name as typed in ownerCompanyName.
        mWarehouseCompanyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mWarehouseBean.ownerCompanyName = s.toString();
            }
        });

        // 是否为房东
        mWarehouseIsOwner = (RadioGroup) mView.findViewById(R.id.warehouse_isowner_group);
        // No change listener is set on this group, so tapping a button here changes neither the
        // bean nor the backgrounds; loadData sets both from pubMemberType.
        mWarehouseIsOwnerNo = (RadioButton) mView.findViewById(R.id.warehouse_isowner_no);
        mWarehouseIsOwnerYes = (RadioButton) mView.findViewById(R.id.warehouse_isowner_yes);

        // 房东信息
        mWarehouseOwnerInfoLayout = (LinearLayout) mView.findViewById(R.id.warehouse_owner_info_layout);

        // With K_AUTH_TYPE equal to 2 the company section starts visible; with any other value it
        // starts hidden.
        if (GlobalSettingParameter.K_AUTH_TYPE == 2) {
            mWarehouseCompanyLayout.setVisibility(View.VISIBLE);
        } else {
            mWarehouseCompanyLayout.setVisibility(View.GONE);
        }

        // The contact name, phone and email fields copy their raw text into the bean on every
        // change, with no format check in this fragment.
        mWarehouseOwnerContactEdit = (EditText) mView.findViewById(R.id.warehouse_contact_edit);
        mWarehouseOwnerContactEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mWarehouseBean.ownerContactName = s.toString();
            }
        });

        mWarehouseOwnerContactPhoneEdit = (EditText) mView.findViewById(R.id.warehouse_contact_phone_edit);
        mWarehouseOwnerContactPhoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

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

        mWarehouseOwnerContactEmailEdit = (EditText) mView.findViewById(R.id.warehouse_contact_email_edit);
        mWarehouseOwnerContactEmailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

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

        // Tapping the coordinate label goes through onClick, which opens the map picker once a
        // street address has been entered.
        mWarehouseGPSText = (TextView) mView.findViewById(R.id.warehouse_GPS_text);
        mWarehouseGPSText.setOnClickListener(this);

        // 仓库主图照片
        mWarehousePhotoImage = (ImageView) mView.findViewById(R.id.parent_warehousedetail_warehousephoto_image);
        mWarehouseDetailTakePhotoImg = (ImageView) mView.findViewById(R.id.parent_warehousedetail_take_photo);
        mWarehouseDetailTakePhotoImg.setOnClickListener(this);

        // 发票类型
        mWarehouseInvoiceList = (CustomListView) mView.findViewById(R.id.warehousedetail_invoice_customlist);
        mWarehouseInvoiceList.setDividerHeight(30);
        mWarehouseInvoiceList.setDividerWidth(20);
        // Invoice chips: ItemBean ids come from attrValId, which loadData matches against, while
        // the click handlers match the bean's invoices by name. The last catalog entry excludes
        // all the others.
        if (GlobalSettingParameter.KWAREHOUSE_INVOICE != null && GlobalSettingParameter.KWAREHOUSE_INVOICE.size() > 0) {
            final int size = GlobalSettingParameter.KWAREHOUSE_INVOICE.size();
            mInvoiceList = new ArrayList<ItemBean>();
            for (int i = 0; i < size; i++) {
                ItemBean bean = new ItemBean();
                bean.id = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(i).attrValId;
                bean.name = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(i).name;
                mInvoiceList.add(bean);
            }
            mInvoiceAdapter = new DistributeWarehouseItemAdapter(getActivity(), mInvoiceList, 0);
            mWarehouseInvoiceList.setAdapter(mInvoiceAdapter);
            mWarehouseInvoiceList.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // As with floors, the toggle direction is read from the checkbox in the row's
                    // ViewHolder tag.
                    DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();

                    int size = GlobalSettingParameter.KWAREHOUSE_INVOICE.size();
                    if (holder.warehouseItemCheck.isChecked()) {
                        mInvoiceList.get(position).isChecked = false;
                        // Unchecking removes only the first invoice in the bean whose name equals
                        // the clicked catalog entry's name.
                        for (int i = 0; i < mWarehouseBean.invoice.size(); i++) {
                            if (mWarehouseBean.invoice.get(i).name.equals(GlobalSettingParameter.KWAREHOUSE_INVOICE.get(position).name)) {
                                mWarehouseBean.invoice.remove(i);
                                break;
                            }
                        }
                    } else {
                        WarehouseInvoiceBean invoiceBean = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(position);
                        mInvoiceList.get(position).isChecked = true;
                        mWarehouseBean.invoice.add(invoiceBean);

                        // 最后一项与其他项互斥
                        if (position != size - 1) {
                            // Choosing any entry but the last unchecks the last one and removes it
                            // from the bean by name. With catalog [A, B, C, Z] and bean [Z],
                            // tapping A adds A, unchecks Z and leaves the bean as [A].
                            mInvoiceList.get(size - 1).isChecked = false;
                            WarehouseInvoiceBean bean = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(size - 1);
                            for (int i = 0; i < mWarehouseBean.invoice.size(); i++) {
                                WarehouseInvoiceBean invoices = mWarehouseBean.invoice.get(i);
                                if (invoices.name.equals(bean.name)) {
                                    mWarehouseBean.invoice.remove(i);
                                    break;
                                }
                            }
                        } else {
                            // Choosing the last entry replaces the bean's list with that single
                            // entry and unchecks every earlier chip; from bean [A, B], tapping Z
                            // leaves [Z].
                            mWarehouseBean.invoice.clear();
                            mWarehouseBean.invoice.add(invoiceBean);
                            for (int i = 0; i < position; i++) {
                                mInvoiceList.get(i).isChecked = false;
                            }
                        }
                    }

                    mInvoiceAdapter.notifyDataSetChanged();
                }
            });

            // Long press repeats the toggle, also setting the checkbox on the holder directly
            // before the adapter refresh, and returns true to consume the gesture.
            mWarehouseInvoiceList.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();

                    int size = GlobalSettingParameter.KWAREHOUSE_INVOICE.size();
                    if (holder.warehouseItemCheck.isChecked()) {
                        holder.warehouseItemCheck.setChecked(false);
                        mInvoiceList.get(position).isChecked = false;
                        for (int i = 0; i < mWarehouseBean.invoice.size(); i++) {
                            if (mWarehouseBean.invoice.get(i).name.equals(GlobalSettingParameter.KWAREHOUSE_INVOICE.get(position).name)) {
                                mWarehouseBean.invoice.remove(i);
                                break;
                            }
                        }
                    } else {
                        holder.warehouseItemCheck.setChecked(true);
                        WarehouseInvoiceBean invoiceBean = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(position);
                        mInvoiceList.get(position).isChecked = true;
                        mWarehouseBean.invoice.add(invoiceBean);

                        if (position != size - 1) {
                            mInvoiceList.get(size - 1).isChecked = false;
                            WarehouseInvoiceBean bean = GlobalSettingParameter.KWAREHOUSE_INVOICE.get(size - 1);
                            for (int i = 0; i < mWarehouseBean.invoice.size(); i++) {
                                WarehouseInvoiceBean invoices = mWarehouseBean.invoice.get(i);
                                if (invoices.name.equals(bean.name)) {
                                    mWarehouseBean.invoice.remove(i);
                                    break;
                                }
                            }
                        } else {
                            mWarehouseBean.invoice.clear();
                            mWarehouseBean.invoice.add(invoiceBean);
                            for (int i = 0; i < position; i++) {
                                mInvoiceList.get(i).isChecked = false;
                            }
                        }
                    }

                    mInvoiceAdapter.notifyDataSetChanged();

                    return true;
                }
            });
        }

        // 公摊面积
        mWarehousePublicAreaEdit = (EditText) mView.findViewById(R.id.warehouse_publicarea_edit);
        // Shared-area field: same onTextChanged normaliser as the price, but the range check runs
        // on every change instead of on focus loss. Empty text shows the input-price toast, and a
        // value of 0 or less, or above 999, shows the error toast. Typing "0.5" passes through "0"
        // and "0.", each of which warns before the final value is accepted.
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
                        mWarehousePublicAreaEdit.setText(s.toString().substring(1));
                        mWarehousePublicAreaEdit.setSelection(s.toString().length() - 1);
                    }
                }
                String price = s.toString();
                if (price == null || price.length() < 1) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_warehouse_input_price));
                } else {
                    if (Double.valueOf(price) <= 0
                        || Double.valueOf(price) > 999) {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_warehouse_error_price));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            // Stores poolArea as a double, or the -1.0 sentinel for an empty field or a bare dot.
            @Override
            public void afterTextChanged(Editable s) {

                String str = s.toString();
                if (str.length() > 0 && !str.equals(".")) {
                    mWarehouseBean.poolArea = Double.valueOf(str);
                } else {
                    mWarehouseBean.poolArea = -1.0;
                }

            }
        });
    }

    /**
     * Shows or hides both temperature fields from isTempNoNullFlag, this fragment's copy of the
     * flag rather than the bean's.
     */
    private void updateTempertorStatus() {
        if (isTempNoNullFlag) {
            mTempLayout.setVisibility(View.VISIBLE);
        } else {
            mTempLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the top-height row visible and only chooses its label: the tip text when the
     * flag is set, the hint text otherwise. Callers that need the row hidden set GONE themselves
     * instead of calling this.
     */
    private void updateTopHeightStatus() {
        mWarehouseTopHeightLayout.setVisibility(View.VISIBLE);
        if (mIsTopHeightNoNullFlag) {
            mWarehouseTopHeightText.setText(getResources().getString(R.string.parent_warehousedetail_warehousetopheight_tip));
        } else {
            mWarehouseTopHeightText.setText(getResources().getString(R.string.parent_warehousedetail_warehousetopheight_hint));
        }
    }

    /**
     * Adjusts the company row for the current K_AUTH_TYPE: with 1 it uses the tip label and hides
     * the row when isCheck is true; with 2 the row stays visible and isCheck picks between the
     * fixed label and the tip label. Any other value leaves the row unchanged.
     */
    private void updateCompanyShow(boolean isCheck) {
        if (GlobalSettingParameter.K_AUTH_TYPE == 1) {
            mWarehouseCompanyText.setText(getResources().getString(R.string.parent_warehousedetail_company_tip));
            if (isCheck) {
                mWarehouseCompanyLayout.setVisibility(View.GONE);
            } else {
                mWarehouseCompanyLayout.setVisibility(View.VISIBLE);
            }

        } else if (GlobalSettingParameter.K_AUTH_TYPE == 2) {
            mWarehouseCompanyLayout.setVisibility(View.VISIBLE);
            if (isCheck) {
                mWarehouseCompanyText.setText("仓库企业名称");
            } else {
                mWarehouseCompanyText.setText(getResources().getString(R.string.parent_warehousedetail_company_tip));
            }
        }
    }

    /**
     * Copies the bean into the widgets. Each setText fires the matching watcher, which parses and
     * writes the value back into the bean, so loaded values go through the same normalisation as
     * typed text. Numeric fields skip the -1 sentinel and keep whatever text they already hold.
     * Chip states are rebuilt by id, so the adapters and item arrays from initWidgets must exist.
     */
    @SuppressLint("NewApi")
    private void loadData() {// 初始化
        if (mWarehouseBean != null) {
            // With sub-warehouses present the total area is shown in a disabled field; otherwise
            // the field is enabled and an unset area (-1) clears it. If sub-warehouses exist but
            // totalArea is -1, the field keeps both its text and its enabled state.
            if (mWarehouseBean.mSubWarehouses != null
                && mWarehouseBean.mSubWarehouses.size() > 0) {
                if (mWarehouseAreaEdit != null && mWarehouseBean.totalArea != -1) {
                    mWarehouseAreaEdit.setEnabled(false);
                    mWarehouseAreaEdit.setText(String.valueOf(mWarehouseBean.totalArea));
                }
            } else {
                if (mWarehouseAreaEdit != null) {
                    mWarehouseAreaEdit.setEnabled(true);
                    if (mWarehouseBean.totalArea != -1) {
                        mWarehouseAreaEdit.setText(String.valueOf(mWarehouseBean.totalArea));
                    } else {
                        mWarehouseAreaEdit.setText("");
                    }
                }
            }

            // 仓库价格
            if (mWarehousePriceEdit != null && mWarehouseBean.price != -1) {
                // String.valueOf on a double shows a stored price of 12 as "12.0", which the price
                // watcher then parses back to 12.0.
                mWarehousePriceEdit.setText(String.valueOf(mWarehouseBean.price));
            }

            // 租赁面积
            if (mWarehouseRentAreaEdit != null && mWarehouseBean.rentMinArea != -1) {
                mWarehouseRentAreaEdit.setText(String.valueOf(mWarehouseBean.rentMinArea));
            }

            // 是否多隔
            if (mWarehouseIsdevidedNo != null && mWarehouseIsdevidesYes != null) {
                // Checks the button matching isSplit (0 selects No, any other value Yes) and sets
                // both backgrounds here, since the group listener fires only when the checked
                // button actually changes.
                if (mWarehouseBean.isSplit == 0) {
                    mWarehouseIsdevidedNo.setChecked(true);
                    mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                    mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                } else {
                    mWarehouseIsdevidesYes.setChecked(true);
                    mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                    mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                }
            }

            // 仓库名称、地址
            mWarehouseNameEdit.setText(mWarehouseBean.warehouseName);
            // Joins province, city and country with no separator; string concatenation turns a
            // null part into the text "null".
            if (mWarehouseBean.warehouseAddress != null) {
                mWarehouseQuyuText.setText(mWarehouseBean.warehouseAddress.province
                        + mWarehouseBean.warehouseAddress.city
                        + mWarehouseBean.warehouseAddress.country);

                if (mWarehouseBean.warehouseAddress.streetDetail.length() > 0) {
                    // Setting the street text fires the address watcher, which clears the
                    // coordinate label; the label is written after this step, so this order keeps
                    // the loaded coordinates visible.
                    mAddressDetailEditView.setText(mWarehouseBean.warehouseAddress.streetDetail);
                }
            }

            // Shown as "longitude,latitude", the same order onActivityResult uses.
            if (mWarehouseBean.warehouseAddress != null) {
                mWarehouseGPSText.setText(mWarehouseBean.warehouseAddress.longitude
                        + "," + mWarehouseBean.warehouseAddress.latitude); // GPS
            }
            if (mWarehouseBean.price != -1) {
                mWarehousePriceEdit.setText(String.valueOf(mWarehouseBean.price));
            }

            // 仓库类型
            int itemCount = mTypeArray.size();
            // Checks the type chip whose id equals typeId; ids are compared, not positions, so a
            // typeId absent from the catalog leaves every chip unchecked.
            for (int i = 0; i < itemCount; i++) {
                ItemBean bean = mTypeArray.get(i);
                if (bean.id == mWarehouseBean.typeId) {
                    bean.isChecked = true;
                } else {
                    bean.isChecked = false;
                }
            }
            mTypeAdapter.notifyDataSetChanged();

            // Finds the loaded type in the catalog to decide the temperature fields: for a type
            // with the temperature flag they are shown and filled from minTemp and maxTemp,
            // otherwise hidden. Filling them fires the temperature watchers, which parse the
            // values again.
            int len = GlobalSettingParameter.K_WAREHOUSE_TYPE.size();
            for (int i = 0; i < len; i++) {
                WarehouseTypeBean typeBean = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i);
                if (typeBean.id == mWarehouseBean.typeId) {
                    if (typeBean.temperature) { // 需要温度的类型显示温度
                        mTempLayout.setVisibility(View.VISIBLE);
                        mWarehouseLowTemperatureEdit.setText(String.valueOf(mWarehouseBean.minTemp));
                        mWarehouseHighTemperatureEdit.setText(String.valueOf(mWarehouseBean.maxTemp));
                    } else {
                        mTempLayout.setVisibility(View.GONE);
                    }
                }
            }

            // 仓库模式
            itemCount = modelArray.size();
            // Selects the model chip by id and applies the same top-height rules as a model click:
            // id 1 hides the row, id 2 sets the flag with the tip text, other ids show the hint
            // text.
            for (int i = 0; i < itemCount; i++) {
                ItemBean bean = modelArray.get(i);
                if (bean.id == mWarehouseBean.modeId) {
                    bean.isChecked = true;

                    if (mWarehouseBean.modeId == 1) {
                        mWarehouseBean.mIsTopHeightNoNullFlag = false;
                        mIsTopHeightNoNullFlag = false;
                        mWarehouseTopHeightLayout.setVisibility(View.GONE);
                    } else if (mWarehouseBean.modeId == 2) {
                        mWarehouseBean.mIsTopHeightNoNullFlag = true;
                        mIsTopHeightNoNullFlag = true;
                        updateTopHeightStatus();
                    } else {
                        mWarehouseBean.mIsTopHeightNoNullFlag = false;
                        mIsTopHeightNoNullFlag = false;
                        updateTopHeightStatus();
                    }

                } else {
                    bean.isChecked = false;
                }
            }
            modelAdapter.notifyDataSetChanged();

            // 地坪选择
            mSelectFloors = mWarehouseBean.floors;
            // Points mSelectFloors at the bean's own list, so later floor clicks edit
            // mWarehouseBean.floors in place; the nested loop then checks each chip whose id
            // equals a loaded floor's id.
            itemCount = mFloorArray.size();
            len = mWarehouseBean.floors.size();
            for (int i = 0; i < len; i++) {
                WarehouseFloorBean bean = mWarehouseBean.floors.get(i);
                for (int j = 0; j < itemCount; j++) {
                    ItemBean beans = mFloorArray.get(j);
                    if (beans.id == bean.id) {
                        beans.isChecked = true;
                    }
                }
            }
            mFloorAdapter.notifyDataSetChanged();

            // 仓库高度
            if (mWarehouseBean.bearingBottom != -1 && mWarehouseHeightEdit != null) {
                // Height is filled only when bearingBottom is not the -1 sentinel.
                mWarehouseHeightEdit.setText(String.valueOf(mWarehouseBean.bearingBottom));
            }

            // 顶部高度
            if (mWarehouseBean.modeId != 1) {
                // Any model id other than 1 shows the top-height row; a bearingSec of 0 is treated
                // like the -1 sentinel and leaves the field as it is.
                mWarehouseTopHeightLayout.setVisibility(View.VISIBLE);
                if (mWarehouseBean.bearingSec != -1
                    && mWarehouseBean.bearingSec != 0) {
                    mWarehouseTopHeightEdit.setText(String.valueOf(mWarehouseBean.bearingSec));
                }
            } else {
                mWarehouseTopHeightLayout.setVisibility(View.GONE);
            }

            // 可租面积
            if (mWarehouseBean.availableeArea != -1 && mWarehouseAvailRentAreaEdit != null) {
                mWarehouseAvailRentAreaEdit.setText(String.valueOf(mWarehouseBean.availableeArea));
            }

            // 三个月期限租赁面积
            if (mWarehouseBean.rentAreaMonth3 != -1) {
                mWarehouseThreeAvailRentAreaEdit.setText(String.valueOf(mWarehouseBean.rentAreaMonth3));
            }

            // 租赁面积
            if (mWarehouseBean.rentMinArea != -1 && mWarehouseRentAreaEdit != null) {
                mWarehouseRentAreaEdit.setText(String.valueOf(mWarehouseBean.rentMinArea));
            }

            // 是否多隔
            if (mWarehouseBean.isSplit == 0) {
                mWarehouseIsdevidedNo.setChecked(true);
                mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
            } else {
                mWarehouseIsdevidesYes.setChecked(true);
                mWarehouseIsdevidedNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                mWarehouseIsdevidesYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
            }
            // 公摊面积
            if (mWarehouseBean.poolArea != -1) {
                // Shared area is filled only when set; the setText runs through the shared-area
                // watcher, so a stored 1000.0 raises its range toast during loading.
                mWarehousePublicAreaEdit.setText(String.valueOf(mWarehouseBean.poolArea));
            }

            // 是否为房东
            if (mWarehouseBean.pubMemberType == 1) {
                // pubMemberType 1 checks the No button and any other value checks Yes; the
                // backgrounds are set here because this group has no listener.
                mWarehouseIsOwnerNo.setChecked(true);
                mWarehouseIsOwnerNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                mWarehouseIsOwnerYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
            } else {
                mWarehouseIsOwnerYes.setChecked(true);
                mWarehouseIsOwnerNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                mWarehouseIsOwnerYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
            }

            // Contact and company text is copied as stored; setText shows a null value as empty,
            // and each watcher writes the displayed text back into the bean.
            mWarehouseCompanyEdit.setText(mWarehouseBean.ownerCompanyName);
            mWarehouseOwnerContactEdit.setText(mWarehouseBean.ownerContactName);
            mWarehouseOwnerContactPhoneEdit.setText(mWarehouseBean.ownerContactPhone);
            mWarehouseOwnerContactEmailEdit.setText(mWarehouseBean.ownerContactEmail);

            // Rent term and rent-free period skip the -1 sentinel.
            if (mWarehouseBean.minRentTerm != -1 && mWarehouseRentDateEdit != null) {
                mWarehouseRentDateEdit.setText(String.valueOf(mWarehouseBean.minRentTerm));
            }
            if (mWarehouseBean.rentFreePeriod != -1) {
                mWarehouseNoRentDateEdit.setText(String.valueOf(mWarehouseBean.rentFreePeriod));
            }

            // 发票
            itemCount = mInvoiceList.size();
            // Unchecks every invoice chip first, then checks each chip whose id equals some bean
            // invoice's attrValId, so only chips present in the bean end up checked.
            len = mWarehouseBean.invoice.size();
            for (int j = 0; j < itemCount; j++) {
                mInvoiceList.get(j).isChecked = false;
            }
            for (int i = 0; i < len; i++) {
                WarehouseInvoiceBean bean = mWarehouseBean.invoice.get(i);
                for (int j = 0; j < itemCount; j++) {
                    ItemBean beans = mInvoiceList.get(j);
                    if (beans.id == bean.attrValId) {
                        beans.isChecked = true;
                    }
                }
            }
            mInvoiceAdapter.notifyDataSetChanged();

            // 是否工厂
            if (mWarehouseBean.isUsedAsFactory == 0) {
                // isUsedAsFactory 0 checks No and anything else checks Yes, with the backgrounds
                // set directly.
                mWarehouseIsPlantNo.setChecked(true);
                mWarehouseIsPlantYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
                mWarehouseIsPlantNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
            } else {
                mWarehouseIsPlantYes.setChecked(true);
                mWarehouseIsPlantYes.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
                mWarehouseIsPlantNo.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
            }

            if (mWarehouseBean.groupPhoto != null
                && mWarehouseBean.groupPhoto.length() > 0
                && !mWarehouseBean.groupPhoto.equals("")) {
                ImageLoader.getInstance().displayImage("file://"
                        + mWarehouseBean.groupPhoto, mWarehousePhotoImage);
            } else {
                ImageLoader.getInstance().displayImage(mWarehouseBean.groupPhotoUrl,
                        mWarehousePhotoImage);
            }

            // summary must be non-null here because its length feeds the counter; the setText also
            // fires the introduction watcher, which writes the same counter.
            mWarehouseIntroduceEdit.setText(mWarehouseBean.summary);
            mStatisticsInstroduce.setText(mWarehouseBean.summary.length()
                    + "/500");
        }
    }

    /**
     * Dispatches on the clicked view's id: section headers toggle their bodies, the coordinate
     * label opens the map picker and the camera icon opens a chooser sheet. Ids not listed fall to
     * the default and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.basicinfo_layout: // 基本信息选择
                if (mBasicInfo.getVisibility() == View.GONE) {
                    mBasicInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_up));
                    mBasicInfo.setVisibility(View.VISIBLE);
                    // Opening the basic section redraws the type, model and floor chips from their
                    // current isChecked values; these adapters exist only if their catalogs were
                    // non-empty in initWidgets.
                    mTypeAdapter.notifyDataSetChanged();
                    modelAdapter.notifyDataSetChanged();
                    mFloorAdapter.notifyDataSetChanged();
                } else {
                    mBasicInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_down));
                    mBasicInfo.setVisibility(View.GONE);
                }
                break;

            case R.id.warehouse_GPS_text:
                // The map picker opens only after a street address exists. The address bean
                // travels under the key "quyu", and the result comes back under "selectAddress"
                // with request code K_EDIT_WAREHOUSE_GPSADDRESS.
                if (mWarehouseBean.warehouseAddress.streetDetail.length() < 1) {
                    ToastUtil.showToast(getActivity(), "请输入仓库详细地址");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("quyu", mWarehouseBean.warehouseAddress);
                    gotoActivity(MapAddressActivity.class, bundle, K_EDIT_WAREHOUSE_GPSADDRESS);
                }
                break;

            case R.id.areainfo_layout: // 面积、价格信息选择
                if (mAreaInfo.getVisibility() == View.GONE) {
                    mAreaInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_up));
                    mAreaInfo.setVisibility(View.VISIBLE);
                } else {
                    mAreaInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_down));
                    mAreaInfo.setVisibility(View.GONE);
                }
                break;
            case R.id.contacttype_layout: // 联系方式
                if (mContactType.getVisibility() == View.GONE) {
                    mContactTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_up));
                    mContactType.setVisibility(View.VISIBLE);
                } else {
                    mContactTypeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_down));
                    mContactType.setVisibility(View.GONE);
                }
                break;

            case R.id.otherInfo_layout:
                if (mOtherInfo.getVisibility() == View.GONE) {
                    mOtherInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_up));
                    mOtherInfo.setVisibility(View.VISIBLE);
                    // Opening the other-info section redraws the invoice chips.
                    mInvoiceAdapter.notifyDataSetChanged();

                } else {
                    mOtherInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_down));
                    mOtherInfo.setVisibility(View.GONE);
                }
                break;

            case R.id.photoinfo_layout: // 图片
                if (mPhotoInfo.getVisibility() == View.GONE) {
                    mPhotoInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_up));
                    mPhotoInfo.setVisibility(View.VISIBLE);
                } else {
                    mPhotoInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_down));
                    mPhotoInfo.setVisibility(View.GONE);
                }
                break;

            case R.id.parent_warehousedetail_take_photo:
                // Shows a chooser built from R.array.picker_pic_array, with cancelling switched
                // off through setCancelable and setCanceledOnTouchOutside, and forwards the chosen
                // index to handleSheetItemClick.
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
            case R.id.introduce_layout: // 简介
                if (mIntroduceInfo.getVisibility() == View.GONE) {
                    mIntroduceInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_up));
                    mIntroduceInfo.setVisibility(View.VISIBLE);
                } else {
                    mIntroduceInfoImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_order_down));
                    mIntroduceInfo.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the target from the host activity, so the result is delivered to the activity's
     * onActivityResult with this requestCode; a null bundle just means no extras are attached.
     */
    private void gotoActivity(Class<?> classed, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), classed);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * Index 1 starts the camera and index 2 the gallery picker; any other index does nothing.
     */
    private void handleSheetItemClick(int index) {
        switch (index) {
            case 1:
                invokeCaptureFunc();
                break;
            case 2:
                invokePicMdeiaStoreFunc();
                break;

            default:
                break;
        }
    }

    /**
     * Prepares a file for the camera and starts it. External storage must be mounted, otherwise a
     * toast is shown and nothing starts. The target directory is created if needed, an empty file
     * is created at photoPath, and its file URI is passed as EXTRA_OUTPUT so the camera writes the
     * full image there.
     */
    private void invokeCaptureFunc() {
        try {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Toast.makeText(getActivity(), "没有可用的SDCard", Toast.LENGTH_SHORT).show();
            } else {
                File dirFile = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                // The return value of mkdirs is ignored; if the directory still does not exist,
                // createNewFile throws and the catch below handles it.
                if (!dirFile.isDirectory()) {
                    dirFile.mkdirs();
                }

                // Android's DateFormat reads "kk" as the 24-hour clock, so 13:05:09 and 01:05:09
                // give different names.
                photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH
                        + DateFormat.format("yyyyMMddkkmmss", new Date())
                        + ".jpg";

                // Two captures within the same second produce the same name; the existing file is
                // then reused and the camera writes over it.
                File file = new File(photoPath);
                if (!file.exists()) {
                    file.createNewFile();
                }

                if (file.exists()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    getActivity().startActivityForResult(intent, K_COVERIMAGE_CAMERA);
                }
            }
        } catch (Exception e) {
            // Any exception, such as an IOException from createNewFile, is printed and swallowed,
            // so the camera is simply not started.
            e.printStackTrace();
        }
    }

    /**
     * Opens the system image picker on external media; the chosen image's URI returns with request
     * code K_COVERIMAGE_TAKEPHOTOS.
     */
    private void invokePicMdeiaStoreFunc() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(intent, K_COVERIMAGE_TAKEPHOTOS);
    }

    /**
     * Handles the three request codes and then, for either photo source, compresses large images
     * and shows the result. The gallery and map branches check only that data is non-null, not
     * resultCode; the camera branch checks RESULT_OK instead, since the image was written to
     * photoPath rather than returned in data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case K_COVERIMAGE_TAKEPHOTOS:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String url = selectedImage.toString();
                    if (url.contains("file")) {
                        String path = url.substring(7, url.length());
                        mWarehouseBean.groupPhoto = path;
                    } else {
                        // Other URIs are resolved through the content resolver by reading the
                        // MediaStore DATA column, which holds the file path, from the first row.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String filepathString = cursor.getString(columnIndex);
                        mWarehouseBean.groupPhoto = filepathString;
                        cursor.close();
                    }
                }
                break;
            case K_COVERIMAGE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    mWarehouseBean.groupPhoto = photoPath;
                }
                break;
            case K_EDIT_WAREHOUSE_GPSADDRESS:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The map result replaces only latitude and longitude, keeping the bean's
                        // street and region, and the label shows the new pair as
                        // "longitude,latitude".
                        AddressBean bean = (AddressBean) bundle.getSerializable("selectAddress");
                        mWarehouseGPSText.setText(bean.longitude + "," + bean.latitude);
                        mWarehouseBean.warehouseAddress.latitude = bean.latitude;
                        mWarehouseBean.warehouseAddress.longitude = bean.longitude;
                    }
                }
                break;
            default:
                break;
        }

        // Runs after both photo branches, including a cancelled camera or a gallery result without
        // data; in those cases groupPhoto still holds any earlier path, which is processed and
        // shown again.
        if (requestCode == K_COVERIMAGE_CAMERA
            || requestCode == K_COVERIMAGE_TAKEPHOTOS) {
            if (mWarehouseBean.groupPhoto != null
                && mWarehouseBean.groupPhoto.length() > 0) {
                // 文件过大则压缩
                if (FileSizeUtil.getFileOrFilesSize(mWarehouseBean.groupPhoto, 3) > 3) {
                    // When FileSizeUtil.getFileOrFilesSize(path, 3) exceeds 3, CompressImageUtils
                    // writes a compressed copy into K_CAMERA_IMAGE_PATH under the original file
                    // name with a fixed prefix, with 100 as the last argument, and groupPhoto
                    // switches to the returned path; both path and new size are logged.
                    String nameString = AppUtils.getFileNameString(mWarehouseBean.groupPhoto);
                    String path = CompressImageUtils.compressImage(
                            getActivity(),
                            mWarehouseBean.groupPhoto,
                            GlobalSettingParameter.K_CAMERA_IMAGE_PATH + "压缩"
                                    + nameString, 100);
                    LogUtil.i(path);
                    mWarehouseBean.groupPhoto = path;
                    LogUtil.i(FileSizeUtil.getFileOrFilesSize(mWarehouseBean.groupPhoto, 3));
                }

                ImageLoader.getInstance().cancelDisplayTask(mWarehousePhotoImage);
                ImageLoader.getInstance().displayImage("file://"
                        + mWarehouseBean.groupPhoto, mWarehousePhotoImage);
            }
        }
    }
}
