/*
 * Lets a user edit a star warehouse record and publish it to the server. onCreate takes a
 * WarehouseBean from the intent extras, requests its detail (request id 10054) and attaches six
 * edit tabs in a view pager. handleResponseResult copies the detail reply into that same bean on a
 * worker thread. Confirming the publish dialog runs sendRequestForPublishStarWH, which checks the
 * bean field by field, builds one nested JSON form plus a map of local image files, and posts them
 * as a multipart request (id 10055). mHandler receives both replies, closes the waiting screen,
 * stores any new token and acts on the result code.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.AttachmentsBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseFloorBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseTypeBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.ExitWarehouseEditDialog;
import com.solraro.warehousechampions.ui.dialog.StarWHPublishConfirmDialog;
import com.solraro.warehousechampions.ui.views.slidenavigation.ExploreViewPagerFragment;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星级仓库编辑界面
 */
public class StarWarehouseEditActivity extends FragmentActivity implements TitleBarClickListener, AppSystemEventListener, DialogListener{
    //标题控件
    private TitleBarView mTitleBarView;
    //仓库数据bean
    private WarehouseBean mWarehouseBean;
    //图片文件域集合
    private HashMap<String, Object> mFilesHashMap = new HashMap<>();

    // 清空拍照临时图片
    private void clearCameraPic(String filePath) {
        // Deletes each direct entry listed under the given directory path. It is called with the
        // camera image path after a successful publish. A path that does not exist is skipped
        // without error, and the directory itself is kept.
        File file = new File(filePath);
        if (file.exists()) {
            File[] fileArray = file.listFiles();
            for (int i = 0; i < fileArray.length; i++) {
                fileArray[i].delete();
            }
        }
    }

    /**
     * Receives both network replies and tells them apart by msg.what, which carries the same
     * request id passed to requestJsonObject or reqeustMultipart. The waiting screen is asked to
     * close first for every message, whatever its code and even when msg is null. A token present
     * in a reply replaces GlobalSettingParameter.K_TOKEN before the result code is examined, so it
     * is stored even when the request failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeWaitingView();
            if (msg != null) {
                switch (msg.what) {
                    // 仓库详情
                    case 10054:
                        try {
                            // The detail reply's obj is cast straight to JSONObject, while the
                            // publish reply below is rebuilt from its toString(). A JSONException
                            // from this block is caught and only printed, and the bean stays as it
                            // was.
                            JSONObject response = (JSONObject) msg.obj;
                            // The code key is read before the token, so a reply without a code
                            // throws here: nothing is parsed and K_TOKEN is left unchanged for
                            // that reply.
                            String code = response.getString("code").trim();
                            if (!response.isNull("token")) {
                                String tokenString = response.getString("token")
                                        .trim();
                                GlobalSettingParameter.K_TOKEN = tokenString;
                            }

                            // Only code 0000 leads to parsing. Any other code for the detail
                            // request is dropped without a message to the user, and the tabs keep
                            // whatever the intent's bean held.
                            if (code.equals("0000")) {

                                if (!response.isNull("result")) {
                                    // The result object is parsed on a new thread, so
                                    // handleResponseResult writes the bean's fields away from the
                                    // main thread. An exception there is printed, and fields
                                    // assigned before it keep their new values.
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject localObject = response.getJSONObject("result");
                                                handleResponseResult(localObject);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // 发布仓库
                    case 10055:
                        try {
                            // Rebuilding from toString() accepts any obj whose text is valid JSON.
                            // A parse failure, or a missing msg key on an error code, falls into
                            // the catch below and is only printed.
                            JSONObject response = new JSONObject(msg.obj
                                    .toString());
                            String codeString = response.getString("code").trim();
                            if (!response.isNull("token")) {
                                String tokenString = response.getString("token").trim();
                                GlobalSettingParameter.K_TOKEN = tokenString;
                            }
                            // On success the camera image folder is emptied, the success toast is
                            // shown through the application object rather than this activity, and
                            // the activity finishes, returning to the screen that opened it.
                            if (codeString.equals("0000")) {
                                // 清空缓存的拍照图片
                                clearCameraPic(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                                ToastUtil.showToast(GeneralApplication.getInstance(), StarWarehouseEditActivity.this.getResources().getString(R.string.toast_operate_success));
                                finish();
                            } else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
                                String errorString = response.getString("msg").trim();
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                                GlobalSettingParameter.K_LOGIN_STATUS = false;
                                GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
                                Intent intent = new Intent(StarWarehouseEditActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                String errorString = response.getString("msg").trim();
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 获取仓库详情信息
     * */
    private void sendRequestForGetStarWHDetail() {
        // Sends only the warehouse id, so mWarehouseBean must already be set. onCreate sets it
        // from the intent before calling this method.
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("warehouseId", mWarehouseBean.id);
        String url = NetRequestRULBuilder
                .buildRequestUrl(10054);
        GeneralApplication
                .getInstance()
                .getNetRequestController()
                .requestJsonObject(mHandler.getClass().getName(), params,
                        10054, url);
        // The handler is registered with the controller after the request is queued, and the
        // waiting screen is then opened. The next message handled by mHandler, successful or not,
        // asks that screen to close.
        GeneralApplication.getInstance().getNetRequestController()
                .registHandler(mHandler);

        showWaitingView();
    }

