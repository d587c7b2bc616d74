/*
 * Shows and edits the facility and equipment attributes of a WarehouseBean that belongs to the
 * host StarWarehouseEditActivity. Each time the page becomes visible, setUserVisibleHint fetches
 * the bean and updata copies it into every widget. After that, each EditText's TextWatcher writes
 * its text straight back into the matching bean field, tagged with the attribute id from
 * GlobalSettingParameter. Multi-choice attributes appear as names joined by 、 and are edited in
 * separate activities: onClick sends the current StarAttrBacisBean with a request code, and
 * onActivityResult puts the returned bean in its place and redraws the label. initWidgets must run
 * before the bean arrives, and the watchers write into mWarehouseBean, so field text should only
 * change once it is set.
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
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHBalconyActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHCanopyActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHCarInGardenActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHCommunicationActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHSupportFacilityActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHWarehouseTopTextureActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.devices.StarWHWaterPowerGridActivity;

/**
 * 星级仓库-> 编辑界面2
 */
public class FragmentStarWHEditDevices extends Fragment implements View.OnClickListener {
	/**
	 * Root of the inflated layout. initWidgets looks up every widget through it, so it must be
	 * assigned before initWidgets runs.
	 */
	private View mView;

	/**
	 * Request codes, one for each selection activity. onClick passes them to gotoActivity, and
	 * onActivityResult switches on them to tell which attribute came back, so each value must stay
	 * unique.
	 */
	private static final int K_WATERPOWERGRID = 6001;
	private static final int K_SUPPORTFACILITY = 6002;
	private static final int K_COMMUNICATION = 6003;
	private static final int K_YUETAI = 6004;
	private static final int K_TOPTEXTURE = 6005;
	private static final int K_CANOPY = 6006;
	private static final int K_CARINGARDEN = 6007;

	/**
	 * 水电网
	 **/
	private TextView mWaterPowerGridtextTextView;
	/**
	 * 辅助设施
	 **/
	private TextView mSupportFacilityTextView;
	/**
	 * 通信设施
	 **/
	private TextView mCommunicationTextView;
	/**
	 * 单位
	 **/
	private TextView mStarWHParkSpacUnit;
	/**
	 * 停车位数
	 **/
	private EditText mStarWHParkSpace;
	/**
	 * 月台
	 **/
	private TextView mYueTaiTextView;
	/**
	 * 月台高（米）
	 **/
	private EditText mYueTaiHeight;
	/**
	 * 月台宽（米）
	 **/
	private EditText mYueTaiWidth;
	/**
	 * 月台坡升降机单位
	 **/
	private TextView mYueTaiElevatorUnit;
	/**
	 * 月台坡升降机数量
	 **/
	private EditText mYueTaiElevator;
	/**
	 * 仓库顶材质
	 **/
	private TextView mWarehouseTopTextureTextView;
	/**
	 * 有无雨棚
	 **/
	private TextView mCanopyTextView;
	/**
	 * 库门数量
	 **/
	private EditText mDoorNum;
	/**
	 * 库门数量单位
	 **/
	private TextView mDoorNumUnit;
	/**
	 * 库内横向间距（米）
	 **/
	private EditText mLandscape;
	/**
	 * 库内纵向间距（米）
	 **/
	private EditText mPortrait;
	/**
	 * 园区主通道宽度（米）
	 **/
	private EditText mCirticalAxisWidth;
	/**
	 * 主通道半径（米）
	 **/
	private EditText mCirticalAxisRadius;
	/**
	 * 进出车辆
	 **/
	private TextView mCarInGardenTextView;

