/*
 * Presents a form for one sub-warehouse record, prefilled from a SubWarehouseBean passed in the
 * launching intent under "subWarehouseBean", or empty when no bean is passed. As the user types,
 * text watchers clear or reshape the input. Two CustomListViews act as single-choice pickers over
 * ItemBean lists shared through GlobalSettingParameter, and two radio groups keep the mIsDivided
 * and mIsBalcony fields current. On the save button, saveDataToParent checks each field in a fixed
 * order and stops at the first failure with a toast. When every check passes, it writes the values
 * into the bean and returns it as RESULT_OK data under "subwarehouse". The activity joins the
 * application's system listener container when resumed, leaves it on destroy, and finishes on
 * event 20000.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.warehousedistribute.DistributeWarehouseItemAdapter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.ArrayList;

/**
 * Implements three listener interfaces, so system events, title bar taps and the two bottom
 * buttons all route to methods on this one instance.
 */
public class EditSubWarehouseDetailActivity extends Activity implements 
			AppSystemEventListener,TitleBarClickListener,View.OnClickListener{
	
	private TitleBarView 		    mTitleBarView;
	private TextView				mNumText;
	private EditText				mAreaEdit;
	private EditText				mCountEdit;
	private EditText				mPriceEdit;
	private EditText				mRentAreaEdit;
	private EditText				mFloorsEdit;
	private EditText				mLengthEdit;
	private EditText				mWidthEdit;
	private EditText				mHeightEdit;
	private EditText				mHorizontalSpaceEdit;
	private EditText				mVerticalSpaceEdit;
	private CustomListView		    mConstructionSpinner;
	private CustomListView			mTopConstructionSpinner;
	private RadioGroup				mIsBalconyGroup;
	private RadioGroup				mIsDivideGroup;
	private RadioButton				mSubwarehouseIsdevidedYes;
	private RadioButton				mSubwarehouseIsdevidedNo;
	private RadioButton				mSubwarehouseIsbalconyYes;
	private RadioButton				mSubwarehouseIsbalconyNo;
	
	private Button					mAddBtn;
	private Button				    mCancelBtn;
	
	/**
	 * After initWidget this refers to GlobalSettingParameter.mSubWarehouseConstruct itself, so the
	 * isChecked flags set in this screen are written to that shared list, not to a copy.
	 */
	private ArrayList<ItemBean>     mConstructionArrays;
	/**
	 * Refers to GlobalSettingParameter.mSubWarehouseRoofConstruct after initWidget, with the same
	 * sharing of isChecked flags as the construction list.
	 */
	private ArrayList<ItemBean>		topConstructionArray;
	
	/**
	 * Null in add mode until saveDataToParent creates one. In edit mode it is the deserialized
	 * bean from the intent, which is updated in place and sent back as the result.
	 */
	private SubWarehouseBean 	mSubWarehouseBean;
	
	/**
	 * Kept in step with mIsDivideGroup by its listener, and stays true until a button other than
	 * the yes button is checked.
	 */
	private boolean				mIsDivided = true;
	/**
	 * 1 when the balcony yes button is checked and 0 for any other checked button; it is copied to
	 * isBalcony on save.
	 */
	private int					mIsBalcony = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extra decides the mode: present means edit an existing sub-warehouse, absent means
		// create one. It must be read before initWidget, which prefills the form from it.
		Intent intent = getIntent();
		
		Bundle bundle = intent.getExtras();
		
		if (bundle != null) {
			mSubWarehouseBean = (SubWarehouseBean)bundle.getSerializable("subWarehouseBean");	
		}
		
		setContentView(R.layout.activity_editsubwarehousedetail_layout);
		
		initWidget();

	}
	
	/**
	 * Looks up every view and attaches all watchers and listeners, and only at the end prefills or
	 * resets the form. That order matters: the prefill's setText and setChecked calls pass through
	 * the listeners, which is how mIsDivided and mIsBalcony pick up the stored values.
	 */
	private void initWidget() {
		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText("子仓详情");
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		
		mNumText = (TextView)this.findViewById(R.id.addsubwarehouse_num_Text);
		mAreaEdit = (EditText)this.findViewById(R.id.addsubwarehouse_area_edit);
		// Each integer field uses this same watcher: non-empty text that AppUtils.checkInputNumber
		// rejects gives a toast and is cleared. Clearing fires the watcher again with empty text,
		// which the length check lets through, so it does not loop.
		mAreaEdit.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mAreaEdit.setText("");
				}							
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		mCountEdit = (EditText)this.findViewById(R.id.addsubwarehouse_count_edit);
		mCountEdit.addTextChangedListener(new TextWatcher() {	
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mCountEdit.setText("");
				}				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mPriceEdit = (EditText)this.findViewById(R.id.addsubwarehouse_price_edit);
		// Reshapes the price as typed instead of clearing it. Each setText here re-enters this
		// method with the new text.
		mPriceEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps at most two digits after the point. For "12.345", 6 - 1 - 2 = 3 decimals,
				// so the text is cut to subSequence(0, 5) = "12.34" and the cursor moves to the
				// end; the re-entered call sees 2 decimals and leaves it.
				if(s.toString().contains(".")){  
					 if(s.length()-1-s.toString().indexOf(".")>2){  
		                s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
		                mPriceEdit.setText(s);
		                mPriceEdit.setSelection(s.length());  
					 }
				 }     
				 // Matches only when the whole text is "."; it becomes "0." with the cursor after
				 // the point. s is reassigned so the checks below see the new text.
				 if(s.toString().trim().substring(0).equals(".")){
		             s= "0"+s;
		             mPriceEdit.setText(s);
		             mPriceEdit.setSelection(2);
		         } 
		                 
				 // A leading zero may only be followed by a point. "05" is cut back to "0" and the
				 // method returns, while "0.5" passes.
				 if(s.toString().startsWith("0") && s.toString().trim().length()>1){  
					 if(!s.toString().substring(1, 2).equals(".")){  
					 	mPriceEdit.setText(s.subSequence(0, 1));
					 	mPriceEdit.setSelection(1);
		                return;  
					 }  
				 }
				 
				 // Reached when the text becomes empty, for example by deleting the last
				 // character. It shows a toast and leaves the field as it is.
				 String priceStr = s.toString();
				 if (priceStr == null || priceStr.length() < 1) {
						ToastUtil.showToast(EditSubWarehouseDetailActivity.this,"请输入租金起价");
						return ;
					 }
		        
			}
		     
			@Override
			public void afterTextChanged(Editable s) {}
		 	});
		  // Range check on leaving the field: a non-empty value at or below 0, or above 999, gives
		  // a toast but stays in place, so saveDataToParent checks the range again. For "0.",
		  // Double.valueOf gives 0.0 and the toast shows.
		  mPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		 	
		 	@Override
		 	public void onFocusChange(View v, boolean hasFocus) {
		 		 // if loss focus
		 		if(!hasFocus){
		 			String priceStr = mPriceEdit.getText().toString().trim();
		 			if (priceStr.length() > 0 && (Double.valueOf(priceStr)<=0 || Double.valueOf(priceStr)>999)) {
		 				ToastUtil.showToast(EditSubWarehouseDetailActivity.this, "租金起价不能小于等于0且不能大于999");
		 			}
				 }
		 	}
		 });
		
		// Optional field: save treats blank as 0, and edit mode leaves it blank when the stored
		// value is 0.
		mRentAreaEdit = (EditText)this.findViewById(R.id.addsubwarehouse_rentarea_edit);
		mRentAreaEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mRentAreaEdit.setText("");
				}			
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		mFloorsEdit = (EditText)this.findViewById(R.id.addsubwarehouse_floors_edit);
		mFloorsEdit.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mFloorsEdit.setText("");
				}			
							
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		// The listener is attached before prefilling, so the setChecked call in edit mode updates
		// mIsDivided through it.
		mIsDivideGroup = (RadioGroup)this.findViewById(R.id.subwarehouse_isdevided_group);
		mIsDivideGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The yes button gives true; any other checked id gives false.
				if (checkedId == R.id.subwarehouse_isdevided_yes) {
					mIsDivided = true;
				} else {
					mIsDivided = false;
				}
				
			}
		});
		mSubwarehouseIsdevidedYes = (RadioButton)this.findViewById(R.id.subwarehouse_isdevided_yes);
		mSubwarehouseIsdevidedNo = (RadioButton)this.findViewById(R.id.subwarehouse_isdevided_no);
		
		// Length, width and height share the area field's typing check. Save then limits each one
		// to 1 through 9999.
		mLengthEdit = (EditText)this.findViewById(R.id.addsubwarehouse_length_edit);
		mLengthEdit.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mLengthEdit.setText("");
				}			
							
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mWidthEdit = (EditText)this.findViewById(R.id.addsubwarehouse_width_edit);
		mWidthEdit.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mWidthEdit.setText("");
				}			
							
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mHeightEdit = (EditText)this.findViewById(R.id.addsubwarehouse_height_edit);
		mHeightEdit.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mHeightEdit.setText("");
				}						
							
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		// The two spacing fields are optional. A blank is saved as 0, and save checks only an
		// upper bound of 9999.
		mHorizontalSpaceEdit = (EditText)this.findViewById(R.id.addsubwarehouse_horizontalspace_edit);
		mHorizontalSpaceEdit.addTextChangedListener(new TextWatcher() {	
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mHorizontalSpaceEdit.setText("");
				}							
							
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mVerticalSpaceEdit = (EditText)this.findViewById(R.id.addsubwarehouse_verticalspace_edit);
		mVerticalSpaceEdit.addTextChangedListener(new TextWatcher() {	
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputStr = s.toString();
				if (inputStr.length() > 0 && !AppUtils.checkInputNumber(inputStr)) {
					ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_inputdata_nozero));
					mVerticalSpaceEdit.setText("");
				}							
							
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		mConstructionSpinner = (CustomListView)this.findViewById(R.id.addsubwarehouse_construction_spinner);
		mConstructionSpinner.setDividerHeight(10);
		mConstructionSpinner.setDividerWidth(10);
		mConstructionArrays = new ArrayList<ItemBean>();
		// From here the field and the adapter both use the global list itself. Flags set in this
		// screen therefore stay on it after the activity finishes, which is why both prefill
		// branches below set every flag again.
		mConstructionArrays = GlobalSettingParameter.mSubWarehouseConstruct;
		
		final DistributeWarehouseItemAdapter constructionAdapter = new DistributeWarehouseItemAdapter(this, mConstructionArrays, 0);
		mConstructionSpinner.setAdapter(constructionAdapter);
		mConstructionSpinner.setOnItemClickListener(new OnItemClickListener()
		{
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			 {
				 // Single-choice toggle: the tapped item flips and every other item is cleared, so
				 // at most one item is checked. Tapping the checked item again leaves none
				 // checked, and save then rejects the form with a toast.
				 for (int i = 0; i < mConstructionArrays.size(); i++) {
					 if(i == position){
						 mConstructionArrays.get(i).isChecked = !mConstructionArrays.get(i).isChecked;
					 }else{
						 mConstructionArrays.get(i).isChecked = false;
					 }
				 }
				 
				 constructionAdapter.notifyDataSetChanged();
			 }
		});
		// A long press applies the same toggle and returns true to report the event as handled.
		mConstructionSpinner.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				for (int i = 0; i < mConstructionArrays.size(); i++) {
					if(i == position){
						mConstructionArrays.get(i).isChecked = !mConstructionArrays.get(i).isChecked;
					}else{
						mConstructionArrays.get(i).isChecked = false;
					}
				}
				
				constructionAdapter.notifyDataSetChanged();
				return true;
			}
		});
		
		mIsBalconyGroup = (RadioGroup)this.findViewById(R.id.subwarehouse_isbalcony_group);
		// Mirrors the divide group: the yes button gives 1, any other checked id gives 0.
		mIsBalconyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.subwarehouse_isbalcony_yes) {
					mIsBalcony = 1;
				} else {
					mIsBalcony = 0;
				}
				
			}
		});
		mSubwarehouseIsbalconyYes = (RadioButton)this.findViewById(R.id.subwarehouse_isbalcony_yes);
		mSubwarehouseIsbalconyNo = (RadioButton)this.findViewById(R.id.subwarehouse_isbalcony_no);
		mTopConstructionSpinner = (CustomListView)this.findViewById(R.id.addsubwarehouse_topconstruction_spinner);
		mTopConstructionSpinner.setDividerHeight(20);
		mTopConstructionSpinner.setDividerWidth(20);

		topConstructionArray = new ArrayList<ItemBean>();
		// Same sharing as the construction list, using the roof list from GlobalSettingParameter.
		topConstructionArray = GlobalSettingParameter.mSubWarehouseRoofConstruct;
		final DistributeWarehouseItemAdapter topConstructionAdapter = new DistributeWarehouseItemAdapter(this, topConstructionArray, 0);
		mTopConstructionSpinner.setAdapter(topConstructionAdapter);
		mTopConstructionSpinner.setOnItemClickListener(new OnItemClickListener()
		{
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			 {
				 // Same single-choice toggle as the construction list.
				 for (int i = 0; i < topConstructionArray.size(); i++) {
					 if(i == position){
						 topConstructionArray.get(i).isChecked = !topConstructionArray.get(i).isChecked;
					 }else{
						 topConstructionArray.get(i).isChecked = false;
					 }
				 }
				 
				topConstructionAdapter.notifyDataSetChanged();
			 }
		});
		mTopConstructionSpinner.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				for (int i = 0; i < topConstructionArray.size(); i++) {
					if(i == position){
						topConstructionArray.get(i).isChecked = !topConstructionArray.get(i).isChecked;
					}else{
						topConstructionArray.get(i).isChecked = false;
					}
				}
				
				topConstructionAdapter.notifyDataSetChanged();
				return true;
			}
		});
		
		mAddBtn = (Button)this.findViewById(R.id.add_btn);
        mAddBtn.setOnClickListener(this);
        
        mCancelBtn = (Button)this.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(this); 
        
        // Edit mode. Each setText below runs through that field's watcher, so the typing checks
        // also apply to the stored values. A stored price such as 12.345 is shown as "12.34".
        if (mSubWarehouseBean !=null ) {
        	mNumText.setText(mSubWarehouseBean.name);
        	mTitleBarView.setTitleBarText("子库详情");
        	mAddBtn.setText("保存");
        	mAreaEdit.setText(String.valueOf(mSubWarehouseBean.area));
        	mCountEdit.setText(String.valueOf(mSubWarehouseBean.subTotal));
        	mPriceEdit.setText(String.valueOf(mSubWarehouseBean.price));
        	// A stored 0 leaves the optional field blank, and save maps blank back to 0, so an
        	// unchanged form keeps the stored value.
        	if (mSubWarehouseBean.rentArea!=0) {
        		mRentAreaEdit.setText(String.valueOf(mSubWarehouseBean.rentArea));
        	}
        	
        	// setChecked fires the group listener, which sets mIsDivided to match the stored flag.
        	if (mSubWarehouseBean.isDevide) {
        		mSubwarehouseIsdevidedYes.setChecked(true);
        	} else {
        		mSubwarehouseIsdevidedNo.setChecked(true);
        	}
        	mFloorsEdit.setText(String.valueOf(mSubWarehouseBean.floors));
        	mLengthEdit.setText(String.valueOf(mSubWarehouseBean.length));
        	mWidthEdit.setText(String.valueOf(mSubWarehouseBean.width));
        	mHeightEdit.setText(String.valueOf(mSubWarehouseBean.height));
        	if (mSubWarehouseBean.horizontalSpace!=0) {
        		mHorizontalSpaceEdit.setText(String.valueOf(mSubWarehouseBean.horizontalSpace));
        	}
        	if (mSubWarehouseBean.verticalSpace!=0) {
        		mVerticalSpaceEdit.setText(String.valueOf(mSubWarehouseBean.verticalSpace));
        	}
        	// Any stored isBalcony other than 1 checks the no button, and the listener then sets
        	// mIsBalcony to 0.
        	if (mSubWarehouseBean.isBalcony==1) {
        		mSubwarehouseIsbalconyYes.setChecked(true);
        	} else {
        		mSubwarehouseIsbalconyNo.setChecked(true);
        	}
        	
        	for (int i = 0; i < mConstructionArrays.size(); i++) {
				ItemBean bean = mConstructionArrays.get(i);
				// Marks the item whose id matches the stored value and clears the flags an earlier
				// form left on the shared list.
				bean.isChecked = mSubWarehouseBean.construction == bean.id;
			}
        	constructionAdapter.notifyDataSetChanged();
        	
        	// Same id match for the roof list. An id that matches no item leaves the list with
        	// nothing checked, and save then asks for a choice.
        	for (int i = 0; i < topConstructionArray.size(); i++) {
				ItemBean bean = topConstructionArray.get(i);
				bean.isChecked = mSubWarehouseBean.topConstruction == bean.id;
			}
        	topConstructionAdapter.notifyDataSetChanged();
		} else {
			for (ItemBean bean : mConstructionArrays) {
				bean.isChecked = false;
			}
			for (ItemBean bean : topConstructionArray) {
				bean.isChecked = false;
			}
			constructionAdapter.notifyDataSetChanged();
			topConstructionAdapter.notifyDataSetChanged();
		}
        
	}

	/**
	 * Finishes without setting a result, so the caller gets RESULT_CANCELED and no data.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * Called through the system listener container. Code 20000 closes this screen; every other
	 * code is ignored.
	 */
	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		case 20000:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Registers for system events each time the screen resumes. The only removal is in onDestroy,
	 * so the activity stays registered while it is paused or stopped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GeneralApplication.getInstance()
				.getSystemListenerContainer().addSystemListener(this);
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pairs with the analytics onResume call in onResume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onResume.
		GeneralApplication.getInstance()
				.getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}
	/**
	 * Only index 1 is handled; it finishes without a result, the same as the back key.
	 */
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		case 1:			
			finish();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		// Cancel returns RESULT_OK with no data intent, so a caller can tell it apart from a save
		// only by the missing "subwarehouse" extra.
		case R.id.cancel_btn:
			setResult(RESULT_OK);
			finish();
			break;
			
		case R.id.add_btn:
			saveDataToParent();
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Validates the fields in a fixed order and stops at the first failing one with a toast,
	 * leaving the activity open. All fields are written only after every check passes, so a failed
	 * attempt leaves an edited bean's values unchanged. In add mode the new bean is created first
	 * and stays in the field even if validation then fails.
	 */
	private void saveDataToParent() {
		if (mSubWarehouseBean == null) {
			mSubWarehouseBean = new SubWarehouseBean();
		}
		String areaStr = mAreaEdit.getText().toString().trim();
		if (areaStr == null || areaStr.isEmpty()) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_input_area));
			return ;
		}
		
		// Area must be from 1 through 999999.
		if (Integer.valueOf(areaStr)<=0 || Integer.valueOf(areaStr)>999999) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.area_noequal_zero_child));
			return;
		}
				
		String countStr = mCountEdit.getText().toString().trim();
		if (countStr == null || countStr.isEmpty()) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_input_count));
			return ;
		}
		
		// Count must be from 1 through 999.
		if(Integer.valueOf(countStr)<1 || Integer.valueOf(countStr)>999){
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.count_noequal_zero));
			return;
		}
		
		String priceStr = mPriceEdit.getText().toString().trim();
		if (priceStr == null || priceStr.isEmpty()) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_input_price));
			return ;
		}
		
		// Price must be above 0 and at most 999, the same range the focus listener warns about.
		if (Double.valueOf(priceStr)>999 ||Double.valueOf(priceStr)<=0) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_warehouse_error_price));
			return;
		}
		
		String rentAreaStr = mRentAreaEdit.getText().toString().trim();
		
		// Rent area is optional, but when given it may not exceed the area or 999999. With area
		// "500", a rent area of "600" gives 600 > 500.0 and the save stops. A blank becomes "0" so
		// that the parse further down succeeds.
		if (rentAreaStr.length() > 0) {
			if (Integer.valueOf(rentAreaStr)> Double.valueOf(areaStr) || Integer.valueOf(rentAreaStr)> 999999) {
				ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_error_area));
				return ;
			}
		} else {
			rentAreaStr = "0";
		}
		
		String floorsStr = mFloorsEdit.getText().toString().trim();
		if (floorsStr == null || floorsStr.isEmpty()) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_input_floors));
			return ;
		}
		
		// Floors must be from 1 through 999.
		if (Integer.valueOf(floorsStr)>999|| Integer.valueOf(floorsStr)<1) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_error_floors));
			return;
		}
		
		String lengthStr = mLengthEdit.getText().toString().trim();
		if (lengthStr == null || lengthStr.isEmpty()) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_input_length));
			return ;
		}
		
		// Length, width and height must each be from 1 through 9999.
		if (Integer.valueOf(lengthStr)>9999 || Integer.valueOf(lengthStr)<=0) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_error_length));
			return;
		}
		
		String widthStr = mWidthEdit.getText().toString().trim();
		if (widthStr == null || widthStr.isEmpty()) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_input_width));
			return ;
		}
		
		if (Integer.valueOf(widthStr)>9999 || Integer.valueOf(widthStr)<=0) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_error_width));
			return;
		}
		
		String heightStr = mHeightEdit.getText().toString().trim();
		if (heightStr == null || heightStr.isEmpty()) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_input_height));
			return ;
		}
		
		if (Integer.valueOf(heightStr)>9999 || Integer.valueOf(heightStr)<=0) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_error_height));
			return;
		}
		
		String horizontalSpaceStr = mHorizontalSpaceEdit.getText().toString().trim();
		// A blank spacing becomes "0". There is no lower bound here, only the 9999 cap; the
		// vertical spacing below follows the same rule.
		if (horizontalSpaceStr == null || horizontalSpaceStr.equals("")) {
			horizontalSpaceStr = "0";
		}
		if (Integer.valueOf(horizontalSpaceStr)>9999) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_error_horizontalspace));
			return;
		}
		
		String verticalSpaceStr = mVerticalSpaceEdit.getText().toString().trim();
		if (verticalSpaceStr == null || verticalSpaceStr.isEmpty()) {
			verticalSpaceStr = "0";
		}
		if (Integer.valueOf(verticalSpaceStr)>9999) {
			ToastUtil.showToast(EditSubWarehouseDetailActivity.this, getResources().getString(R.string.toast_subwarehouse_error_verticalSpace));
			return;
		}
		// -1 marks no selection. The id of the first checked item is taken, and the toggle
		// listeners keep at most one item checked.
		int construction = -1;
		for (int i = 0; i < mConstructionArrays.size(); i++) {
			ItemBean bean = mConstructionArrays.get(i);
			if(bean.isChecked){
				construction = bean.id;
				break;
			}
		}
		if (construction == -1) {
			 ToastUtil.showToast(EditSubWarehouseDetailActivity.this,"请选择建筑结构");
			 return;
		}
		
		int topConstruction = -1;
		for (int i = 0; i < topConstructionArray.size(); i++) {
			ItemBean bean = topConstructionArray.get(i);
			if(bean.isChecked){
				topConstruction = bean.id;
				break;
			}
		}
		
		if (topConstruction == -1) {
			 ToastUtil.showToast(EditSubWarehouseDetailActivity.this,"请选择顶结构");
			 return;
		}
		
		mSubWarehouseBean.area = Integer.valueOf(areaStr);
		mSubWarehouseBean.subTotal = Integer.valueOf(countStr);
		// The price passes through AppUtils.getReserveTwoPoint before it is parsed.
		mSubWarehouseBean.price =Double.valueOf(AppUtils.getReserveTwoPoint(priceStr));
		mSubWarehouseBean.rentArea = Integer.valueOf(rentAreaStr);
		mSubWarehouseBean.isDevide = mIsDivided;
		mSubWarehouseBean.floors = Integer.valueOf(floorsStr);
		mSubWarehouseBean.length = Integer.valueOf(lengthStr);
		mSubWarehouseBean.width = Integer.valueOf(widthStr);
		mSubWarehouseBean.height = Integer.valueOf(heightStr);
		mSubWarehouseBean.horizontalSpace = Integer.valueOf(horizontalSpaceStr);
		mSubWarehouseBean.verticalSpace = Integer.valueOf(verticalSpaceStr);
		mSubWarehouseBean.construction = construction;
		mSubWarehouseBean.isBalcony = mIsBalcony;
		mSubWarehouseBean.topConstruction = topConstruction;
		
		// The bean is stored under "subwarehouse", a different key from the "subWarehouseBean" it
		// was read from. It is added to the activity's own launching intent, so the returned
		// result data still carries the original extras as well.
		Bundle bundle = new Bundle();
		bundle.putSerializable("subwarehouse", mSubWarehouseBean);
		getIntent().putExtras(bundle);
		
		setResult(Activity.RESULT_OK, getIntent());
		
		finish();

	}

}
