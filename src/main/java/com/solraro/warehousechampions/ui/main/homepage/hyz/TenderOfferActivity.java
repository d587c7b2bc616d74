/*
 * Lets a user view and submit a price quote, with a contact name and phone, for one tender entry.
 * The entry comes either from a tender bean or from the checked entry of a bidder bean's backup or
 * processed list. Each onResume sends request 10047 to fetch the saved quote; mHandler stores the
 * returned fields into the bean, and loadData copies them into the three inputs. The commit button
 * validates the inputs in commitReport and sends them as request 10046, after which mHandler
 * either finishes the activity or shows the server message. mIsFlag is cleared whenever a request
 * is sent and set again when mHandler receives any message, which blocks repeated commits in
 * between.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.HYZAllTenderInfoBean;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.datemodel.HYZTenderBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.SaveDialog;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 租赁报价：读取并提交投标报价与联系人信息
 */
public class TenderOfferActivity extends Activity implements AppSystemEventListener, TitleBarClickListener, View.OnClickListener {
    /**
     * Tender entry taken from the intent extras. When it is non-null it takes precedence over
     * bidderBean in every branch that reads, sends or stores the quote.
     */
    private HYZTenderBean tenderBean;
    /**
     * Bidder entry whose backup or processed list holds the quoted entries. Only entries with
     * isChecked set are read or updated.
     */
    private HYZBidderBean bidderBean;
    /**
     * Chooses backupWarehouseList, whose price lives in rptPrice, over processedWarehouseList,
     * whose price lives in tenderPrice. It is read from the extras only when a bidder bean was
     * passed; otherwise it stays false.
     */
    private boolean isBackup = false;

