/*
 * Edits the basic attributes of a warehouse held by the host StarWarehouseEditActivity. Text
 * watchers, a radio group and two checkable lists write each change straight into the shared
 * WarehouseBean, while loadData copies that bean back into the widgets. Widgets are built once in
 * onCreateView, and data is loaded only after that, when the fragment becomes visible or resumes
 * and the activity has a bean. A cover photo comes from the camera or gallery and an introduction
 * from a separate edit screen, both through activity results that update the bean; large images
 * are replaced by a compressed copy. Numeric fields use -1 to mean empty, and temperatures use
 * -200 and 200.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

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
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseFloorBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.starwhouses.sub.StarWhIntroduceEditActivity;
import com.solraro.warehousechampions.ui.main.warehousedistribute.DistributeWarehouseItemAdapter;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * The fragment is its own click listener for the introduction text and the camera icon; the other
 * widgets get anonymous listeners in initWidgets.
 */
public class FragmentStarWHEditBasic extends Fragment implements View.OnClickListener {
	
	private View mView;
	
	private TextView mStarWhName;
	private TextView mStarWHAddress;
	private TextView mStarWHTotalArea;
	private TextView mStarWHService;
	private TextView mStarWHModel;
	private TextView mStarWHType;
	private EditText mStarWHAvailableAreaEdit;
	private EditText mStarWHThreeMonthArea;
	private EditText mStarWHPrice;
	private EditText mStarWHRentArea;
	private LinearLayout mTemperatorLayout;
	private EditText mStarWHLowTemperator;
	private EditText mStarWHHighTemperator;
	private EditText mStarWHFloorHigh;
	private EditText mStarWHFloorWeight;
	private TextView mStarWHSecondWeightFlag;
	private EditText mStarWHSecondWeight;
	private RadioGroup mIsDivideGroup;
	private RadioButton mStarWHIsdevidesYes;
	private RadioButton mStarWHIsdevidesNo;
	private CustomListView mConstructionSpinner;
	private DistributeWarehouseItemAdapter mConstructionAdapter;
	/**
	 * Display items parallel to the global construction values. The listeners and loadData set
	 * isChecked on them, while the chosen values themselves are kept in mWarehouseBean.mConstruct.
	 */
	private ArrayList<ItemBean> mConstructionArrays;
	
	private CustomListView mFloorSpinner;
	private DistributeWarehouseItemAdapter mFloorAdapter;
	/**
	 * Display items parallel to GlobalSettingParameter.KWAREHOUSE_FLOOR; the selected floors
	 * themselves are kept in mWarehouseBean.floors.
	 */
	private ArrayList<ItemBean> mFloorArrays;
	
	private TextView mStarWHIntroduce;
	private ImageView mStarWHImage;
	private ImageView mStarWHTakePhoto;
	
	/**
	 * Bean owned by the host activity and edited in place. Every watcher and list listener
	 * dereferences it, so it has to be set by setUserVisibleHint before any widget event fires,
	 * including the setText calls made by loadData.
	 */
	private WarehouseBean mWarehouseBean;
	
	//图片拍照
	private static final int K_COVERIMAGE_TAKEPHOTOS = 1102;
	/**
	 * These request codes are passed unchanged to the host activity's startActivityForResult, so
	 * onActivityResult matches on these raw values.
	 */
	private static final int K_COVERIMAGE_CAMERA = 1103;
	private static final int K_STAR_INTRODUCE = 1101;
	/**
	 * Path of the file handed to the camera, kept so that onActivityResult can store it as the
	 * cover photo when the capture succeeds.
	 */
	private String photoPath = "";
	
