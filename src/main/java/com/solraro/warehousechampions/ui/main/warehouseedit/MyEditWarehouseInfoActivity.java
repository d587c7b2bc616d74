/*
 * Lets a user edit one warehouse listing held in a single WarehouseBean, which arrives in the
 * "warehouse" intent extra and is shared with six edit tabs hosted in a view pager. When the
 * "update" extra is true, onCreate requests the full detail (message 10031), and
 * handleResponseResult copies the reply field by field into that same bean object. Submitting
 * through the title bar runs sendRequestForUpdateAndSave. That method first derives totals from
 * the sub-warehouses, then validates fields in a fixed order, then builds a nested JSON form plus
 * a map of local files, and sends a multipart request whose id depends on the warehouse status.
 * Each network reply arrives on mHandler, which closes the waiting view, refreshes the global
 * token, shows a toast, and then either finishes, opens the login screen, or stays put.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.AttachmentsBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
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
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.ExitWarehouseEditDialog;
import com.solraro.warehousechampions.ui.views.slidenavigation.ExploreViewPagerFragment;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as an app-wide system listener from onResume until onDestroy, so it gets system
 * events while paused too. It also receives title bar clicks and routes index 2 to the submit
 * path.
 */
public class MyEditWarehouseInfoActivity extends  FragmentActivity implements TitleBarClickListener,AppSystemEventListener{
    private TitleBarView mTitleBarView;
    /**
     * Maps multipart part names to local file paths for the upload. sendRequestForUpdateAndSave
     * replaces it at the start of each attempt, so files from an earlier rejected attempt are not
     * resent. The key formats are "avatar-<name>.png", "picture-<sortNum>-<name>.png" and
     * "fireSecurity-<type code>-<name>.png".
     */
    private HashMap<String, Object> mFilesHashMap = new HashMap<String, Object>();
    /**
     * The one bean that loading, the tabs and submit all read and mutate. The methods below
     * dereference it without null checks, so the "warehouse" extra is a precondition for using
     * this activity.
     */
    private WarehouseBean mWarehouseBean;
    /**
     * Taken from the "update" extra, defaulting to false when absent. Only when true does onCreate
     * ask the server for the full warehouse detail before the tabs are shown.
     */
    private boolean mUpdate;
    /**
     * Receives network replies keyed by msg.what. It is registered with the net controller right
     * after each request is sent, and ids it does not list fall to the default case and are
     * ignored.
     */
    private Handler  mHandler = new Handler(){
        public void handleMessage(Message msg) {
            // Runs before the null check and the switch, so the waiting view is closed for every
            // message, including unhandled ids and messages whose parsing later fails.
            closeWaitingView();
            if(msg != null){
                switch(msg.what){
                    // On success this path clears the camera folder and toasts, but leaves the
                    // activity open. A code ending in 0002 or 0003 resets the global login state
                    // and opens LoginActivity without finishing this one.
                    case 10013:
                        try{
                            // The payload is converted with toString and reparsed, so either a
                            // JSON string or a JSONObject works here. A parse error, or a missing
                            // "code" or "msg" key, throws and lands in the catch, and the user
                            // then sees no toast at all.
                            JSONObject dividerDictionary =new JSONObject(msg.obj.toString());
                            String hintString =dividerDictionary.getString("code").trim();
                            // The token is refreshed whenever the reply carries a non-null one,
                            // before the code is examined, so even error replies update the global
                            // token.
                            if (!dividerDictionary.isNull("token")) {
                                GlobalSettingParameter.K_TOKEN = dividerDictionary.getString("token").trim();
                            }

                            // Only the exact string "0000" counts as success; any other code,
                            // including one padded with extra digits, takes the error branches.
                            if (hintString.equals("0000")) {
                                // Deletes the files captured under the camera image path once the
                                // server has accepted the operation, so photos taken for this edit
                                // do not linger.
                                clearCameraPic(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                                ToastUtil.showToast(GeneralApplication.getInstance(), getResources().getString(R.string.toast_operate_success));
                            }
                            else{
                                // Matched with endsWith rather than equals, so a longer code such
                                // as "10002" also takes the logout branch.
                                if(hintString.endsWith("0003") ||hintString.endsWith("0002")){
                                    String hintInfo = dividerDictionary.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(),hintInfo);
                                    // Both globals are reset before LoginActivity starts, so any
                                    // screen that reads them sees a logged-out user with an empty
                                    // PersonInfoBean.
                                    GlobalSettingParameter.K_LOGIN_STATUS = false;
                                    GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
                                    Intent intent = new Intent(MyEditWarehouseInfoActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                                else{
                                    String hintInfo = dividerDictionary.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(),hintInfo);
                                }
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                        break;
                    // Shared by the draft submit (10024) and the non-draft submit (10025). Success
                    // finishes the activity. Unlike 10013, a code ending in 0002 or 0003 only
                    // shows the server message; no login state is changed and no screen is opened.
                    case 10024:
                    case 10025:
                        try{
                            JSONObject dividerDictionary =new JSONObject(msg.obj.toString());
                            String hintString =dividerDictionary.getString("code").trim();
                            Log.e("ssssssssssssssssss", "sssssssssssssss"+hintString);
                            if (!dividerDictionary.isNull("token")) {
                                GlobalSettingParameter.K_TOKEN = dividerDictionary.getString("token").trim();
                            }

                            if (hintString.equals("0000")) {
                                clearCameraPic(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                                ToastUtil.showToast(GeneralApplication.getInstance(), getResources().getString(R.string.toast_operate_success));
                                MyEditWarehouseInfoActivity.this.finish();
                            }
                            else{
                                if(hintString.endsWith("0003") ||hintString.endsWith("0002")){
                                    String hintInfo = dividerDictionary.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(),hintInfo);
                                }
                                else{
                                    String hintInfo = dividerDictionary.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(),hintInfo);
                                }
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 10031:
                        try{
                            // This case casts msg.obj directly instead of reparsing its text, so
                            // the detail reply must arrive as a JSONObject. Any other type throws
                            // ClassCastException, which the catch only prints.
                            JSONObject dividerDictionary =(JSONObject)msg.obj;
                            String hintString =dividerDictionary.getString("code").trim();
                            if (!dividerDictionary.isNull("token")) {
                                GlobalSettingParameter.K_TOKEN = dividerDictionary.getString("token").trim();
                            }

                            if (hintString.equals("0000")) {
                                // The bean is updated only when "result" is present and non-null.
                                // Otherwise the values that came in the intent stay as they are.
                                if (!dividerDictionary.isNull("result")) {
                                    JSONObject resultObject = (JSONObject) dividerDictionary.getJSONObject("result");
                                    handleResponseResult(resultObject);
                                }
                            }
                            else{
                                if(hintString.endsWith("0003")||hintString.endsWith("0002")){
                                    String hintInfo = dividerDictionary.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(),hintInfo);
                                    // Goes through gotoActivity, which also finishes this
                                    // activity, but the global login flag and person info are left
                                    // untouched here.
                                    gotoActivity(LoginActivity.class,null);
                                }
                                else{
                                    String hintInfo = dividerDictionary.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(),hintInfo);
                                }
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                        break;
                    default:break;
                }
            }
        }
    };

    /**
     * Deletes each direct child of the given folder. File.delete fails on a non-empty
     * subdirectory, and its boolean result is ignored, so such entries stay behind silently.
     */
    private void clearCameraPic(String fileUrl){
        File fileTempPath = new File(fileUrl);
        if (fileTempPath.exists()) {
            File[] filearray = fileTempPath.listFiles();
            for (int i = 0; i < filearray.length; i++) {
                filearray[i].delete();
            }
        }
    }

    /**
     * Overwrites scalar fields only when their key is present and non-null, so keys the server
     * leaves out keep the intent's values. A list field is cleared and rebuilt only when its key
     * is present. Any exception, such as a wrong type or a required inner key missing from an
     * array item, stops parsing at that point. Fields already written stay written and later ones
     * keep their old values.
     */
    private void handleResponseResult(JSONObject resultObject){
        if(resultObject != null){
            try{
                if(!resultObject.isNull("unpassReason")){
                    mWarehouseBean.mNotPassReason = resultObject.getString("unpassReason").trim();
                }

                if(!resultObject.isNull("canEdit")){
                    mWarehouseBean.isEditable = resultObject.getBoolean("canEdit");
                }
                //基本信息
                if(!resultObject.isNull("rptName")){
                    mWarehouseBean.warehouseName = resultObject.getString("rptName");
                }
                if(!resultObject.isNull("isFull")){
                    mWarehouseBean.isFull = resultObject.getInt("isFull");
                }
                if(!resultObject.isNull("rptMode")){
                    mWarehouseBean.mode = resultObject.getString("rptMode").trim();
                }
                if(!resultObject.isNull("rptModeId")){
                    mWarehouseBean.modeId = resultObject.getInt("rptModeId");
                }
                // A top height of zero or less is stored as -1, which is the value the submit path
                // treats as "not entered". For example, 0 or -3 becomes -1, while 4.5 is kept.
                if(!resultObject.isNull("bearingSec")){
                    double topHeight = resultObject.getDouble("bearingSec");
                    if(topHeight <= 0){
                        mWarehouseBean.bearingSec = -1;
                    }
                    else{
                        mWarehouseBean.bearingSec  = topHeight;
                    }
                }
                if(!resultObject.isNull("bearingBottom")){
                    mWarehouseBean.bearingBottom = resultObject.getDouble("bearingBottom");
                }
                if(!resultObject.isNull("rptTypeId")){
                    mWarehouseBean.typeId = resultObject.getInt("rptTypeId");
                }
                // Each floor item must carry both floorTypeId and name, because getInt and
                // getString throw on a missing key and end the whole parse.
                if(!resultObject.isNull("rptFloorTypes")){
                    if(mWarehouseBean.floors != null && mWarehouseBean.floors.size() > 0){
                        mWarehouseBean.floors.clear();
                    }
                    JSONArray floorArray = resultObject.getJSONArray("rptFloorTypes");
                    int subcount = floorArray.length();
                    for(int i=0;i<subcount ;i++){
                        WarehouseFloorBean floorbean = new WarehouseFloorBean();
                        JSONObject floorbject = floorArray.getJSONObject(i);
                        floorbean.id = floorbject.getInt("floorTypeId");
                        floorbean.name = floorbject.getString("name");
                        mWarehouseBean.floors.add(floorbean);
                    }
                }

                // Writes into the existing warehouseAddress object rather than creating one. The
                // submit path later rejects a zero province, city or area code.
                if(!resultObject.isNull("rptProvCode")){
                    mWarehouseBean.warehouseAddress.provinceCode = resultObject.getInt("rptProvCode");
                }
                if(!resultObject.isNull("rptProvince")){
                    mWarehouseBean.warehouseAddress.province = resultObject.getString("rptProvince");
                }
                if(!resultObject.isNull("rptCityCode")){
                    mWarehouseBean.warehouseAddress.cityCode = resultObject.getInt("rptCityCode");
                }
                if(!resultObject.isNull("rptCity")){
                    mWarehouseBean.warehouseAddress.city = resultObject.getString("rptCity");
                }
                if(!resultObject.isNull("rptAreaCode")){
                    mWarehouseBean.warehouseAddress.countryCode = resultObject.getInt("rptAreaCode");
                }
                if(!resultObject.isNull("rptArea")){
                    mWarehouseBean.warehouseAddress.country = resultObject.getString("rptArea");
                }
                if(!resultObject.isNull("rptAddress")){
                    mWarehouseBean.warehouseAddress.streetDetail = resultObject.getString("rptAddress");
                }
                if(!resultObject.isNull("gpsLat")){
                    mWarehouseBean.warehouseAddress.latitude = resultObject.getDouble("gpsLat");
                }
                if(!resultObject.isNull("gpsLon")){
                    mWarehouseBean.warehouseAddress.longitude = resultObject.getDouble("gpsLon");
                }

                if(!resultObject.isNull("pubMemberType")){
                    mWarehouseBean.pubMemberType = resultObject.getInt("pubMemberType");
                }

                if(!resultObject.isNull("ownerCompanyName")){
                    mWarehouseBean.ownerCompanyName = resultObject.getString("ownerCompanyName").trim();
                }

                if(!resultObject.isNull("ownerContactPhone")){
                    mWarehouseBean.ownerContactPhone = resultObject.getString("ownerContactPhone").trim();
                }

                if(!resultObject.isNull("ownerContactName")){
                    mWarehouseBean.ownerContactName = resultObject.getString("ownerContactName").trim();
                }

                if(!resultObject.isNull("ownerContactMail")){
                    mWarehouseBean.ownerContactEmail = resultObject.getString("ownerContactMail").trim();
                }

                // Area values are read with getInt, so a fractional value from the server is
                // truncated. For example, 120.7 becomes 120.
                if(!resultObject.isNull("totalArea")){
                    mWarehouseBean.totalArea = resultObject.getInt("totalArea");
                }

                if(!resultObject.isNull("price")){
                    mWarehouseBean.price = resultObject.getDouble("price");
                }

                if(!resultObject.isNull("rentArea")){
                    // The server's "rentArea" is stored in availableeArea, which submit sends back
                    // as "RentArea".
                    mWarehouseBean.availableeArea = resultObject.getInt("rentArea");
                }

                if(!resultObject.isNull("rentAreaMonth3")){
                    mWarehouseBean.rentAreaMonth3 = resultObject.getInt("rentAreaMonth3");
                }

                if(!resultObject.isNull("minArea")){
                    mWarehouseBean.rentMinArea = resultObject.getInt("minArea");
                    Log.e("ssssssssssssssssaaaasssmWarehouseBean.rentMinArea",mWarehouseBean.rentMinArea+"");
                }

                // Temperatures are copied as they arrive. The submit path treats -200 for minTemp
                // and 200 for maxTemp as "no value entered", so a real reading equal to those
                // numbers would be read as empty.
                if(!resultObject.isNull("minTemp")){
                    mWarehouseBean.minTemp = resultObject.getDouble("minTemp");

                }

                if(!resultObject.isNull("maxTemp")){
                    mWarehouseBean.maxTemp= resultObject.getDouble("maxTemp");

                }
                if(!resultObject.isNull("isSplit")){
                    mWarehouseBean.isSplit = resultObject.getInt("isSplit");
                }
                if(!resultObject.isNull("isUsedAsFactory")){
                    mWarehouseBean.isUsedAsFactory = resultObject.getInt("isUsedAsFactory");
                }
                if(!resultObject.isNull("minRentTerm")){
                    mWarehouseBean.minRentTerm = resultObject.getInt("minRentTerm");
                }
                if(!resultObject.isNull("minRentTerm")){
                    mWarehouseBean.minRentTerm = resultObject.getInt("minRentTerm");
                }
                if(!resultObject.isNull("rentFreePeriod")){
                    mWarehouseBean.rentFreePeriod = resultObject.getInt("rentFreePeriod");
                }
                if(!resultObject.isNull("url")){
                    mWarehouseBean.warehouseUrl = resultObject.getString("url");
                }
                //获得公摊面积
                if (!resultObject.isNull("poolArea")) {
                    mWarehouseBean.poolArea = resultObject.getDouble("poolArea");
                }
                // Each invoice item needs attrId, attrValId and attrValName. Submit sends them
                // back unchanged as AttrId, AttrValId and AttrValName inside the basic tab's
                // "Attributes".
                if (!resultObject.isNull("invoiceAttrs")) {
                    JSONArray invoiceArray =resultObject.getJSONArray("invoiceAttrs");
                    if(mWarehouseBean.invoice != null && mWarehouseBean.invoice.size() > 0){
                        mWarehouseBean.invoice.clear();
                    }
                    int invoiceCount = invoiceArray.length();
                    for(int i=0;i<invoiceCount;i++){
                        JSONObject invoiceObject = invoiceArray.getJSONObject(i);
                        WarehouseInvoiceBean invoiceBean = new WarehouseInvoiceBean();
                        invoiceBean.id = invoiceObject.getInt("attrId");
                        invoiceBean.attrValId = invoiceObject.getInt("attrValId");
                        invoiceBean.name = invoiceObject.getString("attrValName");
                        mWarehouseBean.invoice.add(invoiceBean);
                    }
                }

                if(!resultObject.isNull("content")){
                    mWarehouseBean.summary = resultObject.getString("content");
                }

                //仓库照片
                if(!resultObject.isNull("avatar")){
                    // The relative URL is what submit sends back as FrontPic whenever no new local
                    // group photo has been chosen.
                    JSONObject groupObject = resultObject.getJSONObject("avatar");
                    if(!groupObject.isNull("relativeUrl")){
                        mWarehouseBean.groupPhotoRelativeUrl = groupObject.getString("relativeUrl");
                    }
                    if(!groupObject.isNull("absoluteUrl")){
                        mWarehouseBean.groupPhotoUrl = groupObject.getString("absoluteUrl");
                    }
                }

                // Each picture needs absoluteUrl, relativeUrl and sortNum. isLocal is not set
                // here, and submit sends relativeUrlString for every picture that is not local.
                if(!resultObject.isNull("pictures")){
                    JSONArray  piscutures = resultObject.getJSONArray("pictures");
                    int imageCount = piscutures.length();
                    if(mWarehouseBean.pictures != null && mWarehouseBean.pictures.size() > 0){
                        mWarehouseBean.pictures.clear();
                    }
                    for(int i=0;i<imageCount;i++){
                        JSONObject imageObject = piscutures.getJSONObject(i);
                        PictureBean imageBean = new PictureBean();
                        imageBean.absoluteUrl = imageObject.getString("absoluteUrl");
                        imageBean.relativeUrlString =imageObject.getString("relativeUrl");
                        imageBean.sortNum = imageObject.getInt("sortNum");
                        mWarehouseBean.pictures.add(imageBean);
                    }
                }

                //解析子仓库信息
                if(!resultObject.isNull("subRpt")){
                    JSONArray subRptArray =resultObject.getJSONArray("subRpt");
                    if(subRptArray != null){
                        int subcount = subRptArray.length();
                        mWarehouseBean.mSubWarehouses.clear();
                        for(int i=0;i<subcount ;i++){
                            JSONObject subRptDictionary = subRptArray.getJSONObject(i);
                            SubWarehouseBean subWhbean = new SubWarehouseBean();
                            if(!subRptDictionary.isNull("SubName")){
                                subWhbean.name = subRptDictionary.getString("SubName").trim();
                            }
                            if(!subRptDictionary.isNull("Area")){
                                subWhbean.area = subRptDictionary.getInt("Area");
                            }
                            if(!subRptDictionary.isNull("IsSplit")){
                                // Only an IsSplit of exactly 1 gives true; 0, 2 or any other value
                                // gives false.
                                subWhbean.isDevide =(boolean)(subRptDictionary.getInt("IsSplit") == 1);
                            }
                            if(!subRptDictionary.isNull("Price")){
                                subWhbean.price = subRptDictionary.getDouble("Price");
                            }
                            if(!subRptDictionary.isNull("Len")){
                                subWhbean.length = subRptDictionary.getInt("Len");
                            }
                            if(!subRptDictionary.isNull("Width")){
                                subWhbean.width = subRptDictionary.getInt("Width");
                            }
                            if(!subRptDictionary.isNull("Height")){
                                subWhbean.height = subRptDictionary.getInt("Height");
                            }
                            if(!subRptDictionary.isNull("Floor")){
                                // Floor is read as a double and cast, so both 2.0 and 2.9 become 2
                                // floors.
                                subWhbean.floors = (int) subRptDictionary.getDouble("Floor");
                            }
                            if(!subRptDictionary.isNull("SubTotal")){
                                subWhbean.subTotal = subRptDictionary.getInt("SubTotal");
                            }
                            if(!subRptDictionary.isNull("MinArea")){
                                subWhbean.rentArea = subRptDictionary.getInt("MinArea");
                            }
                            if(!subRptDictionary.isNull("LaCs")){
                                subWhbean.horizontalSpace = subRptDictionary.getInt("LaCs");
                            }
                            if(!subRptDictionary.isNull("LoCs")){
                                subWhbean.verticalSpace = subRptDictionary.getInt("LoCs");
                            }
                            if(!subRptDictionary.isNull("HasPlat")){
                                subWhbean.isBalcony = subRptDictionary.getInt("HasPlat");
                            }
                            if(!subRptDictionary.isNull("BS")){
                                // BS and RS come as strings and are parsed with Integer.valueOf. A
                                // non-numeric value throws NumberFormatException, which skips
                                // every later sub-warehouse and every section after it, including
                                // fire security, devices, services and auth info.
                                subWhbean.construction =Integer.valueOf(subRptDictionary.getString("BS").trim()) ;
                            }
                            if(!subRptDictionary.isNull("RS")){
                                int rsvalue =Integer.valueOf(subRptDictionary.getString("RS").trim()) ;
                                // An RS of 3 is stored as 1, and any other value is kept. Submit
                                // sends topConstruction back as RS, so a loaded "3" is returned to
                                // the server as 1.
                                if(rsvalue == 3){
                                    subWhbean.topConstruction = 1;
                                }
                                else{
                                    subWhbean.topConstruction = rsvalue;
                                }
                            }
                            mWarehouseBean.mSubWarehouses.add(subWhbean);
                        }
                    }
                }

                // The fire-security list is rebuilt from scratch. Each group needs id, name and
                // isAuthRequire, while items and attachs are optional. isAuthRequire decides which
                // of the two submit arrays the group's checked items go into.
                if(!resultObject.isNull("fireSecurities")){
                    JSONArray  fireSecurities = resultObject.getJSONArray("fireSecurities");
                    int securititesCount = fireSecurities.length();
                    mWarehouseBean.mUtcfcBean.clear();
                    for(int i=0;i<securititesCount;i++){
                        JSONObject utcfcObject =  fireSecurities.getJSONObject(i);
                        WarehouseUTCFCBean utcfcBean = new WarehouseUTCFCBean();
                        utcfcBean.id = utcfcObject.getInt("id");
                        utcfcBean.name = utcfcObject.getString("name");
                        utcfcBean.isAuthRequired =(boolean)(utcfcObject.getInt("isAuthRequire") == 1);
                        if(!utcfcObject.isNull("items")){
                            JSONArray  items = utcfcObject.getJSONArray("items");
                            int itemcout = items.length();
                            for(int n=0;n<itemcout;n++){
                                JSONObject itemsObject = items.getJSONObject(n);
                                WarehouseUTCFCAttrbitesBean attributesBean = new WarehouseUTCFCAttrbitesBean();
                                if(!itemsObject.isNull("id")){
                                    attributesBean.id =itemsObject.getInt("id");
                                }
                                if(!itemsObject.isNull("isChecked")){
                                    attributesBean.isChecked =itemsObject.getBoolean("isChecked");
                                }
                                if(!itemsObject.isNull("name")){
                                    attributesBean.name =itemsObject.getString("name");
                                }

                                if(!itemsObject.isNull("isRequireAttach")){
                                    // A checked item with this flag makes submit demand at least
                                    // one attachment in the same group.
                                    attributesBean.requiredAttach =(boolean)(itemsObject.getInt("isRequireAttach") == 1);
                                }
                                utcfcBean.attrList.add(attributesBean);
                            }
                        }

                        // These attachments use the keys id, size and name, unlike the auth-info
                        // attachments below, which use fileId, fileSize and fileName.
                        if(!utcfcObject.isNull("attachs")){
                            JSONArray  attachObject = utcfcObject.getJSONArray("attachs");
                            int attachCount = attachObject.length();
                            for(int n=0;n<attachCount;n++){
                                JSONObject attachInfoObject = attachObject.getJSONObject(n);
                                AttachmentsBean utcfcAttachBean = new AttachmentsBean();
                                if(!attachInfoObject.isNull("id")){
                                    utcfcAttachBean.fileId =attachInfoObject.getString("id");
                                }
                                if(!attachInfoObject.isNull("size")){
                                    utcfcAttachBean.filesize =attachInfoObject.getInt("size");
                                }
                                if(!attachInfoObject.isNull("attachTypeCode")){
                                    utcfcAttachBean.attachTypeCode =attachInfoObject.getString("attachTypeCode");
                                }
                                if(!attachInfoObject.isNull("name")){
                                    utcfcAttachBean.fileName =attachInfoObject.getString("name");
                                }
                                if(!attachInfoObject.isNull("url")){
                                    utcfcAttachBean.url =attachInfoObject.getString("url");
                                }
                                if(!attachInfoObject.isNull("absoluteUrl")){
                                    utcfcAttachBean.absoluteUrl = attachInfoObject.getString("absoluteUrl");
                                }
                                utcfcBean.attachmentList.add(utcfcAttachBean);
                            }
                        }

                        mWarehouseBean.mUtcfcBean.add(utcfcBean);

                    }
                }


                //仓库设备信息
                if(!resultObject.isNull("devices")){
                    JSONArray  devices = resultObject.getJSONArray("devices");
                    int devicesCount = devices.length();
                    mWarehouseBean.mDevicesBean.clear();
                    for(int i=0;i<devicesCount;i++){
                        JSONObject devicesObject =  devices.getJSONObject(i);
                        WarehouseDevicesBean devicesBean = new WarehouseDevicesBean();
                        if(!devicesObject.isNull("id")){
                            devicesBean.id =devicesObject.getInt("id");
                        }
                        if(!devicesObject.isNull("name")){
                            devicesBean.name =devicesObject.getString("name");
                        }

                        if(!devicesObject.isNull("items")){
                            JSONArray  items = devicesObject.getJSONArray("items");
                            int itemcout = items.length();
                            for(int n=0;n<itemcout;n++){
                                JSONObject itemsObject = items.getJSONObject(n);
                                WarehouseDeviceAttributesBean attributesBean = new WarehouseDeviceAttributesBean();
                                attributesBean.parentId = devicesBean.id;
                                if(!itemsObject.isNull("id")){
                                    attributesBean.id =itemsObject.getInt("id");
                                }
                                if(!itemsObject.isNull("isChecked")){
                                    attributesBean.isChecked =itemsObject.getBoolean("isChecked");
                                }
                                if(!itemsObject.isNull("name")){
                                    attributesBean.name =itemsObject.getString("name");
                                }
                                devicesBean.attrList.add(attributesBean);
                            }
                        }
                        mWarehouseBean.mDevicesBean.add(devicesBean);
                    }
                }

                //获得仓库服务信息
                if(!resultObject.isNull("storageServices")){
                    JSONArray  storageServices = resultObject.getJSONArray("storageServices");
                    int storageServicesCount = storageServices.length();
                    mWarehouseBean.mServiceBean.clear();
                    for(int i=0;i<storageServicesCount;i++){
                        JSONObject storageServicesObject =  storageServices.getJSONObject(i);
                        WarehouseServiceBean servicesBean = new WarehouseServiceBean();
                        if(!storageServicesObject.isNull("id")){
                            servicesBean.id =storageServicesObject.getInt("id");
                        }
                        if(!storageServicesObject.isNull("name")){
                            servicesBean.name =storageServicesObject.getString("name");
                        }

                        if(!storageServicesObject.isNull("items")){
                            JSONArray  items = storageServicesObject.getJSONArray("items");
                            int itemcout = items.length();
                            for(int n=0;n<itemcout;n++){
                                JSONObject itemsObject = items.getJSONObject(n);
                                WarehouseServiceAttributeBean attributesBean = new WarehouseServiceAttributeBean();
                                attributesBean.parentId = servicesBean.id;
                                if(!itemsObject.isNull("id")){
                                    attributesBean.id =itemsObject.getInt("id");
                                }
                                if(!itemsObject.isNull("isChecked")){
                                    attributesBean.isChecked =itemsObject.getBoolean("isChecked");
                                }
                                if(!itemsObject.isNull("name")){
                                    attributesBean.name =itemsObject.getString("name");
                                }
                                servicesBean.attrList.add(attributesBean);
                            }
                        }
                        mWarehouseBean.mServiceBean.add(servicesBean);
                    }
                }

                //获得授权信息
                if(!resultObject.isNull("authInfo")){
                    JSONObject authinfo = resultObject.getJSONObject("authInfo");
                    if(!authinfo.isNull("businessAttachs")){
                        JSONArray businessAttachs = authinfo.getJSONArray("businessAttachs");
                        int businessAttachsCount = businessAttachs.length();
                        mWarehouseBean.mAuthInfoBean.mYYZZAttachment.clear();
                        for(int i=0;i<businessAttachsCount;i++){
                            JSONObject businessAttachsObject =  businessAttachs.getJSONObject(i);
                            AttachmentsBean attachments = new AttachmentsBean();
                            if(!businessAttachsObject.isNull("fileId")){
                                attachments.fileId =businessAttachsObject.getString("fileId");
                            }

                            if(!businessAttachsObject.isNull("fileSize")){
                                attachments.filesize =businessAttachsObject.getInt("fileSize");
                            }

                            if(!businessAttachsObject.isNull("fileName")){
                                attachments.fileName =businessAttachsObject.getString("fileName");
                            }
                            mWarehouseBean.mAuthInfoBean.mYYZZAttachment.add(attachments);
                        }
                    }

                    //获得属性
                    if(!authinfo.isNull("otherTypes")){
                        JSONArray  otherTyps = authinfo.getJSONArray("otherTypes");
                        int otherCount = otherTyps.length();
                        mWarehouseBean.mAuthInfoBean.mAttributesList.clear();
                        for(int i=0;i<otherCount;i++){
                            JSONObject otherTypesObject =  otherTyps.getJSONObject(i);
                            WarehouseAuthInfoAttributeBean authAttributesBean = new WarehouseAuthInfoAttributeBean();
                            // The server's "id" becomes attrValId and "attrId" becomes attrId, the
                            // reverse naming of the device and service items.
                            if(!otherTypesObject.isNull("id")){
                                authAttributesBean.attrValId =otherTypesObject.getInt("id");
                            }
                            if(!otherTypesObject.isNull("attrId")){
                                authAttributesBean.attrId =otherTypesObject.getInt("attrId");
                            }
                            if(!otherTypesObject.isNull("name")){
                                authAttributesBean.attrValName =otherTypesObject.getString("name");
                            }
                            if(!otherTypesObject.isNull("isChecked")){
                                authAttributesBean.isChecked =otherTypesObject.getBoolean("isChecked");
                            }
                            mWarehouseBean.mAuthInfoBean.mAttributesList.add(authAttributesBean);
                        }
                    }

                    //获得附件
                    if(!authinfo.isNull("otherAttachs")){
                        JSONArray  otherAttachs = authinfo.getJSONArray("otherAttachs");
                        int otherAttachsCount = otherAttachs.length();
                        mWarehouseBean.mAuthInfoBean.mOtherAttachments.clear();
                        for(int i=0;i<otherAttachsCount;i++){
                            JSONObject otherAttachsObject =  otherAttachs.getJSONObject(i);
                            AttachmentsBean attachsBean = new AttachmentsBean();
                            if(!otherAttachsObject.isNull("fileId")){
                                attachsBean.fileId =otherAttachsObject.getString("fileId");
                            }
                            if(!otherAttachsObject.isNull("fileSize")){
                                attachsBean.filesize =otherAttachsObject.getInt("fileSize");
                            }
                            if(!otherAttachsObject.isNull("fileName")){
                                attachsBean.fileName =otherAttachsObject.getString("fileName");
                            }
                            mWarehouseBean.mAuthInfoBean.mOtherAttachments.add(attachsBean);
                        }
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here. The bean and the flag are read first, the detail request is sent
     * asynchronously, and the tabs are built immediately with the intent's values.
     * handleResponseResult later mutates that same bean object in place, so anything holding a
     * reference to it sees the loaded values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myeditwarehouseinfo_layout);
        Bundle bundle =getIntent().getExtras();
        if(bundle != null){
            mWarehouseBean = (WarehouseBean)bundle.getSerializable("warehouse");
            mUpdate = bundle.getBoolean("update", false);
        }
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
        // The title bar reports clicks as indexes. onTitleBarClickListener treats index 1 like the
        // back key and index 2 as submit.
        mTitleBarView.setTitleBarText("仓库编辑");
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        mTitleBarView.setTitleBarrightTextView("提交");
        if(mUpdate){
            sendRequestForWarehousesDetail();
        }
        setExploreShow(getSupportFragmentManager());

    }

    /**
     * The list order sets the tab order, and each tab's title comes from the
     * distributewarehouse_title_array resource. The cache limit is set to the tab count, six.
     * replace() swaps out whatever fragment already sits in main_framen.
     */
    private void setExploreShow(FragmentManager mFragmentManager){
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ArrayList<Class<?>> clazzList = new ArrayList<Class<?>>();
        clazzList.add(EditWarehouseBasicDetailFragment.class);
        clazzList.add(EditSubWarehouseListFragment.class);
        clazzList.add(EditWarehousePicFragment.class);
        clazzList.add(EditWarehouseUTCFCFragment.class);
        clazzList.add(EditWarehouseDevicesFragment.class);
        clazzList.add(EditWarehouseServicesFragment.class);

        ft.replace(R.id.main_framen, ExploreViewPagerFragment.newInstance()
                .setFragmentObjList(this, R.array.distributewarehouse_title_array, clazzList)
                .setViewpagerIndxe(0)
                .setViewpagerCacheLimit(clazzList.size())
                .setTextColorSelect(R.color.store_selector_slide_title))
                .commit();
    }

    /**
     * Registration happens on every resume, while removal happens only in onDestroy. The analytics
     * resume and pause calls are paired across onResume and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The back key asks for confirmation before finishing. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            ExitWarehouseEditDialog dialog = new ExitWarehouseEditDialog(this);
            dialog.setListener(new DialogListener(){
                @Override
                public void onDialogBtnClickListener(int btnIndex) {
                    if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
                        MyEditWarehouseInfoActivity.this.finish();
                    }
                }
            });
            dialog.show();
            // Returning true consumes the key, so the default back handling never finishes the
            // activity; only the confirm button in the dialog does.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so system events stop reaching an activity that is
        // being torn down.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        // Only event 20000 is acted on, and it finishes this activity; every other event is
        // ignored.
        switch(msg.what){
            case 20000:
                this.finish();
                break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every non-null fragment in the support manager gets the same request code and data, and
        // super is not called, so each fragment must ignore codes it did not start.
        List<Fragment> childFrags = getSupportFragmentManager().getFragments();
        if (childFrags != null) {
            for (Fragment f : childFrags)
                if (f != null)
                    f.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the live shared object, not a copy, so changes made by the caller show up
     * everywhere, including on submit.
     */
    public WarehouseBean getWarehouseBean() {
        return mWarehouseBean;
    }

    /**
     * Replaces the shared reference. Code that kept the previous bean keeps editing the old
     * object, which submit no longer reads.
     */
    public void setPublishWarehouseBean(WarehouseBean bean) {
        this.mWarehouseBean = bean;
    }

    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Index 1 shows the same exit confirmation as the back key, index 2 starts the submit, and
        // any other index is ignored.
        if(btnIndex == 1){
            ExitWarehouseEditDialog dialog = new ExitWarehouseEditDialog(this);
            dialog.setListener(new DialogListener(){
                @Override
                public void onDialogBtnClickListener(int btnIndex) {
                    if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
                        MyEditWarehouseInfoActivity.this.finish();
                    }
                }
            });
            dialog.show();
        }
        else if(btnIndex == 2){
            sendRequestForUpdateAndSave();
        }
    }

    /**
     * WaitingView is started as a separate activity on top of this one. It is not closed here but
     * through closeWaitingView.
     */
    private void showWaitingView(){
        Intent intent = new Intent(this,WaitingView.class);
        startActivity(intent);
    }

    /**
     * Posts message 20001 to the application's system handler; mHandler calls this first for every
     * reply it receives.
     */
    private void closeWaitingView(){
        Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler().obtainMessage(20001);
        GeneralApplication.getInstance().getAppSystemHandler().sendMessage(sysMsg);
    }

    /**
     * Each check, in order, either passes or shows one toast and returns before anything is sent,
     * so the user only ever sees the first problem. A passing form becomes a top-level map with
     * RptId and the tabs BasicTab, RptSubTab, ChoicePicsTab (only when there are pictures),
     * FireSecurityTab, FacilitiesEquipmenTab and WarehousingSeviceTab. That map is serialized into
     * one "formJson" string, and the local files go as multipart parts. Some bean fields are
     * rewritten along the way even when a later check fails.
     */
    private void sendRequestForUpdateAndSave() {
        // This must run before the checks below. It overwrites totalArea, price, rentMinArea and
        // isSplit from the sub-warehouses, so those derived values are what get validated and sent,
        // not what the basic tab held.
        caculateAreaFromSubWarehouse();
        mFilesHashMap = new HashMap<String, Object>();
        HashMap<String,Object> paramMap = new HashMap<String,Object>();
        // RptId is placed at the top level of the form, outside BasicTab.
        paramMap.put("RptId", mWarehouseBean.id);
        HashMap<String,Object> basicParamMap = new HashMap<String,Object>();
        //设置基本信息
        if(mWarehouseBean.warehouseName == null||mWarehouseBean.warehouseName.length() < 1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_name));
            return;
        }
        basicParamMap.put("Name", mWarehouseBean.warehouseName);

        if(mWarehouseBean.warehouseAddress == null){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_address));
            return;
        }

        // All three region codes must be non-zero; a zero code counts as "not chosen".
        if(mWarehouseBean.warehouseAddress.provinceCode == 0 ||mWarehouseBean.warehouseAddress.cityCode == 0
                || mWarehouseBean.warehouseAddress.countryCode == 0){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_address));
            return;
        }