    private TitleBarView mTitleBarView;
    private EditText mWarehousePrice;
    private EditText mContactName;
    private EditText mContactPhone;
    private Button mCommitBtn;
    /**
     * False while a request is in flight; onClick refuses to commit until mHandler sets it back to
     * true.
     */
    private boolean mIsFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hyz_tenderoffer_layout);

        // If there are no extras, both beans stay null. The fetch then goes out without bid or
        // rid, and loadData leaves the fields empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tenderBean = (HYZTenderBean) bundle.getSerializable("tenderbean");
            bidderBean = (HYZBidderBean) bundle.getSerializable("bidderbean");
            if (bidderBean != null) {
                isBackup = bundle.getBoolean("isBackup");
            }

        }
        // The widgets are bound here, before onResume triggers the fetch whose reply writes into
        // them.
        initWidgets();
    }

    private void initWidgets() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText("租赁报价");
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(this.getResources().getDrawable(
                R.drawable.btn_back_selector));

        mWarehousePrice = (EditText) findViewById(R.id.tenderoffer_warehouseprice);
        // Rewrites the price text as the user types. Each setText call inside this watcher fires
        // it again with the corrected text, which then passes the checks unchanged.
        mWarehousePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // The number of digits after the point is length - 1 - index of the point. For
                    // example, "12.345" gives 6 - 1 - 2 = 3, which is more than 2, so the text is
                    // cut at index + 3 to "12.34" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        mWarehousePrice.setText(s);
                        mWarehousePrice.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor is placed after the point, at position 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mWarehousePrice.setText(s);
                    mWarehousePrice.setSelection(2);
                }

                // A leading 0 may only be followed by a point. For example, "05" is cut back to
                // "0", while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mWarehousePrice.setText(s.subSequence(0, 1));
                        mWarehousePrice.setSelection(1);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mContactName = (EditText) findViewById(R.id.tenderperson_name_edit);
        mContactPhone = (EditText) findViewById(R.id.tenderperson_phone_edit);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);

        mCommitBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity so the container delivers events to HandleSystemEvent; onDestroy
        // removes it again.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        // The inputs are filled only after this fetch answers with code "0000", because that
        // branch is what calls loadData. The quote is fetched again on every resume.
        sendRequestForGetReportPrice();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Copies the quote from whichever bean is set into the inputs. The loops do not break, so if
     * several entries are checked, the values of the last one remain in the fields.
     */
    private void loadData() {
        if (tenderBean != null) {
            // setText runs the price watcher, so a stored price with more than two decimals is
            // shown trimmed to two.
            mWarehousePrice.setText(tenderBean.tenderPrice);
            mContactName.setText(tenderBean.contactName);
            mContactPhone.setText(tenderBean.contactPhone);
        } else if (bidderBean != null) {
            if (isBackup) {
                for (int i = 0; i < bidderBean.backupWarehouseList.size(); i++) {
                    HYZAllTenderInfoBean hyzAllTenderInfoBean = bidderBean.backupWarehouseList.get(i);
                    if (hyzAllTenderInfoBean.isChecked) {
                        mWarehousePrice.setText(hyzAllTenderInfoBean.rptPrice);
                        mContactName.setText(hyzAllTenderInfoBean.contactName);
                        mContactPhone.setText(hyzAllTenderInfoBean.contactPhone);
                    }
                }
            } else {
                for (int i = 0; i < bidderBean.processedWarehouseList.size(); i++) {
                    HYZAllTenderInfoBean hyzAllTenderInfoBean = bidderBean.processedWarehouseList.get(i);
                    if (hyzAllTenderInfoBean.isChecked) {
                        mWarehousePrice.setText(hyzAllTenderInfoBean.tenderPrice);
                        mContactName.setText(hyzAllTenderInfoBean.contactName);
                        mContactPhone.setText(hyzAllTenderInfoBean.contactPhone);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without prompting or submitting.
        finish();
    }

    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Only index 1 closes the screen; every other index does nothing.
        switch (btnIndex) {
            case 1:
                finish();
                break;

            default:
                break;
        }
    }

    // 是否保存已编辑的信息
    private void showDialogForSaveEditContent() {
        // Confirm runs the same validation and submit path as the commit button, and cancel closes
        // the screen without saving the edits.
        SaveDialog dialog = new SaveDialog(this, R.style.customDialog);
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogBtnClickListener(int btnIndex) {
                if (btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX) {
                    commitReport();
                } else if (btnIndex == DialogDefine.K_DIALOG_CANCEL_BTN_INDEX) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        // Event 20000 closes this screen; all other events are ignored.
        switch (msg.what) {
            case 20000:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 提交报价 1.检验基本格式 2.请求提交
     */
    private void commitReport() {
        // Parameters are collected before validation. Nothing is sent if any check below fails,
        // because each failure shows a toast and returns.
        HashMap<String, Object> params = new HashMap<String, Object>();
        String warehousePrice = mWarehousePrice.getText().toString();
        params.put("price", warehousePrice);
        String tenderName = mContactName.getText().toString();
        params.put("contactName", tenderName);
        String contactPhone = mContactPhone.getText().toString();
        params.put("contactPhone", contactPhone);

        if (warehousePrice == null || warehousePrice.length() < 1) {
            ToastUtil.showToast(this, getResources().getString(R.string.toast_input_tenderoffer));
            return;
        } else {
            // The price, parsed as a double, must lie in (0, 999]. For example, "0" and "1000" are
            // rejected, while "0.01" and "999" pass.
            if (Double.valueOf(warehousePrice) <= 0 || Double.valueOf(warehousePrice) > 999) {
                ToastUtil.showToast(this, getResources().getString(R.string.toast_warehouse_error_price));
                return;
            }
        }
        if (tenderName == null || tenderName.length() < 1) {
            ToastUtil.showToast(this, getResources().getString(R.string.toast_input_tendername));
            return;
        } else {
            // A non-empty name must also pass AppUtils.checkUserName before the phone is checked.
            if (!AppUtils.checkUserName(tenderName)) {
                ToastUtil.showToast(this, getResources().getString(R.string.toast_tendername_error));
                return;
            }
        }
        if (contactPhone == null || contactPhone.length() < 1) {
            ToastUtil.showToast(TenderOfferActivity.this, getResources()
                    .getString(R.string.toast_warehouse_error_contactphone));
            return;
        } else {
            // A non-empty phone must pass AppUtils.isPhoneNumberValid; the checks run in order, so
            // only the first failing field is reported.
            if (!AppUtils.isPhoneNumberValid(contactPhone)) {
                ToastUtil.showToast(TenderOfferActivity.this, getResources()
                        .getString(R.string.toast_warehouse_error_contactphone_tip));

                return;
            }
        }

        // ReqId and RptId come from the tender bean. Otherwise ReqId is bidderBean.bidId and RptId
        // is the rptId of the first checked entry in the list chosen by isBackup. If no entry is
        // checked, RptId is left out.
        if (tenderBean != null) {
            params.put("ReqId", tenderBean.bidId);
            params.put("RptId", tenderBean.tenderRptId);
        } else if (bidderBean != null) {
            params.put("ReqId", bidderBean.bidId);
            if (isBackup) {
                for (int i = 0; i < bidderBean.backupWarehouseList.size(); i++) {
                    HYZAllTenderInfoBean hyzAllTenderInfoBean = bidderBean.backupWarehouseList.get(i);
                    if (hyzAllTenderInfoBean.isChecked) {
                        params.put("RptId", bidderBean.backupWarehouseList.get(i).rptId);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < bidderBean.processedWarehouseList.size(); i++) {
                    HYZAllTenderInfoBean hyzAllTenderInfoBean = bidderBean.processedWarehouseList.get(i);
                    if (hyzAllTenderInfoBean.isChecked) {
                        params.put("RptId", bidderBean.processedWarehouseList.get(i).rptId);
                        break;
                    }
                }
            }

        }

        sendRequestForReportPrice(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                // While mIsFlag is false, a toast asks the user to wait and no second request is
                // sent.
                if (!mIsFlag) {
                    ToastUtil.showToast(this, getResources().getString(R.string.toast_handloading_text));
                    return;
                }
                commitReport();
                break;

            default:
                break;
        }
    }

    /**
     * Starts clz and attaches the bundle as extras only when one is given. The current activity
     * keeps running.
     */
    private void gotoActivity(Class<?> clz, Bundle bundle) {
        Intent i = new Intent(this, clz);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
    }

    /**
     * Receives the replies to both requests once registHandler has been called. Any message
     * re-enables commit before it is dispatched by what. Exceptions from casting or JSON reads are
     * printed and otherwise ignored, which leaves the screen as it was.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mIsFlag = true;
            if (msg != null) {
                try {
                    switch (msg.what) {
                        // 发起提交报价请求
                        case 10046:
                            // When arg1 is 404, nothing else happens for this reply.
                            if (msg.arg1 == 404) {
                            } else {
                                JSONObject result = (JSONObject) msg.obj;
                                String errorCodeString = result.getString("code");

                                // A returned token replaces GlobalSettingParameter.K_TOKEN before
                                // the code is checked, so it is stored whatever the code is.
                                if (!result.isNull("token")) {
                                    String sttString = result.getString("token");
                                    GlobalSettingParameter.K_TOKEN = sttString;
                                }
                                // Code "0000" closes the screen after a submit.
                                if (errorCodeString.equals("0000")) {
                                    finish();
                                } else if (errorCodeString.endsWith("0003") || errorCodeString.endsWith("0002")) {
                                    String message = result.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(), message);
                                    gotoActivity(LoginActivity.class, null);
                                } else {
                                    // Any other code only shows the server message, and the user
                                    // stays on the form to correct it.
                                    String message = result.getString("msg");
                                    ToastUtil.showToast(GeneralApplication.getInstance(), message);
                                }
                            }
                            break;

                        // 获取已提交的报价
                        case 10047:
                            if (msg.arg1 == 404) {
                            } else {
                                JSONObject result = (JSONObject) msg.obj;
                                String errorCodeString = result.getString("code");

                                if (!result.isNull("token")) {
                                    String sttString = result.getString("token");
                                    GlobalSettingParameter.K_TOKEN = sttString;
                                }
                                if (errorCodeString.equals("0000")) {
                                    // Each field is copied only when the result holds a non-null
                                    // value for it, so missing keys keep the bean's previous
                                    // value.
                                    if (!result.isNull("result")) {
                                        JSONObject json = result.getJSONObject("result");
                                        if (tenderBean != null) {
                                            if (!json.isNull("price")) {
                                                tenderBean.tenderPrice = json.getString("price");
                                            }
                                            if (!json.isNull("contactName")) {
                                                tenderBean.contactName = json.getString("contactName");
                                            }
                                            if (!json.isNull("contactPhone")) {
                                                tenderBean.contactPhone = json.getString("contactPhone");
                                            }
                                        } else if (bidderBean != null) {
                                            // Every checked entry in the chosen list receives the
                                            // values. In the backup list the price goes to
                                            // rptPrice, matching what loadData reads.
                                            if (isBackup) {
                                                for (int i = 0; i < bidderBean.backupWarehouseList.size(); i++) {
                                                    HYZAllTenderInfoBean hyzAllTenderInfoBean = bidderBean.backupWarehouseList.get(i);
                                                    if (hyzAllTenderInfoBean.isChecked) {
                                                        if (!json.isNull("price")) {
                                                            hyzAllTenderInfoBean.rptPrice = json.getString("price");
                                                        }
                                                        if (!json.isNull("contactName")) {
                                                            hyzAllTenderInfoBean.contactName = json.getString("contactName");
                                                        }
                                                        if (!json.isNull("contactPhone")) {
                                                            hyzAllTenderInfoBean.contactPhone = json.getString("contactPhone");
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (int i = 0; i < bidderBean.processedWarehouseList.size(); i++) {
                                                    HYZAllTenderInfoBean hyzAllTenderInfoBean = bidderBean.processedWarehouseList.get(i);
                                                    if (hyzAllTenderInfoBean.isChecked) {
                                                        if (!json.isNull("price")) {
                                                            hyzAllTenderInfoBean.tenderPrice = json.getString("price");
                                                        }
                                                        if (!json.isNull("contactName")) {
                                                            hyzAllTenderInfoBean.contactName = json.getString("contactName");
                                                        }
                                                        if (!json.isNull("contactPhone")) {
                                                            hyzAllTenderInfoBean.contactPhone = json.getString("contactPhone");
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }
                                    // loadData runs for every "0000" reply, even one without a
                                    // result object, and pushes the bean values into the inputs.
                                    loadData();
                                } else if (errorCodeString.endsWith("0003") || errorCodeString.endsWith("0002")) {
                                    String message = result.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(), message);
                                    // Login state is cleared and the person info is replaced by an
                                    // empty bean before the login screen opens.
                                    GlobalSettingParameter.K_LOGIN_STATUS = false;
                                    GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
                                    gotoActivity(LoginActivity.class, null);
                                } else {
                                    String message = result.getString("msg");
                                    ToastUtil.showToast(GeneralApplication.getInstance(), message);
                                }
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds bid and rid the same way commitReport builds ReqId and RptId: the tender bean first,
     * otherwise the first checked entry of the chosen list.
     */
    private void sendRequestForGetReportPrice() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (tenderBean != null) {
            params.put("bid", tenderBean.bidId);
            params.put("rid", tenderBean.tenderRptId);
        } else if (bidderBean != null) {
            params.put("bid", bidderBean.bidId);
            if (isBackup) {
                for (int i = 0; i < bidderBean.backupWarehouseList.size(); i++) {
                    HYZAllTenderInfoBean hyzAllTenderInfoBean = bidderBean.backupWarehouseList.get(i);
                    if (hyzAllTenderInfoBean.isChecked) {
                        params.put("rid", bidderBean.backupWarehouseList.get(i).rptId);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < bidderBean.processedWarehouseList.size(); i++) {
                    HYZAllTenderInfoBean hyzAllTenderInfoBean = bidderBean.processedWarehouseList.get(i);
                    if (hyzAllTenderInfoBean.isChecked) {
                        params.put("rid", bidderBean.processedWarehouseList.get(i).rptId);
                        break;
                    }
                }
            }

        }

        // The request is queued with the handler's class name as its first argument, then mHandler
        // is registered. Its reply arrives in mHandler under case 10047.
        String url = NetRequestRULBuilder.buildRequestUrl(10047);
        GeneralApplication.getInstance().getNetRequestController()
                .requestJsonObject(mHandler.getClass().getName(), params, 10047, url);
        GeneralApplication.getInstance().getNetRequestController().registHandler(this.mHandler);
        // Cleared after sending, so commits wait until a reply reaches mHandler.
        mIsFlag = false;
    }

    private void sendRequestForReportPrice(HashMap<String, Object> params) {
        // Sends the validated params under request 10046; the reply is handled in the 10046 case
        // of mHandler.
        String url = NetRequestRULBuilder.buildRequestUrl(10046);
        GeneralApplication.getInstance().getNetRequestController()
                .requestJsonObject(mHandler.getClass().getName(), params, 10046, url);
        GeneralApplication.getInstance().getNetRequestController().registHandler(this.mHandler);
        // Cleared here as well, so a double tap on commit cannot send a second quote before the
        // reply arrives.
        mIsFlag = false;
    }

}
