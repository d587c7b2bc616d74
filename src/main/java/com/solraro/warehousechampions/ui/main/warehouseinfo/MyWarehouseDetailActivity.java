/*
 * Shows the details of one warehouse belonging to the user. The warehouse object arrives in the
 * launching intent, and a detail request tagged 10031 is sent on creation. The JSON reply comes
 * back through mHandler, which refreshes the global token and then either merges the result into
 * that same WarehouseBean or shows the server message, going to LoginActivity for the login codes.
 * A pager of six detail fragments is installed right after the request is sent, without waiting
 * for the reply. The title bar can open the edit screen with the current bean, and system event
 * 20000 closes the activity.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.AttachmentsBean;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseAuthInfoAttributeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDeviceAttributesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseFloorBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseInvoiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceAttributeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCAttrbitesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.main.warehouseedit.MyEditWarehouseInfoActivity;
import com.solraro.warehousechampions.ui.views.slidenavigation.ExploreViewPagerFragment;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own title bar listener and as an application system event listener; both callbacks
 * are implemented near the end of the class.
 */
public class MyWarehouseDetailActivity extends FragmentActivity implements
		TitleBarClickListener, AppSystemEventListener {

	private TitleBarView mTitleBarView;
	/**
	 * Set once from the intent extra "warehouse" and then mutated in place by
	 * handleResponseResult. The same object is passed to the edit screen and returned by
	 * getWarehouseBean.
	 */
	private WarehouseBean mWarehouseBean;

	/**
	 * Created without an explicit Looper while the activity is being constructed, so it is bound
	 * to the constructing thread's looper and its messages run there. The network controller is
	 * handed this instance in sendRequestForWarehousesDetail.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every message before the what check, so the waiting screen opened by
			// showWaitingView is dismissed whether or not the message is recognised.
			MyWarehouseDetailActivity.this.closeWaitingView();
			if (msg != null) {
				switch (msg.what) {

				// Uses the same number that sendRequestForWarehousesDetail passes both to the URL
				// builder and as the request id, which is how the reply is matched here.
				case 10031: {
					try {
						JSONObject response = (JSONObject) msg.obj;

						String codeString = response.getString("code").trim();

						// The token is stored globally whenever the reply carries one, even when
						// the code reports an error, so later requests use the newest token.
						if (!response.isNull("token")) {
							String tokenString = response.getString("token")
									.trim();
							GlobalSettingParameter.K_TOKEN = tokenString;
						}

						// Only this success code leads to parsing; a success reply without a
						// "result" object changes nothing and shows no message.
						if (codeString.equals("0000")) {
							if (!response.isNull("result")) {
								handleResponseResult(response
										.getJSONObject("result"));
							}
						}
						/**
						 * 0003 指用户并未登录 0002指用户登录失效，需要用户重新登录
						 * 
						 * */
						else if (codeString.endsWith("0003")
								|| codeString.endsWith("0002")) {
							String errorString = response.getString("msg")
									.trim();
							ToastUtil.showToast(GeneralApplication
									.getInstance(), errorString);
							MyWarehouseDetailActivity.this.gotoActivity(
									LoginActivity.class, null);
						} else {
							String errorString = response.getString("msg")
									.trim();
							ToastUtil.showToast(GeneralApplication
									.getInstance(), errorString);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
					break;

				}

			}
		}
	};

	/**
	 * Copies every key present in the result object onto mWarehouseBean, skipping keys that are
	 * absent or JSON null so earlier values survive. All steps share one try block, so the first
	 * exception stops parsing and leaves the fields already assigned as they are.
	 */
	private void handleResponseResult(JSONObject response) {
		if (response != null) {
			try {

				if (!response.isNull("unpassReason")) {
					mWarehouseBean.mNotPassReason = response.getString(
							"unpassReason").trim();
				}

				if (!response.isNull("canEdit")) {
					mWarehouseBean.isEditable = response.getBoolean("canEdit");
				}
				if (!response.isNull("rptName")) {
					mWarehouseBean.warehouseName = response.getString("rptName");
				}
				if (!response.isNull("isFull")) {
					mWarehouseBean.isFull = response.getInt("isFull");
				}
				if (!response.isNull("rptMode")) {
					mWarehouseBean.mode = response.getString("rptMode").trim();
				}
				if (!response.isNull("rptModeId")) {
					mWarehouseBean.modeId = response.getInt("rptModeId");
				}
				// Any non-positive bearing is normalised to -1. For example 0 or -3.5 is stored as
				// -1, while 2.5 is stored unchanged.
				if (!response.isNull("bearingSec")) {
					double bearingSec = response.getDouble("bearingSec");
					if (bearingSec <= 0) {
						mWarehouseBean.bearingSec = -1;
					} else {
						mWarehouseBean.bearingSec = bearingSec;
					}
				}

				if (!response.isNull("bearingBottom")) {
					mWarehouseBean.bearingBottom = response
							.getDouble("bearingBottom");
				}

				if (!response.isNull("rptTypeId")) {
					mWarehouseBean.typeId = response.getInt("rptTypeId");
				}

				// This list, and each list filled below, is emptied before being refilled, so a
				// repeated response replaces the entries instead of appending duplicates. Within
				// each floor entry, "floorTypeId" and "name" are read without null checks, so a
				// missing key aborts the whole parse.
				if (!response.isNull("rptFloorTypes")) {

					if (mWarehouseBean.floors != null
							&& mWarehouseBean.floors.size() > 0) {
						mWarehouseBean.floors.clear();
					}

					JSONArray floorArray = response
							.getJSONArray("rptFloorTypes");
					int count = floorArray.length();
					for (int i = 0; i < count; i++) {
						WarehouseFloorBean floorbean = new WarehouseFloorBean();

						JSONObject floorbject = floorArray.getJSONObject(i);

						floorbean.id = floorbject.getInt("floorTypeId");
						floorbean.name = floorbject.getString("name");

						mWarehouseBean.floors.add(floorbean);
					}
				}

				// warehouseAddress

				if (!response.isNull("rptProvCode")) {
					mWarehouseBean.warehouseAddress.provinceCode = response
							.getInt("rptProvCode");
				}

				if (!response.isNull("rptProvince")) {
					mWarehouseBean.warehouseAddress.province = response
							.getString("rptProvince");
				}

				if (!response.isNull("rptCityCode")) {
					mWarehouseBean.warehouseAddress.cityCode = response
							.getInt("rptCityCode");
				}

				if (!response.isNull("rptCity")) {
					mWarehouseBean.warehouseAddress.city = response
							.getString("rptCity");
				}

				if (!response.isNull("rptAreaCode")) {
					mWarehouseBean.warehouseAddress.countryCode = response
							.getInt("rptAreaCode");
				}

				if (!response.isNull("rptArea")) {
					mWarehouseBean.warehouseAddress.country = response
							.getString("rptArea");
				}

				if (!response.isNull("rptAddress")) {
					mWarehouseBean.warehouseAddress.streetDetail = response
							.getString("rptAddress");
				}

				if (!response.isNull("gpsLat")) {
					mWarehouseBean.warehouseAddress.latitude = response
							.getDouble("gpsLat");
				}

				if (!response.isNull("gpsLon")) {
					mWarehouseBean.warehouseAddress.longitude = response
							.getDouble("gpsLon");
				}

				if (!response.isNull("pubMemberType")) {
					mWarehouseBean.pubMemberType = response
							.getInt("pubMemberType");
				}

				if (!response.isNull("ownerCompanyName")) {
					mWarehouseBean.ownerCompanyName = response.getString(
							"ownerCompanyName").trim();
				}

				if (!response.isNull("ownerContactPhone")) {
					mWarehouseBean.ownerContactPhone = response.getString(
							"ownerContactPhone").trim();
				}

				if (!response.isNull("ownerContactName")) {
					mWarehouseBean.ownerContactName = response.getString(
							"ownerContactName").trim();
				}

				if (!response.isNull("ownerContactMail")) {
					mWarehouseBean.ownerContactEmail = response.getString(
							"ownerContactMail").trim();
				}

				if (!response.isNull("totalArea")) {
					mWarehouseBean.totalArea = response.getInt("totalArea");
				}

				if (!response.isNull("price")) {
					mWarehouseBean.price = response.getDouble("price");
				}

				if (!response.isNull("rentArea")) {
					mWarehouseBean.availableeArea = response.getInt("rentArea");
				}

				if (!response.isNull("rentAreaMonth3")) {
					mWarehouseBean.rentAreaMonth3 = response
							.getInt("rentAreaMonth3");
				}

				if (!response.isNull("minArea")) {
					mWarehouseBean.rentMinArea = response.getInt("minArea");
				}

				if (!response.isNull("minTemp")) {
					mWarehouseBean.minTemp = response.getDouble("minTemp");
				}

				if (!response.isNull("maxTemp")) {
					mWarehouseBean.maxTemp = response.getDouble("maxTemp");
				}

				if (!response.isNull("isSplit")) {
					mWarehouseBean.isSplit = response.getInt("isSplit");
				}

				if (!response.isNull("isUsedAsFactory")) {
					mWarehouseBean.isUsedAsFactory = response
							.getInt("isUsedAsFactory");
				}

				if (!response.isNull("minRentTerm")) {
					mWarehouseBean.minRentTerm = response.getInt("minRentTerm");
				}

				if (!response.isNull("minRentTerm")) {
					mWarehouseBean.minRentTerm = response.getInt("minRentTerm");
				}

				if (!response.isNull("rentFreePeriod")) {
					mWarehouseBean.rentFreePeriod = response
							.getInt("rentFreePeriod");
				}

				if (!response.isNull("url")) {
					mWarehouseBean.warehouseUrl = response.getString("url");
				}

				if (!response.isNull("poolArea")) {
					mWarehouseBean.poolArea = response.getDouble("poolArea");
				}

				// Each invoice entry needs "attrId", "attrValId" and "attrValName"; all three are
				// read without null checks.
				if (!response.isNull("invoiceAttrs")) {
					JSONArray invoiceArray = response
							.getJSONArray("invoiceAttrs");
					if (mWarehouseBean.invoice != null
							&& mWarehouseBean.invoice.size() > 0) {
						mWarehouseBean.invoice.clear();
					}
					int count = invoiceArray.length();
					for (int i = 0; i < count; i++) {
						JSONObject object = invoiceArray.getJSONObject(i);
						WarehouseInvoiceBean bean = new WarehouseInvoiceBean();
						bean.id = object.getInt("attrId");
						bean.attrValId = object.getInt("attrValId");
						bean.name = object.getString("attrValName");
						mWarehouseBean.invoice.add(bean);
					}

				}

				if (!response.isNull("content")) {
					mWarehouseBean.summary = response.getString("content");
				}

				// The avatar is a nested object holding a relative and an absolute URL; each one
				// is copied only if present.
				if (!response.isNull("avatar")) {
					JSONObject avatarObject = response.getJSONObject("avatar");

					if (!avatarObject.isNull("relativeUrl")) {
						mWarehouseBean.groupPhotoRelativeUrl = avatarObject
								.getString("relativeUrl");
					}

					if (!avatarObject.isNull("absoluteUrl")) {
						mWarehouseBean.groupPhotoUrl = avatarObject
								.getString("absoluteUrl");
					}
				}

				// The three picture keys are read without null checks. sortNum is stored as
				// received and the list keeps the server order.
				if (!response.isNull("pictures")) {
					JSONArray picArray = response.getJSONArray("pictures");
					int count = picArray.length();

					if (mWarehouseBean.pictures != null
							&& mWarehouseBean.pictures.size() > 0) {
						mWarehouseBean.pictures.clear();
					}

					for (int i = 0; i < count; i++) {
						JSONObject picObject = picArray.getJSONObject(i);
						PictureBean bean = new PictureBean();

						bean.absoluteUrl = picObject.getString("absoluteUrl");
						bean.relativeUrlString = picObject
								.getString("relativeUrl");
						bean.sortNum = picObject.getInt("sortNum");

						mWarehouseBean.pictures.add(bean);
					}
				}

				// The sub-warehouse keys start with a capital letter, unlike the rest of the
				// response. Every field is optional and keeps the SubWarehouseBean default when it
				// is missing.
				if (!response.isNull("subRpt")) {
					JSONArray subsArray = response.getJSONArray("subRpt");

					if (subsArray != null) {

						int subsCount = subsArray.length();

						mWarehouseBean.mSubWarehouses.clear();

						for (int i = 0; i < subsCount; i++) {
							JSONObject subsObject = subsArray.getJSONObject(i);
							SubWarehouseBean subBean = new SubWarehouseBean();
							if (!subsObject.isNull("SubName")) {
								subBean.name = subsObject.getString("SubName")
										.trim();
							}

							if (!subsObject.isNull("Area")) {
								subBean.area = subsObject.getInt("Area");
							}

							if (!subsObject.isNull("IsSplit")) {
								// Only the value 1 counts as split, so 0, 2 or any other value
								// gives false.
								subBean.isDevide = subsObject.getInt("IsSplit") == 1 ? true
										: false;
							}

							if (!subsObject.isNull("Price")) {
								subBean.price = subsObject.getDouble("Price");
							}

							if (!subsObject.isNull("Len")) {
								subBean.length = subsObject.getInt("Len");
							}

							if (!subsObject.isNull("Width")) {
								subBean.width = subsObject.getInt("Width");
							}

							if (!subsObject.isNull("Height")) {
								subBean.height = subsObject.getInt("Height");
							}

							if (!subsObject.isNull("Floor")) {
								// Read as a double and truncated toward zero by the cast, so 2.7
								// becomes 2.
								subBean.floors = (int) subsObject
										.getDouble("Floor");
							}

							if (!subsObject.isNull("SubTotal")) {
								subBean.subTotal = subsObject.getInt("SubTotal");
							}

							if (!subsObject.isNull("MinArea")) {
								subBean.rentArea = subsObject.getInt("MinArea");
							}

							if (!subsObject.isNull("LaCs")) {
								subBean.horizontalSpace = subsObject
										.getInt("LaCs");
							}

							if (!subsObject.isNull("LoCs")) {
								subBean.verticalSpace = subsObject.getInt("LoCs");
							}

							if (!subsObject.isNull("HasPlat")) {
								subBean.isBalcony = subsObject.getInt("HasPlat");
							}

							// "BS" and "RS" arrive as strings and are trimmed before
							// Integer.valueOf. A non-numeric value throws NumberFormatException,
							// which the outer catch swallows, and the remaining keys of the
							// response are then left unparsed.
							if (!subsObject.isNull("BS")) {
								subBean.construction = Integer
										.valueOf(subsObject.getString("BS")
												.trim());
							}

							if (!subsObject.isNull("RS")) {
								int top = Integer.valueOf(subsObject.getString(
										"RS").trim());
								subBean.topConstruction = top;
							}
							mWarehouseBean.mSubWarehouses.add(subBean);
						}
					}
				}

				// For each group, "id", "name" and "isAuthRequire" are required. The nested
				// "items" become attribute beans and "attachs" become attachment beans, both
				// appended to the new group bean.
				if (!response.isNull("fireSecurities")) {
					JSONArray array = response.getJSONArray("fireSecurities");
					int count = array.length();
					mWarehouseBean.mUtcfcBean.clear();
					for (int i = 0; i < count; i++) {
						JSONObject object = array.getJSONObject(i);

						WarehouseUTCFCBean bean = new WarehouseUTCFCBean();

						bean.id = object.getInt("id");

						bean.name = object.getString("name");

						// An isAuthRequire of 1 means true; any other number means false.
						bean.isAuthRequired = (object.getInt("isAuthRequire") == 1 ? true
								: false);

						if (!object.isNull("items")) {
							JSONArray itemArray = object.getJSONArray("items");

							int itemCount = itemArray.length();
							for (int j = 0; j < itemCount; j++) {

								JSONObject itemObject = itemArray
										.getJSONObject(j);

								WarehouseUTCFCAttrbitesBean itemBean = new WarehouseUTCFCAttrbitesBean();

								if (!itemObject.isNull("id")) {
									itemBean.id = itemObject.getInt("id");
								}

								if (!itemObject.isNull("isChecked")) {
									itemBean.isChecked = itemObject
											.getBoolean("isChecked");
								}

								if (!itemObject.isNull("name")) {
									itemBean.name = itemObject.getString("name");
								}

								// As above, only 1 marks the item as needing an attachment.
								if (!itemObject.isNull("isRequireAttach")) {
									itemBean.requiredAttach = itemObject
											.getInt("isRequireAttach") == 1 ? true
											: false;
								}
								bean.attrList.add(itemBean);
							}
						}

						if (!object.isNull("attachs")) {
							JSONArray attachmentArray = object
									.getJSONArray("attachs");
							int attachmentCount = attachmentArray.length();
							for (int j = 0; j < attachmentCount; j++) {
								JSONObject attachmentObject = attachmentArray
										.getJSONObject(j);
								AttachmentsBean attachmentsBean = new AttachmentsBean();

								// Here the attachment id is read as a string, while size is read
								// as an int.
								if (!attachmentObject.isNull("id")) {
									attachmentsBean.fileId = attachmentObject
											.getString("id");
								}

								if (!attachmentObject.isNull("size")) {
									attachmentsBean.filesize = attachmentObject
											.getInt("size");
								}

								if (!attachmentObject.isNull("attachTypeCode")) {
									attachmentsBean.attachTypeCode = attachmentObject
											.getString("attachTypeCode");
								}

								if (!attachmentObject.isNull("name")) {
									attachmentsBean.fileName = attachmentObject
											.getString("name");
								}

								if (!attachmentObject.isNull("url")) {
									attachmentsBean.url = attachmentObject
											.getString("url");
								}

								if (!attachmentObject.isNull("absoluteUrl")) {
									attachmentsBean.absoluteUrl = attachmentObject
											.getString("absoluteUrl");
								}

								bean.attachmentList.add(attachmentsBean);

							}

						}

						mWarehouseBean.mUtcfcBean.add(bean);

					}
				}

				// Devices and storage services below share one shape: a group with optional id and
				// name plus an optional "items" array of checkable attributes.
				if (!response.isNull("devices")) {
					JSONArray array = response.getJSONArray("devices");
					int count = array.length();
					mWarehouseBean.mDevicesBean.clear();
					for (int i = 0; i < count; i++) {
						JSONObject object = array.getJSONObject(i);

						WarehouseDevicesBean bean = new WarehouseDevicesBean();

						if (!object.isNull("id")) {
							bean.id = object.getInt("id");
						}

						if (!object.isNull("name")) {
							bean.name = object.getString("name");
						}

						if (!object.isNull("items")) {
							JSONArray itemArray = object.getJSONArray("items");

							int itemCount = itemArray.length();
							for (int j = 0; j < itemCount; j++) {

								JSONObject itemObject = itemArray
										.getJSONObject(j);

								WarehouseDeviceAttributesBean itemBean = new WarehouseDeviceAttributesBean();
								// Assigned before the item's own id is read, so every item records
								// its group's id. If the group had no "id", this is the bean's
								// default value.
								itemBean.parentId = bean.id;
								if (!itemObject.isNull("id")) {
									itemBean.id = itemObject.getInt("id");
								}

								if (!itemObject.isNull("isChecked")) {
									itemBean.isChecked = itemObject
											.getBoolean("isChecked");
								}

								if (!itemObject.isNull("name")) {
									itemBean.name = itemObject.getString("name");
								}
								bean.attrList.add(itemBean);
							}
						}

						mWarehouseBean.mDevicesBean.add(bean);
					}
				}

				// Each item again takes its parentId from the group bean built just before it.
				if (!response.isNull("storageServices")) {
					JSONArray array = response.getJSONArray("storageServices");
					int count = array.length();
					mWarehouseBean.mServiceBean.clear();
					for (int i = 0; i < count; i++) {
						JSONObject object = array.getJSONObject(i);

						WarehouseServiceBean bean = new WarehouseServiceBean();

						if (!object.isNull("id")) {
							bean.id = object.getInt("id");
						}

						if (!object.isNull("name")) {
							bean.name = object.getString("name");
						}

						if (!object.isNull("items")) {
							JSONArray itemArray = object.getJSONArray("items");

							int itemCount = itemArray.length();
							for (int j = 0; j < itemCount; j++) {

								JSONObject itemObject = itemArray
										.getJSONObject(j);

								WarehouseServiceAttributeBean itemBean = new WarehouseServiceAttributeBean();
								itemBean.parentId = bean.id;
								if (!itemObject.isNull("id")) {
									itemBean.id = itemObject.getInt("id");
								}

								if (!itemObject.isNull("isChecked")) {
									itemBean.isChecked = itemObject
											.getBoolean("isChecked");
								}

								if (!itemObject.isNull("name")) {
									itemBean.name = itemObject.getString("name");
								}

								bean.attrList.add(itemBean);
							}
						}

						mWarehouseBean.mServiceBean.add(bean);
					}
				}

				// The auth info has three independent parts: business attachments, checkable
				// attribute types and other attachments. Each part is cleared and rebuilt only
				// when its own key is present.
				if (!response.isNull("authInfo")) {
					JSONObject authinfo = response.getJSONObject("authInfo");
					if (!authinfo.isNull("businessAttachs")) {
						JSONArray businessArray = authinfo
								.getJSONArray("businessAttachs");
						int count = businessArray.length();
						mWarehouseBean.mAuthInfoBean.mYYZZAttachment.clear();
						for (int i = 0; i < count; i++) {
							JSONObject businessObject = businessArray
									.getJSONObject(i);
							AttachmentsBean bean = new AttachmentsBean();

							// These attachment objects use "fileId", "fileSize" and "fileName",
							// which differ from the keys used for fire-security attachments.
							if (!businessObject.isNull("fileId")) {
								bean.fileId = businessObject
										.getString("fileId");
							}

							if (!businessObject.isNull("fileSize")) {
								bean.filesize = businessObject
										.getInt("fileSize");
							}

							if (!businessObject.isNull("fileName")) {
								bean.fileName = businessObject
										.getString("fileName");
							}

							mWarehouseBean.mAuthInfoBean.mYYZZAttachment
									.add(bean);
						}

					}

					if (!authinfo.isNull("otherTypes")) {
						JSONArray otherArray = authinfo
								.getJSONArray("otherTypes");
						int count = otherArray.length();
						mWarehouseBean.mAuthInfoBean.mAttributesList.clear();
						for (int i = 0; i < count; i++) {
							JSONObject otherObject = otherArray
									.getJSONObject(i);
							WarehouseAuthInfoAttributeBean bean = new WarehouseAuthInfoAttributeBean();

							// The server's "id" goes into attrValId, and "attrId" is stored
							// separately.
							if (!otherObject.isNull("id")) {
								bean.attrValId = otherObject.getInt("id");
							}

							if (!otherObject.isNull("attrId")) {
								bean.attrId = otherObject.getInt("attrId");
							}

							if (!otherObject.isNull("name")) {
								bean.attrValName = otherObject
										.getString("name");
							}

							if (!otherObject.isNull("isChecked")) {
								bean.isChecked = otherObject
										.getBoolean("isChecked");
							}

							mWarehouseBean.mAuthInfoBean.mAttributesList
									.add(bean);
						}

					}

					if (!authinfo.isNull("otherAttachs")) {
						JSONArray otherAttachArray = authinfo
								.getJSONArray("otherAttachs");
						int count = otherAttachArray.length();
						mWarehouseBean.mAuthInfoBean.mOtherAttachments.clear();
						for (int i = 0; i < count; i++) {
							JSONObject otherAttachObject = otherAttachArray
									.getJSONObject(i);
							AttachmentsBean bean = new AttachmentsBean();

							if (!otherAttachObject.isNull("fileId")) {
								bean.fileId = otherAttachObject
										.getString("fileId");
							}

							if (!otherAttachObject.isNull("fileSize")) {
								bean.filesize = otherAttachObject
										.getInt("fileSize");
							}

							if (!otherAttachObject.isNull("fileName")) {
								bean.fileName = otherAttachObject
										.getString("fileName");
							}

							mWarehouseBean.mAuthInfoBean.mOtherAttachments
									.add(bean);
						}

					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Starts the target activity, adding the extras only when given, and then finishes this one.
	 * Leaving for login or for editing therefore removes this screen from the back stack.
	 */
	private void gotoActivity(Class<?> activityClass, Bundle bundle) {
		Intent intent = new Intent(MyWarehouseDetailActivity.this,
				activityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Sends mWarehouseBean's id and status as parameters, so the bean must already be set from the
	 * intent. The request is tagged with the handler's class name and request id 10031; the
	 * handler is registered with the controller and the waiting screen is then launched as a
	 * separate activity.
	 */
	private void sendRequestForWarehousesDetail() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("warehouseId", mWarehouseBean.id);
		params.put("status", mWarehouseBean.status);
		String url = NetRequestRULBuilder
				.buildRequestUrl(10031);
		GeneralApplication
				.getInstance()
				.getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params,
						10031, url);
		GeneralApplication.getInstance().getNetRequestController()
				.registHandler(mHandler);
		showWaitingView();
	}

	/**
	 * Requires the intent to carry a WarehouseBean under "warehouse", because the status checks
	 * below read it directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywarehousedetail_layout);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mWarehouseBean = (WarehouseBean) bundle.getSerializable("warehouse");
		}

		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		// Only draft, published and authed-online warehouses get the three-part title bar with the
		// right-hand edit text; every other status gets just the back button and the title.
		if (mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_DRAFT
				|| mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_PUBLISHED
				|| mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE) {
			mTitleBarView
					.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);

			mTitleBarView.setTitleBarLeftImageView(MyWarehouseDetailActivity.this
					.getResources().getDrawable(R.drawable.btn_back_selector));
			mTitleBarView.setTitleBarrightTextView("编辑");
		} else {
			mTitleBarView
					.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
			mTitleBarView.setTitleBarLeftImageView(MyWarehouseDetailActivity.this
					.getResources().getDrawable(R.drawable.btn_back_selector));
		}
		mTitleBarView.setTitleBarText(getResources().getString(
				R.string.warehouseinfo_detail_text));

		// The pager is installed right after the request goes out, so the fragments can be created
		// before the reply has filled in the bean.
		sendRequestForWarehousesDetail();
		setExploreShow(getSupportFragmentManager());
	}

	/**
	 * Replaces the content of R.id.main_framen with a pager fragment built from six fragment
	 * classes, whose list order sets the page order. It starts on index 0 and passes the list
	 * size, 6, as the cache limit.
	 */
	private void setExploreShow(FragmentManager mFragmentManager) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ArrayList<Class<?>> clazzList = new ArrayList<Class<?>>();
		clazzList.add(MWDWarehouseBasicDetailFragment.class);
		clazzList.add(MWDSubWarehouseListFragment.class);
		clazzList.add(MWDWarehousePICSFragment.class);
		clazzList.add(MWDWarehouseUTCFCFragment.class);
		clazzList.add(MWDWarehouseDevicesFragment.class);
		clazzList.add(MWDWarehouseServicesFragment.class);

		ft.replace(
				R.id.main_framen,
				ExploreViewPagerFragment
						.newInstance()
						.setFragmentObjList(
								MyWarehouseDetailActivity.this,
								R.array.distributewarehouse_title_array,
								clazzList).setViewpagerIndxe(0)
						.setViewpagerCacheLimit(clazzList.size())
						.setTextColorSelect(
								R.color.store_selector_slide_title)).commit();
	}

	/**
	 * Index 1 closes the screen. Index 2 sends the current bean, including any fields merged from
	 * the reply, to the edit screen and closes this one through gotoActivity.
	 */
	@Override
	public void onTitleBarClickListener(int btnIndex) {
		if (btnIndex == 1) {
			finish();
		}

		else if (btnIndex == 2) {

			Bundle bundle = new Bundle();
			bundle.putSerializable("warehouse", mWarehouseBean);
			gotoActivity(MyEditWarehouseInfoActivity.class, bundle);
		}
	}

	/**
	 * The waiting view is a separate activity, so it is started here and closed by posting a
	 * message to the application handler, not by finishing it directly.
	 */
	private void showWaitingView() {
		Intent intent = new Intent(MyWarehouseDetailActivity.this,
				WaitingView.class);
		MyWarehouseDetailActivity.this.startActivity(intent);
	}

	/**
	 * Posts message 20001 to the application-wide system handler, where the waiting activity
	 * opened above is expected to be closed.
	 */
	private void closeWaitingView() {
		Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler()
				.obtainMessage(20001);
		GeneralApplication.getInstance().getAppSystemHandler()
				.sendMessage(sysMsg);
	}

	/**
	 * The system listener is added here but removed only in onDestroy, so a paused activity still
	 * receives system events. The analytics call is paired with the one in onPause.
	 */
	protected void onResume() {
		super.onResume();
		// 加入系统监听器
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(MyWarehouseDetailActivity.this);
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	protected void onDestroy() {
		// 移除系统监听器
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(MyWarehouseDetailActivity.this);
		super.onDestroy();
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		/**
		 * 未登录返回
		 * */
		case 20000:
			finish();
			break;
		}

	}

	// 这个主要是为了让fragmentPageadapter中的fragment可以收到activity传递过来的result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null entries are skipped because the support FragmentManager's list can hold null slots.
		// Every other fragment receives the result, including the pager fragment and its pages.
		final List<Fragment> childFrags = getSupportFragmentManager()
				.getFragments();
		if (childFrags != null) {
			for (final Fragment f : childFrags) {
				if (f != null) {
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}

	}

	public WarehouseBean getWarehouseBean() {
		return mWarehouseBean;
	}

	/**
	 * Replaces the reference itself, so any later reply is parsed into the new object, and the
	 * edit button passes the new object on.
	 */
	public void setPublishWarehouseBean(WarehouseBean mWarehouseBean) {
		this.mWarehouseBean = mWarehouseBean;
	}
}