	/**
	 * Set only once onCreateView has found the widgets; setUserVisibleHint can be called before
	 * that, and loadData would then touch null views.
	 */
	private boolean isCreate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_starwhedit_basic_layout, null);
		initWidgets();
		isCreate = true;
		return mView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		if(isCreate){
			// The cast requires the host to be StarWarehouseEditActivity. While it has no bean
			// nothing is loaded, and the widgets keep whatever they showed before.
			if(isVisibleToUser && ((StarWarehouseEditActivity)getActivity()).getWarehouseBean() != null){
				mWarehouseBean = ((StarWarehouseEditActivity)getActivity()).getWarehouseBean();
				loadData();
			}
		}
	}
	
	/**
	 * 
	 * 方法描述：初始化widgets：
	 */
	private void initWidgets(){
		//仓库名称
		mStarWhName = (TextView) mView.findViewById(R.id.starwh_name);
		
		//仓库地址
		mStarWHAddress = (TextView) mView.findViewById(R.id.starwh_address);
		
		//仓库面积
		mStarWHTotalArea = (TextView) mView.findViewById(R.id.starwh_totalarea);

		//仓库服务
		mStarWHService = (TextView) mView.findViewById(R.id.starwh_service);
		
		//仓库模式
		mStarWHModel = (TextView) mView.findViewById(R.id.starwh_model);
		
		//仓库类型
		mStarWHType = (TextView) mView.findViewById(R.id.starwh_type);
		
		//可用面积
		mStarWHAvailableAreaEdit = (EditText) mView.findViewById(R.id.starwh_availablearea);
		AppUtils.FilterInputForEditText(mStarWHAvailableAreaEdit, 7);
		mStarWHAvailableAreaEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					// Non-empty text that AppUtils.checkInputNumber rejects shows a toast and is
					// cleared. Clearing re-enters this watcher with empty text and so stores the
					// -1 sentinel; accepted text is parsed as an int.
					String string = s.toString();
					if(string.length() > 0){
						if(!AppUtils.checkInputNumber(string)){
							ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_inputdata_nozero));
							mStarWHAvailableAreaEdit.setText("");
							return;
						}
						mWarehouseBean.availableeArea = Integer.valueOf(string);
					}else{
						mWarehouseBean.availableeArea = -1;
					}
				}
		});
		
		//三个月后可租
		mStarWHThreeMonthArea = (EditText) mView.findViewById(R.id.starwh_threemontharea);
		mStarWHThreeMonthArea.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				if(temp.length() > 0){
					// Multi-digit input starting with zero, such as "05", is rejected, while a
					// single "0" is accepted. Empty text resets rentAreaMonth3 to -1.
					if(temp.length() > 1 && temp.subSequence(0, 1).equals("0")){			
						mStarWHThreeMonthArea.setText("");
						ToastUtil.showToast(getActivity(), "请输入正确的整数");
					}else{
						mWarehouseBean.rentAreaMonth3 = Integer.valueOf(temp);
					}
				}else{
					mWarehouseBean.rentAreaMonth3 = -1;
				}
			}
		});
		
		//租金
		mStarWHPrice = (EditText) mView.findViewById(R.id.starwh_price);
		AppUtils.FilterInputForEditText(mStarWHPrice, 7);
		mStarWHPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String price = s.toString();
				// Empty text only shows a prompt and leaves price as it was, unlike the other
				// fields, which fall back to -1.
				if(price == null || price.length() < 1){
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_warehouse_input_price));
					return;
				}
				// a lone "." cannot be parsed as a number
				if(price.equals(".")){
					mWarehouseBean.price = -1;
					return;
				}
				// Values outside 0..999 only show a toast and keep the previous price. For example
				// "1000" leaves price unchanged, while "12.5" stores 12.5.
				if(Double.valueOf(price) < 0 || Double.valueOf(price) > 999){
					ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_warehouse_error_price));
				}else{
					if(price.length() > 0 && !price.equals(".")){
						mWarehouseBean.price = Double.valueOf(price);
					}else{
						mWarehouseBean.price = -1;
					}
					
				}
			}
		});
		
		//起租面积
		mStarWHRentArea = (EditText) mView.findViewById(R.id.starwh_rentarea);
		AppUtils.FilterInputForEditText(mStarWHRentArea, 7);
		mStarWHRentArea.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					// Same rule as the available-area field: rejected text is cleared, which
					// stores -1 through the empty branch.
					String string = s.toString();
					if(string.length() > 0){
						if(!AppUtils.checkInputNumber(string)){
							ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_inputdata_nozero));
							mStarWHRentArea.setText("");
							return;
						}
						mWarehouseBean.rentMinArea = Integer.valueOf(string);
					}else{
						mWarehouseBean.rentMinArea = -1;
					}
				}
		});
		
		//温度区间
		mTemperatorLayout = (LinearLayout) mView.findViewById(R.id.starwh_temperatorlayout);
		mStarWHLowTemperator = (EditText) mView.findViewById(R.id.starwh_lowtemperator);
		AppUtils.FilterInputForEditText(mStarWHLowTemperator, 7);
		mStarWHLowTemperator.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String data = s.toString();
				String tempString = "";
				boolean flag = false;
				// Empty text stores -200.0, the sentinel that loadData treats as no minimum
				// temperature.
				if(data == null || (data != null && data.length() < 1)){
					mWarehouseBean.minTemp = -200.0;
					return;
				}
				// A leading minus is split off into flag so the clean-up below works on the digits
				// alone. Each rewrite puts the sign back and moves the cursor to the end.
				if(data.charAt(0) == '-'){
					flag = true;
					tempString = data.substring(1);
				}else{
					tempString = data;
				}
				if(tempString.length() > 0){
					// Keeps at most two decimals: "12.345" has three digits after the dot, so it
					// is cut to "12.34". Each setText re-runs this watcher with the rewritten
					// text, and that nested run stores the value as well.
					if(tempString.contains(".") && tempString.length() - 1 - tempString.indexOf(".") > 2){
						tempString = tempString.substring(0, tempString.indexOf(".") + 3);
						if(flag){							
							mStarWHLowTemperator.setText("-" + tempString);
							mStarWHLowTemperator.setSelection(tempString.length() + 1);
						}else{							
							mStarWHLowTemperator.setText(tempString);
							mStarWHLowTemperator.setSelection(tempString.length());
						}
					}
					
					// A leading dot gets a zero in front, so "-.5" is rewritten as "-0.5".
					if(tempString.charAt(0) == '.'){
						tempString = "0" + tempString;
						if(flag){							
							mStarWHLowTemperator.setText("-" + tempString);
							mStarWHLowTemperator.setSelection(tempString.length() + 1);
						}else{							
							mStarWHLowTemperator.setText(tempString);
							mStarWHLowTemperator.setSelection(tempString.length());
						}
					}
					
					// Drops one leading zero before a digit, so "05" becomes "5" while "0.5" is
					// kept.
					if(tempString.length() >= 2){
						if(tempString.charAt(0) == '0' && tempString.charAt(1) != '.'){
							tempString = tempString.substring(1);
							if(flag){								
								mStarWHLowTemperator.setText("-" + tempString);
								mStarWHLowTemperator.setSelection(tempString.length() + 1);
							}else{								
								mStarWHLowTemperator.setText(tempString);
								mStarWHLowTemperator.setSelection(tempString.length());
							}
						}
					}
					// Removes extra dots from the right until one is left, so "1.2.3" becomes
					// "1.23".
					while (tempString.indexOf(".") != tempString.lastIndexOf(".")) {
						tempString = tempString.substring(0, tempString.lastIndexOf(".")) + tempString.substring(tempString.lastIndexOf(".") + 1);
						if(flag){							
							mStarWHLowTemperator.setText("-" + tempString);
							mStarWHLowTemperator.setSelection(tempString.length() + 1);
						}else{							
							mStarWHLowTemperator.setText(tempString);
							mStarWHLowTemperator.setSelection(tempString.length());
						}
					}
					// A minus after the first character, as in "5-", shows a toast and clears the
					// field. Through the empty-text branch this resets minTemp to -200.0.
					if(tempString.contains("-")){
						ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
						mStarWHLowTemperator.setText("");
					}else{
						// data is longer than tempString when the sign was split off, and also
						// after any trim above; in that case the limit is 50, otherwise 100. For
						// "-60" and for "120" the toast appears, yet the value is still stored
						// below.
						if(data.length() > tempString.length()){							
							if(Math.abs(Double.valueOf(tempString)) > 50){
								ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
							}
						}else{
							if(Math.abs(Double.valueOf(tempString)) > 100){
								ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
							}
						}
						// The sign is re-attached before parsing, so "-5" stores -5.0.
						mWarehouseBean.minTemp = Double.valueOf(flag ? "-" + tempString : tempString);
					}
				}
			}
		});
		mStarWHHighTemperator = (EditText) mView.findViewById(R.id.starwh_hightemperator);
		AppUtils.FilterInputForEditText(mStarWHHighTemperator, 7);
		mStarWHHighTemperator.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String data = s.toString();
				String tempString = "";
				boolean flag = false;
				if(data == null || (data != null && data.length() < 1)){
					// Empty text stores 200.0, the sentinel that loadData treats as no maximum
					// temperature.
					mWarehouseBean.maxTemp = 200.0;
					return;
				}
				if(data.charAt(0) == '-'){
					flag = true;
					tempString = data.substring(1);
				}else{
					tempString = data;
				}
				// Runs the same clean-up steps as the minimum field (two decimals, leading dot,
				// leading zero, extra dots), rewriting this field instead.
				if(tempString.length() > 0){
					if(tempString.contains(".") && tempString.length() - 1 - tempString.indexOf(".") > 2){
						tempString = tempString.substring(0, tempString.indexOf(".") + 3);
						if(flag){							
							mStarWHHighTemperator.setText("-" + tempString);
							mStarWHHighTemperator.setSelection(tempString.length() + 1);
						}else{							
							mStarWHHighTemperator.setText(tempString);
							mStarWHHighTemperator.setSelection(tempString.length());
						}
					}
					if(tempString.charAt(0) == '.'){
						tempString = "0" + tempString;
						if(flag){							
							mStarWHHighTemperator.setText("-" + tempString);
							mStarWHHighTemperator.setSelection(tempString.length() + 1);
						}else{							
							mStarWHHighTemperator.setText(tempString);
							mStarWHHighTemperator.setSelection(tempString.length());
						}
					}
					
					if(tempString.length() >= 2){
						if(tempString.charAt(0) == '0' && tempString.charAt(1) != '.'){
							tempString = tempString.substring(1);
							if(flag){								
								mStarWHHighTemperator.setText("-" + tempString);
								mStarWHHighTemperator.setSelection(tempString.length() + 1);
							}else{								
								mStarWHHighTemperator.setText(tempString);
								mStarWHHighTemperator.setSelection(tempString.length());
							}
						}
					}
					while (tempString.indexOf(".") != tempString.lastIndexOf(".")) {
						tempString = tempString.substring(0, tempString.lastIndexOf(".")) + tempString.substring(tempString.lastIndexOf(".") + 1);
						if(flag){							
							mStarWHHighTemperator.setText("-" + tempString);
							mStarWHHighTemperator.setSelection(tempString.length() + 1);
						}else{							
							mStarWHHighTemperator.setText(tempString);
							mStarWHHighTemperator.setSelection(tempString.length());
						}
					}
					// A stray minus clears the field, which resets maxTemp to 200.0 through the
					// empty branch.
					if(tempString.indexOf("-") != -1){
						ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
						mStarWHHighTemperator.setText("");
					}else{
						if(data.length() > tempString.length()){							
							if(Math.abs(Double.valueOf(tempString)) > 50){
								ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
							}
						}else{
							if(Math.abs(Double.valueOf(tempString)) > 100){
								ToastUtil.showToast(getActivity(), getResources().getString(R.string.toast_temperator_range));
							}
						}
						mWarehouseBean.maxTemp = Double.valueOf(flag ? "-" + tempString : tempString);
					}
				}
			}
		});
		mStarWHFloorHigh = (EditText) mView.findViewById(R.id.starwh_floorhigh);
		AppUtils.FilterInputForEditText(mStarWHFloorHigh, 7);
		
		mStarWHFloorHigh.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if(string.length() > 0){
					// Floor height is stored as a string. The attribute id is copied from the
					// global setting and the text is reparsed, so "3" is stored as "3.0". Empty
					// text sets inputValue to null, which loadData then skips. bottomFloorHigh has
					// to be non-null here.
					mWarehouseBean.bottomFloorHigh.id = GlobalSettingParameter.bottomFloorHigh.id;
					mWarehouseBean.bottomFloorHigh.inputValue = String.valueOf(Double.valueOf(string));
				}else{
					mWarehouseBean.bottomFloorHigh.inputValue = null;
				}
			}
		});
		
		mStarWHFloorWeight = (EditText) mView.findViewById(R.id.starwh_floorwieght);
		AppUtils.FilterInputForEditText(mStarWHFloorWeight, 7);
		mStarWHFloorWeight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if(string.length() > 0){
					// Empty text stores -1, which loadData reads as no floor bearing value.
					mWarehouseBean.bearingBottom = Double.valueOf(string);
				}else{
					mWarehouseBean.bearingBottom = -1;
				}
			}
		});
		
		//二楼区域承压
		mStarWHSecondWeightFlag = (TextView) mView.findViewById(R.id.starwh_secondweight_flag);
		mStarWHSecondWeight = (EditText) mView.findViewById(R.id.starwh_secondweight);
		AppUtils.FilterInputForEditText(mStarWHSecondWeight, 7);
		mStarWHSecondWeight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if(string.length() > 0){
					// Empty text stores -1, which loadData reads as no second-floor bearing value.
					mWarehouseBean.bearingSec = Double.valueOf(string);
				}else{
					mWarehouseBean.bearingSec = -1;
				}
			}
		});
		
		//可分割
		mIsDivideGroup = (RadioGroup) mView.findViewById(R.id.starwhbasic_isdevided_group);
		mIsDivideGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// isSplit is 1 for the yes button and 0 for any other checked id. The setChecked
				// calls in loadData also fire this listener, which writes back the same value.
				if(checkedId == R.id.starwhbasic_isdevided_yes){
					mWarehouseBean.isSplit = 1;
				}else{
					mWarehouseBean.isSplit = 0;
				}
			}
		});
		mStarWHIsdevidesYes = (RadioButton) mView.findViewById(R.id.starwhbasic_isdevided_yes);
		mStarWHIsdevidesNo = (RadioButton) mView.findViewById(R.id.starwhbasic_isdevided_no);
		
		mConstructionSpinner = (CustomListView) mView.findViewById(R.id.starwhbasic_construction_spinner);
		mConstructionSpinner.setDividerHeight(10);
		mConstructionSpinner.setDividerWidth(10);
		mConstructionArrays = new ArrayList<ItemBean>();
		ItemBean itemBean = null;
		// The display list is built in the same order as
		// GlobalSettingParameter.mConstruct.valuesArrayList, so a click position indexes both
		// lists.
		for (int i = 0; i < GlobalSettingParameter.mConstruct.valuesArrayList.size(); i++) {
			itemBean = new ItemBean();
			itemBean.id = GlobalSettingParameter.mConstruct.valuesArrayList.get(i).id;
			itemBean.name = GlobalSettingParameter.mConstruct.valuesArrayList.get(i).valueName;
			mConstructionArrays.add(itemBean);
		}
		mConstructionAdapter = new DistributeWarehouseItemAdapter(getActivity(), mConstructionArrays, 0);
		mConstructionSpinner.setAdapter(mConstructionAdapter);
		mConstructionSpinner.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// The current state is read from the row's view holder check box rather than from
				// the ItemBean. The model and the bean are then updated, and notifyDataSetChanged
				// redraws the rows.
				DistributeWarehouseItemAdapter.ViewHolder holders = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
				StarAttrValueBasicBean constructBean = GlobalSettingParameter.mConstruct.valuesArrayList.get(arg2);
				ItemBean item = mConstructionArrays.get(arg2);
				// The item named "无" is exclusive. Checking it empties the bean's construction
				// list, adds only itself and unchecks every other row.
				if(item.name.equals("无")){
					if(holders.warehouseItemCheck.isChecked()){
						item.isChecked = false;
						// Unchecking removes the bean entries whose id equals the clicked global
						// value's id.
						for (int i = 0; i < mWarehouseBean.mConstruct.valuesArrayList.size(); i++) {
							StarAttrValueBasicBean temp = mWarehouseBean.mConstruct.valuesArrayList.get(i);
							if(constructBean.id == temp.id){
								mWarehouseBean.mConstruct.valuesArrayList.remove(i);
							}
						}
					}else{
						item.isChecked = true;
						mWarehouseBean.mConstruct.valuesArrayList.clear();
						mWarehouseBean.mConstruct.valuesArrayList.add(constructBean);
						for (int i = 0; i < mConstructionArrays.size(); i++) {
							if(i != arg2){
								mConstructionArrays.get(i).isChecked = false;
							}
						}
					}
				}else{
					if(holders.warehouseItemCheck.isChecked()){
						item.isChecked = false;
						for (int i = 0; i < mWarehouseBean.mConstruct.valuesArrayList.size(); i++) {
							StarAttrValueBasicBean temp = mWarehouseBean.mConstruct.valuesArrayList.get(i);
							if(constructBean.id == temp.id){
								mWarehouseBean.mConstruct.valuesArrayList.remove(i);
							}
						}
					}else{
						// Checking any other item first unchecks "无" in the display list and
						// removes it from the bean by valueName, then appends the new value. With
						// "无" checked, clicking item X leaves the bean holding only X.
						for (int i = 0; i < mConstructionArrays.size(); i++) {
							if(mConstructionArrays.get(i).name.equals("无")){
								mConstructionArrays.get(i).isChecked = false;
							}
						}
						for (int i = 0; i < mWarehouseBean.mConstruct.valuesArrayList.size(); i++) {
							if(mWarehouseBean.mConstruct.valuesArrayList.get(i).valueName.equals("无")){
								mWarehouseBean.mConstruct.valuesArrayList.remove(i);
							}
						}
						item.isChecked = true;
						mWarehouseBean.mConstruct.valuesArrayList.add(constructBean);
					}
				}
				mConstructionAdapter.notifyDataSetChanged();
			}
		});
		
		mConstructionSpinner.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				DistributeWarehouseItemAdapter.ViewHolder holders = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
				StarAttrValueBasicBean constructBean = GlobalSettingParameter.mConstruct.valuesArrayList.get(arg2);
				ItemBean item = mConstructionArrays.get(arg2);
				if(item.name.equals("无")){
					if(holders.warehouseItemCheck.isChecked()){
						item.isChecked = false;
						for (int i = 0; i < mWarehouseBean.mConstruct.valuesArrayList.size(); i++) {
							StarAttrValueBasicBean temp = mWarehouseBean.mConstruct.valuesArrayList.get(i);
							if(constructBean.id == temp.id){
								mWarehouseBean.mConstruct.valuesArrayList.remove(i);
							}
						}
					}else{
						item.isChecked = true;
						mWarehouseBean.mConstruct.valuesArrayList.clear();
						mWarehouseBean.mConstruct.valuesArrayList.add(constructBean);
						for (int i = 0; i < mConstructionArrays.size(); i++) {
							if(i != arg2){
								mConstructionArrays.get(i).isChecked = false;
							}
						}
					}
				}else{
					if(holders.warehouseItemCheck.isChecked()){
						item.isChecked = false;
						for (int i = 0; i < mWarehouseBean.mConstruct.valuesArrayList.size(); i++) {
							StarAttrValueBasicBean temp = mWarehouseBean.mConstruct.valuesArrayList.get(i);
							if(constructBean.id == temp.id){
								mWarehouseBean.mConstruct.valuesArrayList.remove(i);
							}
						}
					}else{
						for (int i = 0; i < mConstructionArrays.size(); i++) {
							if(mConstructionArrays.get(i).name.equals("无")){
								mConstructionArrays.get(i).isChecked = false;
							}
						}
						for (int i = 0; i < mWarehouseBean.mConstruct.valuesArrayList.size(); i++) {
							if(mWarehouseBean.mConstruct.valuesArrayList.get(i).valueName.equals("无")){
								mWarehouseBean.mConstruct.valuesArrayList.remove(i);
							}
						}
						item.isChecked = true;
						mWarehouseBean.mConstruct.valuesArrayList.add(constructBean);
					}
				}
				mConstructionAdapter.notifyDataSetChanged();
				return true;
			}
		});
		
		mFloorSpinner = (CustomListView) mView.findViewById(R.id.starwhbasic_floor_spinner);
		mFloorSpinner.setDividerHeight(20);
		mFloorSpinner.setDividerWidth(20);
		mFloorArrays = new ArrayList<ItemBean>();
		// Built from GlobalSettingParameter.KWAREHOUSE_FLOOR in order, so a position maps to the
		// same floor in both lists.
		for (int i = 0; i < GlobalSettingParameter.KWAREHOUSE_FLOOR.size(); i++) {
			itemBean = new ItemBean();
			itemBean.id = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(i).id;
			itemBean.name = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(i).name;
			mFloorArrays.add(itemBean);
		}
		mFloorAdapter = new DistributeWarehouseItemAdapter(getActivity(), mFloorArrays, 0);
		mFloorSpinner.setAdapter(mFloorAdapter);
		mFloorSpinner.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				DistributeWarehouseItemAdapter.ViewHolder holders = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
				WarehouseFloorBean floorBean = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(arg2);
				ItemBean item = mFloorArrays.get(arg2);
				// Unchecking removes the first bean floor with the same id. Checking appends the
				// global floor object itself.
				if(holders.warehouseItemCheck.isChecked()){
					item.isChecked = false;
					for (int i = 0; i < mWarehouseBean.floors.size(); i++) {
						WarehouseFloorBean temp = mWarehouseBean.floors.get(i);
						if(temp.id == floorBean.id){
							mWarehouseBean.floors.remove(i);
							break;
						}
					}
				}else{
					item.isChecked = true;
					mWarehouseBean.floors.add(floorBean);
				}
				mFloorAdapter.notifyDataSetChanged();
			}
		});
		mFloorSpinner.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				DistributeWarehouseItemAdapter.ViewHolder holders = (DistributeWarehouseItemAdapter.ViewHolder) arg1.getTag();
				WarehouseFloorBean floorBean = GlobalSettingParameter.KWAREHOUSE_FLOOR.get(arg2);
				ItemBean item = mFloorArrays.get(arg2);
				if(holders.warehouseItemCheck.isChecked()){
					item.isChecked = false;
					for (int i = 0; i < mWarehouseBean.floors.size(); i++) {
						WarehouseFloorBean temp = mWarehouseBean.floors.get(i);
						if(temp.id == floorBean.id){
							mWarehouseBean.floors.remove(i);
							break;
						}
					}
				}else{
					item.isChecked = true;
					mWarehouseBean.floors.add(floorBean);
				}
				mFloorAdapter.notifyDataSetChanged();
				return true;
			}
		});
		
		mStarWHIntroduce = (TextView) mView.findViewById(R.id.starwh_introduce);
		// The introduction text and the camera icon both route to onClick below.
		mStarWHIntroduce.setOnClickListener(this);
		
		mStarWHImage = (ImageView) mView.findViewById(R.id.parent_warehousedetail_warehousephoto_image);
		mStarWHTakePhoto = (ImageView) mView.findViewById(R.id.parent_warehousedetail_take_photo);
		mStarWHTakePhoto.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Treats every resume as becoming visible, so the widgets are refilled from the bean each
		// time, for example after returning from the camera, gallery or introduction screen.
		setUserVisibleHint(true);
	}
	
	/**
	 * 
	 * 方法描述：加载数据
	 */
	private void loadData(){
		// Each setText below fires the matching watcher, which parses the text and writes the
		// value back into the bean. Fields holding their sentinel are left untouched, so text from
		// an earlier load stays on screen.
		if(mWarehouseBean != null){
			// When sub-warehouses exist the split choice is locked: both buttons are disabled and
			// show the stored isSplit.
			if(mWarehouseBean.mSubWarehouses.size() > 0){
				mStarWHIsdevidesYes.setEnabled(false);
				mStarWHIsdevidesNo.setEnabled(false);
				if(mWarehouseBean.isSplit == 1){
					mStarWHIsdevidesYes.setChecked(true);
					mStarWHIsdevidesNo.setChecked(false);
				}else{
					mStarWHIsdevidesYes.setChecked(false);
					mStarWHIsdevidesNo.setChecked(true);
				}
			}else{
				mStarWHIsdevidesYes.setEnabled(true);
				mStarWHIsdevidesNo.setEnabled(true);
			}
			mStarWhName.setText(mWarehouseBean.warehouseName);
			if(mWarehouseBean.warehouseAddress != null){
				// Address parts are joined with no separator.
				mStarWHAddress.setText(mWarehouseBean.warehouseAddress.province + mWarehouseBean.warehouseAddress.city + mWarehouseBean.warehouseAddress.country + mWarehouseBean.warehouseAddress.streetDetail);
			}
			// -1 means unknown total area; otherwise the value is shown with a square-metre sign.
			if(mWarehouseBean.totalArea != -1){
				mStarWHTotalArea.setText(String.valueOf(mWarehouseBean.totalArea) + "㎡");
			}
			mStarWHService.setText(mWarehouseBean.warehouseService);
			mStarWHModel.setText(mWarehouseBean.mode);
			mStarWHType.setText(mWarehouseBean.type);
			if(mWarehouseBean.availableeArea != -1){
				mStarWHAvailableAreaEdit.setText(String.valueOf(mWarehouseBean.availableeArea));
			}
			if(mWarehouseBean.rentMinArea != -1){
				mStarWHRentArea.setText(String.valueOf(mWarehouseBean.rentMinArea));
			}
			if(mWarehouseBean.rentAreaMonth3 != -1){
				mStarWHThreeMonthArea.setText(String.valueOf(mWarehouseBean.rentAreaMonth3));
			}
			if(mWarehouseBean.price != -1){
				mStarWHPrice.setText(String.valueOf(mWarehouseBean.price));
			}
			// isTempNoNullFlag decides whether the whole temperature row is shown.
			if(mWarehouseBean.isTempNoNullFlag){
				mTemperatorLayout.setVisibility(View.VISIBLE);
			}else{
				mTemperatorLayout.setVisibility(View.GONE);
			}
			
			// -200 and 200 are the empty sentinels set by the temperature watchers.
			if(mWarehouseBean.minTemp != -200){
				mStarWHLowTemperator.setText(String.valueOf(mWarehouseBean.minTemp));
			}
			
			if(mWarehouseBean.maxTemp != 200){
				mStarWHHighTemperator.setText(String.valueOf(mWarehouseBean.maxTemp));
			}
			
			if(mWarehouseBean.bottomFloorHigh != null && mWarehouseBean.bottomFloorHigh.inputValue != null && mWarehouseBean.bottomFloorHigh.inputValue.length() > 0){
				mStarWHFloorHigh.setText(mWarehouseBean.bottomFloorHigh.inputValue);
			}
			
			if(mWarehouseBean.bearingBottom != -1){
				mStarWHFloorWeight.setText(String.valueOf(mWarehouseBean.bearingBottom));
			}
			
			// Only the visibility of the second-floor bearing label is changed here.
			if(mWarehouseBean.mIsTopHeightNoNullFlag){
				mStarWHSecondWeightFlag.setVisibility(View.VISIBLE);
			}else{
				mStarWHSecondWeightFlag.setVisibility(View.GONE);
			}
			
			if(mWarehouseBean.bearingSec != -1){
				mStarWHSecondWeight.setText(String.valueOf(mWarehouseBean.bearingSec));
			}
			
			if(mWarehouseBean.isSplit == 1){
				mStarWHIsdevidesYes.setChecked(true);
				mStarWHIsdevidesNo.setChecked(false);
			}else{
				mStarWHIsdevidesYes.setChecked(false);
				mStarWHIsdevidesNo.setChecked(true);
			}
			// Construction rows are matched to the bean by name, while floor rows below are
			// matched by id. Matches are only set to checked, and existing checks are never
			// cleared here.
			for (int i = 0; i < mConstructionArrays.size(); i++) {
				ItemBean item = mConstructionArrays.get(i);
				if(mWarehouseBean.mConstruct == null){
					continue;
				}
				for (int j = 0; j < mWarehouseBean.mConstruct.valuesArrayList.size(); j++) {
					StarAttrValueBasicBean temp = mWarehouseBean.mConstruct.valuesArrayList.get(j);
					if(item.name.equals(temp.valueName)){
						item.isChecked = true;
					}
				}
			}
			mConstructionAdapter.notifyDataSetChanged();
			for (int i = 0; i < mFloorArrays.size(); i++) {
				ItemBean item = mFloorArrays.get(i);
				for (int j = 0; j < mWarehouseBean.floors.size(); j++) {
					WarehouseFloorBean temp = mWarehouseBean.floors.get(j);
					if(item.id == temp.id){
						item.isChecked = true;
					}
				}
			}
			mFloorAdapter.notifyDataSetChanged();
			mStarWHIntroduce.setText(mWarehouseBean.summary);
			if(mWarehouseBean.groupPhoto != null && mWarehouseBean.groupPhoto.length() > 0 && mWarehouseBean.groupPhoto != ""){
				String photoPath = "file://" + mWarehouseBean.groupPhoto;
				ImageLoader.getInstance().displayImage(photoPath, mStarWHImage);
			}else{
				ImageLoader.getInstance().displayImage(mWarehouseBean.groupPhotoUrl, mStarWHImage);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parent_warehousedetail_take_photo:
			// Opens an action sheet with the picker_pic_array choices; the index it reports goes
			// to handleSheetItemClick.
			new ActionSheetDialog(getActivity()).builder()
			.setTitle(getResources().getString(R.string.select_text)).setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.addSheetItem(getResources().getStringArray(R.array.picker_pic_array),
					ActionSheetDialog.SheetItemColor.Orange, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							handleSheetItemClick(which);
						}
					}).show();
			break;
		case R.id.starwh_introduce:
			Bundle bundle = null;
			// A bundle is sent only when the introduction text view is non-empty. It carries the
			// bean's summary under the key "introduce", the same key the result is read from.
			if(mStarWHIntroduce.getText().toString() != null && mStarWHIntroduce.getText().toString().length() > 0){
				bundle = new Bundle();
				bundle.putString("introduce", mWarehouseBean.summary);
			}
			// K_STAR_INTRODUCE is not -1, so gotoActivity starts the screen for a result.
			gotoActivity(StarWhIntroduceEditActivity.class, bundle, K_STAR_INTRODUCE);
			break;

		default:
			break;
		}
	}
	
	//弹出抽屉
		private void handleSheetItemClick(int index) {
			// Index 1 opens the camera and index 2 the gallery; any other index, such as 0, does
			// nothing.
			switch (index) {
			case 1:
				// 拍照
				invokeCaptureFunc();
				break;
			case 2:
				// 图库选择
				invokePicMdeiaStoreFunc();
				break;
			default:
				break;
			}
		}
		
		private void invokeCaptureFunc() {
			try {
				String sdStatus = Environment.getExternalStorageState();
				// Without mounted external storage only a toast is shown and no camera is started.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
					Toast.makeText(getActivity(), "没有可用的SDCard", 0).show();
					return;
				}
				// 存放照相图片
				File file = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
				if (!file.isDirectory()) {
					file.mkdirs();
				}
				// The file name is the current time formatted as yyyyMMddhhmmss, placed under
				// K_CAMERA_IMAGE_PATH. The path is kept in photoPath for onActivityResult.
				photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH
						+ DateFormat.format("yyyyMMddhhmmss",
								new Date()).toString() + ".jpg";
				// An empty file is created up front, and the capture intent is sent only if that
				// file then exists.
				file = new File(photoPath);
				if (!file.exists()) {
					file.createNewFile();
				}
				if (file.exists()) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					// 0:Low resolution 1:High resolution
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
					// Started on the host activity rather than the fragment, so the reply goes to
					// the activity's onActivityResult under the raw request code. This fragment's
					// onActivityResult sees it only if the activity passes it on.
					getActivity().startActivityForResult(intent,
							K_COVERIMAGE_CAMERA);
				}
			} catch (Exception e) {
				// Any failure, such as creating the file, is printed and otherwise ignored, and no
				// camera is opened.
				e.printStackTrace();
			}
		}

		private void invokePicMdeiaStoreFunc() {
			
			// Asks the system picker for an image from external media. The reply carries a content
			// or file URI that onActivityResult turns into a path.
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			getActivity().startActivityForResult(i,
					K_COVERIMAGE_TAKEPHOTOS);
		}
		
		/**
		 * 
		 * 方法描述：跳转到指定的activity
		 * @param activityClass
		 */
		private void gotoActivity(Class<?> activityClass, Bundle bundle, int code){
			Intent intent = new Intent(getActivity(), activityClass);
			if(bundle != null){
				intent.putExtras(bundle);
			}
			// A code of -1 starts the screen from the fragment with no result; any other code
			// starts it on the host activity for a result.
			if(code != -1){
				getActivity().startActivityForResult(intent, code);
			}else{
				startActivity(intent);
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Cancelled or failed results change nothing.
			if(resultCode == Activity.RESULT_OK){
				switch (requestCode) {
				case K_COVERIMAGE_CAMERA:
					// The camera writes into the file prepared in invokeCaptureFunc, so that
					// stored path becomes the cover photo.
					mWarehouseBean.groupPhoto = photoPath;
					break;
				case K_COVERIMAGE_TAKEPHOTOS:
					if(data != null){
						Uri selectedImage = data.getData();
						String photoString = selectedImage.toString();
						if(photoString.startsWith("file://")){
							String url = photoString.substring(7, photoString.length());
							mWarehouseBean.groupPhoto = url;
						}else{
							// Other URIs are resolved through the MediaStore DATA column. If the
							// cursor has no row, groupPhoto keeps its old value, and the cursor is
							// closed either way.
							String[] filePathColumn = {MediaStore.Images.Media.DATA};
					         Cursor cursor = getActivity().getContentResolver().query(selectedImage,
					         filePathColumn, null, null, null);
					         try {
					        	 if(cursor.moveToFirst()){
					        		 int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					        		 String filepathString = cursor.getString(columnIndex);
					        		 mWarehouseBean.groupPhoto = filepathString;
					        	 }
					         } finally {
					        	 cursor.close();
					         }
						}
					}
					break;
				case K_STAR_INTRODUCE:
					if(data != null){
						String introduce = data.getStringExtra("introduce");
						// An empty or missing introduction leaves both the text view and the
						// summary unchanged.
						if(introduce != null && introduce.length() > 0){
							mStarWHIntroduce.setText(introduce);
							mWarehouseBean.summary = introduce;
						}
					}
					break;
				default:
					break;
				}
				// Only the two photo requests are size-checked, after groupPhoto was updated by
				// the switch above.
				if(requestCode == K_COVERIMAGE_CAMERA || requestCode == K_COVERIMAGE_TAKEPHOTOS){
					if(mWarehouseBean.groupPhoto != null && mWarehouseBean.groupPhoto.length() > 0){
						// compress images larger than 3 MB
						if(FileSizeUtil.getFileOrFilesSize(mWarehouseBean.groupPhoto, 3) > 3){
							String fileName = AppUtils.getFileNameString(mWarehouseBean.groupPhoto);
							// The compressed copy is written under K_CAMERA_IMAGE_PATH with a
							// fixed prefix before the original file name, and its returned path
							// replaces groupPhoto. The image view shows it the next time loadData
							// runs.
							String path = CompressImageUtils.compressImage(getActivity(), mWarehouseBean.groupPhoto, GlobalSettingParameter.K_CAMERA_IMAGE_PATH + "压缩" + fileName, 100);
							mWarehouseBean.groupPhoto = path;
						}
					}
				}
			}
		}

}