        // Exactly 0 for either coordinate is treated as "not located". For example, a latitude of
        // 0.0 fails even when the longitude is set.
        if(mWarehouseBean.warehouseAddress.latitude == 0 ||mWarehouseBean.warehouseAddress.longitude == 0){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_gpsaddress));
            return;
        }

        basicParamMap.put("ProvCode", mWarehouseBean.warehouseAddress.provinceCode);
        basicParamMap.put("CityCode", mWarehouseBean.warehouseAddress.cityCode);
        basicParamMap.put("AreaCode", mWarehouseBean.warehouseAddress.countryCode);
        basicParamMap.put("Address",mWarehouseBean.warehouseAddress.streetDetail);
        basicParamMap.put("GpsLon", mWarehouseBean.warehouseAddress.longitude);
        basicParamMap.put("GpsLat", mWarehouseBean.warehouseAddress.latitude);

        // The type name is what gets checked. handleResponseResult reads rptTypeId but never the
        // type name, so a bean whose type is empty fails here even after a detail load.
        if(mWarehouseBean.type == null ||mWarehouseBean.type.length() < 1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_type));
            return;
        }
        basicParamMap.put("RptTypeId", mWarehouseBean.typeId);
        basicParamMap.put("RptTypeName", mWarehouseBean.type);
        // RptNumber is always sent as an empty string.
        basicParamMap.put("RptNumber", "");


        if(mWarehouseBean.mode == null ||mWarehouseBean.mode.length() < 1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_model));
            return;
        }

        // With modeId 1, any sub-warehouse with more than one floor blocks the submit. For
        // example, floors 2 fails under modeId 1 but passes under modeId 2.
        if(mWarehouseBean.modeId == 1 && mWarehouseBean.mSubWarehouses != null&& mWarehouseBean.mSubWarehouses.size() > 0){
            int subWarehouseCount = mWarehouseBean.mSubWarehouses.size();
            for(int i=0;i<subWarehouseCount;i++){
                SubWarehouseBean subBean =mWarehouseBean.mSubWarehouses.get(i);
                if(subBean.floors > 1){
                    ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_subfloor));
                    return;
                }
            }
        }

        basicParamMap.put("RptModeId", mWarehouseBean.modeId);
        basicParamMap.put("RptModeName", mWarehouseBean.mode);
        basicParamMap.put("IsSplit", mWarehouseBean.isSplit);
        // -1 is the "not entered" marker and gets its own message before the range check. The
        // accepted range is above 0 up to 10,000,000 inclusive.
        if(mWarehouseBean.totalArea == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_totalarea));
            return;
        }

        if(mWarehouseBean.totalArea <= 0 || mWarehouseBean.totalArea > 10000000){
            ToastUtil.showToast(this, getResources().getString(R.string.area_noequal_zero_parent));
            return;
        }
        basicParamMap.put("AreaTotal",mWarehouseBean.totalArea);

        if(mWarehouseBean.price == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_input_price));
            return;
        }

        // Price must be above 0 and at most 999. It is sent as the result of
        // AppUtils.getReserveTwoPoint on its string form, not as the raw double.
        if(mWarehouseBean.price <= 0 || mWarehouseBean.price > 999){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_price));
            return;
        }
        basicParamMap.put("Price", AppUtils.getReserveTwoPoint(String.valueOf(mWarehouseBean.price)));
        // The available area must be entered, be at least 1 and not exceed totalArea. For example,
        // 500 against a total of 400 is rejected.
        if(mWarehouseBean.availableeArea == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_availrentarea));
            return;
        }

        if(Integer.valueOf(mWarehouseBean.availableeArea).intValue() < 1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_availRentAreazero));
            return;
        }

        if(mWarehouseBean.availableeArea > mWarehouseBean.totalArea){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_nolargetotalarea));
            return;
        }

        // A negative three-month area defaults to the available area, and this is written back
        // into the bean. For example, available 300 with rentAreaMonth3 -1 becomes 300 before the
        // total check.
        if(mWarehouseBean.rentAreaMonth3 < 0){
            mWarehouseBean.rentAreaMonth3 = mWarehouseBean.availableeArea;
        }

        if(mWarehouseBean.rentAreaMonth3 > mWarehouseBean.totalArea){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_threepasstotalarea));
            return;
        }

        basicParamMap.put("RentAreaMonth3", mWarehouseBean.rentAreaMonth3);
        basicParamMap.put("RentArea", mWarehouseBean.availableeArea);
        // When sub-warehouses exist, caculateAreaFromSubWarehouse has already forced rentMinArea
        // to at least 1, so these first two checks can only fail for a warehouse with no
        // sub-warehouses.
        if(mWarehouseBean.rentMinArea == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_rentarea));
            return;
        }

        if(mWarehouseBean.rentMinArea < 1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_rentareazero));
            return;
        }

        if(mWarehouseBean.rentMinArea > mWarehouseBean.totalArea){
            // The message for this check is a literal string rather than a string resource.
            ToastUtil.showToast(this, "起租面积不能大于总面积");
            return;
        }

        basicParamMap.put("MinArea", mWarehouseBean.rentMinArea);
        // TradeType is always sent as 1.
        basicParamMap.put("TradeType", 1);
        // When temperatures are required, both must be entered, each must lie in -150 to 100, and
        // min must not exceed max. When they are optional, each entered value must lie in the
        // narrower -50 to 100 range. For example, -120 passes when required but fails when
        // optional.
        if (mWarehouseBean.isTempNoNullFlag == true) {
            if (mWarehouseBean.minTemp == -200) {
                ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_null));
                return;
            } else {
                if (mWarehouseBean.minTemp < -150 || mWarehouseBean.minTemp > 100) {
                    ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
                    return;
                }
            }

            // 200 is the "not entered" marker for maxTemp, mirroring -200 for minTemp.
            if (mWarehouseBean.maxTemp == 200) {
                ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_null));
                return;
            } else {
                if (mWarehouseBean.maxTemp < -150 || mWarehouseBean.maxTemp > 100) {
                    ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
                    return;
                }
            }

            if (mWarehouseBean.minTemp > mWarehouseBean.maxTemp) {
                ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_error));
                return;
            }

            basicParamMap.put("TemperatureMin", mWarehouseBean.minTemp);
            basicParamMap.put("TemperatureMax", mWarehouseBean.maxTemp);
        } else {
            // Optional branch with a max given: max is validated and sent first, and min is then
            // checked against it only if min was also entered.
            if (mWarehouseBean.maxTemp != 200) {
                if (mWarehouseBean.maxTemp < -50 || mWarehouseBean.maxTemp > 100) {
                    ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
                    return;
                }

                basicParamMap.put("TemperatureMax", mWarehouseBean.maxTemp);

                if (mWarehouseBean.minTemp != -200) {
                    if (mWarehouseBean.minTemp < -50 || mWarehouseBean.minTemp > 100) {
                        ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
                        return;
                    }

                    if (mWarehouseBean.minTemp > mWarehouseBean.maxTemp) {
                        ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_error));
                        return;
                    }

                    basicParamMap.put("TemperatureMin", mWarehouseBean.minTemp);
                }
            } else {
                // When only minTemp is given, it is compared against 0, so any minTemp
                // above 0 is rejected. Example: 5 fails and -10 passes.
                if (mWarehouseBean.minTemp != -200) {
                    if (mWarehouseBean.minTemp < -50 || mWarehouseBean.minTemp > 100) {
                        ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_limit));
                        return;
                    }

                    if (mWarehouseBean.maxTemp == 200) {
                        if (mWarehouseBean.minTemp > 0) {
                            ToastUtil.showToast(this, getResources().getString(R.string.toast_temperator_input_error));
                            return;
                        }
                    }

                    basicParamMap.put("TemperatureMin", mWarehouseBean.minTemp);
                }
            }
        }

        // Ranking is always the string "0", and Content is sent only when the summary is
        // non-empty.
        basicParamMap.put("Ranking", "0");
        if (mWarehouseBean.summary != null && mWarehouseBean.summary.length() > 0) {
            basicParamMap.put("Content", mWarehouseBean.summary);
        }

        // Both branches send PubMemberType 2. Only when K_AUTH_TYPE is 2 is a non-empty company
        // name checked with AppUtils.checkCompanyName and sent.
        if (GlobalSettingParameter.K_AUTH_TYPE == 2) {
            basicParamMap.put("PubMemberType",2);
            if (mWarehouseBean.ownerCompanyName != null && mWarehouseBean.ownerCompanyName.length() > 0) {
                if (!AppUtils.checkCompanyName(mWarehouseBean.ownerCompanyName)) {
                    ToastUtil.showToast(this,getResources().getString(R.string.toast_warehouse_error_companyname_tip));
                    return;
                }
                basicParamMap.put("OwnerCompanyName", mWarehouseBean.ownerCompanyName);
            }
        } else {
            basicParamMap.put("PubMemberType", 2);
        }

        // Contact name and phone are sent whenever non-empty without any format check; only the
        // email goes through AppUtils.checkEmail.
        if (mWarehouseBean.ownerContactName != null && mWarehouseBean.ownerContactName.length() > 0) {
            basicParamMap.put("OwnerContactName", mWarehouseBean.ownerContactName);
        }
        if (mWarehouseBean.ownerContactPhone != null && mWarehouseBean.ownerContactPhone.length() > 0) {
            basicParamMap.put("OwnerContactPhone", mWarehouseBean.ownerContactPhone);
        }

        if (mWarehouseBean.ownerContactEmail != null && mWarehouseBean.ownerContactEmail.length() > 0) {
            if (!AppUtils.checkEmail(mWarehouseBean.ownerContactEmail)) {
                ToastUtil.showToast(this,getResources().getString(R.string.toast_warehouse_error_contactemail));
                return;
            }
            basicParamMap.put("OwnerContactMail", mWarehouseBean.ownerContactEmail);
        }

        // IsFull is always sent as 0, whatever isFull the detail load stored.
        basicParamMap.put("IsFull", 0);
        basicParamMap.put("IsUsedAsFactory", mWarehouseBean.isUsedAsFactory);

        // The bottom height must be entered (not -1), above 0 and at most 999.
        if(mWarehouseBean.bearingBottom == -1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_warehouseheight));
            return;
        }

        if(mWarehouseBean.bearingBottom <= 0 || mWarehouseBean.bearingBottom > 999){
            ToastUtil.showToast(this, getResources().getString(R.string.warehouseheight_noequal_zero));
            return;
        }

        basicParamMap.put("BearingBottom", mWarehouseBean.bearingBottom);
        // The top height is required only when mIsTopHeightNoNullFlag is set. An entered value is
        // range-checked (above 0, at most 999999) only when modeId is not 1. For example, 2000000
        // is sent under modeId 1 but rejected under modeId 2.
        if (mWarehouseBean.mIsTopHeightNoNullFlag == true
                && mWarehouseBean.bearingSec == -1) {
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_input_warehousetopheight));
            return;
        } else {
            if (mWarehouseBean.bearingSec  != -1) {
                if (mWarehouseBean.modeId != 1) {
                    if (mWarehouseBean.bearingSec > 999999 || mWarehouseBean.bearingSec <= 0) {
                        ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_warehousetopheight));
                        return;
                    }
                }
                basicParamMap.put("BearingSec", mWarehouseBean.bearingSec);
            }
        }

        // -1 means "leave out". Any other value must lie in 0 to 999 inclusive, so 0 is accepted
        // and sent.
        if (mWarehouseBean.minRentTerm != -1) {
            if (mWarehouseBean.minRentTerm > 999 || mWarehouseBean.minRentTerm < 0) {
                ToastUtil.showToast(this,getResources().getString(R.string.toast_warehouse_error_warehouserentdate));
                return;
            }
            basicParamMap.put("MinRentTerm", mWarehouseBean.minRentTerm);
        }

        if (mWarehouseBean.rentFreePeriod != -1) {
            if (mWarehouseBean.rentFreePeriod > 999 || mWarehouseBean.rentFreePeriod < 0) {
                ToastUtil.showToast(this,getResources().getString(R.string.toast_warehouse_error_warehousenorentdate));
                return;
            }
            basicParamMap.put("RentFreePeriod",mWarehouseBean.rentFreePeriod);
        }

        // At least one floor type must be selected.
        if(mWarehouseBean.floors == null || mWarehouseBean.floors.size() < 1){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_floors));
            return;
        }

        // Each floor becomes {FloorTypeId, Name}. A failure part way through is only printed, and
        // the array is sent with the entries built so far.
        JSONArray selectFloorArray = new JSONArray();
        try{
            for(int i=0;i<mWarehouseBean.floors.size();i++){
                JSONObject selectFloorObject = new JSONObject();
                selectFloorObject.put("FloorTypeId",mWarehouseBean.floors.get(i).id);
                selectFloorObject.put("Name", mWarehouseBean.floors.get(i).name);
                selectFloorArray.put(selectFloorObject);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        basicParamMap.put("FloorTypes", selectFloorArray);

        // A newly picked local photo is uploaded as a file part. Otherwise the existing relative
        // URL is sent as FrontPic; org.json drops a key whose value is null, so a missing URL
        // yields an empty FrontPic object.
        if(mWarehouseBean.groupPhoto != null && mWarehouseBean.groupPhoto.length() >= 1){
            String filenameString = AppUtils.getFileNameString(mWarehouseBean.groupPhoto);
            mFilesHashMap.put("avatar" + "-" + filenameString + ".png", mWarehouseBean.groupPhoto);
        }
        else{
            try{
                JSONObject frontObject = new JSONObject();
                frontObject.put("FileUrl",mWarehouseBean.groupPhotoRelativeUrl);
                basicParamMap.put("FrontPic", frontObject);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        // Invoice attributes are added only when at least one is selected; otherwise the key is
        // left out entirely.
        if(mWarehouseBean.invoice != null && mWarehouseBean.invoice.size() > 0){
            JSONArray selectArray = new JSONArray();
            try{
                for(int i=0;i<mWarehouseBean.invoice.size();i++){
                    WarehouseInvoiceBean invoiceBean = mWarehouseBean.invoice.get(i);
                    JSONObject selectInvoiceObject = new JSONObject();
                    selectInvoiceObject.put("AttrId",invoiceBean.id);
                    selectInvoiceObject.put("AttrValId", invoiceBean.attrValId);
                    selectInvoiceObject.put("AttrValName",invoiceBean.name);
                    selectArray.put(selectInvoiceObject);
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
            basicParamMap.put("Attributes", selectArray);
        }

        // -1 omits the shared area. Any other value must lie in 0 to 100 and is sent through
        // AppUtils.getReserveTwoPoint.
        if(mWarehouseBean.poolArea != -1){
            if (mWarehouseBean.poolArea > 100 || mWarehouseBean.poolArea < 0) {
                ToastUtil.showToast(this,getResources().getString(R.string.toast_warehouse_error_publicarea_tip));
                return;
            }
            basicParamMap.put("PoolArea", AppUtils.getReserveTwoPoint(String.valueOf(mWarehouseBean.poolArea)));
        }
        basicParamMap.put("CreateSourceCode", "CZM-Android");

        // BasicTab is built here, so nothing added to basicParamMap after this line would be sent.
        JSONObject basicParamObject = new JSONObject(basicParamMap);
        paramMap.put("BasicTab",basicParamObject);
        JSONArray rptSubArray = new JSONArray();
        if(mWarehouseBean.mSubWarehouses != null && mWarehouseBean.mSubWarehouses.size() > 0){
            int subcount = mWarehouseBean.mSubWarehouses.size();
            for(int i=0;i<subcount;i++){
                try{
                    SubWarehouseBean subwbean = mWarehouseBean.mSubWarehouses.get(i);
                    JSONObject  subProperty = new JSONObject();
                    // SubRptId and subName are both the 1-based position in the list, not any
                    // stored id or name. For example, the third sub-warehouse sends 3 for both.
                    subProperty.put("SubRptId", i+1);
                    subProperty.put("subName", i+1);
                    subProperty.put("Area", subwbean.area);
                    subProperty.put("IsSplit", subwbean.isDevide?1:0);
                    subProperty.put("Price", subwbean.price);
                    subProperty.put("Len", subwbean.length);
                    subProperty.put("Width", subwbean.width);
                    subProperty.put("Height", subwbean.height);
                    subProperty.put("Floor", subwbean.floors);
                    subProperty.put("SubTotal", subwbean.subTotal);
                    subProperty.put("MinArea", subwbean.rentArea);
                    subProperty.put("LaCs", subwbean.horizontalSpace);
                    subProperty.put("LoCs", subwbean.verticalSpace);
                    subProperty.put("BS", subwbean.construction);
                    subProperty.put("HasPlat", subwbean.isBalcony);
                    subProperty.put("RS", subwbean.topConstruction);
                    rptSubArray.put(subProperty);
                }
                catch(Exception e){
                    e.printStackTrace();
                    // An exception while building one sub-warehouse ends the loop, and only the
                    // entries built before it are sent.
                    break;
                }
            }
        }
        else{
            // An empty sub-warehouse list blocks the submit for the four authed statuses and, with
            // a different message, for operateType 2. Any other case sends an empty "Subs" array.
            if(mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE
                    ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE_NOPASS){
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_authed_emptysubwh_text));
                return;
            }
            else if(mWarehouseBean.operateType == 2){
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_imperfectsubwarehouse_text));
                return;
            }
        }

        Log.e("sssssssssssssseee",rptSubArray.toString());
        HashMap<String,Object> rptSubObjectMap = new HashMap<String,Object>();
        rptSubObjectMap.put("Subs",rptSubArray);
        JSONObject rptSubObject = new JSONObject(rptSubObjectMap);
        paramMap.put("RptSubTab", rptSubObject);

        if(mWarehouseBean.pictures != null&& mWarehouseBean.pictures.size() > 0){
            int count = mWarehouseBean.pictures.size();
            JSONArray rptPics = new JSONArray();
            try{
                for(int i=0;i<count;i++){
                    PictureBean bean = mWarehouseBean.pictures.get(i);
                    // Local pictures become file parts keyed by their sortNum and name. Remote
                    // ones go in RptPics with SortNum set to their position in the whole list, so
                    // local entries still use up numbers. For example, [remote, local, remote]
                    // sends SortNums 1 and 3.
                    if(bean.isLocal){
                        mFilesHashMap.put("picture" + "-" +bean.sortNum +"-"+bean.name + ".png", bean.absoluteUrl);
                    }
                    else{
                        JSONObject rptPicObject = new JSONObject();
                        rptPicObject.put("FileUrl", bean.relativeUrlString);
                        rptPicObject.put("SortNum", i+1);
                        rptPics.put(rptPicObject);
                    }
                }
                JSONObject rptObject = new JSONObject();
                rptObject.put("RptPics", rptPics);
                paramMap.put("ChoicePicsTab", rptObject);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        else{
            // The empty-photo rule follows the same status and operateType gates as the empty
            // sub-warehouse rule above.
            if(mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE
                    ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE_NOPASS){
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_authed_emptyphoto_text));
                return;
            }
            else if(mWarehouseBean.operateType == 2){
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_imperfectphoto_text));
                return;
            }
        }

        // Fire-security selections are collected into two arrays and merged later with the
        // auth-required ones first. Each remote attachment put into "Attachs" replaces the
        // previous one, so the map keeps only the one from the last checked item that needs an
        // attachment.
        HashMap<String,Object> fireSecurityMap = new HashMap<String,Object>();
        JSONArray rptTypesArray = new JSONArray();
        JSONArray authrTypesArray = new JSONArray();
        JSONArray noAuthrTypesArray = new JSONArray();

        if(mWarehouseBean.mUtcfcBean != null && mWarehouseBean.mUtcfcBean.size() > 0){
            try{
                int count = mWarehouseBean.mUtcfcBean.size();
                for(int i=0;i<count;i++){
                    WarehouseUTCFCBean utcfcBean = mWarehouseBean.mUtcfcBean.get(i);
                    int itemcount = utcfcBean.attrList.size();
                    if(utcfcBean.isAuthRequired){

                        for(int j=0;j<itemcount;j++){
                            if(utcfcBean.attrList.get(j).isChecked){
                                JSONObject selectUtcfcObject = new JSONObject();
                                selectUtcfcObject.put("AttrId",utcfcBean.id);
                                selectUtcfcObject.put("AttrValId", utcfcBean.attrList.get(j).id);
                                selectUtcfcObject.put("AttrValName",utcfcBean.attrList.get(j).name);
                                authrTypesArray.put(selectUtcfcObject);
                                // A checked item that needs an attachment requires the group to
                                // have at least one. Only the first attachment is used, as a file
                                // part if it is local or as Attachs metadata if it is already on
                                // the server.
                                if(utcfcBean.attrList.get(j).requiredAttach){
                                    if(utcfcBean.attachmentList.size() < 1){
                                        ToastUtil.showToast(this, "请上传消防资质图片");
                                        return;
                                    }
                                    else{
                                        if(utcfcBean.attachmentList != null && utcfcBean.attachmentList.size() > 0){
                                            AttachmentsBean attachmentBean = utcfcBean.attachmentList.get(0);
                                            if(attachmentBean.isLocal){
                                                String filenameString = AppUtils.getFileNameString(attachmentBean.absoluteUrl);
                                                mFilesHashMap.put("fireSecurity"+ "-" +"消防资质图片"+ "-" +filenameString + ".png", attachmentBean.absoluteUrl);
                                            }
                                            else{
                                                JSONObject selectattachObject = new JSONObject();
                                                selectattachObject.put("FileId",attachmentBean.fileId);
                                                selectattachObject.put("Size", attachmentBean.filesize);
                                                selectattachObject.put("AttachTypeCode","消防资质图片");
                                                selectattachObject.put("Name",attachmentBean.fileName);
                                                JSONArray attachArray = new JSONArray();
                                                attachArray.put(selectattachObject);
                                                fireSecurityMap.put("Attachs",attachArray);
                                            }
                                        }

                                    }
                                }
                            }

                            // Runs after a group's last item and looks at authrTypesArray, which
                            // is shared across groups. An earlier group's checked item therefore
                            // satisfies it, and a group with no items never reaches this check.
                            if((j+1) == itemcount){
                                if(authrTypesArray.length() < 1){
                                    if(mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE
                                            ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE_NOPASS){
                                        ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_emptytutcfc_text));
                                        return;
                                    }
                                    else if(mWarehouseBean.operateType == 2){
                                        ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_imperfectutcfc_text));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    else{
                        // Groups that do not require authorization follow the same attachment rule
                        // but have no "at least one checked" check.
                        for(int j=0;j<itemcount;j++){
                            if(utcfcBean.attrList.get(j).isChecked){
                                JSONObject selectUtcfcObject = new JSONObject();
                                selectUtcfcObject.put("AttrId",utcfcBean.id);
                                selectUtcfcObject.put("AttrValId", utcfcBean.attrList.get(j).id);
                                selectUtcfcObject.put("AttrValName",utcfcBean.attrList.get(j).name);
                                noAuthrTypesArray.put(selectUtcfcObject);
                                if(utcfcBean.attrList.get(j).requiredAttach){
                                    if(utcfcBean.attachmentList.size() < 1){
                                        ToastUtil.showToast(this, "请上传消防资质图片");
                                        return;
                                    }
                                    else{
                                        if(utcfcBean.attachmentList != null && utcfcBean.attachmentList.size() > 0){
                                            AttachmentsBean attachmentBean = utcfcBean.attachmentList.get(0);
                                            if(attachmentBean.isLocal){
                                                String filenameString = AppUtils.getFileNameString(attachmentBean.absoluteUrl);
                                                mFilesHashMap.put("fireSecurity"+ "-" +"消防资质图片"+ "-" +filenameString + ".png", attachmentBean.absoluteUrl);

                                            }
                                            else{
                                                JSONObject selectattachObject = new JSONObject();
                                                selectattachObject.put("FileId",attachmentBean.fileId);
                                                selectattachObject.put("Size", attachmentBean.filesize);
                                                selectattachObject.put("AttachTypeCode","消防资质图片");
                                                selectattachObject.put("Name",attachmentBean.fileName);
                                                JSONArray attachArray = new JSONArray();
                                                attachArray.put(selectattachObject);
                                                fireSecurityMap.put("Attachs",attachArray);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch(Exception e){
                // An exception here stops the remaining groups but not the submit, which goes
                // ahead with whatever was collected.
                e.printStackTrace();
            }
        }
        else{
            // An empty fire-security list blocks the submit under the same status and operateType
            // gates as sub-warehouses and photos.
            if(mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE
                    ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE_NOPASS){
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_emptytutcfc_text));
                return;
            }
            else if(mWarehouseBean.operateType == 2){
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_imperfectutcfc_text));
                return;
            }
        }

        // The auth-required selections come first in the merged Attributes array, followed by the
        // others.
        try{
            for(int i=0;i<authrTypesArray.length();i++){
                rptTypesArray.put(authrTypesArray.get(i));
            }

            for(int i=0;i<noAuthrTypesArray.length();i++){
                rptTypesArray.put(noAuthrTypesArray.get(i));
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        fireSecurityMap.put("Attributes", rptTypesArray);
        JSONObject fireSecurityObject = new JSONObject(fireSecurityMap);
        paramMap.put("FireSecurityTab", fireSecurityObject);


        JSONArray rptDevicesTypesArray = new JSONArray();
        if(mWarehouseBean.mDevicesBean != null && mWarehouseBean.mDevicesBean.size() > 0){
            int count = mWarehouseBean.mDevicesBean.size();
            for(int i=0;i<count;i++){
                try{
                    WarehouseDevicesBean devicesBean = mWarehouseBean.mDevicesBean.get(i);
                    int itemcount = devicesBean.attrList.size();
                    for(int j=0;j<itemcount;j++){
                        WarehouseDeviceAttributesBean attrBean = devicesBean.attrList.get(j);
                        if(attrBean.isChecked){
                            JSONObject attrObject = new JSONObject();
                            // Devices use the attribute's parentId as AttrId, set during loading
                            // or by the balcony logic in caculateAreaFromSubWarehouse.
                            attrObject.put("AttrId",attrBean.parentId);
                            attrObject.put("AttrValId", attrBean.id);
                            attrObject.put("AttrValName",attrBean.name);
                            rptDevicesTypesArray.put(attrObject);
                        }
                    }
                }
                catch(Exception e){
                    // A failure in one device group is only printed, and the loop moves on to the
                    // next group.
                    e.printStackTrace();
                }
            }
        }

        HashMap<String,Object> rptDevicesProtyMap = new HashMap<String,Object>();
        rptDevicesProtyMap.put("Attributes", rptDevicesTypesArray);
        JSONObject rptDevicesProtyObject = new JSONObject(rptDevicesProtyMap);
        paramMap.put("FacilitiesEquipmenTab", rptDevicesProtyObject);


        JSONArray rptServiceTypesArray = new JSONArray();
        if(mWarehouseBean.mServiceBean != null && mWarehouseBean.mServiceBean.size() > 0){
            int count = mWarehouseBean.mServiceBean.size();
            for(int i=0;i<count;i++){
                try{
                    WarehouseServiceBean serviceBean = mWarehouseBean.mServiceBean.get(i);
                    int itemcount = serviceBean.attrList.size();
                    for(int j=0;j<itemcount;j++){
                        WarehouseServiceAttributeBean attrBean = serviceBean.attrList.get(j);
                        if(attrBean.isChecked){
                            JSONObject attrObject = new JSONObject();
                            // Services take AttrId from the group's own id rather than from the
                            // attribute's parentId.
                            attrObject.put("AttrId",serviceBean.id);
                            attrObject.put("AttrValId", attrBean.id);
                            attrObject.put("AttrValName",attrBean.name);
                            rptServiceTypesArray.put(attrObject);
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        HashMap<String,Object> rptServiceProtyMap = new HashMap<String,Object>();
        rptServiceProtyMap.put("Attributes", rptServiceTypesArray);
        JSONObject serviceProtyObject = new JSONObject(rptServiceProtyMap);
        paramMap.put("WarehousingSeviceTab", serviceProtyObject);

        HashMap<String,Object> urlParamsMap = new HashMap<String,Object>();
        JSONObject jsonObject = new JSONObject(paramMap);
        // The entire form travels as one JSON string in the "formJson" parameter, alongside the
        // file parts.
        urlParamsMap.put("formJson", jsonObject.toString());
        Log.e("ssssssssssssssssss","sssssssssssssss"+"-----------"+jsonObject.toString());
        // The status selects the request id: draft uses 10024, and the listed statuses use 10025.
        // mHandler handles both replies the same way.
        if(mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_DRAFT){
            String rUrl = NetRequestRULBuilder.buildRequestUrl(10024);
            GeneralApplication.getInstance().getNetRequestController().reqeustMultipart(mHandler.getClass().getName(), rUrl, urlParamsMap, mFilesHashMap, 10024);
        }
        else if(mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUDIT_NOT_PASS
                ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_PUBLISHED
                ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS
                ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTH_NOT_PASS_ONLINE
                ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE
                ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS
                ||mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE_NOPASS){
            String rUrl = NetRequestRULBuilder.buildRequestUrl(10025);
            GeneralApplication.getInstance().getNetRequestController().reqeustMultipart(mHandler.getClass().getName(), rUrl, urlParamsMap, mFilesHashMap, 10025);

        }
        else{
            // Any other status returns here after passing every check, with no toast, no request
            // and no waiting view, although the bean changes made above remain.
            return;
        }

        // The handler is registered only after the request is handed off, and the waiting view is
        // shown last.
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
        showWaitingView();
    }




    /**
     * Derives summary fields from the sub-warehouse list and overwrites them on the bean. It does
     * nothing when there are no sub-warehouses. totalArea becomes the sum of area times count, as
     * the sub-warehouse tab computes it. price becomes the lowest sub price, but only if
     * that is above 0. rentMinArea becomes the smallest sub rentArea, or 1 when that smallest
     * value is 0 or less. isSplit becomes 1 if any sub-warehouse is divisible. Example: subs
     * priced 12.5 and 9.0 with rentArea 200 and 50 give price 9.0 and rentMinArea 50; with
     * rentArea 200 and 0 the result is rentMinArea 1.
     */
    public void caculateAreaFromSubWarehouse(){
        if(mWarehouseBean.mSubWarehouses != null && mWarehouseBean.mSubWarehouses.size() > 0){
            int subTotalArea = 0;
            double subLowPrice = 0;
            int subRentArea = 0;
            boolean isDevide = false;
            // balconycount is shared by all sub-warehouses and never reset. Once a selected
            // balcony attribute has been found, later sub-warehouses never add the device group
            // again.
            int balconycount = 0;
            int count = mWarehouseBean.mSubWarehouses.size();
            for(int i=0;i<count;i++){
                SubWarehouseBean bean = mWarehouseBean.mSubWarehouses.get(i);
                subTotalArea += bean.area*bean.subTotal;
                if(bean.isDevide){
                    isDevide = true;
                }
                //查询是否添加过阳台
                if(bean.isBalcony == 1){
                    mWarehouseBean.mIsBalcony = true;
                    if(mWarehouseBean.mDevicesBean == null){
                        mWarehouseBean.mDevicesBean = new ArrayList<WarehouseDevicesBean>();

                    }
                    int kcount = GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
                    for(int j=0;j<kcount;j++){
                        // Walks the global KWAREHOUSE_DEVICE template and marks each attribute
                        // whose name equals the balcony string as checked, setting its parentId to
                        // the group id. This changes the global template itself.
                        WarehouseDevicesBean devicesBean = GlobalSettingParameter.KWAREHOUSE_DEVICE.get(j);
                        ArrayList<WarehouseDeviceAttributesBean> attrList = devicesBean.attrList;
                        int attrlistCount = attrList.size();
                        for(int n=0;n<attrlistCount;n++){
                            WarehouseDeviceAttributesBean attributesBean = attrList.get(n);
                            if(attributesBean.name.equals(getResources().getString(R.string.warehousedevices_balcony_text))){
                                attributesBean.parentId = devicesBean.id;
                                attributesBean.isChecked = true;
                                int selectcount = mWarehouseBean.mDevicesBean.size();
                                if(selectcount > 0){
                                    for(int m=0;m<selectcount;m++){
                                        WarehouseDevicesBean selectdevicesBean = mWarehouseBean.mDevicesBean.get(m);
                                        int selectattrlistCount = selectdevicesBean.attrList.size();
                                        for(int k=0;k<selectattrlistCount;k++){
                                            WarehouseDeviceAttributesBean selectattributesBean = selectdevicesBean.attrList.get(k);
                                            // Matching is by the localized balcony display name,
                                            // not by id, so selected attributes are found only
                                            // when their names match that string exactly.
                                            if(selectattributesBean.name.equals(getResources().getString(R.string.warehousedevices_balcony_text))){
                                                selectattributesBean.isChecked =true;
                                                balconycount++;
                                            }
                                        }
                                    }

                                    if(balconycount == 0){
                                        // Adds the global template group object itself (a
                                        // reference, not a copy), so later changes through the
                                        // bean also change KWAREHOUSE_DEVICE.
                                        mWarehouseBean.mDevicesBean.add(devicesBean);
                                    }
                                }
                                else{
                                    mWarehouseBean.mDevicesBean.add(devicesBean);
                                }
                            }
                        }
                    }
                }
                else{
                    mWarehouseBean.mIsBalcony = false;
                }

                // The first sub-warehouse seeds the minimums, and later ones replace them only
                // when strictly smaller.
                if(i == 0){
                    subLowPrice = bean.price;
                    subRentArea = bean.rentArea;
                }
                else{
                    if(subLowPrice>bean.price){
                        subLowPrice = bean.price;
                    }

                    if(subRentArea > bean.rentArea){
                        subRentArea = bean.rentArea;
                    }
                }
            }
            // The summed area is applied only when strictly between 0 and 10,000,000; otherwise
            // the previous totalArea stays and is validated as it stands.
            if (subTotalArea > 0 && subTotalArea < 10000000) {
                mWarehouseBean.totalArea = subTotalArea;
            }
            if(subLowPrice > 0){
                mWarehouseBean.price = subLowPrice;
            }
            Log.e("sssssssssssssssssss","----"+subRentArea+"");
            if(subRentArea > 0){
                mWarehouseBean.rentMinArea = subRentArea;
            }
            else{
                mWarehouseBean.rentMinArea = 1;
            }
            mWarehouseBean.isSplit =isDevide?1:0;
        }
    }

    /**
     * Sends message 10031 with the bean's id as "warehouseId". The reply is parsed on mHandler and
     * passed to handleResponseResult.
     */
    private void sendRequestForWarehousesDetail(){
        HashMap<String,Object> paramMap = new HashMap<String,Object>();
        int msgId = 10031;
        paramMap.put("warehouseId", mWarehouseBean.id);
        String rUrl = NetRequestRULBuilder.buildRequestUrl(msgId);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), paramMap, msgId, rUrl);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
        showWaitingView();
    }
    /**
     * Starts the given activity, with extras only when a bundle is provided, and always finishes
     * this one afterwards.
     */
    private void gotoActivity(Class<?> cls,Bundle bundle){
        Intent intent = new Intent(this,cls);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
        this.finish();

    }
}
