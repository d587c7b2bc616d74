/*
 * Hosts the app's three bottom-tab fragments in one container, switching them by hide and show and
 * sending the personal-center tab through login first. Each resume requests base data: mHandler
 * gets the JSON reply on the UI thread, updates the token and login state, and hands the result to
 * parseResponseDate on a worker thread, which refills many static lists and holders in
 * GlobalSettingParameter. At creation another worker thread builds the province, city and county
 * tree in GlobalSettingParameter.K_PROVINCES from a local SQLite address database via
 * getProvinceList, getCityList and getCountyList. It also caches the WebView user agent, shows an
 * upgrade dialog when flagged, and exits on a refused forced upgrade or a second back press within
 * three seconds.
 */
package com.solraro.warehousechampions.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.ShareUtile;
import com.solraro.warehousechampions.apputils.StrUtils;
import com.solraro.warehousechampions.apputils.SystemUtil;
import com.solraro.warehousechampions.engine.datemodel.CityBean;
import com.solraro.warehousechampions.engine.datemodel.CountyBean;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchBean;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchItemBean;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.ProvinceBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseAuthInfoAttributeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDeviceAttributesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseFloorBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseInvoiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseModelBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceAttributeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseTypeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCAttrbitesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.ForceUpgradeDialog;
import com.solraro.warehousechampions.ui.main.homepage.HomePageFragment;
import com.solraro.warehousechampions.ui.main.homepage.hyz.FragmentHYZ_ALL;
import com.solraro.warehousechampions.ui.main.personcenter.PersonCenterFragment;
import com.solraro.warehousechampions.ui.views.addresspicker.AddressDBManager;
import com.solraro.warehousechampions.ui.views.tabbar.TabBarItemClickListener;
import com.solraro.warehousechampions.ui.views.tabbar.TabBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APP主界面
 */