    /**
     * 发布星级仓库
     * */
    private void sendRequestForPublishStarWH() {
        // Validates the bean and builds the publish form in one pass. Each failing check shows a
        // toast and returns at once, so nothing is sent, no waiting screen appears and later
        // checks are not reached. params gathers the top-level entries RptId, BasicTab, RptSubTab,
        // ChoicePicsTab, FireSecurityTab and FacilitiesEquipmenTab, each tab as its own
        // JSONObject. mFilesHashMap gathers local file paths keyed by their multipart part name.
        HashMap<String, Object> params = new HashMap<String, Object>();

        mFilesHashMap = new HashMap<>();

        // 仓库id
        params.put("RptId", mWarehouseBean.id);

        // basicParams becomes the BasicTab object further down. Numbers, strings and JSONArray
        // values are put into it as they are and turned into JSON together by the JSONObject(Map)
        // constructor.
        HashMap<String, Object> basicParams = new HashMap<String, Object>();

        // 总面积
        basicParams.put("AreaTotal", mWarehouseBean.totalArea);

        // 可租面积
        if (mWarehouseBean.availableeArea == -1) {
            ToastUtil.showToast(
                    this,
                    getResources().getString(
                            R.string.toast_warehouse_error_availrentarea));
            return;
        } else if (Integer.valueOf(mWarehouseBean.availableeArea) < 1) {
            ToastUtil.showToast(
                    this,
                    getResources().getString(
                            R.string.toast_warehouse_error_availRentAreazero));
            return;
        } else if (mWarehouseBean.availableeArea > mWarehouseBean.totalArea) {
            ToastUtil.showToast(
                    this,
                    getResources().getString(
                            R.string.toast_warehouse_error_nolargetotalarea));
            return;
        } else {
            // 三个月租期面积
            if (mWarehouseBean.rentAreaMonth3 < 0) {
                // A negative three-month area is filled in from the available area, so it is never
                // sent negative. For example, rentAreaMonth3 of -1 with availableeArea 300 becomes
                // 300. The bean itself is changed, and the new value stays even if a later check
                // aborts the submit.
                mWarehouseBean.rentAreaMonth3 = mWarehouseBean.availableeArea;
            }

            // Only an upper bound is checked for the three-month area, and it is compared with
            // totalArea rather than the available area. With totalArea 400 and availableeArea 300,
            // a value of 350 is accepted.
            if (mWarehouseBean.rentAreaMonth3 > mWarehouseBean.totalArea) {
                ToastUtil.showToast(
                        this,
                        getResources().getString(
                                R.string.toast_warehouse_error_threepasstotalarea));
                return;
            } else {
                basicParams.put("RentAreaMonth3", mWarehouseBean.rentAreaMonth3);
            }

            basicParams.put("RentArea", mWarehouseBean.availableeArea);
        }

        // Price follows the same -1-first pattern, then must be above 0 and at most 999. So 0 and
        // 999.01 fail while 0.5 and 999 pass. An accepted price is sent as the string that
        // AppUtils.getReserveTwoPoint builds from String.valueOf(price), not as a number.
        if (mWarehouseBean.price == -1) {
            ToastUtil.showToast(this, getResources()
                    .getString(R.string.toast_warehouse_input_price));
            return;
        } else if (mWarehouseBean.price <= 0 || mWarehouseBean.price > 999) {
            ToastUtil.showToast(this, getResources()
                    .getString(R.string.toast_warehouse_error_price));
            return;
        } else {
            basicParams.put("Price", AppUtils.getReserveTwoPoint(String.valueOf(mWarehouseBean.price)));
        }

        // 起租面积
        if (mWarehouseBean.rentMinArea == -1) {
            ToastUtil.showToast(
                    this,
                    getResources().getString(
                            R.string.toast_warehouse_error_rentarea));
            return;
        } else if (mWarehouseBean.rentMinArea < 1) {
            ToastUtil.showToast(
                    this,
                    getResources().getString(
                            R.string.toast_warehouse_error_rentareazero));
            return;
        } else if (mWarehouseBean.rentMinArea > mWarehouseBean.totalArea) {
            ToastUtil.showToast(this, "起租面积不能大于总面积");
            return;
        } else {
            basicParams.put("MinArea", mWarehouseBean.rentMinArea);
        }

        // 温度区间
        if (mWarehouseBean.isTempNoNullFlag) {
            // isTempNoNullFlag comes from the warehouse type matched in handleResponseResult. When
            // it is true, both bounds are required: -200 for minTemp or 200 for maxTemp counts as
            // not entered. Each bound must lie in -150..100, and the minimum may not exceed the
            // maximum. Example: -20 and 5 send both keys, while 10 and 5 fail the order check.
            if (mWarehouseBean.minTemp == -200) {
                ToastUtil.showToast(
                        this,
                        getResources().getString(
                                R.string.toast_temperator_input_null));
                return;
            }
            if (mWarehouseBean.minTemp < -150 || mWarehouseBean.minTemp > 100) {
                ToastUtil.showToast(this, getResources().getString(
                        R.string.toast_temperator_input_limit));
                return;
            }
            if (mWarehouseBean.maxTemp == 200) {
                ToastUtil.showToast(
                        this,
                        getResources().getString(
                                R.string.toast_temperator_input_null));
                return;
            }
            if (mWarehouseBean.maxTemp < -150 || mWarehouseBean.maxTemp > 100) {
                ToastUtil.showToast(this, getResources().getString(
                        R.string.toast_temperator_input_limit));
                return;
            }
            if (mWarehouseBean.minTemp > mWarehouseBean.maxTemp) {
                ToastUtil.showToast(this, getResources().getString(
                        R.string.toast_temperator_input_error));
                return;
            }

            basicParams.put("TemperatureMin", mWarehouseBean.minTemp);
            basicParams.put("TemperatureMax", mWarehouseBean.maxTemp);
        } else {
            // Without the flag, both bounds are optional and the range is narrower, -50..100. A
            // given maxTemp is put first, then a given minTemp must also be in range and not above
            // it. Max 30 with min -60 aborts, max 30 with min -10 sends both keys, and max 30 with
            // min -200 sends only TemperatureMax.
            if (mWarehouseBean.maxTemp != 200) {
                if (mWarehouseBean.maxTemp < -50 || mWarehouseBean.maxTemp > 100) {
                    ToastUtil.showToast(this, getResources().getString(
                            R.string.toast_temperator_input_limit));
                    return;
                } else {
                    basicParams.put("TemperatureMax", mWarehouseBean.maxTemp);

                    if (mWarehouseBean.minTemp != -200) {
                        if (mWarehouseBean.minTemp < -50
                                || mWarehouseBean.minTemp > 100) {
                            ToastUtil
                                    .showToast(
                                            this,
                                            getResources()
                                                    .getString(
                                                            R.string.toast_temperator_input_limit));
                            return;
                        } else {
                            if (mWarehouseBean.minTemp > mWarehouseBean.maxTemp) {
                                ToastUtil
                                        .showToast(
                                                this,
                                                getResources()
                                                        .getString(
                                                                R.string.toast_temperator_input_error));
                                return;
                            } else {
                                basicParams.put("TemperatureMin",
                                        mWarehouseBean.minTemp);
                            }
                        }
                    }

                }
            } else {
                // With maxTemp still at its 200 marker, only a given minTemp inside -50..100 goes
                // on to the check below. If both markers are still set (-200 and 200), no
                // temperature key is sent at all.
                if (mWarehouseBean.minTemp != -200) {
                    if (mWarehouseBean.minTemp < -50
                            || mWarehouseBean.minTemp > 100) {
                        ToastUtil.showToast(this, getResources().getString(
                                R.string.toast_temperator_input_limit));
                        return;
                    } else {
                        if (mWarehouseBean.maxTemp == 200) {
                            // With only a minimum entered, it is compared with 0 while the bean
                            // keeps maxTemp at the 200 "not entered" mark. The minimum must then
                            // be at most 0: -10 passes and 5 is rejected.
                            if (mWarehouseBean.minTemp > 0) {
                                ToastUtil
                                        .showToast(
                                                this,
                                                getResources()
                                                        .getString(
                                                                R.string.toast_temperator_input_error));
                                return;
                            }
                            basicParams.put("TemperatureMin",
                                    mWarehouseBean.minTemp);
                        }
                    }
                }
            }
        }

        // 仓库高度
        if (mWarehouseBean.bearingBottom == -1) {
            ToastUtil.showToast(this, getResources().getString(
                    R.string.toast_warehouse_error_warehouseheight));
            return;
        } else if (mWarehouseBean.bearingBottom <= 0 || mWarehouseBean.bearingBottom > 999) {
            ToastUtil.showToast(this, getResources().getString(
                    R.string.warehouseheight_noequal_zero));
            return;
        } else {
            basicParams.put("BearingBottom", mWarehouseBean.bearingBottom);
        }

        // 仓库上层高度
        if (mWarehouseBean.mIsTopHeightNoNullFlag && mWarehouseBean.bearingSec == -1) {
            ToastUtil.showToast(this, getResources().getString(
                    R.string.toast_warehouse_input_warehousetopheight));
            return;
        }
        // mIsTopHeightNoNullFlag is set when the detail reply has rptModeId 2, and only then does
        // an upper height of -1 stop the submit above. A height of -1 otherwise just sends no
        // BearingSec, and handleResponseResult stores any received value of 0 or less as -1. With
        // modeId 1 a given height skips the range check and is sent as it is. For any other mode
        // it must be above 0 and at most 999999.
        if (mWarehouseBean.bearingSec == -1) {
            // 不做任何处理
        } else {
            if (mWarehouseBean.modeId == 1) {
                // 不做任何事情
            } else if (mWarehouseBean.bearingSec > 999999 || mWarehouseBean.bearingSec <= 0) {
                ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_warehousetopheight));
                return;
            }
            basicParams.put("BearingSec", mWarehouseBean.bearingSec);
        }

        // 是否可拆分
        basicParams.put("isSplit", mWarehouseBean.isSplit);

        // 仓库地坪
        JSONArray floorJsonArrays = new JSONArray();
        try {
            // At least one floor type is required, and each one becomes an object with FloorTypeId
            // and Name in list order. An empty list shows a message and ends the submit. An
            // exception inside this block is only printed, and building goes on without FloorTypes
            // if it came before the put.
            if (mWarehouseBean.floors.size() > 0) {
                for (int i = 0; i < mWarehouseBean.floors.size(); i++) {
                    WarehouseFloorBean floorBean = mWarehouseBean.floors.get(i);
                    JSONObject object = new JSONObject();
                    object.put("FloorTypeId", floorBean.id);
                    object.put("Name", floorBean.name);
                    floorJsonArrays.put(object);
                }

                basicParams.put("FloorTypes", floorJsonArrays);
            } else {
                ToastUtil.showToast(this, "请选择仓库地坪");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 仓库简介介绍
        if (mWarehouseBean.summary != null && mWarehouseBean.summary.length() > 0) {
            // Content is left out entirely when the summary is null or empty, rather than being
            // sent blank.
            basicParams.put("Content", mWarehouseBean.summary);
        }

        // 封面图片
        try {
            if (mWarehouseBean.groupPhoto != null && mWarehouseBean.groupPhoto.length() >= 1) {
                // A non-empty groupPhoto is a new local cover image uploaded as the file part
                // "avatar-封面照.png". Otherwise the existing cover is referenced by the relative URL
                // that came from the primary picture of the detail reply. mFilesHashMap is renewed
                // at the start of each submit attempt, so entries from an earlier attempt are not
                // sent.
                mFilesHashMap.put("avatar-封面照.png",
                        mWarehouseBean.groupPhoto);
            } else {
                JSONObject frontObject = new JSONObject();
                frontObject.put("FileUrl", mWarehouseBean.groupPhotoRelativeUrl);
                basicParams.put("FrontPic", frontObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 星级仓库基本库属性
        JSONArray basicAttrArray = new JSONArray();
        // Base attributes share one array. Free-text attributes give AttrId and AttrValName, and
        // selected values also give AttrValId. bottomFloorHigh, a non-empty mConstruct list and
        // mContactDuty are required, and each return stops the method even from inside this try.
        // The second contact's name, phone and duty are added only when entered. The email is
        // added only when entered and it also passes AppUtils.checkEmail.
        try {
            // 底层高度
            if (mWarehouseBean.bottomFloorHigh.inputValue != null
                    && mWarehouseBean.bottomFloorHigh.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.bottomFloorHigh.id);
                object.put("AttrValName", mWarehouseBean.bottomFloorHigh.inputValue);
                basicAttrArray.put(object);
            } else {
                ToastUtil.showToast(this, "请输入底层层高");
                return;
            }

            // 建筑结构
            int constructCount = mWarehouseBean.mConstruct.valuesArrayList
                    .size();
            // Each selected construction value adds its own entry, with AttrId taken from the
            // value's parentId. Two selections therefore add two objects that share one AttrId.
            if (constructCount > 0) {
                for (int i = 0; i < constructCount; i++) {
                    JSONObject object = new JSONObject();
                    object.put("AttrId",
                            mWarehouseBean.mConstruct.valuesArrayList.get(i).parentId);
                    object.put("AttrValId",
                            mWarehouseBean.mConstruct.valuesArrayList.get(i).id);
                    object.put("AttrValName",
                            mWarehouseBean.mConstruct.valuesArrayList.get(i).valueName);
                    basicAttrArray.put(object);
                }
            } else {
                ToastUtil.showToast(this, "请选择建筑结构");
                return;
            }

            // 第一联系人职务
            if (mWarehouseBean.mContactDuty.inputValue != null
                    && mWarehouseBean.mContactDuty.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.mContactDuty.id);
                object.put("AttrValName", mWarehouseBean.mContactDuty.inputValue);
                basicAttrArray.put(object);
            } else {
                ToastUtil.showToast(this, "请输入第一联系人职务");
                return;
            }

            // 仓库第二联系人姓名
            if (mWarehouseBean.mContactSecondName.inputValue != null
                    && mWarehouseBean.mContactSecondName.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.mContactSecondName.id);
                object.put("AttrValName",
                        mWarehouseBean.mContactSecondName.inputValue);
                basicAttrArray.put(object);
            }

            // 仓库第二联系人电话
            if (mWarehouseBean.mContactSecondPhone.inputValue != null
                    && mWarehouseBean.mContactSecondPhone.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.mContactSecondPhone.id);
                object.put("AttrValName",
                        mWarehouseBean.mContactSecondPhone.inputValue);
                basicAttrArray.put(object);
            }

            // 仓库第二联系人职务
            if (mWarehouseBean.mContactSecondDuty.inputValue != null
                    && mWarehouseBean.mContactSecondDuty.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.mContactSecondDuty.id);
                object.put("AttrValName",
                        mWarehouseBean.mContactSecondDuty.inputValue);
                basicAttrArray.put(object);
            }

            // 仓库第二联系人邮箱
            if (mWarehouseBean.mContactSecondEmail.inputValue != null
                    && mWarehouseBean.mContactSecondEmail.inputValue.length() > 0) {
                // 邮箱格式不正确的处理
                boolean isEmailEnable = AppUtils.checkEmail(mWarehouseBean.mContactSecondEmail.inputValue);
                // An entered but malformed second-contact email stops the submit. An empty one is
                // skipped without a message.
                if (isEmailEnable) {
                    JSONObject object = new JSONObject();
                    object.put("AttrId", mWarehouseBean.mContactSecondEmail.id);
                    object.put("AttrValName",
                            mWarehouseBean.mContactSecondEmail.inputValue);
                    basicAttrArray.put(object);
                } else {
                    ToastUtil.showToast(this, "仓库第二联系人邮箱格式不正确！");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attributes is put even if the try above ended early through an exception, and then holds
        // only the entries added before it.
        basicParams.put("Attributes", basicAttrArray);

        // 所属企业邮箱
        if (mWarehouseBean.ownerContactEmail != null && mWarehouseBean.ownerContactEmail.length() > 0) {
            // 邮箱格式不正确的处理
            boolean isEmailEnable = AppUtils.checkEmail(mWarehouseBean.ownerContactEmail);
            // The owner email follows the same rule as the second-contact email: it is optional,
            // but once entered it must pass AppUtils.checkEmail or the submit stops.
            if (isEmailEnable) {
                basicParams.put("OwnerContactMail", mWarehouseBean.ownerContactEmail);
            } else {
                ToastUtil.showToast(this, "输入的仓库所属企业联系人邮箱格式不正确！");
                return;
            }
        }

        // 信息来源编码
        basicParams.put("CreateSourceCode", "CZM-Android");

        // Every BasicTab check has passed by this point. The sub-warehouse, picture, fire-security
        // and facility sections follow, and each can still stop the submit.
        JSONObject basicParamsObject = new JSONObject(basicParams);

        params.put("BasicTab", basicParamsObject);

        // 星级仓库子仓（仓库户）
        JSONArray subArray = new JSONArray();
        // Sub-warehouses are sent in list order, with SubRptId and subName both set to the entry's
        // 1-based position rather than to any id or name read from the reply; the third entry gets
        // 3 for both. IsSplit becomes 1 or 0 from isDevide, and the other fields are copied as
        // stored. An exception while building one entry ends the loop, so that entry and all later
        // ones are left out.
        if (mWarehouseBean.mSubWarehouses != null
                && mWarehouseBean.mSubWarehouses.size() > 0) {
            int size = mWarehouseBean.mSubWarehouses.size();
            for (int i = 0; i < size; i++) {
                try {
                    SubWarehouseBean bean = mWarehouseBean.mSubWarehouses
                            .get(i);

                    JSONObject object = new JSONObject();
                    // 子仓ID
                    object.put("SubRptId", i + 1);
                    // 子仓名称
                    object.put("subName", i + 1);
                    // 子仓面积
                    object.put("Area", bean.area);
                    // 子仓是否拆分
                    object.put("IsSplit", bean.isDevide ? 1 : 0);
                    // 子仓价格
                    object.put("Price", bean.price);
                    // 子仓长
                    object.put("Len", bean.length);
                    // 子仓宽
                    object.put("Width", bean.width);
                    // 子仓高
                    object.put("Height", bean.height);
                    // 子仓楼层
                    object.put("Floor", bean.floors);
                    // 子仓下层高
                    object.put("SubTotal", bean.subTotal);
                    // 子仓起租面积
                    object.put("MinArea", bean.rentArea);
                    // 子仓横向间距
                    object.put("LaCs", bean.horizontalSpace);
                    // 子仓纵向间距
                    object.put("LoCs", bean.verticalSpace);
                    // 子仓建筑结构
                    object.put("BS", bean.construction);
                    // 子仓是否有平台
                    object.put("HasPlat", bean.isBalcony);
                    // 子仓上层建筑结构
                    object.put("RS", bean.topConstruction);

                    subArray.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            // With no sub-warehouses, the submit stops if the status is one of the four listed
            // authed statuses, or if operateType is 2; each case has its own message. Otherwise an
            // empty Subs array is sent.
            if (mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE
                    || mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE
                    || mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS
                    || mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE_NOPASS) {
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_authed_emptysubwh_text));
                return;
            } else if (mWarehouseBean.operateType == 2) {
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_imperfectsubwarehouse_text));
                return;
            }
        }

        HashMap<String, Object> subParams = new HashMap<String, Object>();
        subParams.put("Subs", subArray);

        JSONObject subObject = new JSONObject(subParams);

        params.put("RptSubTab", subObject);

        // 星级仓库精选图片信息
        if (mWarehouseBean.pictures != null && mWarehouseBean.pictures.size() > 0) {
            // pictures holds only non-cover images, because handleResponseResult moves the picture
            // with isPrimary 1 into the cover fields. A local picture becomes a file part named
            // from its 1-based position and attribute id, so the first local picture with id 7
            // gets a name starting picture-1-7-. A remote picture is listed in RptPics with that
            // same position as SortNum, so both kinds share one numbering.
            int size = mWarehouseBean.pictures.size();
            JSONArray rptPics = new JSONArray();

            try {
                for (int i = 0; i < size; i++) {
                    PictureBean pictureBean = mWarehouseBean.pictures.get(i);
                    if (pictureBean.isLocal) {
                        mFilesHashMap.put("picture-" + (i+1) + "-" + pictureBean.id + "-精选图片.png", pictureBean.absoluteUrl);
                    } else {
                        JSONObject rptPicObject = new JSONObject();
                        rptPicObject.put("FileUrl", pictureBean.relativeUrlString);
                        rptPicObject.put("SortNum", i+1);
                        rptPicObject.put("AttrId", pictureBean.id);
                        rptPics.put(rptPicObject);
                    }
                }

                JSONObject rptObject = new JSONObject();
                rptObject.put("RptPics", rptPics);
                params.put("ChoicePicsTab", rptObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // As with sub-warehouses, an empty picture list stops the submit only for the four
            // authed statuses or for operateType 2. Otherwise the submit goes on and ChoicePicsTab
            // is left out of the form.
            if (mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE
                    || mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE
                    || mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS
                    || mWarehouseBean.status == GlobalSettingParameter.WarehouseStatus.E_AUTHED_OFFLINE_NOPASS) {
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_authed_emptyphoto_text));
                return;
            } else if (mWarehouseBean.operateType == 2) {
                ToastUtil.showToast(this, getResources().getString(R.string.warehouseinfo_imperfectphoto_text));
                return;
            }
        }

        // 星级仓库消防安防
        HashMap<String, Object> utcfcParams = new HashMap<String, Object>();
        // 星级仓库消防资质图片
        JSONArray utcfImageArray = new JSONArray();
        JSONArray utcfcAttrArray = new JSONArray();
        // Local fire-qualification attachments become file parts under one fixed part name. Remote
        // ones are listed in Attachs by file id, size and name, with a fixed type code.
        // xiaoFangSheShi, anFang and fangHuoLevel each need at least one selected value, and
        // fangHuoQuArea needs text, checked in that order, or the submit stops.
        // xiaoFangTongDaoWidth is optional.
        try {
            for (int i = 0; i < mWarehouseBean.xiaoFangSheShi.attach.size(); i++) {
                AttachmentsBean attachmentsBean = mWarehouseBean.xiaoFangSheShi.attach.get(i);
                if (attachmentsBean.isLocal) {
                    mFilesHashMap.put("fireSecurity-消防资质图片-消防资质图片.png", attachmentsBean.absoluteUrl);
                } else {
                    JSONObject object = new JSONObject();
                    object.put("FileId", attachmentsBean.fileId);
                    object.put("Size", attachmentsBean.filesize);
                    object.put("AttachTypeCode", "消防资质图片");
                    object.put("Name", attachmentsBean.fileName);

                    utcfImageArray.put(object);
                }
            }

            // Attachs is put even when no remote attachment exists, so the tab then carries an
            // empty array.
            utcfcParams.put("Attachs", utcfImageArray);

            // 消防设施
            if (mWarehouseBean.xiaoFangSheShi.valuesArrayList.size() > 0) {
                for (int i = 0; i < mWarehouseBean.xiaoFangSheShi.valuesArrayList.size(); i++) {
                    StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.xiaoFangSheShi.valuesArrayList.get(i);
                    JSONObject object = new JSONObject();
                    object.put("AttrId", starAttrValueBasicBean.parentId);
                    object.put("AttrValId", starAttrValueBasicBean.id);
                    object.put("AttrValName", starAttrValueBasicBean.valueName);

                    utcfcAttrArray.put(object);
                }
            } else {
                ToastUtil.showToast(this, "请选择消防设施");
                return;
            }

            // 安防
            if (mWarehouseBean.anFang.valuesArrayList.size() > 0) {
                for (int i = 0; i < mWarehouseBean.anFang.valuesArrayList.size(); i++) {
                    StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.anFang.valuesArrayList.get(i);
                    JSONObject object = new JSONObject();
                    object.put("AttrId", starAttrValueBasicBean.parentId);
                    object.put("AttrValId", starAttrValueBasicBean.id);
                    object.put("AttrValName", starAttrValueBasicBean.valueName);

                    utcfcAttrArray.put(object);
                }
            } else {
                ToastUtil.showToast(this, "请选择安防");
                return;
            }

            // 防火等级
            if (mWarehouseBean.fangHuoLevel.valuesArrayList.size() > 0) {
                for (int i = 0; i < mWarehouseBean.fangHuoLevel.valuesArrayList.size(); i++) {
                    StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.fangHuoLevel.valuesArrayList.get(i);
                    JSONObject object = new JSONObject();
                    object.put("AttrId", starAttrValueBasicBean.parentId);
                    object.put("AttrValId", starAttrValueBasicBean.id);
                    object.put("AttrValName", starAttrValueBasicBean.valueName);

                    utcfcAttrArray.put(object);
                }
            } else {
                ToastUtil.showToast(this, "请选择防火等级");
                return;
            }

            if (mWarehouseBean.fangHuoQuArea.inputValue != null
                    && mWarehouseBean.fangHuoQuArea.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.fangHuoQuArea.id);
                object.put("AttrValName", mWarehouseBean.fangHuoQuArea.inputValue);

                utcfcAttrArray.put(object);
            } else {
                ToastUtil.showToast(this, "请输入防火分区面积");
                return;
            }

            //消防通道宽度（米）
            if (mWarehouseBean.xiaoFangTongDaoWidth.inputValue != null && mWarehouseBean.xiaoFangTongDaoWidth.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.xiaoFangTongDaoWidth.id);
                object.put("AttrValName", mWarehouseBean.xiaoFangTongDaoWidth.inputValue);

                utcfcAttrArray.put(object);
            }

            utcfcParams.put("Attributes", utcfcAttrArray);

            JSONObject utcfcImageJsonObject = new JSONObject(utcfcParams);
            params.put("FireSecurityTab", utcfcImageJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设施设备
        HashMap<String, Object> deviceParams = new HashMap<String, Object>();
        JSONArray deviceArray = new JSONArray();
        // Facility checks run in this order: shuiDianWang, fuZhuSheShi and tongXinSheShi need a
        // selected value; then shiFouYouYuPeng needs a value; then warehouseDoowNum,
        // hengXiangJianJu and zongXiangJianJu need text. The first one missing stops the submit
        // with its message. yueTai, cangKuDingCaiZhi and jinChuCheLiang values are added only when
        // present, with no check.
        try {
            // 水电网属性
            if (mWarehouseBean.shuiDianWang.valuesArrayList.size() > 0) {
                for (int i = 0; i < mWarehouseBean.shuiDianWang.valuesArrayList
                        .size(); i++) {
                    StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.shuiDianWang.valuesArrayList
                            .get(i);

                    JSONObject object = new JSONObject();
                    object.put("AttrId", starAttrValueBasicBean.parentId);
                    object.put("AttrValId", starAttrValueBasicBean.id);
                    object.put("AttrValName", starAttrValueBasicBean.valueName);

                    deviceArray.put(object);
                }
            } else {
                ToastUtil.showToast(this, "请选择水电网");
                return;
            }

            // 辅助设施
            if (mWarehouseBean.fuZhuSheShi.valuesArrayList.size() > 0) {
                for (int i = 0; i < mWarehouseBean.fuZhuSheShi.valuesArrayList
                        .size(); i++) {
                    StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.fuZhuSheShi.valuesArrayList
                            .get(i);
                    JSONObject object = new JSONObject();
                    object.put("AttrId", starAttrValueBasicBean.parentId);
                    object.put("AttrValId", starAttrValueBasicBean.id);
                    object.put("AttrValName", starAttrValueBasicBean.valueName);

                    deviceArray.put(object);
                }
            } else {
                ToastUtil.showToast(this, "请选择辅助设施");
                return;
            }

            // 通信设施
            if (mWarehouseBean.tongXinSheShi.valuesArrayList.size() > 0) {
                for (int i = 0; i < mWarehouseBean.tongXinSheShi.valuesArrayList
                        .size(); i++) {
                    StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.tongXinSheShi.valuesArrayList
                            .get(i);
                    JSONObject object = new JSONObject();
                    object.put("AttrId", starAttrValueBasicBean.parentId);
                    object.put("AttrValId", starAttrValueBasicBean.id);
                    object.put("AttrValName", starAttrValueBasicBean.valueName);

                    deviceArray.put(object);
                }
            } else {
                ToastUtil.showToast(this, "请选择通讯设施");
                return;
            }

            // 卡车停放数量
            if (mWarehouseBean.kaCheStopNum.inputValue != null
                    && mWarehouseBean.kaCheStopNum.inputValue.length() > 0) {
                // The truck count is sent as its value and unit joined by |, the same form
                // handleResponseResult splits apart. An inputValue of 12 with unit u gives 12|u.
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.kaCheStopNum.id);
                object.put("AttrValName", mWarehouseBean.kaCheStopNum.inputValue + "|"
                        + mWarehouseBean.kaCheStopNum.unit);
                utcfcAttrArray.put(object);
            }

            // 有无站台
            for (int i = 0; i < mWarehouseBean.yueTai.valuesArrayList.size(); i++) {
                StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.yueTai.valuesArrayList
                        .get(i);
                JSONObject object = new JSONObject();
                object.put("AttrId", starAttrValueBasicBean.parentId);
                object.put("AttrValId", starAttrValueBasicBean.id);
                object.put("AttrValName", starAttrValueBasicBean.valueName);

                deviceArray.put(object);
            }

            // 月台高度
            if (mWarehouseBean.yueTaiHigh.inputValue != null && mWarehouseBean.yueTaiHigh.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.yueTaiHigh.id);
                object.put("AttrValName", mWarehouseBean.yueTaiHigh.inputValue);

                utcfcAttrArray.put(object);
            }

            // 月台宽度（米）
            if (mWarehouseBean.yueTaiWidth.inputValue != null && mWarehouseBean.yueTaiWidth.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.yueTaiWidth.id);
                object.put("AttrValName", mWarehouseBean.yueTaiWidth.inputValue);

                utcfcAttrArray.put(object);
            }

            // 月台升降机个数
            if (mWarehouseBean.yueTaiShenJiangJiNum.inputValue != null && mWarehouseBean.yueTaiShenJiangJiNum.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.yueTaiShenJiangJiNum.id);
                object.put("AttrValName", mWarehouseBean.yueTaiShenJiangJiNum.inputValue);

                utcfcAttrArray.put(object);
            }

            // 仓库顶材质
            for (int i = 0; i < mWarehouseBean.cangKuDingCaiZhi.valuesArrayList
                    .size(); i++) {
                StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.cangKuDingCaiZhi.valuesArrayList
                        .get(i);
                JSONObject object = new JSONObject();
                object.put("AttrId", starAttrValueBasicBean.parentId);
                object.put("AttrValId", starAttrValueBasicBean.id);
                object.put("AttrValName", starAttrValueBasicBean.valueName);

                deviceArray.put(object);
            }

            // 是否有雨棚
            if (mWarehouseBean.shiFouYouYuPeng.valuesArrayList.size() > 0) {
                for (int i = 0; i < mWarehouseBean.shiFouYouYuPeng.valuesArrayList
                        .size(); i++) {
                    StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.shiFouYouYuPeng.valuesArrayList
                            .get(i);
                    JSONObject object = new JSONObject();
                    object.put("AttrId", starAttrValueBasicBean.parentId);
                    object.put("AttrValId", starAttrValueBasicBean.id);
                    object.put("AttrValName", starAttrValueBasicBean.valueName);

                    deviceArray.put(object);
                }
            } else {
                ToastUtil.showToast(this, "请选择是否有雨棚");
                return;
            }

            // 仓库门个数
            if (mWarehouseBean.warehouseDoowNum.inputValue != null
                    && mWarehouseBean.warehouseDoowNum.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.warehouseDoowNum.id);
                object.put("AttrValName", mWarehouseBean.warehouseDoowNum.inputValue);

                utcfcAttrArray.put(object);
            } else {
                ToastUtil.showToast(this, "请输入仓库门个数");
                return;
            }

            // 柱网布置横向间距（米）
            if (mWarehouseBean.hengXiangJianJu.inputValue != null && mWarehouseBean.hengXiangJianJu.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.hengXiangJianJu.id);
                object.put("AttrValName", mWarehouseBean.hengXiangJianJu.inputValue);

                utcfcAttrArray.put(object);
            } else {
                ToastUtil.showToast(this, "请输入柱网布置横向间距");
                return;
            }

            // 柱网布置纵向间距（米）
            if (mWarehouseBean.zongXiangJianJu.inputValue != null && mWarehouseBean.zongXiangJianJu.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.zongXiangJianJu.id);
                object.put("AttrValName", mWarehouseBean.zongXiangJianJu.inputValue);

                utcfcAttrArray.put(object);
            } else {
                ToastUtil.showToast(this, "请输入柱网布置纵向间距");
                return;
            }

            // 院区主通道宽度（米）
            if (mWarehouseBean.yuanQuZhuTongDaoWidth.inputValue != null && mWarehouseBean.yuanQuZhuTongDaoWidth.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.yuanQuZhuTongDaoWidth.id);
                object.put("AttrValName", mWarehouseBean.yuanQuZhuTongDaoWidth.inputValue);

                utcfcAttrArray.put(object);
            }

            // 主通道半径（米）
            if (mWarehouseBean.ZhuTongDaoRadius.inputValue != null && mWarehouseBean.ZhuTongDaoRadius.inputValue.length() > 0) {
                JSONObject object = new JSONObject();
                object.put("AttrId", mWarehouseBean.ZhuTongDaoRadius.id);
                object.put("AttrValName", mWarehouseBean.ZhuTongDaoRadius.inputValue);

                utcfcAttrArray.put(object);
            }

            //进出车辆
            int exitCarCount = mWarehouseBean.jinChuCheLiang.valuesArrayList.size();
            // jinChuCheLiang is optional: with no values nothing is added and no message appears.
            if (exitCarCount > 0) {
                for (int i = 0; i < exitCarCount; i++) {
                    StarAttrValueBasicBean starAttrValueBasicBean = mWarehouseBean.jinChuCheLiang.valuesArrayList
                            .get(i);
                    JSONObject object = new JSONObject();
                    object.put("AttrId", starAttrValueBasicBean.parentId);
                    object.put("AttrValId", starAttrValueBasicBean.id);
                    object.put("AttrValName", starAttrValueBasicBean.valueName);

                    deviceArray.put(object);
                }
            }

            // FacilitiesEquipmenTab is added only when every required group above passed. An
            // exception inside this block skips it, and the submit continues without that tab.
            deviceParams.put("Attributes", deviceArray);
            JSONObject deviceJsonObject = new JSONObject(deviceParams);
            params.put("FacilitiesEquipmenTab", deviceJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole form is serialized into the single formJson field. Local images travel
        // separately in the multipart file map, keyed by the part names built above.
        HashMap<String, Object> localParams = new HashMap<String, Object>();
        // json串键值对
        JSONObject jsonObject = new JSONObject(params);
        localParams.put("formJson", jsonObject);

        String url = NetRequestRULBuilder
                .buildRequestUrl(10055);
        GeneralApplication
                .getInstance()
                .getNetRequestController()
                .reqeustMultipart(mHandler.getClass().getName(), url,
                        localParams, mFilesHashMap,
                        10055);
        // Reaching this point means every check passed. As with the detail request, the handler is
        // registered after queueing and then the waiting screen opens.
        GeneralApplication.getInstance().getNetRequestController()
                .registHandler(mHandler);

        showWaitingView();
    }

    /**
     * The waiting screen is a separate activity started on top of this one. It is not finished
     * directly; closeWaitingView posts message 20001 to the application's system handler instead.
     */
    private void showWaitingView() {
        Intent intent = new Intent(StarWarehouseEditActivity.this, WaitingView.class);
        startActivity(intent);
    }

    // 通知系统关闭等待界面
    private void closeWaitingView() {
        // Called at the start of every mHandler message, so the waiting screen is asked to close
        // for both replies, whatever their result.
        Message sysMsg = GeneralApplication.getInstance()
                .getAppSystemHandler()
                .obtainMessage(20001);
        GeneralApplication.getInstance().getAppSystemHandler()
                .sendMessage(sysMsg);
    }

    /**
     * 处理返回结果
     */
    private void handleResponseResult(JSONObject result) {
        // Copies the detail reply into mWarehouseBean. Each scalar key is read only when present
        // and not null, so absent keys keep the bean's earlier values. Lists are cleared and
        // rebuilt only when their key is present. The whole body shares one try, so any exception
        // stops parsing at that point: fields set before it keep their new values and every later
        // field is skipped.
        if (result != null) {
            try {
                // 获取星级仓库url值
                if (!result.isNull("url")) {
                    mWarehouseBean.warehouseUrl = result.getString("url").trim();
                }

                // 获取仓库编号
                if (!result.isNull("rptNumber")) {
                    mWarehouseBean.warehouseCode = result.getString("rptNumber").trim();
                }

                // 获取仓库名称
                if (!result.isNull("rptName")) {
                    mWarehouseBean.warehouseName = result.getString("rptName").trim();
                }

                // 获取仓库满仓标识
                if (!result.isNull("isFull")) {
                    mWarehouseBean.isFull = result.getInt("isFull");
                }

                // 获取仓库所属模式
                if (!result.isNull("rptMode")) {
                    mWarehouseBean.mode = result.getString("rptMode").trim();
                }

                // 获取仓库模式ID
                if (!result.isNull("rptModeId")) {
                    // This method only sets the two-storey flag to true and never clears it. A
                    // later reply with another mode therefore leaves the upper height required.
                    mWarehouseBean.modeId = result.getInt("rptModeId");
                    // 当仓库模式为两层时，仓库上层高度不能为空！
                    if (mWarehouseBean.modeId == 2) {
                        // 两层
                        mWarehouseBean.mIsTopHeightNoNullFlag = true;
                    }
                }

                // 获取仓库类型
                if (!result.isNull("rptType")) {
                    mWarehouseBean.type = result.getString("rptType").trim();
                }

                // 获取仓库类型ID
                if (!result.isNull("rptTypeId")) {
                    mWarehouseBean.typeId = result.getInt("rptTypeId");
                    // The type id is matched against the global type list to copy its temperature
                    // flag, which decides at submit whether both temperature bounds are required.
                    // With no matching id the flag keeps its earlier value, and with several
                    // matches the last one wins.
                    for (int i = 0; i < GlobalSettingParameter.K_WAREHOUSE_TYPE.size(); i++) {
                        WarehouseTypeBean typeBean = GlobalSettingParameter.K_WAREHOUSE_TYPE.get(i);
                        if (mWarehouseBean.typeId == typeBean.id) {
                            mWarehouseBean.isTempNoNullFlag = typeBean.temperature;
                        }
                    }
                }

                // 获取仓库地坪
                if (!result.isNull("rptFloorTypes")) {
                    // Floors are rebuilt from rptFloorTypes. An entry lacking floorTypeId or name
                    // is still added, with that field left as the new bean holds it.
                    if (mWarehouseBean.floors != null && mWarehouseBean.floors.size() > 0) {
                        mWarehouseBean.floors.clear();
                    }
                    JSONArray floors = result.getJSONArray("rptFloorTypes");
                    for (int i = 0; i < floors.length(); i++) {
                        WarehouseFloorBean floorbean = new WarehouseFloorBean();
                        JSONObject floor = floors.getJSONObject(i);
                        if (!floor.isNull("floorTypeId")) {
                            floorbean.id = floor.getInt("floorTypeId");
                        }
                        if(!floor.isNull("name")){
                            floorbean.name = floor.getString("name").trim();
                        }

                        mWarehouseBean.floors.add(floorbean);
                    }
                }

                // 获取省份标识符
                if (!result.isNull("rptProvCode")) {
                    // Address values are written into the bean's nested warehouseAddress object,
                    // which must already exist on the bean that came from the intent.
                    mWarehouseBean.warehouseAddress.provinceCode = result.getInt("rptProvCode");
                }

                // 获取所属省份
                if (!result.isNull("rptProvince")) {
                    mWarehouseBean.warehouseAddress.province = result.getString("rptProvince").trim();
                }

                // 获取城市标识符
                if (!result.isNull("rptCityCode")) {
                    mWarehouseBean.warehouseAddress.cityCode = result.getInt("rptCityCode");
                }

                // 获取所属城市
                if (!result.isNull("rptCity")) {
                    mWarehouseBean.warehouseAddress.city = result.getString("rptCity").trim();
                }

                // 获取区域标识符
                if (!result.isNull("rptAreaCode")) {
                    mWarehouseBean.warehouseAddress.countryCode = result.getInt("rptAreaCode");
                }

                // 获取所属区域
                if (!result.isNull("rptArea")) {
                    mWarehouseBean.warehouseAddress.country = result.getString("rptArea").trim();
                }

                // 获取所属详细街道
                if (!result.isNull("rptAddress")) {
                    mWarehouseBean.warehouseAddress.streetDetail = result.getString("rptAddress").trim();
                }

                // 获取会员类型
                if (!result.isNull("pubMemberType")) {
                    mWarehouseBean.pubMemberType = result.getInt("pubMemberType");
                }

                // 获取所属企业名称
                if (!result.isNull("ownerCompanyName")) {
                    mWarehouseBean.ownerCompanyName = result.getString("ownerCompanyName").trim();
                }

                // 获取联系人电话
                if (!result.isNull("ownerContactPhone")) {
                    mWarehouseBean.ownerContactPhone = result.getString("ownerContactPhone").trim();
                }

                // 获取联系人名称
                if (!result.isNull("ownerContactName")) {
                    mWarehouseBean.ownerContactName = result.getString("ownerContactName").trim();
                }

                // 获取仓库总面积
                if (!result.isNull("totalArea")) {
                    mWarehouseBean.totalArea = result.getInt("totalArea");
                }

                // 获取仓库目标租金（元）
                if (!result.isNull("price")) {
                    // Price is read as a double. At submit it must be above 0 and at most 999, so
                    // a stored price outside that range blocks publishing until it is edited.
                    mWarehouseBean.price = result.getDouble("price");
                }

                // 获取仓库可租面积
                if (!result.isNull("rentArea")) {
                    // The server's rentArea fills availableeArea. The submit checks that field
                    // against totalArea and copies it into rentAreaMonth3 whenever that is
                    // negative.
                    mWarehouseBean.availableeArea = result.getInt("rentArea");
                }

                // 获取仓库起租面积
                if (!result.isNull("minArea")) {
                    mWarehouseBean.rentMinArea = result.getInt("minArea");
                }

                // 获取仓库最高温度
                if (!result.isNull("maxTemp")) {
                    mWarehouseBean.maxTemp = result.getDouble("maxTemp");
                }

                // 获取仓库最低温度
                if (!result.isNull("minTemp")) {
                    mWarehouseBean.minTemp = result.getDouble("minTemp");
                }

                // 获取仓库是否可拆分
                if (!result.isNull("isSplit")) {
                    mWarehouseBean.isSplit = result.getInt("isSplit");
                }

                // 获取仓库gps纬度
                if (!result.isNull("gpsLat")) {
                    mWarehouseBean.warehouseAddress.latitude = result.getInt("gpsLat");
                }

                // 获取仓库gps经度
                if (!result.isNull("gpsLon")) {
                    mWarehouseBean.warehouseAddress.longitude = result.getInt("gpsLon");
                }

                // 获取仓库是否做过厂房
                if (!result.isNull("isUsedAsFactory")) {
                    mWarehouseBean.isUsedAsFactory = result.getInt("isUsedAsFactory");
                }

                // 获取仓库底层层高（米）
                if (!result.isNull("bearingBottom")) {
                    mWarehouseBean.bearingBottom = result.getDouble("bearingBottom");
                }

                // 获取仓库上层层高（米）
                if (!result.isNull("bearingSec")) {
                    // An upper height of 0 or less is stored as -1, which
                    // sendRequestForPublishStarWH treats as not entered. So 0 becomes -1 and 4.5
                    // is kept.
                    double bearingSec = result.getDouble("bearingSec");
                    if (bearingSec <= 0) {
                        mWarehouseBean.bearingSec = -1;
                    } else {
                        mWarehouseBean.bearingSec = bearingSec;
                    }
                }

                // 获取仓库最小租期（月）
                if (!result.isNull("minRentTerm")) {
                    mWarehouseBean.minRentTerm = result.getInt("minRentTerm");
                }

                // 获取仓库所属企业联系人邮箱
                if (!result.isNull("ownerContactMail")) {
                    mWarehouseBean.ownerContactEmail = result.getString("ownerContactMail").trim();
                }

                // 获取三个月租期的面积
                if (!result.isNull("rentAreaMonth3")) {
                    // When the reply has no rentAreaMonth3, the earlier value stays. A negative
                    // value is replaced by the available area at submit.
                    mWarehouseBean.rentAreaMonth3 = result.getInt("rentAreaMonth3");
                }

                // 仓库免租期（月）
                if (!result.isNull("rentFreePeriod")) {
                    mWarehouseBean.rentFreePeriod = result.getInt("rentFreePeriod");
                }

                // 获取仓库内拼租面积
                if (!result.isNull("poolArea")) {
                    mWarehouseBean.poolArea = result.getInt("poolArea");
                }

                // 获取仓库简介介绍
                if (!result.isNull("content")) {
                    mWarehouseBean.summary = result.getString("content").trim();
                }

                // 获取子仓信息列表
                if (!result.isNull("subRpt")) {
                    // Sub-warehouses are replaced as a whole when subRpt is present. BS and RS
                    // arrive as strings and are parsed with Integer.valueOf, so a non-numeric
                    // value throws and ends all further parsing. Floor is read as a double and
                    // cast, so 2.0 gives 2 and 2.7 also gives 2.
                    JSONArray subsArray = result.getJSONArray("subRpt");
                    int count = subsArray.length();

                    if (mWarehouseBean.mSubWarehouses != null
                            && mWarehouseBean.mSubWarehouses.size() > 0) {
                        mWarehouseBean.mSubWarehouses.clear();
                    }

                    for (int i = 0; i < count; i++) {
                        JSONObject subsObject = subsArray.getJSONObject(i);
                        SubWarehouseBean subBean = new SubWarehouseBean();
                        // 获取子仓名称
                        if (!subsObject.isNull("SubName")) {
                            subBean.name = subsObject.getString("SubName").trim();
                        }

                        // 获取子仓面积
                        if (!subsObject.isNull("Area")) {
                            subBean.area = subsObject.getInt("Area");
                        }

                        // 获取子仓是否可拆分
                        if (!subsObject.isNull("IsSplit")) {
                            subBean.isDevide = (subsObject.getInt("IsSplit") == 1) ? true : false;
                        }

                        // 获取子仓价格（元）
                        if (!subsObject.isNull("Price")) {
                            subBean.price = subsObject.getDouble("Price");
                        }

                        // 获取子仓长度（米）
                        if (!subsObject.isNull("Len")) {
                            subBean.length = subsObject.getInt("Len");
                        }

                        // 获取子仓宽度（米）
                        if (!subsObject.isNull("Width")) {
                            subBean.width = subsObject.getInt("Width");
                        }

                        // 获取子仓高度（米）
                        if (!subsObject.isNull("Height")) {
                            subBean.height = subsObject.getInt("Height");
                        }

                        // 获取子仓所属楼层（F）
                        if (!subsObject.isNull("Floor")) {
                            subBean.floors = (int) subsObject.getDouble("Floor");
                        }

                        // 获取子仓下层地坪层高（米）
                        if (!subsObject.isNull("SubTotal")) {
                            subBean.subTotal = subsObject.getInt("SubTotal");
                        }

                        // 获取子仓申请起租面积
                        if (!subsObject.isNull("MinArea")) {
                            subBean.rentArea = subsObject.getInt("MinArea");
                        }

                        // 获取子仓横向柱间距（米）
                        if (!subsObject.isNull("LaCs")) {
                            subBean.horizontalSpace = subsObject.getInt("LaCs");
                        }

                        // 获取子仓纵向柱间距（米）
                        if (!subsObject.isNull("LoCs")) {
                            subBean.verticalSpace = subsObject.getInt("LoCs");
                        }

                        // 获取子仓下层建筑结构
                        if (!subsObject.isNull("BS")) {
                            subBean.construction = Integer.valueOf(subsObject.getString("BS").trim());
                        }

                        // 获取子仓是否有平台
                        if (!subsObject.isNull("HasPlat")) {
                            subBean.isBalcony = subsObject.getInt("HasPlat");
                        }

                        // 获取子仓上层建筑结构
                        if (!subsObject.isNull("RS")) {
                            // An upper-structure code of 3 is stored as 1, and every other code is
                            // kept: 3 becomes 1 and 2 stays 2.
                            int top = Integer.valueOf(subsObject.getString("RS").trim());
                            if (top == 3) {
                                subBean.topConstruction = 1;
                            } else {
                                subBean.topConstruction = top;
                            }

                        }

                        mWarehouseBean.mSubWarehouses.add(subBean);
                    }
                }

                // 获取仓库图片列表
                if (!result.isNull("pictures")) {
                    // Picture keys are read without isNull checks, so any missing key throws and
                    // ends parsing. The picture with isPrimary 1 goes only into
                    // groupPhotoRelativeUrl and groupPhotoUrl. All others are kept in list order
                    // in pictures, and their positions become SortNum at submit. Without a primary
                    // picture, the cover fields keep their earlier values.
                    JSONArray picArray = result.getJSONArray("pictures");
                    int count = picArray.length();

                    if (mWarehouseBean.pictures != null
                            && mWarehouseBean.pictures.size() > 0) {
                        mWarehouseBean.pictures.clear();
                    }

                    for (int i = 0; i < count; i++) {
                        JSONObject picObject = picArray.getJSONObject(i);
                        PictureBean bean = new PictureBean();
                        bean.absoluteUrl = picObject.getString("absoluteUrl");
                        bean.relativeUrlString = picObject.getString("relativeUrl");
                        bean.sortNum = picObject.getInt("sortNum");
                        bean.id = picObject.getInt("attrId");
                        bean.typecode = picObject.getString("typeCode");
                        bean.isPrimary = picObject.getInt("isPrimary");
                        if (bean.isPrimary == 1) {
                            mWarehouseBean.groupPhotoRelativeUrl = bean.relativeUrlString;
                            mWarehouseBean.groupPhotoUrl = bean.absoluteUrl;
                        } else {
                            mWarehouseBean.pictures.add(bean);
                        }
                    }
                }

                // 获取仓库服务类型
                if (!result.isNull("serviceTypes")) {
                    mWarehouseBean.warehouseService = result.getString("serviceTypes");
                }

                // 附件
                if (!result.isNull("attachs")) {
                    // Attachments are kept only when attachTypeCode equals the fixed code that the
                    // submit writes back as AttachTypeCode; others are parsed and dropped. The
                    // list is cleared first only when attachs is present.
                    if (mWarehouseBean.xiaoFangSheShi != null && mWarehouseBean.xiaoFangSheShi.attach.size() > 0) {
                        mWarehouseBean.xiaoFangSheShi.attach.clear();
                    }
                    JSONArray attachArray = result.getJSONArray("attachs");
                    int count = attachArray.length();

                    for (int i = 0; i < count; i++) {
                        AttachmentsBean bean = new AttachmentsBean();
                        JSONObject attach = attachArray.getJSONObject(i);
                        if (!attach.isNull("id")) {
                            bean.fileId = attach.getString("id");
                        }

                        if (!attach.isNull("size")) {
                            bean.filesize = attach.getInt("size");
                        }

                        if (!attach.isNull("attachTypeCode")) {
                            bean.attachTypeCode = attach.getString("attachTypeCode");
                        }

                        if(!attach.isNull("name")){
                            bean.fileName = attach.getString("name");
                        }

                        if(!attach.isNull("url")){
                            bean.url = attach.getString("url");
                        }

                        if(!attach.isNull("absoluteUrl")){
                            bean.absoluteUrl = attach.getString("absoluteUrl");
                        }

                        if (bean.attachTypeCode.equals("消防资质图片")) {
                            mWarehouseBean.xiaoFangSheShi.attach.add(bean);
                        }
                    }
                }

                // 属性相关信息
                if (!result.isNull("attributes")) {
                    // Every multi-value attribute list is emptied before the loop, so the reply
                    // replaces its values rather than appending to them. Single-value fields such
                    // as warehouseDoowNum are not reset, so an attribute missing from the reply
                    // keeps its earlier text.
                    if (mWarehouseBean.shuiDianWang.valuesArrayList.size() > 0) {
                        mWarehouseBean.shuiDianWang.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.fuZhuSheShi.valuesArrayList.size() > 0) {
                        mWarehouseBean.fuZhuSheShi.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.shiFouYouYuPeng.valuesArrayList.size() > 0) {
                        mWarehouseBean.shiFouYouYuPeng.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.yueTai.valuesArrayList.size() > 0) {
                        mWarehouseBean.yueTai.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.tongXinSheShi.valuesArrayList.size() > 0) {
                        mWarehouseBean.tongXinSheShi.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.jinChuCheLiang.valuesArrayList.size() > 0) {
                        mWarehouseBean.jinChuCheLiang.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.size() > 0) {
                        mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.mConstruct.valuesArrayList.size() > 0) {
                        mWarehouseBean.mConstruct.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.xiaoFangSheShi.valuesArrayList.size() > 0) {
                        mWarehouseBean.xiaoFangSheShi.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.fangHuoLevel.valuesArrayList.size() > 0) {
                        mWarehouseBean.fangHuoLevel.valuesArrayList.clear();
                    }

                    if (mWarehouseBean.anFang.valuesArrayList.size() > 0) {
                        mWarehouseBean.anFang.valuesArrayList.clear();
                    }

                    JSONArray attributesArray = result.getJSONArray("attributes");
                    int count = attributesArray.length();

                    for (int i = 0; i < count; i++) {
                        StarAttrValueBasicBean valueBean = new StarAttrValueBasicBean();
                        JSONObject attach = attributesArray.getJSONObject(i);
                        if (!attach.isNull("attrId")) {
                            valueBean.parentId = attach.getInt("attrId");
                        }

                        if (!attach.isNull("attrValId")) {
                            valueBean.id = attach.getInt("attrValId");
                        }

                        if (!attach.isNull("attrValName")) {
                            valueBean.valueName = attach.getString("attrValName");
                        }

                        // Each entry is routed by its attrId, stored as parentId, to one bean
                        // field. Single-value fields get the group id, the text and sometimes a
                        // unit, and a later entry with the same id overwrites them. Multi-value
                        // groups append the entry. An attrId that matches no branch is dropped.
                        if (valueBean.parentId == 36) {
                            // 仓库门个数
                            mWarehouseBean.warehouseDoowNum.id = valueBean.parentId;
                            mWarehouseBean.warehouseDoowNum.inputValue = valueBean.valueName;
                            mWarehouseBean.warehouseDoowNum.unit = "个";
                        } else if (valueBean.parentId == 43) {
                            // 月台升降机个数
                            mWarehouseBean.yueTaiShenJiangJiNum.id = valueBean.parentId;
                            mWarehouseBean.yueTaiShenJiangJiNum.inputValue = valueBean.valueName;
                            mWarehouseBean.yueTaiShenJiangJiNum.unit = "个";
                        } else if (valueBean.parentId == 44) {
                            // 月台宽度
                            mWarehouseBean.yueTaiWidth.id = valueBean.parentId;
                            mWarehouseBean.yueTaiWidth.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 45) {
                            // 月台高度
                            mWarehouseBean.yueTaiHigh.id = valueBean.parentId;
                            mWarehouseBean.yueTaiHigh.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 53) {
                            // 水电网
                            mWarehouseBean.shuiDianWang.id = valueBean.parentId;
                            mWarehouseBean.shuiDianWang.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 66) {
                            // 辅助设施
                            mWarehouseBean.fuZhuSheShi.id = valueBean.parentId;
                            mWarehouseBean.fuZhuSheShi.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 84) {
                            // 是否有雨棚
                            mWarehouseBean.shiFouYouYuPeng.id = valueBean.parentId;
                            mWarehouseBean.shiFouYouYuPeng.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 85) {
                            // 柱网布置横向间距
                            mWarehouseBean.hengXiangJianJu.id = valueBean.parentId;
                            mWarehouseBean.hengXiangJianJu.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 87) {
                            // 柱网布置纵向间距
                            mWarehouseBean.zongXiangJianJu.id = valueBean.parentId;
                            mWarehouseBean.zongXiangJianJu.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 88) {
                            // 院区主通道宽度（米）
                            mWarehouseBean.yuanQuZhuTongDaoWidth.id = valueBean.parentId;
                            mWarehouseBean.yuanQuZhuTongDaoWidth.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 89) {
                            // 主通道半径（米）
                            mWarehouseBean.ZhuTongDaoRadius.id = valueBean.parentId;
                            mWarehouseBean.ZhuTongDaoRadius.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 90) {
                            // 卡车停放数量，格式为“数量|单位”
                            mWarehouseBean.kaCheStopNum.id = valueBean.parentId;
                            // The stored text is split at the first |, so 12|u gives inputValue 12
                            // and unit u. A value without | makes indexOf return -1, substring
                            // then throws, and parsing ends there.
                            int index = valueBean.valueName.indexOf("|");
                            mWarehouseBean.kaCheStopNum.inputValue = valueBean.valueName.substring(0, index);
                            mWarehouseBean.kaCheStopNum.unit = valueBean.valueName.substring(index+1);
                        } else if (valueBean.parentId == 92) {
                            // 有无站台
                            mWarehouseBean.yueTai.id = valueBean.parentId;
                            mWarehouseBean.yueTai.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 93) {
                            // 通信设施
                            mWarehouseBean.tongXinSheShi.id = valueBean.parentId;
                            mWarehouseBean.tongXinSheShi.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 98) {
                            // 仓库门进出车辆
                            mWarehouseBean.jinChuCheLiang.id = valueBean.parentId;
                            mWarehouseBean.jinChuCheLiang.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 99) {
                            // 仓库顶材质
                            mWarehouseBean.cangKuDingCaiZhi.id = valueBean.parentId;
                            mWarehouseBean.cangKuDingCaiZhi.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 52) {
                            // 建筑结构
                            mWarehouseBean.mConstruct.id = valueBean.parentId;
                            mWarehouseBean.mConstruct.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 77) {
                            // 底层层高
                            mWarehouseBean.bottomFloorHigh.id = valueBean.parentId;
                            mWarehouseBean.bottomFloorHigh.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 78) {
                            // 第一联系人职务
                            mWarehouseBean.mContactDuty.id = valueBean.parentId;
                            mWarehouseBean.mContactDuty.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 79) {
                            // 仓库第二联系人姓名
                            mWarehouseBean.mContactSecondName.id = valueBean.parentId;
                            mWarehouseBean.mContactSecondName.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 80) {
                            // 仓库第二联系人电话
                            mWarehouseBean.mContactSecondPhone.id = valueBean.parentId;
                            mWarehouseBean.mContactSecondPhone.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 81) {
                            // 仓库第二联系人职务
                            mWarehouseBean.mContactSecondDuty.id = valueBean.parentId;
                            mWarehouseBean.mContactSecondDuty.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 82) {
                            // 仓库第二联系人邮箱
                            mWarehouseBean.mContactSecondEmail.id = valueBean.parentId;
                            mWarehouseBean.mContactSecondEmail.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 62) {
                            // 消防设施
                            mWarehouseBean.xiaoFangSheShi.id = valueBean.parentId;
                            mWarehouseBean.xiaoFangSheShi.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 94) {
                            // 防火等级
                            mWarehouseBean.fangHuoLevel.id = valueBean.parentId;
                            mWarehouseBean.fangHuoLevel.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 95) {
                            // 安防
                            mWarehouseBean.anFang.id = valueBean.parentId;
                            mWarehouseBean.anFang.valuesArrayList.add(valueBean);
                        } else if (valueBean.parentId == 96) {
                            // 防火分区面积
                            mWarehouseBean.fangHuoQuArea.id = valueBean.parentId;
                            mWarehouseBean.fangHuoQuArea.inputValue = valueBean.valueName;
                        } else if (valueBean.parentId == 97) {
                            // 消防通道宽度
                            mWarehouseBean.xiaoFangTongDaoWidth.id = valueBean.parentId;
                            mWarehouseBean.xiaoFangTongDaoWidth.inputValue = valueBean.valueName;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bean must be set first, because the detail request reads mWarehouseBean.id. A
        // missing extras bundle leaves the bean unset. The title bar is given this activity as its
        // listener before the detail request starts and before the tabs are attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starwarehouse_edit_layout);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            setWarehouseBean((WarehouseBean) bundle.getSerializable("warehouse"));
        }

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
        mTitleBarView.setTitleBarText("仓库编辑");
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        mTitleBarView.setTitleBarrightTextView("提交");

        // The detail request goes out before the tab fragments are attached. Its reply later fills
        // the same bean instance on a worker thread.
        sendRequestForGetStarWHDetail();
        setExploreShow(getSupportFragmentManager());
    }

    /**
     * 加载编辑页面的各个分页
     *
     * @param mFragmentManager
     */
    private void setExploreShow(FragmentManager mFragmentManager) {
        // Replaces the star_main_framen container with one view-pager fragment holding the six
        // edit tabs in the listed order, titled from starwh_editdetail_title_array. The pager
        // starts on the first tab, and its cache limit is set to the tab count, 6.
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        ArrayList<Class<?>> clazzList = new ArrayList<Class<?>>();
        clazzList.add(FragmentStarWHEditBasic.class);
        clazzList.add(FragmentStarWHEditContact.class);
        clazzList.add(FragmentStarWHEditModel.class);
        clazzList.add(FragmentStarWHEditPictures.class);
        clazzList.add(FragmentStarWHEditUTCFCF.class);
        clazzList.add(FragmentStarWHEditDevices.class);

        ft.replace(
                R.id.star_main_framen,
                ExploreViewPagerFragment.newInstance()
                        .setFragmentObjList(this,
                                R.array.starwh_editdetail_title_array,
                                clazzList).setViewpagerIndxe(0)
                        .setViewpagerCacheLimit(clazzList.size())
                        .setTextColorSelect(R.color.store_selector_slide_title))
                        .commit();
    }

    @Override
    protected void onResume() {
        // Registers for application-wide system events every time the activity resumes.
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer()
                .addSystemListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the exit confirmation instead of closing at once. Only that dialog's
        // confirm button finishes the activity.
        showExitEditStatusDialog();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed only here, matching the registration in onResume.
        GeneralApplication.getInstance().getSystemListenerContainer()
                .removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        // Event 20000 finishes this activity, and every other system event is ignored.
        switch (msg.what) {
            // 退出应用事件
            case 20000:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards each result to every non-null fragment held by the support fragment manager.
        // super.onActivityResult is not called.
        List<Fragment> childFrags = getSupportFragmentManager().getFragments();
        if (childFrags != null) {
            for (Fragment f : childFrags) {
                if (f != null)
                    f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /*标题点击事件监听*/
    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Index 1 opens the exit confirmation, the same as Back, and index 2 opens the publish
        // confirmation. Any other index does nothing.
        if (btnIndex == 1) {
            //弹出退出确定对话框
            showExitEditStatusDialog();
        } else if (btnIndex == 2) {
            //弹出发布提交确定对话框
            showPublishConfirmDialog();
        }
    }

    /**
     * 展示星级仓库编辑状态退出确定框
     * */
    private void showExitEditStatusDialog() {
        // The exit dialog has its own listener, so the activity's onDialogBtnClickListener is
        // never reached from it. Confirm finishes without sending anything, and any other button
        // leaves the editor open.
        ExitWarehouseEditDialog dialog = new ExitWarehouseEditDialog(this);
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogBtnClickListener(int btnIndex) {
                if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
                    finish();
                }
            }


        });
        dialog.show();
    }

    /**
     * 展示星级仓库编辑发布提交对话框
     * */
    private void showPublishConfirmDialog() {
        // The activity itself listens to this dialog, so its confirm button reaches
        // onDialogBtnClickListener and starts validation and submit.
        StarWHPublishConfirmDialog dialog = new StarWHPublishConfirmDialog(this, R.style.customDialog);
        dialog.setListener(this);
        dialog.show();
    }

    /*对话框按钮点击事件监听*/
    @Override
    public void onDialogBtnClickListener(int btnIndex) {
        // Here only the publish confirmation uses this listener. Each confirm rebuilds the whole
        // form from the current bean, and other buttons do nothing.
        if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
            sendRequestForPublishStarWH();
        }
    }

    public WarehouseBean getWarehouseBean() {
        // Returns the same instance that handleResponseResult fills and
        // sendRequestForPublishStarWH reads, not a copy.
        return mWarehouseBean;
    }

    public void setWarehouseBean(WarehouseBean mWarehouseBean) {
        // Replaces the edited bean. onCreate calls this with the intent's serializable warehouse
        // extra.
        this.mWarehouseBean = mWarehouseBean;
    }
}