	/**
	 * Record being edited. It stays null until setUserVisibleHint gets a non-null bean from the
	 * host activity. The fragment makes no copy of it: every watcher and click handler reads from
	 * or writes into the object the host's getter returned.
	 */
	private WarehouseBean mWarehouseBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means the root element's layout_ attributes are not
		// resolved against container. The view is not attached here; it is returned for the
		// framework to attach.
		mView = inflater.inflate(R.layout.fragment_starwhedit_devices_layout,
				null);
		initWidgets();
		return mView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// If the host has no bean yet, mWarehouseBean keeps its previous value and the widgets
			// are not refreshed.
			if (((StarWarehouseEditActivity) getActivity()).getWarehouseBean() != null) {
				mWarehouseBean = ((StarWarehouseEditActivity) getActivity())
						.getWarehouseBean();
				updata();
			}
		}
	}

	/**
	 * Binds each widget by id. Labels for multi-choice attributes get this fragment as click
	 * listener, and each numeric EditText gets a TextWatcher that mirrors its text into the bean.
	 * Only the views are touched here; nothing is read from the bean.
	 */
	private void initWidgets() {
		mWaterPowerGridtextTextView = (TextView) mView.findViewById(R.id.star_waterpowergrid_value);
		mWaterPowerGridtextTextView.setOnClickListener(this);
		mSupportFacilityTextView = (TextView) mView.findViewById(R.id.star_supportfacility_value);
		mSupportFacilityTextView.setOnClickListener(this);
		mCommunicationTextView = (TextView) mView.findViewById(R.id.star_communication_value);
		mCommunicationTextView.setOnClickListener(this);
		mStarWHParkSpacUnit = (TextView) mView.findViewById(R.id.starwh_devices_parkspace_unit);
		mStarWHParkSpace = (EditText) mView.findViewById(R.id.starwh_devices_parkspace);
		AppUtils.FilterInputForEditText(mStarWHParkSpace, 4);
		mStarWHParkSpace.addTextChangedListener(new TextWatcher() {
			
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
				// Both id and value are set on every edit, so an entry first filled here carries
				// the configured attribute id as well as its text. The raw text is stored as is,
				// including "" when the field is emptied.
				mWarehouseBean.kaCheStopNum.id = GlobalSettingParameter.kaCheStopNum.id;
				mWarehouseBean.kaCheStopNum.inputValue = s.toString();
				
			}
		});
		mYueTaiTextView = (TextView) mView.findViewById(R.id.star_yuetai_value);
		mYueTaiTextView.setOnClickListener(this);
		mYueTaiHeight = (EditText) mView.findViewById(R.id.star_yuetai_height);
		AppUtils.FilterInputForEditText(mYueTaiHeight, 3);
		mYueTaiHeight.addTextChangedListener(new TextWatcher() {
			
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
				// Same mirroring as the parking count: the current text and the configured id go
				// into yueTaiHigh on every change.
				mWarehouseBean.yueTaiHigh.id = GlobalSettingParameter.yueTaiHigh.id;
				mWarehouseBean.yueTaiHigh.inputValue = s.toString();
			}
		});
		
		mYueTaiWidth = (EditText) mView.findViewById(R.id.star_yuetai_width);
		AppUtils.FilterInputForEditText(mYueTaiWidth, 3);
		mYueTaiWidth.addTextChangedListener(new TextWatcher() {
			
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
				mWarehouseBean.yueTaiWidth.id = GlobalSettingParameter.yueTaiWidth.id;
				mWarehouseBean.yueTaiWidth.inputValue = s.toString();
			}
		});
		
		mYueTaiElevatorUnit = (TextView) mView.findViewById(R.id.yuetaishengjiangji_unit);
		// This count has no FilterInputForEditText call; its watcher applies its own leading-zero
		// rule instead.
		mYueTaiElevator = (EditText) mView.findViewById(R.id.star_yuetai_elevator);
		mYueTaiElevator.addTextChangedListener(new TextWatcher() {
			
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
				// Empty text is stored as "", so clearing the field also clears the stored count.
				// The setText("") below does not re-enter the non-empty branch.
				if (s.length() > 0) {
					String temp = s.toString();
					// Rejects a number of two or more digits that starts with 0. For example, "05"
					// is cleared with a toast, while "0" (length 1) and "50" are stored unchanged.
					if (temp.length() > 1
							&& temp.substring(0, 1).endsWith("0")) {
						// Clearing the text fires afterTextChanged again with an empty Editable,
						// which stores an empty count.
						mYueTaiElevator.setText("");
						ToastUtil.showToast(getActivity(), "输入错误，请输入正确的整数");
					} else {
						// Only an accepted value reaches the bean, so a rejected entry never
						// overwrites the stored count before the clear.
						mWarehouseBean.yueTaiShenJiangJiNum.id = GlobalSettingParameter.yueTaiShenJiangJiNum.id ;
						mWarehouseBean.yueTaiShenJiangJiNum.inputValue = temp;
					}
				} else {
					mWarehouseBean.yueTaiShenJiangJiNum.id = GlobalSettingParameter.yueTaiShenJiangJiNum.id ;
					mWarehouseBean.yueTaiShenJiangJiNum.inputValue = "";
				}
			}
		});
		
		mWarehouseTopTextureTextView = (TextView) mView.findViewById(R.id.star_warehousetoptexture_value);
		mWarehouseTopTextureTextView.setOnClickListener(this);
		mCanopyTextView = (TextView) mView.findViewById(R.id.star_canopy_value);
		mCanopyTextView.setOnClickListener(this);
		
		mDoorNumUnit = (TextView) mView.findViewById(R.id.cangkumengeshu_unit);
		// Like the elevator count, the door count is not passed through FilterInputForEditText;
		// its watcher checks for leading zeros.
		mDoorNum = (EditText) mView.findViewById(R.id.star_door_num);
		mDoorNum.addTextChangedListener(new TextWatcher() {
			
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
				// Same rule as the elevator count: empty text is stored as "", and a leading 0 on
				// more than one digit clears the field and the bean value.
				if (s.length() > 0) {
					String temp = s.toString();
					if (temp.length() > 1
							&& temp.substring(0, 1).endsWith("0")) {
						mDoorNum.setText("");
						ToastUtil.showToast(getActivity(), "输入错误，请输入正确的整数");
					} else {
						mWarehouseBean.warehouseDoowNum.id = GlobalSettingParameter.warehouseDoowNum.id ;
						mWarehouseBean.warehouseDoowNum.inputValue = temp;
					}
				} else {
					mWarehouseBean.warehouseDoowNum.id = GlobalSettingParameter.warehouseDoowNum.id ;
					mWarehouseBean.warehouseDoowNum.inputValue = "";
				}
			}
		});
		/**库内横向间距**/
		mLandscape = (EditText) mView.findViewById(R.id.star_landscape);
		// Same filter argument (3) as the other metre fields; the watcher below stores whatever
		// text the field ends up with.
		AppUtils.FilterInputForEditText(mLandscape, 3);
		mLandscape.addTextChangedListener(new TextWatcher() {
			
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
				// Horizontal spacing is stored as raw text with its configured id, like the other
				// metre fields.
				mWarehouseBean.hengXiangJianJu.id = GlobalSettingParameter.hengXiangJianJu.id;
				mWarehouseBean.hengXiangJianJu.inputValue = s.toString();
				
			}
		});
		/**库内纵向间距**/
		mPortrait = (EditText) mView.findViewById(R.id.star_portrait);
		AppUtils.FilterInputForEditText(mPortrait, 3);
		mPortrait.addTextChangedListener(new TextWatcher() {
			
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
				mWarehouseBean.zongXiangJianJu.id = GlobalSettingParameter.zongXiangJianJu.id;
				mWarehouseBean.zongXiangJianJu.inputValue = s.toString();
				
			}
		});
		/**园区主通道宽度（米）**/
		mCirticalAxisWidth = (EditText) mView.findViewById(R.id.star_criticalaxis_width);
		AppUtils.FilterInputForEditText(mCirticalAxisWidth, 3);
		mCirticalAxisWidth.addTextChangedListener(new TextWatcher() {
			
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
				// Main-aisle width follows the same pattern: every text change overwrites
				// yuanQuZhuTongDaoWidth with the current text.
				mWarehouseBean.yuanQuZhuTongDaoWidth.id = GlobalSettingParameter.yuanQuZhuTongDaoWidth.id;
				mWarehouseBean.yuanQuZhuTongDaoWidth.inputValue = s.toString();
				
			}
		});
		/**主通道半径（米）**/
		mCirticalAxisRadius = (EditText) mView.findViewById(R.id.star_criticalaxis_radius);
		AppUtils.FilterInputForEditText(mCirticalAxisRadius, 3);
		mCirticalAxisRadius.addTextChangedListener(new TextWatcher() {
			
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
				mWarehouseBean.ZhuTongDaoRadius.id = GlobalSettingParameter.ZhuTongDaoRadius.id;
				mWarehouseBean.ZhuTongDaoRadius.inputValue = s.toString();
				
			}
		});

		// The last clickable label; its selection returns under K_CARINGARDEN.
		mCarInGardenTextView = (TextView) mView.findViewById(R.id.star_caringarden_value);
		mCarInGardenTextView.setOnClickListener(this);

	}

	/**
	 * Copies the bean into every widget. Each list-backed attribute is shown as its value names in
	 * order, separated by 、 with none after the last: ["A","B","C"] becomes "A、B、C", one entry
	 * becomes just that name, and an empty list becomes "". Setting an EditText's text fires its
	 * TextWatcher, so each stored value is written back through the same path. A stored count with
	 * a leading zero such as "07" would therefore be cleared by the count watchers.
	 */
	private void updata() {
		int i = 0;
		String waterPowerGrid = "";
		StarAttrValueBasicBean starWHValueBean = null;
		// With an empty list the loop body never runs. Otherwise it ends at the break on the last
		// index, so != behaves the same as < here.
		for (i = 0; i != mWarehouseBean.shuiDianWang.valuesArrayList.size(); i++) {
			starWHValueBean = mWarehouseBean.shuiDianWang.valuesArrayList.get(i);
			waterPowerGrid += starWHValueBean.valueName;
			// Breaking at the last index keeps a separator from trailing the final name.
			if (i == mWarehouseBean.shuiDianWang.valuesArrayList.size()-1) {
				break;
			}
			waterPowerGrid +="、";
		}
		mWaterPowerGridtextTextView.setText(waterPowerGrid);
		String supportFacility = "";
		for (i = 0; i < mWarehouseBean.fuZhuSheShi.valuesArrayList.size(); i++) {
			starWHValueBean = mWarehouseBean.fuZhuSheShi.valuesArrayList.get(i);
			supportFacility += starWHValueBean.valueName;
			if (i == mWarehouseBean.fuZhuSheShi.valuesArrayList.size() - 1) {
				break;
			}
			supportFacility += "、";
		}
		mSupportFacilityTextView.setText(supportFacility);
		
		String comminicationString = "";
		for (i = 0; i < mWarehouseBean.tongXinSheShi.valuesArrayList.size(); i++) {
			starWHValueBean = mWarehouseBean.tongXinSheShi.valuesArrayList.get(i);
			comminicationString += starWHValueBean.valueName;
			if (i == mWarehouseBean.tongXinSheShi.valuesArrayList.size()-1) {
				break;
			}
			comminicationString +="、";
		}
		mCommunicationTextView.setText(comminicationString);
		
		// A null inputValue leaves the field's current text untouched rather than clearing it.
		if (mWarehouseBean.kaCheStopNum.inputValue !=null) {
			mStarWHParkSpace.setText(mWarehouseBean.kaCheStopNum.inputValue);
		}
		// The unit label comes from the bean and is set even when the count itself is null.
		mStarWHParkSpacUnit.setText(mWarehouseBean.kaCheStopNum.unit);
		
		String balcony = "";
		StarAttrValueBasicBean bean = null;
		for (i = 0; i < mWarehouseBean.yueTai.valuesArrayList.size(); i++) {
			bean = mWarehouseBean.yueTai.valuesArrayList.get(i);
			balcony += bean.valueName;
			if (i == mWarehouseBean.yueTai.valuesArrayList.size()-1) {
				break;
			}
			balcony +="、";
		}
		mYueTaiTextView.setText(balcony);
		if (mWarehouseBean.yueTaiHigh.inputValue !=null) {
			mYueTaiHeight.setText(mWarehouseBean.yueTaiHigh.inputValue);
		}
		if (mWarehouseBean.yueTaiWidth.inputValue !=null) {
			mYueTaiWidth.setText(mWarehouseBean.yueTaiWidth.inputValue);
		}
		if (mWarehouseBean.yueTaiShenJiangJiNum.inputValue !=null) {
			mYueTaiElevator.setText(mWarehouseBean.yueTaiShenJiangJiNum.inputValue);
		}
		// A fixed unit label is used here instead of a unit from the bean; the door count at 492
		// uses the same text.
		mYueTaiElevatorUnit.setText("个/防火分区/单边");
		String topTexture = "";
		StarAttrValueBasicBean topTextureBean = null;
		for (i = 0; i < mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.size(); i++) {
			topTextureBean = mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.get(i);
			topTexture += topTextureBean.valueName;
			if (i == mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.size()-1) {
				break;
			}
			topTexture +="、";
		}
		mWarehouseTopTextureTextView.setText(topTexture);
		
		String canopy = "";
		StarAttrValueBasicBean canopyBean = null;
		for (i = 0; i < mWarehouseBean.shiFouYouYuPeng.valuesArrayList.size(); i++) {
			canopyBean = mWarehouseBean.shiFouYouYuPeng.valuesArrayList.get(i);
			canopy += canopyBean.valueName;
			if (i == mWarehouseBean.shiFouYouYuPeng.valuesArrayList.size()-1) {
				break;
			}
			canopy +="、";
		}
		mCanopyTextView.setText(canopy);
		
		// Setting the door count here passes it through the leading-zero watcher, the same as a
		// typed entry.
		if (mWarehouseBean.warehouseDoowNum.inputValue !=null) {
			mDoorNum.setText(mWarehouseBean.warehouseDoowNum.inputValue);
		}
		mDoorNumUnit.setText("个/防火分区/单边");
		if (mWarehouseBean.hengXiangJianJu.inputValue !=null) {
			mLandscape.setText(mWarehouseBean.hengXiangJianJu.inputValue);
		}
		if (mWarehouseBean.zongXiangJianJu.inputValue !=null) {
			mPortrait.setText(mWarehouseBean.zongXiangJianJu.inputValue);
		}
		if (mWarehouseBean.yuanQuZhuTongDaoWidth.inputValue !=null) {
			mCirticalAxisWidth.setText(mWarehouseBean.yuanQuZhuTongDaoWidth.inputValue);
		}
		if (mWarehouseBean.ZhuTongDaoRadius.inputValue !=null) {
			mCirticalAxisRadius.setText(mWarehouseBean.ZhuTongDaoRadius.inputValue);
		}
		// Vehicle access uses the same 、 join as the other list attributes and is the last widget
		// refreshed.
		String carInGarden = "";
		StarAttrValueBasicBean cBean = null;
		for (i = 0; i < mWarehouseBean.jinChuCheLiang.valuesArrayList.size(); i++) {
			cBean = mWarehouseBean.jinChuCheLiang.valuesArrayList.get(i);
			carInGarden += cBean.valueName;
			if (i == mWarehouseBean.jinChuCheLiang.valuesArrayList.size()-1) {
				break;
			}
			carInGarden +="、";
		}
		mCarInGardenTextView.setText(carInGarden);
	}
	
	/**
	 * A requestCode of -1 means no result is wanted, and the activity is started from the
	 * fragment. Any other code is started through the host activity, so the result is delivered to
	 * the host's onActivityResult under that code and reaches this fragment's onActivityResult
	 * only if the host passes it on. A null bundle starts the activity without extras.
	 */
	private void  gotoActivity(Class<?> activityClass, Bundle bundle,	int requestCode) {
		Intent intent = new Intent(getActivity(),	activityClass);
		if (bundle !=null) {
			intent.putExtras(bundle);
		}
		if (requestCode != -1) {
			getActivity().startActivityForResult(intent, requestCode);
		}else{
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Each clickable label sends its attribute's current StarAttrBacisBean as Serializable
		// under a key. onActivityResult reads the returned bean under the same key, so the key
		// strings must match on both sides exactly as written, e.g. "selectWaterPowerGird".
		switch (v.getId()) {
		case R.id.star_waterpowergrid_value:

			Bundle bundle1 = new Bundle();
			// The bean is placed in the Bundle as a Serializable, so the selection activity
			// receives its own deserialized instance and changes come back only through the
			// result.
			bundle1.putSerializable("selectWaterPowerGird",	mWarehouseBean.shuiDianWang);
			gotoActivity(StarWHWaterPowerGridActivity.class, bundle1,K_WATERPOWERGRID);

			break;
		case R.id.star_supportfacility_value:
			
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("selectSupportFacility", mWarehouseBean.fuZhuSheShi);
			gotoActivity(StarWHSupportFacilityActivity.class, bundle2,K_SUPPORTFACILITY);
			break;
		case R.id.star_communication_value:
			
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("selectCommunication", mWarehouseBean.tongXinSheShi);
			gotoActivity(StarWHCommunicationActivity.class, bundle3,K_COMMUNICATION);
			break;
		case R.id.star_yuetai_value:
			
			Bundle bundle4 = new Bundle();
			// The platform attribute (yueTai) is sent under "selectBalcony" and read back under
			// the same key at 647.
			bundle4.putSerializable("selectBalcony", mWarehouseBean.yueTai);
			gotoActivity(StarWHBalconyActivity.class, bundle4,K_YUETAI);
			break;
		case R.id.star_warehousetoptexture_value:
			
			Bundle bundle5 = new Bundle();
			// This attribute uses the key "topTexture", without the "select" prefix the other keys
			// share; onActivityResult uses the same string.
			bundle5.putSerializable("topTexture", mWarehouseBean.cangKuDingCaiZhi);
			gotoActivity(StarWHWarehouseTopTextureActivity.class, bundle5,K_TOPTEXTURE);
			break;
		case R.id.star_canopy_value:
			
			Bundle bundle6 = new Bundle();
			bundle6.putSerializable("selectCanopy", mWarehouseBean.shiFouYouYuPeng);
			gotoActivity(StarWHCanopyActivity.class, bundle6,K_CANOPY);
			break;
		case R.id.star_caringarden_value:
			
			Bundle bundle7 = new Bundle();
			bundle7.putSerializable("selectCarInGarden", mWarehouseBean.jinChuCheLiang);
			gotoActivity(StarWHCarInGardenActivity.class, bundle7,K_CARINGARDEN);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calls super first so the framework's own dispatch runs before this switch.
		super.onActivityResult(requestCode, resultCode, data);
		// For each known request code, a non-null data Intent replaces the whole attribute bean
		// inside mWarehouseBean with the one read from its extras. The label is then rebuilt with
		// the same 、 join as updata. Null data, as when the selection activity finishes without
		// setting a result, keeps the old selection and label. resultCode is not consulted, and
		// unknown codes fall through to default.
		switch (requestCode) {
		case K_WATERPOWERGRID://水电网列表
			if (data != null) {
				Bundle o = data.getExtras();
				// Only the water, power and network attribute and its label change; the other
				// widgets and the bean's typed fields are left as they were.
				mWarehouseBean.shuiDianWang = (StarAttrBacisBean) o.getSerializable("selectWaterPowerGird");//取出水电网属性信息
				int i=0;
				String waterPowerGrid = "";
				StarAttrValueBasicBean starWHValueBean = null;
				for (i = 0; i != mWarehouseBean.shuiDianWang.valuesArrayList.size(); i++) {
					starWHValueBean = mWarehouseBean.shuiDianWang.valuesArrayList.get(i);
					waterPowerGrid += starWHValueBean.valueName;
					if (i == mWarehouseBean.shuiDianWang.valuesArrayList.size()-1) {
						break;
					}
					waterPowerGrid +="、";
				}
				mWaterPowerGridtextTextView.setText(waterPowerGrid);
			}
			break;
		case K_SUPPORTFACILITY://辅助设施列表
			if (data != null) {
				int i =0;
				Bundle o = data.getExtras();
				// The returned support-facility bean takes the place of the old one, so anything
				// not sent back by the selection activity is gone from the record.
				mWarehouseBean.fuZhuSheShi = (StarAttrBacisBean) o.getSerializable("selectSupportFacility");//取出辅助设施属性信息
				String supportFacility = "";
				StarAttrValueBasicBean starWHValueBean = null;
				for (i = 0; i < mWarehouseBean.fuZhuSheShi.valuesArrayList.size(); i++) {
					starWHValueBean = mWarehouseBean.fuZhuSheShi.valuesArrayList.get(i);
					supportFacility += starWHValueBean.valueName;
					if (i == mWarehouseBean.fuZhuSheShi.valuesArrayList.size() - 1) {
						break;
					}
					supportFacility += "、";
				}
				mSupportFacilityTextView.setText(supportFacility);
			}
			break;
		case K_COMMUNICATION://通信设施列表
			if (data != null) {
				Bundle o = data.getExtras();
				// Same swap for communication facilities; the label is built from the newly stored
				// list, not the one sent out.
				mWarehouseBean.tongXinSheShi = (StarAttrBacisBean) o.getSerializable("selectCommunication");//取出通信设施属性信息
				int i = 0;
				String comminicationString = "";
				StarAttrValueBasicBean starWHValueBean = null;
				for (i = 0; i < mWarehouseBean.tongXinSheShi.valuesArrayList.size(); i++) {
					starWHValueBean = mWarehouseBean.tongXinSheShi.valuesArrayList.get(i);
					comminicationString += starWHValueBean.valueName;
					if (i == mWarehouseBean.tongXinSheShi.valuesArrayList.size()-1) {
						break;
					}
					comminicationString +="、";
				}
				mCommunicationTextView.setText(comminicationString);
			}


			break;
		case K_YUETAI://月台列表
			if (data != null) {
				int i =0;
				Bundle o = data.getExtras();
				// After this swap the platform label reflects the new list, but the typed platform
				// height, width and elevator fields are separate bean entries and are not touched.
				mWarehouseBean.yueTai = (StarAttrBacisBean) o.getSerializable("selectBalcony");//月台属性
				String balcony = "";
				StarAttrValueBasicBean bean = null;
				for (i = 0; i < mWarehouseBean.yueTai.valuesArrayList.size(); i++) {
					bean = mWarehouseBean.yueTai.valuesArrayList.get(i);
					balcony += bean.valueName;
					if (i == mWarehouseBean.yueTai.valuesArrayList.size()-1) {
						break;
					}
					balcony +="、";
				}
				mYueTaiTextView.setText(balcony);
			
			}
			break;
		case K_TOPTEXTURE://仓库顶材质
			if (data != null) {
				Bundle o = data.getExtras();
				// Roof material is read back under "topTexture" to match the key used when
				// launching.
				mWarehouseBean.cangKuDingCaiZhi = (StarAttrBacisBean) o.getSerializable("topTexture");//取出仓库顶材质属性信息
				int i = 0;
				String topTexture = "";
				StarAttrValueBasicBean topTextureBean = null;
				for (i = 0; i < mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.size(); i++) {
					topTextureBean = mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.get(i);
					topTexture += topTextureBean.valueName;
					if (i == mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.size()-1) {
						break;
					}
					topTexture +="、";
				}
				mWarehouseTopTextureTextView.setText(topTexture);
			}
		
			break;
		case K_CANOPY://有无雨棚
			if (data != null) {
				Bundle o = data.getExtras();
				// The canopy attribute is replaced and re-joined the same way; an empty returned
				// list shows an empty label.
				mWarehouseBean.shiFouYouYuPeng = (StarAttrBacisBean) o.getSerializable("selectCanopy");//取出属性信息
				int i = 0;
				String canopy = "";
				StarAttrValueBasicBean canopyBean = null;
				for (i = 0; i < mWarehouseBean.shiFouYouYuPeng.valuesArrayList.size(); i++) {
					canopyBean = mWarehouseBean.shiFouYouYuPeng.valuesArrayList.get(i);
					canopy += canopyBean.valueName;
					if (i == mWarehouseBean.shiFouYouYuPeng.valuesArrayList.size()-1) {
						break;
					}
					canopy +="、";
				}
				mCanopyTextView.setText(canopy);
			}
			break;
		// Vehicle access follows the same replace-then-rejoin pattern as the cases above.
		case K_CARINGARDEN:
			if (data != null) {
				Bundle o = data.getExtras();
				mWarehouseBean.jinChuCheLiang = (StarAttrBacisBean) o.getSerializable("selectCarInGarden");//取出属性信息
				int i = 0;
				String carInGarden = "";
				StarAttrValueBasicBean cBean = null;
				for (i = 0; i < mWarehouseBean.jinChuCheLiang.valuesArrayList.size(); i++) {
					cBean = mWarehouseBean.jinChuCheLiang.valuesArrayList.get(i);
					carInGarden += cBean.valueName;
					if (i == mWarehouseBean.jinChuCheLiang.valuesArrayList.size()-1) {
						break;
					}
					carInGarden +="、";
				}
				mCarInGardenTextView.setText(carInGarden);
			}
			break;

		default:
			break;
		}
	}
}
