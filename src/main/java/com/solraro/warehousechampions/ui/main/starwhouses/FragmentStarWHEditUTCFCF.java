/*
 * Edits three multi-valued attributes and two numeric text fields of the WarehouseBean that the
 * hosting StarWarehouseEditActivity provides. onCreateView inflates the layout and wires the
 * widgets. When the page becomes visible, setUserVisibleHint takes the host's bean and updata
 * fills the widgets from it. Tapping one of the three value rows opens a picker activity with that
 * attribute serialized into the extras, and onActivityResult stores the returned attribute on the
 * bean and redraws the row. The two EditTexts write every edit straight into the bean, so there is
 * no separate save step on this page.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.starwhouses.utcfcf.StarWHFireFightingDeviceActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.utcfcf.StarWHFireGradeActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.utcfcf.StarWHSafeActivity;

public class FragmentStarWHEditUTCFCF extends Fragment implements View.OnClickListener{

	/**
	 * Inflated root that initWidget searches for every child view, so it must be assigned before
	 * initWidget runs.
	 */
	private View mView;
	/**
	 * Null until the page is first shown with a bean available; until then the text watchers below
	 * store nothing.
	 */
	private WarehouseBean mWarehouseBean;
	
	private TextView mUtcfcTextView;
	private TextView mSafeTextView;
	private TextView mFireGradeTextView;
	private EditText mStarWHUTCFCFArea;
	private EditText mStarWHUTCFCFWdith;
	
	/**
	 * onActivityResult uses these codes to tell which picker answered, so they must stay distinct
	 * and must not be -1, which gotoActivity treats as "no result wanted".
	 */
	private static final int K_UTCFC = 5001;
	private static final int K_SAFE = 5002;
	private static final int K_FIREGRADE = 5003;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_starwhedit_utcfcf_layout,null);
		initWidget();
		return mView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Refreshes only when the page is shown and the host has a bean; the cast assumes the host
		// is StarWarehouseEditActivity and throws ClassCastException for any other activity.
		if (isVisibleToUser && ((StarWarehouseEditActivity)getActivity()).getWarehouseBean() != null) {
			mWarehouseBean = ((StarWarehouseEditActivity)getActivity()).getWarehouseBean();
			updata();
		}
	}
	
	/**
	 * Each attribute's valuesArrayList is shown as its valueName entries joined by "、". The break
	 * on the last index stops a trailing separator: ["A","B","C"] gives "A、B、C", a single item
	 * gives "A", and an empty list gives "".
	 */
	private void updata() {
		String utcfcString = "";
		int uncfcCount = mWarehouseBean.xiaoFangSheShi.valuesArrayList.size();
		for (int i=0; i<uncfcCount; i++) {
			StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.xiaoFangSheShi.valuesArrayList.get(i);
			utcfcString += starAttrValueBasicBean.valueName;
			if (i == (uncfcCount-1)) {
				break;
			}
			utcfcString += "、";
		}
		mUtcfcTextView.setText(utcfcString);
		
		
		String safeString = "";
		int safeCount = mWarehouseBean.anFang.valuesArrayList.size();
		for (int i=0; i<safeCount; i++) {
			StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.anFang.valuesArrayList.get(i);
			safeString += starAttrValueBasicBean.valueName;
			if (i == (safeCount-1)) {
				break;
			}
			safeString += "、";
		}
		mSafeTextView.setText(safeString);
		
		
		String fireGradeString = "";
		int fireGradeCount = mWarehouseBean.fangHuoLevel.valuesArrayList.size();
		for (int i=0; i<fireGradeCount; i++) {
			StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.fangHuoLevel.valuesArrayList.get(i);
			fireGradeString += starAttrValueBasicBean.valueName;
			if (i == (fireGradeCount-1)) {
				break;
			}
			fireGradeString += "、";
		}
		
		
		mFireGradeTextView.setText(fireGradeString);
		
		// A null inputValue leaves the field's current text alone. setText here also fires the
		// afterTextChanged watchers, which write the same text back into the bean and set its id.
		if ( mWarehouseBean.fangHuoQuArea.inputValue != null )
			mStarWHUTCFCFArea.setText(mWarehouseBean.fangHuoQuArea.inputValue);
		if ( mWarehouseBean.xiaoFangTongDaoWidth.inputValue != null)
			mStarWHUTCFCFWdith.setText(mWarehouseBean.xiaoFangTongDaoWidth.inputValue);
		
		
	}
	
	private void initWidget()
	{
		mUtcfcTextView = (TextView)mView.findViewById(R.id.star_utcfc_value);
		mUtcfcTextView.setOnClickListener(this);
		mSafeTextView = (TextView)mView.findViewById(R.id.star_safe_value);
		mSafeTextView.setOnClickListener(this);
		mFireGradeTextView = (TextView)mView.findViewById(R.id.star_firegrade_value);
		mFireGradeTextView.setOnClickListener(this);
		
		mStarWHUTCFCFArea = (EditText)mView.findViewById(R.id.starwhutcfcf_area);
		AppUtils.FilterInputForEditText(mStarWHUTCFCFArea, 7);//设置最大长度 设置成数字
		mStarWHUTCFCFArea.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text typed before a bean is attached is not stored anywhere.
				if (mWarehouseBean == null) {
					return;
				}
				// The id is set together with the value on every change, so the entry is tagged as
				// soon as the user types into the field.
				mWarehouseBean.fangHuoQuArea.id = GlobalSettingParameter.fangHuoQuArea.id;
				mWarehouseBean.fangHuoQuArea.inputValue = s.toString();
			}
		});
		
		mStarWHUTCFCFWdith = (EditText)mView.findViewById(R.id.starwhutcfcf_width);
		AppUtils.FilterInputForEditText(mStarWHUTCFCFWdith, 3);//设置最大长度 设置成数字
		mStarWHUTCFCFWdith.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (mWarehouseBean == null) {
					return;
				}
				mWarehouseBean.xiaoFangTongDaoWidth.id = GlobalSettingParameter.xiaoFangTongDaoWidth.id;
				mWarehouseBean.xiaoFangTongDaoWidth.inputValue = s.toString();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each branch serializes the current attribute under a key, and onActivityResult reads the
		// picker's answer back under that same key, so the key pairs must match.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.star_utcfc_value:
			bundle.putSerializable("selectUtcfc", mWarehouseBean.xiaoFangSheShi);
			gotoActivity(StarWHFireFightingDeviceActivity.class, bundle, K_UTCFC);
			break;
		case R.id.star_safe_value:
			bundle.putSerializable("selectSafe", mWarehouseBean.anFang);
			gotoActivity(StarWHSafeActivity.class, bundle, K_SAFE);
			break;
		case R.id.star_firegrade_value:
			bundle.putSerializable("selectFireGrade", mWarehouseBean.fangHuoLevel);
			gotoActivity(StarWHFireGradeActivity.class, bundle, K_FIREGRADE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * A requestCode of -1 uses a plain startActivity. Any other code goes through the host
	 * activity's startActivityForResult, so the result reaches the host's onActivityResult with
	 * the raw code, and this fragment's onActivityResult only sees it if the host forwards it.
	 */
	private void gotoActivity(Class<?> activityClass, Bundle bundle, int requestCode) {
		Intent intent = new Intent(getActivity(), activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		if (requestCode != -1) {
			getActivity().startActivityForResult(intent, requestCode);
		}
		else {
			startActivity(intent);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no data returned, for example when the picker is closed with back and sets no
		// result, the bean and the rows stay unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			case K_UTCFC:
				// The returned object replaces the bean's attribute entirely. The row is then
				// rebuilt with the same "、" join as updata and switched to default_font_color once
				// a selection has been applied.
				mWarehouseBean.xiaoFangSheShi = (StarAttrBacisBean)bundle.getSerializable("selectUtcfc");
				String utcfc = "";
				
				for (int i=0; i<mWarehouseBean.xiaoFangSheShi.valuesArrayList.size(); i++) {
					StarAttrValueBasicBean starWHValueBean = mWarehouseBean.xiaoFangSheShi.valuesArrayList.get(i);
					utcfc += starWHValueBean.valueName;
					if (i == (mWarehouseBean.xiaoFangSheShi.valuesArrayList.size()-1)) {
						break;
					}
					utcfc += "、";
				}
				mUtcfcTextView.setText(utcfc);
				mUtcfcTextView.setTextColor(getResources().getColor(R.color.default_font_color));
				
				break;
			case K_SAFE:
				mWarehouseBean.anFang = (StarAttrBacisBean)bundle.getSerializable("selectSafe");
				String safe = "";
				for (int i=0; i<mWarehouseBean.anFang.valuesArrayList.size(); i++) {
					StarAttrValueBasicBean starWHValueBean = mWarehouseBean.anFang.valuesArrayList.get(i);
					safe += starWHValueBean.valueName;
					if (i == (mWarehouseBean.anFang.valuesArrayList.size()-1)) {
						break;
					}
					safe += "、";
				}
				mSafeTextView.setText(safe);
				mSafeTextView.setTextColor(getResources().getColor(R.color.default_font_color));
				
				break;
			case K_FIREGRADE:
				mWarehouseBean.fangHuoLevel = (StarAttrBacisBean)bundle.getSerializable("selectFireGrade");
				String grade = "";
				for (int i=0; i<mWarehouseBean.fangHuoLevel.valuesArrayList.size(); i++) {
					StarAttrValueBasicBean starWHValueBean = mWarehouseBean.fangHuoLevel.valuesArrayList.get(i);
					grade += starWHValueBean.valueName;
					if (i == (mWarehouseBean.fangHuoLevel.valuesArrayList.size()-1)) {
						break;
					}
					grade += "、";
				}
				mFireGradeTextView.setText(grade);
				mFireGradeTextView.setTextColor(getResources().getColor(R.color.default_font_color));
				
				break;
			default:
				break;
			}
		}
	}
	
}