public class MainActivity extends FragmentActivity implements
		TabBarItemClickListener, AppSystemEventListener, DialogListener {

	/**
	 * Taken from getSupportFragmentManager in onCreate and used by setDisplayFragment to find
	 * fragments by class-name tag, so it must be set before the first setDisplayFragment call.
	 */
	private FragmentManager mFragmentManager;
	/**
	 * Fragments in tab order: index 0 home, 1 FragmentHYZ_ALL, 2 person center. setDisplayFragment
	 * picks from it modulo its size, and the order must agree with the tab ids in
	 * setDisplayFragment and OnTabBarItemClickListener.
	 */
	private ArrayList<Fragment> mFragmentsArrayList = new ArrayList<Fragment>();
	/**
	 * Fragment shown last; the next transaction hides it before adding or showing another, so only
	 * one tab fragment is visible at a time.
	 */
	private Fragment mCurrentFragment;

	/**
	 * setDisplayFragment stores the requested index here first; -1 means nothing shown yet, and
	 * onResume resets it to -1 when a pending login was abandoned.
	 */
	private int mCurrentIndex = -1;// 当前显示的index
	/**
	 * Tab waiting on a finished login; 0 means nothing pending, so the home tab can never be a
	 * pending target. Set to 2 when the person-center tab is tapped while logged out and consumed
	 * in onResume.
	 */
	private int mLoginTabIndex = 0;// 弹登录框显示的index
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
	 * the first press always show it.
	 */
	private long mExitTime;// 点击退出的时间

	// 选项卡条
	private TabBarView mTabBarView;

	/**
	 * Guard for the while loop in getProvinceList: the loop body clears it, so the placeholder
	 * province is added once, and nothing in this class sets it back to true.
	 */
	private boolean isFirstProvince = true;
	/**
	 * Reset to true at the start of each getCityList call, so every real province's list starts
	 * with exactly one placeholder city.
	 */
	private boolean isFirstCity = true;
	/**
	 * Reset to true at the start of each getCountyList call, so every real city's list starts with
	 * exactly one placeholder county.
	 */
	private boolean isFirstCounty = true;

	/**
	 * Replaced by a new manager on every province, city and county query; those queries run on the
	 * city-picker worker thread started in onCreate.
	 */
	private AddressDBManager dbm;
	private SQLiteDatabase db;

	/**
	 * Built without a Looper argument while the activity is constructed on the UI thread, so it
	 * binds to the main looper and handleMessage runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg == null) {
				return;
			}

			switch (msg.what) {
			// Reply to the base-data request sent with id 10009 from sendRequestForGetBasicData;
			// obj must be the parsed JSONObject, anything else fails the cast and lands in the
			// catch below.
			case 10009:
				try {

					JSONObject responseObject = (JSONObject) msg.obj;
					String code = responseObject.getString("code").trim();
					// The token is taken from any reply that carries one, before the code is
					// checked, so even a failure reply can replace GlobalSettingParameter.K_TOKEN.
					if (!responseObject.isNull("token")) {
						String token = responseObject.getString("token").trim();
						GlobalSettingParameter.K_TOKEN = token;
					}
					// 请求数据成功
					if (code.equals("0000")) {

						// Parsing the result walks many sections, so it runs on a new thread to
						// keep it off the UI thread; result is final so the anonymous Runnable can
						// capture it. A success reply with no result changes nothing but the
						// token.
						if (!responseObject.isNull("result")) {
							final JSONObject result = responseObject.getJSONObject("result");
							Thread initThread = new Thread(new Runnable() {

								@Override
								public void run() {
									parseResponseDate(result);
								}
							});
							initThread.start();
						}

					} else if(code.endsWith("0003") || code.endsWith("0002")){
						// Codes ending in 0003 or 0002 show the server's msg and also drop the
						// login: K_LOGIN_STATUS becomes false and K_PERSONINFO an empty bean, so
						// the next person-center tap opens LoginActivity.
						String message = responseObject.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(), message);

						GlobalSettingParameter.K_LOGIN_STATUS = false;
						GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
					}
					else {
						// Any other code only shows the server's msg text and leaves global state
						// alone.
						String message = responseObject.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(), message);
					}

				}  catch (Exception e) {
					// A missing code or msg key, or an obj that is not a JSONObject, ends handling
					// here with only a stack trace.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Refills the shared lookup tables in GlobalSettingParameter from the base-data result;
	 * mHandler calls it only from the worker thread it starts. Each list section that is present
	 * clears its target and appends one bean per entry, so a section missing from the reply keeps
	 * the earlier contents. A null or missing key inside an entry leaves that bean field at its
	 * default. All sections share one try block, so the first exception stops every later section
	 * while earlier ones stay updated.
	 */
	private void parseResponseDate(JSONObject resultObject) {

		// A null result does nothing.
		if (resultObject != null) {
			try {
				// Each repositoryTypes entry becomes a WarehouseTypeBean with id from rptTypeId,
				// the trimmed name, and temperature from the tempRequire boolean.
				if (!resultObject.isNull("repositoryTypes")) {
					JSONArray listArray = resultObject.getJSONArray("repositoryTypes");
					int listCount = listArray.length();
					GlobalSettingParameter.K_WAREHOUSE_TYPE.clear();
					for (int j = 0; j < listCount; j++) {
						JSONObject bodyObject = listArray.getJSONObject(j);

						WarehouseTypeBean model = new WarehouseTypeBean();
						if (!bodyObject.isNull("rptTypeId")) {
							model.id = bodyObject.getInt("rptTypeId");
						}
						if (!bodyObject.isNull("name")) {
							model.name = bodyObject.getString("name").trim();
						}
						if (!bodyObject.isNull("tempRequire")) {
							model.temperature = bodyObject.getBoolean("tempRequire");
						}

						GlobalSettingParameter.K_WAREHOUSE_TYPE.add(model);
					}
				}

				// repositoryModes entries become WarehouseModelBean items with id from rptModeId
				// and a trimmed name.
				if (!resultObject.isNull("repositoryModes")) {
					GlobalSettingParameter.K_WAREHOUSE_MODEL.clear();

					JSONArray listArray = resultObject.getJSONArray("repositoryModes");
					int listCount = listArray.length();
					for (int j = 0; j < listCount; j++) {
						JSONObject bodyObject = listArray.getJSONObject(j);

						WarehouseModelBean model = new WarehouseModelBean();
						if (!bodyObject.isNull("rptModeId")) {
							model.id = bodyObject.getInt("rptModeId");
						}
						if (!bodyObject.isNull("name")) {
							model.name = bodyObject.getString("name").trim();
						}

						GlobalSettingParameter.K_WAREHOUSE_MODEL.add(model);
					}
				}

				// repositoryFloorTypes entries become WarehouseFloorBean items with id from
				// floorTypeId and a trimmed name.
				if (!resultObject.isNull("repositoryFloorTypes")) {
					GlobalSettingParameter.KWAREHOUSE_FLOOR.clear();

					JSONArray listArray = resultObject.getJSONArray("repositoryFloorTypes");
					int listCount = listArray.length();
					for (int j = 0; j < listCount; j++) {
						JSONObject bodyObject = listArray.getJSONObject(j);

						WarehouseFloorBean model = new WarehouseFloorBean();
						if (!bodyObject.isNull("floorTypeId")) {
							model.id = bodyObject.getInt("floorTypeId");
						}
						if (!bodyObject.isNull("name")) {
							model.name = bodyObject.getString("name").trim();
						}

						GlobalSettingParameter.KWAREHOUSE_FLOOR.add(model);
					}
				}

				// invoiceAtts entries keep both ids: attrId goes into id, attrValId into
				// attrValId, and the trimmed attrValName into name.
				if (!resultObject.isNull("invoiceAtts")) {
					GlobalSettingParameter.KWAREHOUSE_INVOICE.clear();

					JSONArray listArray = resultObject.getJSONArray("invoiceAtts");
					int listCount = listArray.length();
					for (int j = 0; j < listCount; j++) {
						JSONObject bodyObject = listArray.getJSONObject(j);

						WarehouseInvoiceBean model = new WarehouseInvoiceBean();
						if (!bodyObject.isNull("attrId")) {
							model.id = bodyObject.getInt("attrId");
						}
						if (!bodyObject.isNull("attrValId")) {
							model.attrValId = bodyObject.getInt("attrValId");
						}
						if (!bodyObject.isNull("attrValName")) {
							model.name = bodyObject.getString("attrValName").trim();
						}

						GlobalSettingParameter.KWAREHOUSE_INVOICE.add(model);
					}
				}

				// devices are two-level: each attribute becomes a WarehouseDevicesBean, and each
				// element of its attrValueList adds one WarehouseDeviceAttributesBean to it; names
				// here are not trimmed. Example: one device entry with three values adds one bean
				// holding three attributes.
				if (!resultObject.isNull("devices")) {
					GlobalSettingParameter.KWAREHOUSE_DEVICE.clear();

					JSONArray listArray = resultObject.getJSONArray("devices");
					int listCount = listArray.length();
					for (int i = 0; i < listCount; i++) {

						JSONObject object = listArray.getJSONObject(i);

						WarehouseDevicesBean dBean = new WarehouseDevicesBean();
						if (!object.isNull("attrId")) {
							dBean.id = object.getInt("attrId");
						}

						if (!object.isNull("attrName")) {
							dBean.name = object.getString("attrName");
						}

						if (!object.isNull("isMultySelect")) {
							dBean.isMultySelect = object.getInt("isMultySelect");
						}

						if (!object.isNull("attrValueList")) {
							JSONArray attrList = object.getJSONArray("attrValueList");
							int attrCount = attrList.length();
							for (int j = 0; j < attrCount; j++) {
								JSONObject attrObject = attrList.getJSONObject(j);
								WarehouseDeviceAttributesBean attr = new WarehouseDeviceAttributesBean();
								if (!attrObject.isNull("attrValId")) {
									attr.id = attrObject.getInt("attrValId");
								}
								if (!attrObject.isNull("attrValName")) {
									attr.name = attrObject.getString("attrValName");
								}
								// attrList is not created here, so the bean must create it itself
								// or this add throws and ends parsing.
								dBean.attrList.add(attr);
							}
						}

						GlobalSettingParameter.KWAREHOUSE_DEVICE.add(dBean);
					}
				}

				// fireSecurities follow the device pattern, but the isRequied key is read into
				// isRequired, and each value also reads requireImgAttach into requiredAttach.
				if (!resultObject.isNull("fireSecurities")) {
					GlobalSettingParameter.KWAREHOUSE_UTCFC.clear();
					JSONArray listArray = resultObject.getJSONArray("fireSecurities");
					int listCount = listArray.length();
					for (int i = 0; i < listCount; i++) {

						JSONObject object = listArray.getJSONObject(i);

						WarehouseUTCFCBean dBean = new WarehouseUTCFCBean();
						if (!object.isNull("attrId")) {
							dBean.id = object.getInt("attrId");
						}

						if (!object.isNull("attrName")) {
							dBean.name = object.getString("attrName");
						}

						if (!object.isNull("isMultySelect")) {
							dBean.isMutilSelect = object.getInt("isMultySelect");
						}

						if (!object.isNull("isRequied")) {
							dBean.isRequired = object.getInt("isRequied");
						}

						if (!object.isNull("attrValueList")) {
							JSONArray attrList = object.getJSONArray("attrValueList");
							int attrCount = attrList.length();
							for (int j = 0; j < attrCount; j++) {
								JSONObject attrObject = attrList.getJSONObject(j);
								WarehouseUTCFCAttrbitesBean attr = new WarehouseUTCFCAttrbitesBean();
								if (!attrObject.isNull("attrValId")) {
									attr.id = attrObject.getInt("attrValId");
								}
								if (!attrObject.isNull("attrValName")) {
									attr.name = attrObject.getString("attrValName");
								}

								if (!attrObject.isNull("requireImgAttach")) {
									attr.requiredAttach = attrObject.getBoolean("requireImgAttach");
								}

								dBean.attrList.add(attr);
							}
						}

						GlobalSettingParameter.KWAREHOUSE_UTCFC.add(dBean);
					}
				}

				// storageServices follow the device pattern: one WarehouseServiceBean per
				// attribute, with one WarehouseServiceAttributeBean per value.
				if (!resultObject.isNull("storageServices")) {
					GlobalSettingParameter.KWAREHOUSE_SERVICE.clear();
					JSONArray listArray = resultObject.getJSONArray("storageServices");
					int listCount = listArray.length();

					for (int i = 0; i < listCount; i++) {

						JSONObject object = listArray.getJSONObject(i);

						WarehouseServiceBean sBean = new WarehouseServiceBean();
						if (!object.isNull("attrId")) {
							sBean.id = object.getInt("attrId");
						}

						if (!object.isNull("attrName")) {
							sBean.name = object.getString("attrName");
						}

						if (!object.isNull("isMultySelect")) {
							sBean.isMutilSelect = object.getInt("isMultySelect");
						}

						if (!object.isNull("attrValueList")) {
							JSONArray attrList = object.getJSONArray("attrValueList");
							int attrCount = attrList.length();
							for (int j = 0; j < attrCount; j++) {
								JSONObject attrObject = attrList.getJSONObject(j);
								WarehouseServiceAttributeBean attr = new WarehouseServiceAttributeBean();
								if (!attrObject.isNull("attrValId")) {
									attr.id = attrObject.getInt("attrValId");
								}
								if (!attrObject.isNull("attrValName")) {
									attr.name = attrObject.getString("attrValName");
								}
								sBean.attrList.add(attr);
							}
						}
						GlobalSettingParameter.KWAREHOUSE_SERVICE.add(sBean);
					}
				}

				// authTypes is flat: each entry keeps attrId, attrValId and attrValName on one
				// WarehouseAuthInfoAttributeBean.
				if (!resultObject.isNull("authTypes")) {

					GlobalSettingParameter.KWAREHOUSE_AUTH.clear();
					JSONArray listArray = resultObject.getJSONArray("authTypes");
					int count = listArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject authObject = listArray.getJSONObject(i);
						WarehouseAuthInfoAttributeBean abean = new WarehouseAuthInfoAttributeBean();

						if (!authObject.isNull("attrValId")) {
							abean.attrValId = authObject.getInt("attrValId");
						}
						if (!authObject.isNull("attrId")) {
							abean.attrId = authObject.getInt("attrId");
						}
						if (!authObject.isNull("attrValName")) {
							abean.attrValName = authObject.getString("attrValName");
						}

						GlobalSettingParameter.KWAREHOUSE_AUTH.add(abean);
					}
				}

				// requirementResources become one HYZSearchBean per type with typeId and typeName,
				// holding one HYZSearchItemBean per item with its integer code and name.
				if (!resultObject.isNull("requirementResources")) {

					GlobalSettingParameter.K_SEARCHBEANS.clear();
					JSONArray listArray = resultObject.getJSONArray("requirementResources");
					int count = listArray.length();
					for (int i = 0; i < count; i++) {
						HYZSearchBean searchBean = new HYZSearchBean();

						JSONObject currentObject = listArray.getJSONObject(i);
						if (!currentObject.isNull("typeId")) {
							searchBean.typeId = currentObject.getInt("typeId");
						}
						if (!currentObject.isNull("typeName")) {
							searchBean.name = currentObject.getString("typeName");
						}
						if (!currentObject.isNull("items")) {
							JSONArray jsonArray = currentObject.getJSONArray("items");
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject item = jsonArray.getJSONObject(j);
								HYZSearchItemBean itemBean = new HYZSearchItemBean();
								if (!item.isNull("code")) {
									itemBean.code = item.getInt("code");
								}
								if (!item.isNull("name")) {
									itemBean.name = item.getString("name");
								}
								searchBean.items.add(itemBean);
							}
						}
						GlobalSettingParameter.K_SEARCHBEANS.add(searchBean);
					}
				}
				
				// 通用仓库构造
				if(!resultObject.isNull("subRptBuildStructure")){
					// Unlike the sections above, the list is cleared only when the array has at
					// least one entry, so an empty array keeps the old construct list. id and name
					// are read without null checks, so an entry missing either throws and stops
					// every later section.
					JSONArray subWHConstructArray = resultObject.getJSONArray("subRptBuildStructure");
					if(subWHConstructArray != null){
						if(subWHConstructArray.length() > 0){
							
							GlobalSettingParameter.mSubWarehouseConstruct.clear();
							
							for(int i=0; i<subWHConstructArray.length(); i++){
								ItemBean bean = new ItemBean();
								JSONObject subWhConstructObject = subWHConstructArray.getJSONObject(i);
								bean.id = subWhConstructObject.getInt("id");
								bean.name = subWhConstructObject.getString("name");
								GlobalSettingParameter.mSubWarehouseConstruct.add(bean);
							}
						}
					}
				}
				
				// 星仓库构造
				if(!resultObject.isNull("starSubRptBuildStructure")){
					// Same rules as the general construct list, filling
					// mStarSubWarehouseConstruct.
					JSONArray subWHConstructArray = resultObject.getJSONArray("starSubRptBuildStructure");
					if(subWHConstructArray != null){
						if(subWHConstructArray.length() > 0){
							
							GlobalSettingParameter.mStarSubWarehouseConstruct.clear();
							
							for(int i=0; i<subWHConstructArray.length(); i++){
								ItemBean bean = new ItemBean();
								JSONObject subWhConstructObject = subWHConstructArray.getJSONObject(i);
								bean.id = subWhConstructObject.getInt("id");
								bean.name = subWhConstructObject.getString("name");
								GlobalSettingParameter.mStarSubWarehouseConstruct.add(bean);
							}
						}
					}
				}
				
				// 仓库屋顶构造
				if(!resultObject.isNull("subRptRoofStructure")){
					// Same rules again, filling mSubWarehouseRoofConstruct.
					JSONArray subRoofConstructArray = resultObject.getJSONArray("subRptRoofStructure");
					if(subRoofConstructArray != null){
						if(subRoofConstructArray.length() > 0){
							
							GlobalSettingParameter.mSubWarehouseRoofConstruct.clear();
							
							for(int i=0; i<subRoofConstructArray.length(); i++){
								ItemBean bean = new ItemBean();
								JSONObject subWhConstructObject = subRoofConstructArray.getJSONObject(i);
								bean.id = subWhConstructObject.getInt("id");
								bean.name = subWhConstructObject.getString("name");
								GlobalSettingParameter.mSubWarehouseRoofConstruct.add(bean);
							}
						}
					}
				}
				
				// 星仓库基础属性
				if(!resultObject.isNull("starWarehouseBasic")){
					// Each starWarehouseBasic entry is routed by its attrId into one fixed holder
					// in GlobalSettingParameter; entries without attrId are skipped and ids with
					// no branch below are parsed and dropped. Nothing is cleared first, so holders
					// whose id is absent keep earlier values.
					JSONArray starwarehouseBasicArray = resultObject.getJSONArray("starWarehouseBasic");
					int count = starwarehouseBasicArray.length();
					for(int i=0; i<count; i++){
						JSONObject attrObject = starwarehouseBasicArray.getJSONObject(i);
						
						if(!attrObject.isNull("attrId")){
							int id = attrObject.getInt("attrId");
							
							// A null attrName leaves the holder's name empty rather than null.
							String name="";
							if(!attrObject.isNull("attrName")){
								name = attrObject.getString("attrName");
							}
							
							// A new list for each entry, so no two holders share a list; a missing
							// or empty attrValueList gives the holder an empty list.
							ArrayList<StarAttrValueBasicBean> valueArray = new ArrayList<>();
							if(!attrObject.isNull("attrValueList")){
								JSONArray attrValueList = attrObject.getJSONArray("attrValueList");
								if(attrValueList != null){
									if(attrValueList.length() > 0){
										for(int j=0; j<attrValueList.length(); j++){
											JSONObject attrValueObject = attrValueList.getJSONObject(j);
											StarAttrValueBasicBean valueBean = new StarAttrValueBasicBean();
											// attrId, attrValId and attrValName are read without
											// null checks; a value missing any of them throws and
											// stops the rest of the parsing.
											valueBean.parentId = attrValueObject.getInt("attrId");
											valueBean.id = attrValueObject.getInt("attrValId");
											valueBean.valueName = attrValueObject.getString("attrValName");
											valueArray.add(valueBean);
										}
									}
								}
							}
							
							// Example:
							// {"attrId":36,"attrName":"n","attrValueList":[{"attrId":36,"attrValId":1,"attrValName":"a"}]}
							// sets warehouseDoowNum to id 36, name "n" and a one-element list.
							// Each holder's id, name and list are replaced, not merged, and a
							// repeated id later in the array overwrites the earlier one.
							if(id == 36){
								GlobalSettingParameter.warehouseDoowNum.id = id;
								GlobalSettingParameter.warehouseDoowNum.name = name;
								GlobalSettingParameter.warehouseDoowNum.valuesArrayList = valueArray;
							}
							else if(id == 43){
								GlobalSettingParameter.yueTaiShenJiangJiNum.id = id;
								GlobalSettingParameter.yueTaiShenJiangJiNum.name = name;
								GlobalSettingParameter.yueTaiShenJiangJiNum.valuesArrayList = valueArray;
							}
							else if(id == 44){
								GlobalSettingParameter.yueTaiWidth.id = id;
								GlobalSettingParameter.yueTaiWidth.name = name;
								GlobalSettingParameter.yueTaiWidth.valuesArrayList = valueArray;
							}
							else if(id == 45){
								GlobalSettingParameter.yueTaiHigh.id = id;
								GlobalSettingParameter.yueTaiHigh.name = name;
								GlobalSettingParameter.yueTaiHigh.valuesArrayList = valueArray;
							}
							else if(id == 53){
								GlobalSettingParameter.shuiDianWang.id = id;
								GlobalSettingParameter.shuiDianWang.name = name;
								GlobalSettingParameter.shuiDianWang.valuesArrayList = valueArray;
							}
							else if(id == 66){
								GlobalSettingParameter.fuZhuSheShi.id = id;
								GlobalSettingParameter.fuZhuSheShi.name = name;
								GlobalSettingParameter.fuZhuSheShi.valuesArrayList = valueArray;
							}
							else if(id == 84){
								GlobalSettingParameter.shiFouYouYuPeng.id = id;
								GlobalSettingParameter.shiFouYouYuPeng.name = name;
								GlobalSettingParameter.shiFouYouYuPeng.valuesArrayList = valueArray;
							}
							else if(id == 85){
								GlobalSettingParameter.hengXiangJianJu.id = id;
								GlobalSettingParameter.hengXiangJianJu.name = name;
								GlobalSettingParameter.hengXiangJianJu.valuesArrayList = valueArray;
							}
							else if(id == 87){
								GlobalSettingParameter.zongXiangJianJu.id = id;
								GlobalSettingParameter.zongXiangJianJu.name = name;
								GlobalSettingParameter.zongXiangJianJu.valuesArrayList = valueArray;
							}
							else if(id == 88){
								GlobalSettingParameter.yuanQuZhuTongDaoWidth.id = id;
								GlobalSettingParameter.yuanQuZhuTongDaoWidth.name = name;
								GlobalSettingParameter.yuanQuZhuTongDaoWidth.valuesArrayList = valueArray;
							}
							else if(id == 89){
								GlobalSettingParameter.ZhuTongDaoRadius.id = id;
								GlobalSettingParameter.ZhuTongDaoRadius.name = name;
								GlobalSettingParameter.ZhuTongDaoRadius.valuesArrayList = valueArray;
							}
							else if(id == 90){
								GlobalSettingParameter.kaCheStopNum.id = id;
								GlobalSettingParameter.kaCheStopNum.name = name;
								GlobalSettingParameter.kaCheStopNum.valuesArrayList = valueArray;
							}
							else if(id == 92){
								GlobalSettingParameter.yueTai.id = id;
								GlobalSettingParameter.yueTai.name = name;
								GlobalSettingParameter.yueTai.valuesArrayList = valueArray;
							}
							else if(id == 93){
								GlobalSettingParameter.tongXinSheShi.id = id;
								GlobalSettingParameter.tongXinSheShi.name = name;
								GlobalSettingParameter.tongXinSheShi.valuesArrayList = valueArray;
							}
							else if(id == 98){
								GlobalSettingParameter.jinChuCheLiang.id = id;
								GlobalSettingParameter.jinChuCheLiang.name = name;
								GlobalSettingParameter.jinChuCheLiang.valuesArrayList = valueArray;
							}
							else if(id == 99){
								GlobalSettingParameter.cangKuDingCaiZhi.id = id;
								GlobalSettingParameter.cangKuDingCaiZhi.name = name;
								GlobalSettingParameter.cangKuDingCaiZhi.valuesArrayList = valueArray;
							}
							else if(id == 52){
								GlobalSettingParameter.mConstruct.id = id;
								GlobalSettingParameter.mConstruct.name = name;
								GlobalSettingParameter.mConstruct.valuesArrayList = valueArray;
							}
							else if(id == 77){
								GlobalSettingParameter.bottomFloorHigh.id = id;
								GlobalSettingParameter.bottomFloorHigh.name = name;
								GlobalSettingParameter.bottomFloorHigh.valuesArrayList = valueArray;
							}
							else if(id ==78){
								GlobalSettingParameter.mContactDuty.id = id;
								GlobalSettingParameter.mContactDuty.name = name;
								GlobalSettingParameter.mContactDuty.valuesArrayList = valueArray;
							}
							else if(id == 79){
								GlobalSettingParameter.mContactSecondName.id = id;
								GlobalSettingParameter.mContactSecondName.name = name;
								GlobalSettingParameter.mContactSecondName.valuesArrayList = valueArray;
							}
							else if(id == 80){
								GlobalSettingParameter.mContactSecondPhone.id = id;
								GlobalSettingParameter.mContactSecondPhone.name = name;
								GlobalSettingParameter.mContactSecondPhone.valuesArrayList = valueArray;
							}
							else if(id == 81){
								GlobalSettingParameter.mContactSecondDuty.id = id;
								GlobalSettingParameter.mContactSecondDuty.name = name;
								GlobalSettingParameter.mContactSecondDuty.valuesArrayList = valueArray;
							}
							else if(id == 82){
								GlobalSettingParameter.mContactSecondEmail.id = id;
								GlobalSettingParameter.mContactSecondEmail.name = name;
								GlobalSettingParameter.mContactSecondEmail.valuesArrayList = valueArray;
							}
							else if(id == 62){
								GlobalSettingParameter.xiaoFangSheShi.id = id;
								GlobalSettingParameter.xiaoFangSheShi.name = name;
								GlobalSettingParameter.xiaoFangSheShi.valuesArrayList = valueArray;
							}
							else if(id == 94){
								GlobalSettingParameter.fangHuoLevel.id = id;
								GlobalSettingParameter.fangHuoLevel.name = name;
								GlobalSettingParameter.fangHuoLevel.valuesArrayList = valueArray;
							}
							else if(id == 95){
								GlobalSettingParameter.anFang.id = id;
								GlobalSettingParameter.anFang.name = name;
								GlobalSettingParameter.anFang.valuesArrayList = valueArray;
							}
							else if(id == 96){
								GlobalSettingParameter.fangHuoQuArea.id = id;
								GlobalSettingParameter.fangHuoQuArea.name = name;
								GlobalSettingParameter.fangHuoQuArea.valuesArrayList = valueArray;
							}
							else if(id == 97){
								GlobalSettingParameter.xiaoFangTongDaoWidth.id = id;
								GlobalSettingParameter.xiaoFangTongDaoWidth.name = name;
								GlobalSettingParameter.xiaoFangTongDaoWidth.valuesArrayList = valueArray;
							}
						}
					}
				}

			} catch (Exception e) {
				// Any parse failure ends here with a stack trace, leaving the sections done before
				// it updated.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求获取基础数据
	 */
	private void sendRequestForGetBasicData() {
		// The request sends an empty parameter map; the URL is built from the same id 10009 that
		// mHandler switches on.
		HashMap<String, Object> params = new HashMap<String, Object>();
		String url = NetRequestRULBuilder
				.buildRequestUrl(10009);
		// The handler's class name is passed as the request tag, then mHandler is registered with
		// the request controller.
		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params,
						10009, url);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
	}

	/**
	 * 显示手机参数
	 */
	private void showSystemParameter() {
		// Writes brand, model, system language, Android version and IMEI to the error log under
		// one tag.
		String TAG = "系统参数：";
		Log.e(TAG, "手机厂商：" + SystemUtil.getDeviceBrand());
		Log.e(TAG, "手机型号：" + SystemUtil.getSystemModel());
		Log.e(TAG, "手机当前系统语言：" + SystemUtil.getSystemLanguage());
		Log.e(TAG, "Android系统版本号：" + SystemUtil.getSystemVersion());
		Log.e(TAG, "手机IMEI：" + AppUtils.getPhoneImei());
	}

	/**
	 * Builds the tab UI, shows the first fragment and starts the address-tree worker; the
	 * base-data request is left to onResume, which runs after this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_layout);
		// 不自动弹出软键盘
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// The WebView default user agent is cached in shared preferences under phone_v, so a
		// WebView is created only while no value is stored.
		String load_v = ShareUtile.getStringSpParams(this, "phone_v",
				"phone_v");
		if (!StrUtils.isNotEmpty(load_v)) {
			WebView webView = new WebView(this);
			WebSettings webSettings = webView.getSettings();
			String phone_v = webSettings.getUserAgentString();// 获取默认userAgent字符串
			// 存入本地
			ShareUtile.saveStringToSpParams(this, "phone_v", "phone_v",
					phone_v);
		}

		mTabBarView = (TabBarView) findViewById(R.id.tabbarview);
		mTabBarView.setListener(this);

		// The dialog reports its buttons to onDialogBtnClickListener; dismissing it while
		// K_FORCE_UPGRADE is true also exits the app, so a forced upgrade cannot be skipped by
		// dismissing.
		if (GlobalSettingParameter.K_NEED_UPGRADE) {
			ForceUpgradeDialog dialog = new ForceUpgradeDialog(MainActivity.this, R.style.customDialog);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					if (GlobalSettingParameter.K_FORCE_UPGRADE) {
						GeneralApplication.getInstance().exitApplication();
					}
				}
			});
			dialog.setListener(this);
			dialog.show();
		}

		// Must be set before setDisplayFragment below, which looks up fragments through it.
		mFragmentManager = getSupportFragmentManager();

		// 添加fragment
		mFragmentsArrayList.add(new HomePageFragment());// 首页
		// The add order fixes the tab indexes used everywhere else.
		mFragmentsArrayList.add(new FragmentHYZ_ALL());

		mFragmentsArrayList.add(new PersonCenterFragment());// 个人中心

		// An optional DisplayIndex extra picks the starting tab, defaulting to 0; the fragment is
		// chosen modulo 3, but the tab bar highlights only 0 to 2.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			int index = bundle.getInt("DisplayIndex", 0);
			setDisplayFragment(index);
		} else {
			setDisplayFragment(0);
		}

		// 新开启线程初始化城市选择器数据
		Thread initThread1 = new Thread(new Runnable() {

			@Override
			public void run() {
				initCityPickerData();
			}
		});
		initThread1.start();
	}

	// 准备省、市、区数据
	private void initCityPickerData() {
		// 读取本地地址数据库,生成地址数据备用!
		getProvinceList();// 获取省的列表
		// Each province gets its city list and each city its county list, attached after they are
		// built. Example: a province with two cities in the database gets three entries
		// (placeholder plus two), and each real city gets a county list; the placeholder province
		// gets one placeholder city, which gets one placeholder county.
		int province_size = GlobalSettingParameter.K_PROVINCES.size();
		for (int i = 0; i < province_size; i++) {
			ProvinceBean provinceBean = GlobalSettingParameter.K_PROVINCES
					.get(i);
			ArrayList<CityBean> cityList = getCityList(provinceBean);// 获取市的列表

			int city_size = cityList.size();
			for (int j = 0; j < city_size; j++) {
				CityBean cityBean = cityList.get(j);
				ArrayList<CountyBean> countyList = getCountyList(cityBean);// 获取区的列表
				cityBean.countylist = countyList;
			}

			provinceBean.citylist = cityList;
		}
	}

	// 获取省级列表，把所有的省级列表存到数组里面
	public void getProvinceList() {

		// The shared list is cleared first, so the tree is rebuilt rather than appended to on each
		// call.
		GlobalSettingParameter.K_PROVINCES.clear();
		while (isFirstProvince) {
			isFirstProvince = false;
			ProvinceBean builder = new ProvinceBean();
			builder.pcode = "00";
			builder.province = "不限";
			GlobalSettingParameter.K_PROVINCES.add(builder);
		}

		// A new AddressDBManager opens the address database for this one query; both it and db are
		// closed at the end.
		dbm = new AddressDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		Cursor cursor = null;
		try {
			// 获取省份的列表
			String sql = "select * from province";
			cursor = db.rawQuery(sql, null);
			// The loop reads each row except the last and the code after it reads the last one, so
			// each row is read once. Example: with three rows the loop reads the first two and the
			// tail the third. The code comes from the column named code; the name is the third
			// column's blob decoded as UTF-8.
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String pcode = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String province = new String(b, "utf-8");
				ProvinceBean builder = new ProvinceBean();
				builder.pcode = pcode;
				builder.province = province;
				GlobalSettingParameter.K_PROVINCES.add(builder);

				cursor.moveToNext();
			}
			String pcode = cursor.getString(cursor
					.getColumnIndex("code"));
			byte[] b = cursor.getBlob(2);
			String province = new String(b, "utf-8");
			ProvinceBean builder = new ProvinceBean();
			builder.pcode = pcode;
			builder.province = province;
			GlobalSettingParameter.K_PROVINCES.add(builder);
		} catch (Exception e) {
			// Any exception during the read is logged, and the provinces added before it stay in
			// the list.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		dbm.closeDatabase();
		db.close();
	}

	// 获取城市，把所有的市级列表存到数组里面
	public ArrayList<CityBean> getCityList(ProvinceBean provinceBean) {
		// Reset so this call's list starts with its own placeholder, whatever earlier calls left.
		isFirstCity = true;
		ArrayList<CityBean> builderList = new ArrayList<CityBean>();
		// The placeholder province skips the database and gets only a single placeholder city with
		// code 00.
		if (provinceBean.province.equals("不限")) {
			CityBean builder = new CityBean();
			builder.city = "不限";
			builder.cityCode = "00";
			builderList.add(builder);
		} else {
			while (isFirstCity) {
				isFirstCity = false;
				CityBean builder = new CityBean();
				builder.city = "不限";
				builder.cityCode = "00";
				builderList.add(builder);
			}

			dbm = new AddressDBManager(this);
			dbm.openDatabase();
			db = dbm.getDatabase();
			Cursor cursor = null;
			try {
				// 获取该省下的城市列表
				String sql = "select * from city where pcode=?";
				// Cities are matched on pcode equal to the province's pcode and read with the same
				// last-row pattern as getProvinceList.
				cursor = db.rawQuery(sql, new String[] { provinceBean.pcode });
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					String cityCode = cursor.getString(cursor
							.getColumnIndex("code"));
					byte[] b = cursor.getBlob(2);
					String city = new String(b, "utf-8");
					CityBean builder = new CityBean();
					builder.city = city;
					builder.cityCode = cityCode;
					builderList.add(builder);

					cursor.moveToNext();
				}
				String cityCode = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String city = new String(b, "utf-8");
				CityBean builder = new CityBean();
				builder.city = city;
				builder.cityCode = cityCode;
				builderList.add(builder);
			} catch (Exception e) {
				// A failed read keeps the placeholder and any cities added before the failure.
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			dbm.closeDatabase();
			db.close();
		}
		return builderList;
	}

	// 获取区县，把所有的区县列表存到数组里面
	public ArrayList<CountyBean> getCountyList(CityBean cityBean) {
		// Reset so this call's list starts with its own placeholder county.
		isFirstCounty = true;
		ArrayList<CountyBean> builderList = new ArrayList<CountyBean>();
		// The placeholder city skips the database and gets only a single placeholder county with
		// code 00.
		if (cityBean.city.equals("不限")) {
			CountyBean builder = new CountyBean();
			builder.county = "不限";
			builder.countyCode = "00";
			builderList.add(builder);
		} else {
			while (isFirstCounty) {
				isFirstCounty = false;
				CountyBean builder = new CountyBean();
				builder.county = "不限";
				builder.countyCode = "00";
				builderList.add(builder);
			}

			dbm = new AddressDBManager(this);
			dbm.openDatabase();
			db = dbm.getDatabase();
			Cursor cursor = null;
			try {
				// 获取该市下的区县列表
				String sql = "select * from district where pcode=?";
				// Counties are matched on the district table's pcode equal to the city's cityCode.
				cursor = db.rawQuery(sql, new String[] { cityBean.cityCode });
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					String countyCode = cursor.getString(cursor
							.getColumnIndex("code"));
					byte[] b = cursor.getBlob(2);
					String county = new String(b, "utf-8");
					CountyBean builder = new CountyBean();
					builder.county = county;
					builder.countyCode = countyCode;
					builderList.add(builder);

					cursor.moveToNext();
				}
				String countyCode = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] b = cursor.getBlob(2);
				String county = new String(b, "utf-8");
				CountyBean builder = new CountyBean();
				builder.county = county;
				builder.countyCode = countyCode;
				builderList.add(builder);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			dbm.closeDatabase();
			db.close();
		}
		return builderList;
	}

	/**
	 * Starts the given activity, passing the bundle's extras only when a bundle is given.
	 */
	private void gotoActivity(Class<?> activity, Bundle bundle) {
		Intent intent = new Intent(MainActivity.this, activity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 显示用户选择的Fragment.
	 * 
	 * @param index
	 */
	public void setDisplayFragment(int index) {

		// Stored before the transaction; onResume may have set it to -1 just before.
		mCurrentIndex = index;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		// The previous fragment is hidden, not removed, so its views and state survive tab
		// switches.
		if (null != mCurrentFragment) {
			transaction.hide(mCurrentFragment);
		}

		// Looking up by the class-name tag used when adding reuses a fragment the FragmentManager
		// re-created after a restore instead of adding a second copy; only on a miss is the list
		// instance used. The index is taken modulo 3, so 4 shows FragmentHYZ_ALL.
		Fragment fragment = mFragmentManager.findFragmentByTag(mFragmentsArrayList.get(
				mCurrentIndex % mFragmentsArrayList.size()).getClass().getName());

		if (fragment == null) {
			fragment = mFragmentsArrayList.get(mCurrentIndex
					% mFragmentsArrayList.size());
		}

		mCurrentFragment = fragment;
		// The first display adds the fragment to tab_content_layout under its class-name tag;
		// later displays only show it.
		if (!fragment.isAdded()) {
			transaction.add(R.id.tab_content_layout, fragment, fragment.getClass().getName());
		} else {
			transaction.show(fragment);
		}
		// commitAllowingStateLoss avoids the exception a plain commit throws after state has been
		// saved, at the cost of losing this change if state is restored.
		transaction.commitAllowingStateLoss();

		// 对tabbar底部导航图标的背景状态进行修改
		switch (index) {
		// The highlight uses the raw index, so an index outside 0 to 2 shows a fragment but
		// changes no tab.
		case 0:
			mTabBarView.updateTabBarItemFocusd(R.id.homepage);
			break;
		case 1:
			mTabBarView.updateTabBarItemFocusd(R.id.required);
			break;

		case 2:
			mTabBarView.updateTabBarItemFocusd(R.id.personcenter);
			break;
		default:
			break;
		}
	}

	/**************************************************************************************************
	 * Main Tab Bar Item Click Listener
	 * 
	 **************************************************************************************************/
	@Override
	public void OnTabBarItemClickListener(int itemId) {
		switch (itemId) {
		// Home and the required tab switch straight away.
		case R.id.homepage:
			setDisplayFragment(0);
			break;
		case R.id.required:
			setDisplayFragment(1);
			break;
		case R.id.personcenter:
			// The person-center tab needs a login; without one the tab is remembered and
			// LoginActivity opens, and onResume finishes the switch on return.
			if (GlobalSettingParameter.K_LOGIN_STATUS) {
				setDisplayFragment(2);
			} else {
				mLoginTabIndex = 2;
				gotoActivity(LoginActivity.class, null);
			}
			break;
		default:
			break;
		}
	}

	/**************************************************************************************************
	 * Handle System Event
	 * 
	 **************************************************************************************************/
	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		// System event 20000 closes this activity.
		case 20000: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is added on each resume and removed in onDestroy.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
		MobclickAgent.onResume(this);

		// Example: a logged-out tap on the person center sets mLoginTabIndex to 2 and opens
		// LoginActivity; returning logged in shows tab 2 and clears it, while returning without a
		// login clears it and shows the home tab instead.
		if (GlobalSettingParameter.K_LOGIN_STATUS) {
			if (mLoginTabIndex != 0) {
				setDisplayFragment(mLoginTabIndex);
				mLoginTabIndex = 0;
			}
		} else if (mLoginTabIndex != 0) {
			mLoginTabIndex = 0;
			// setDisplayFragment overwrites this at once with the home index.
			mCurrentIndex = -1;
			setDisplayFragment(mLoginTabIndex);
		}

		// run() is called directly, so the base-data request is sent on the UI thread during every
		// onResume, refreshing the shared tables whenever the activity comes back.
		new Runnable() {

			@Override
			public void run() {
				sendRequestForGetBasicData();
			}
		}.run();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume.
		MobclickAgent.onPause(this);
	}

	/**************************************************************************************************
	 * Dialog Listener
	 * 
	 **************************************************************************************************/
	@Override
	public void onDialogBtnClickListener(int btnIndex) {
		// Confirm opens K_UPGRADE_URL with a VIEW intent; cancel exits only when the upgrade is
		// forced and otherwise just lets the dialog close.
		if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(GlobalSettingParameter.K_UPGRADE_URL);
			intent.setData(content_url);
			startActivity(intent);
		} else if (btnIndex == DialogDefine.K_DIALOG_CANCEL_BTN_INDEX) {
			if (GlobalSettingParameter.K_FORCE_UPGRADE) {
				GeneralApplication.getInstance().exitApplication();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, so no system event is delivered to a
		// destroyed activity.
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Two presses within 3000 ms exit. Example: a press at 10,000 ms (mExitTime 0) shows the
		// toast; a press at 11,500 ms is 1,500 ms later and exits, but one at 14,000 ms is 4,000
		// ms later and shows the toast again.
		if ((System.currentTimeMillis() - mExitTime) > 3000) {
			ToastUtil.showToast(this, "再按一次返回键退出仓佐盟");
			mExitTime = System.currentTimeMillis();
		} else {
			// 修改登录状态时，组织用户行为，退出登录状态
			GlobalSettingParameter.K_LOGIN_STATUS = false;
			// The login flag is cleared and analytics told of the exit before the application
			// shuts down.
			MobclickAgent.onKillProcess(this);
			GeneralApplication.getInstance().exitApplication();

		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Only forwards to the superclass; results from started activities are not handled here.
		super.onActivityResult(arg0, arg1, arg2);
	}
}
