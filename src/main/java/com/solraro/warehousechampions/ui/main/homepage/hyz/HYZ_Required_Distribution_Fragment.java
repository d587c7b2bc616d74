/*
 * Shows the details of one distribution requirement and keeps them in step with the server. In
 * onCreate the fragment takes a shared HYZBidderBean from its host activity. Whenever it becomes
 * visible or resumes, it sends a GET request for that bean's bidId. mHandler receives the JSON
 * reply, updates the global token and login state, and passes successful results to
 * parseResponseData, which writes the fields into the same bean in place. loadData then copies the
 * bean into the views bound in onCreateView and shows or hides optional rows. The bean must be set
 * and the views bound before any reply arrives.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.BaseTJ.BaseFragment;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.StrUtils;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.DistributionDeliveryDetaiBean;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.datemodel.MatingBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the one operate button can route its clicks back through
 * onClick.
 */
public class HYZ_Required_Distribution_Fragment extends BaseFragment implements
        View.OnClickListener {

    private TextView mBidinfoNumTextView;// 自营租赁需求
    /**
     * Holds a TextView, not an image; loadData writes a status label chosen from bean.bidStatus
     * into it.
     */
    private TextView mBidinfoStatusImageView;// 自营租赁需求状态

    private TextView tv_detail_start_time;
    private TextView mBidinfoAddressTextView;// 仓库地址
    private LinearLayout mBidderInfoTypeLayout;
    private TextView mBidinfoTypeTextView;// 仓库类型
    private TextView mBidinfoModeTextView;// 存储方式
    private View mBidinfoModeLine;

    private TextView mBidinfoGoodsAttrTextView;
    private TextView mBidinfoLeaseTermTextView;// 预计租期
    /**
     * Label for the lease row; onCreateView sets its text to match the value loadData later puts
     * in mBidinfoLeaseTermTextView.
     */
    private TextView mBidinfoLeaseTermTipTextView;// 预计租期/业务模式
    /**
     * Despite its name, loadData fills this view with bean.expiredTime.
     */
    private TextView mBidinfoStartLeaseDateTextView;
    private TextView mBidinfoServiceRequireTextView;// 增值服务需求
    /**
     * Despite its name, loadData fills this view with the delivery range names.
     */
    private TextView mBidinfoFloorHighTextView;
    /**
     * loadData fills this view with the delivery receiver, not a road requirement.
     */
    private TextView mBidinfoRoadRequireTextView;
    /**
     * loadData fills this view with bean.goodsRemark, and ll_bidderinfo_enddate is shown or hidden
     * with it.
     */
    private TextView mBidinfoEndDateTextView;
    private TextView mRemarkText;

    /**
     * Bound and wired to onClick in onCreateView, but set to GONE there, and nothing in this class
     * shows it again.
     */
    private Button mOperateBtn;// 跳转到竞价按钮

    private LinearLayout mBidinfoFloorHighLayout;// 楼层高度的布局
    private View mBidinfoFloorHighLine;// 楼层高度的下划线
    private LinearLayout mBidinfoRoadRequireLayout;// 道路需求的布局
    private View mBidinfoRoadRequireLine;

    private View mBidinfoTemperatureLine;
    /**
     * Root view inflated in onCreateView; all view fields below are looked up from it.
     */
    private View mView = null;
    /**
     * Set at the end of onCreate, after bean is assigned; setUserVisibleHint checks it so no
     * request is sent before bean exists.
     */
    private boolean isCreated = false;
    /**
     * The same object the host activity returns from getBean(); parseResponseData mutates it in
     * place, so the activity sees the updated fields too.
     */
    private HYZBidderBean bean;

    private LinearLayout mBidinfoTemperaturelayout;
    /**
     * Shows the outer packaging requirement; its row mBidinfoTemperaturelayout is hidden when that
     * value is empty.
     */
    private TextView mBidinfoTemperatureTextView;
    /**
     * Container that loadData empties and refills with one inflated mating_item_layout row per
     * MatingBean.
     */
    private LinearLayout matingLayout;// 配套信息
    private LinearLayout matingPLayout;

    /**
     * Row whose visibility follows bean.goodsRemark being non-empty.
     */
    private LinearLayout ll_bidderinfo_enddate;
    private TextView tv_goods_type;
    private TextView tv_goods_unit_weight;
    private TextView tv_access_breakage;
    private TextView tv_pick_up_goods_time;
    private TextView tv_pick_up_goods_aging;
    private TextView tv_using_model;
    private TextView tv_distribution_point_num;
    private TextView tv_reserved_dispensing_point_num;
    private TextView tv_reserved_dispensing_point_name;
    private TextView tv_appointment_initiator;
    private TextView tv_current_carrier;
    private TextView tv_current_cost;
    /**
     * Receives the dailyDelivery value from the delivery block.
     */
    private TextView tv_day_content_num;//市内日常配送频率

    /**
     * The ll_ rows from here down wrap optional tv_ fields; loadData hides a row when its value is
     * empty so no blank label is shown.
     */
    private LinearLayout ll_pick_up_goods_time;
    private LinearLayout ll_reserved_dispensing_point_num;
    private LinearLayout ll_reserved_dispensing_point_name;
    private LinearLayout ll_appointment_initiator;
    private LinearLayout ll_current_carrier;
    private LinearLayout ll_current_cost;
    private LinearLayout ll_pick_up_goods_aging;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * handleMessage runs on that thread. This is what lets the reply code touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Guards against a null message before msg.what is read.
            if (msg == null)
                return;
            switch (msg.what) {
                // 10043 is the same request id that sendRequestForBidderDetail passes both to the
                // URL builder and to the request, so this case handles only that reply.
                case 10043: {
                    try {
                        // With arg1 equal to 404 the message is dropped silently: no toast, no
                        // parse, and the views keep whatever they showed before.
                        if (msg.arg1 != 404) {
                            JSONObject response = (JSONObject) msg.obj;
                            String codeString = response.getString("code");
                            // The token is saved globally before the code is checked, so even an
                            // error reply that carries a token replaces K_TOKEN.
                            if (!response.isNull("token")) {
                                String tokenString = response.getString("token");
                                GlobalSettingParameter.K_TOKEN = tokenString;
                            }
                            // Only the exact code "0000" leads to parsing. getString throws if
                            // "code" is missing, and the catch below absorbs that.
                            if (codeString.equals("0000")) {
                                parseResponseData(response);
                            } else if (codeString.endsWith("0003") || codeString.endsWith("0002")) {
                                // 登录失效
                                String errorString = response.getString("msg").trim();
                                // Reached for codes ending in "0002" or "0003", for example "0003"
                                // or "10003". After the message is shown, the login flag is
                                // cleared and the person info is replaced with an empty
                                // PersonInfoBean.
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                                GlobalSettingParameter.K_LOGIN_STATUS = false;
                                GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();

                            } else {
                                // Any other code only shows the server's msg text; the bean and
                                // views are left unchanged.
                                String errorString = response.getString("msg");
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                            }
                        }
                    } catch (Exception e) {
                        // A missing "code" or "msg", or an obj that is not a JSONObject
                        // (ClassCastException), ends up here. It is printed and no toast appears.
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * Copies the "result" object into bean, setting each field only when its key is present and
     * non-null, so keys the server omits keep their earlier values. It notifies onISorNotListener
     * of the follow state during the copy and calls loadData once at the end.
     */
    private void parseResponseData(JSONObject response) {
        // optString returns an empty string rather than throwing when "code" is absent. This line
        // runs before the null test below, which always passes because the handler has already
        // dereferenced response.
        Log.e("ggggggggggaaaasss", response.optString("code"));
        if (response != null) {
            try {
                // Without a non-null "result", loadData is not called and the screen stays as it
                // was.
                if (!response.isNull("result")) {
                    JSONObject result = response.getJSONObject("result");

                    if (!result.isNull("reqNum")) {
                        bean.bidNum = result.getString("reqNum");
                    }

                    // A fresh AddressBean is built on every reply and replaces bean.addressBean
                    // further down. Address keys missing from this reply therefore fall back to
                    // AddressBean's defaults instead of keeping old values.
                    AddressBean addressBean = new AddressBean();
                    if (!result.isNull("provName")) {
                        addressBean.province = result.getString("provName");
                    }
                    if (!result.isNull("provCode")) {
                        // getInt throws if provCode is not numeric, which aborts the whole parse
                        // before loadData; the same holds for the other getInt calls below.
                        addressBean.provinceCode = result.getInt("provCode");
                    }
                    if (!result.isNull("cityName")) {
                        addressBean.city = result.getString("cityName");
                    }
                    if (!result.isNull("cityCode")) {
                        addressBean.cityCode = result.getInt("cityCode");
                    }
                    if (!result.isNull("areaName1")) {
                        addressBean.country = result.getString("areaName1");
                    }
                    if (!result.isNull("areaCode1")) {
                        addressBean.countryCode = result.getInt("areaCode1");
                    }
                    if (!result.isNull("areaName2")) {
                        addressBean.country1 = result.getString("areaName2");
                    }
                    if (!result.isNull("areaCode2")) {
                        addressBean.countryCode1 = result.getInt("areaCode2");
                    }


                    // The follow flag goes to the listener as soon as it is read, before the views
                    // are refreshed. Without a listener it is only stored in addressBean.
                    if (!result.isNull("isFollowed")) {
                        addressBean.isFollowed = result.getInt("isFollowed");
                        if (onISorNotListener != null) {
                            onISorNotListener.onSetStus(addressBean.isFollowed);
                        }
                    }
                    if (!result.isNull("goodsCategory")) {
                        bean.goodsCategory = result.getString("goodsCategory");
                    }
                    // goodsDetails is read twice, here into goodsDetails and again below into
                    // goodsAttr, so both fields hold the same string.
                    if (!result.isNull("goodsDetails")) {
                        bean.goodsDetails = result.getString("goodsDetails");
                    }
                    bean.addressBean = addressBean;
                    if (!result.isNull("areaRange")) {
                        bean.areas = result.getString("areaRange");
                    }
                    if (!result.isNull("leaseStart")) {
                        bean.leaseStartTime = result.getString("leaseStart");
                    }
                    if (!result.isNull("leaseTerm")) {
                        bean.leaseTerm = result.getString("leaseTerm");
                    }
                    if (!result.isNull("goodsDetails")) {
                        bean.goodsAttr = result.getString("goodsDetails");
                    }
                    if (!result.isNull("serviceTypeName")) {
                        bean.serviceType = result.getString("serviceTypeName");
                    }
                    if (!result.isNull("expiredTime")) {
                        bean.expiredTime = result.getString("expiredTime");
                    }
                    if (!result.isNull("rptTypeName")) {
                        bean.rptType = result.getString("rptTypeName");
                    }
                    if (!result.isNull("rptModeName")) {
                        bean.rptMode = result.getString("rptModeName");
                    }
                    if (!result.isNull("reqTemperature")) {
                        bean.temperature = result.getString("reqTemperature");
                    }
                    if (!result.isNull("floor")) {
                        bean.floor = result.getString("floor");
                    }
                    if (!result.isNull("others")) {
                        bean.remark = result.getString("others");
                    }
                    if (!result.isNull("goodsRemark")) {
                        bean.goodsRemark = result.getString("goodsRemark");
                    }
                    if (!result.isNull("status")) {
                        bean.bidStatus = result.getInt("status");
                    }
                    if (!result.isNull("roadDemand")) {
                        bean.roadDemand = result.getString("roadDemand");
                    }
                    // The list is cleared only when "reqSup" is present. A reply without it keeps
                    // the previous matings, and loadData redraws them.
                    if (!result.isNull("reqSup")) {
                        bean.matings.clear();
                        JSONArray matingArray = result.getJSONArray("reqSup");
                        for (int i = 0; i < matingArray.length(); i++) {
                            MatingBean matingBean = new MatingBean();
                            JSONObject mating = matingArray.getJSONObject(i);
                            if (!mating.isNull("name")) {
                                matingBean.name = mating.getString("name");
                            }
                            if (!mating.isNull("value")) {
                                // value is read as an int, so a non-numeric value throws and stops
                                // parsing for the whole reply.
                                matingBean.value = mating.getInt("value");
                            }
                            if (!mating.isNull("unit")) {
                                matingBean.unit = mating.getString("unit");
                            }
                            bean.matings.add(matingBean);
                        }
                    }

                    // All delivery fields are written into the single object already held in
                    // bean.distributionDeliveryDetaiBeanList, even though the name suggests a
                    // list. Keys absent from this block keep their earlier values.
                    if (!result.isNull("delivery")) {

                        JSONObject delivery = result.getJSONObject("delivery");
                        DistributionDeliveryDetaiBean distributionDeliveryDetaiBean = new DistributionDeliveryDetaiBean();
                        if (!delivery.isNull("storageType")) {
                            bean.distributionDeliveryDetaiBeanList.storageType = delivery.getString("storageType");
                        }
                        if (!delivery.isNull("goodType")) {
                            bean.distributionDeliveryDetaiBeanList.goodType = delivery.getString("goodType");
                        }

                        if (!delivery.isNull("singleWeight")) {
                            bean.distributionDeliveryDetaiBeanList.singleWeight = delivery.getString("singleWeight");
                        }
                        if (!delivery.isNull("damageRate")) {
                            bean.distributionDeliveryDetaiBeanList.damageRate = delivery.getString("damageRate");
                        }
                        if (!delivery.isNull("deliveryTypes")) {
                            bean.distributionDeliveryDetaiBeanList.deliveryTypes = delivery.getString("deliveryTypes");

                        }
                        if (!delivery.isNull("deliveryRangeNames")) {
                            bean.distributionDeliveryDetaiBeanList.deliveryRangeNames = delivery.getString("deliveryRangeNames");
                        }
                        // The start and end receive times are stored separately; loadData combines
                        // them only when both are non-empty.
                        if (!delivery.isNull("receiveStarttime")) {
                            bean.distributionDeliveryDetaiBeanList.receiveStarttime = delivery.getString("receiveStarttime");
                        }
                        if (!delivery.isNull("receiveEndtime")) {
                            bean.distributionDeliveryDetaiBeanList.receiveEndtime = delivery.getString("receiveEndtime");
                        }
                        if (!delivery.isNull("carModels")) {
                            bean.distributionDeliveryDetaiBeanList.carModels = delivery.getString("carModels");
                        }
                        if (!delivery.isNull("receiver")) {
                            bean.distributionDeliveryDetaiBeanList.receiver = delivery.getString("receiver");
                        }
                        if (!delivery.isNull("dailyDelivery")) {
                            bean.distributionDeliveryDetaiBeanList.dailyDelivery = delivery.getString("dailyDelivery");
                        }
                        if (!delivery.isNull("deliveryCount")) {
                            bean.distributionDeliveryDetaiBeanList.deliveryCount = delivery.getString("deliveryCount");
                        }
                        if (!delivery.isNull("reserveDeliveryCount")) {
                            bean.distributionDeliveryDetaiBeanList.reserveDeliveryCount = delivery.getString("reserveDeliveryCount");
                        }


                        if (!delivery.isNull("reserveDeliveryName")) {
                            bean.distributionDeliveryDetaiBeanList.reserveDeliveryName = delivery.getString("reserveDeliveryName");
                        }

                        if (!delivery.isNull("reserveInitiator")) {
                            bean.distributionDeliveryDetaiBeanList.reserveInitiator = delivery.getString("reserveInitiator");
                        }
                        if (!delivery.isNull("outerPackaging")) {
                            bean.distributionDeliveryDetaiBeanList.outerPackaging = delivery.getString("outerPackaging");
                        }
                        if (!delivery.isNull("deliveryTime")) {
                            bean.distributionDeliveryDetaiBeanList.deliveryTime = delivery.getString("deliveryTime");
                        }
                        if (!delivery.isNull("currentCarrier")) {
                            bean.distributionDeliveryDetaiBeanList.currentCarrier = delivery.getString("currentCarrier");
                        }
                        if (!delivery.isNull("deliveryCosts")) {
                            bean.distributionDeliveryDetaiBeanList.deliveryCosts = delivery.getString("deliveryCosts");
                        }


                    }

                    // Runs only after every field has been copied, so the views are always
                    // refreshed from a fully updated bean.
                    loadData();
                }
            } catch (Exception e1) {
                // Any exception partway through leaves bean partly updated and skips loadData, so
                // the screen shows none of this reply.
                e1.printStackTrace();
            }
        }
    }

    /**
     * Writes bean into the views bound in onCreateView, so it must not run before they exist.
     * Optional rows are shown with their value or hidden and cleared. Fixed fields, by contrast,
     * are set directly, even to empty or null values.
     */
    private void loadData() {
        if (bean != null) {
            mBidinfoNumTextView.setText(bean.bidNum);
            tv_detail_start_time.setText(bean.leaseStartTime);
            // When the second area name is non-empty it is appended after a slash. For example,
            // province "A", city "B", area "C" and second area "D" display as "ABC/D"; with an
            // empty second area the result is "ABC".
            if(bean.addressBean.country1.length()>0){
                mBidinfoAddressTextView.setText(bean.addressBean.province + bean.addressBean.city + bean.addressBean.country+"/"+bean.addressBean.country1);
            }else {
                mBidinfoAddressTextView.setText(bean.addressBean.province + bean.addressBean.city + bean.addressBean.country);
            }
            mBidinfoTypeTextView.setText(bean.distributionDeliveryDetaiBeanList.storageType);//存储类型
            mBidinfoModeTextView.setText(bean.distributionDeliveryDetaiBeanList.goodType);//货主类型
            // The outer packaging value reuses the temperature row. Its row is hidden and its text
            // cleared when the value is empty.
            if (StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.outerPackaging)) {
                mBidinfoTemperaturelayout.setVisibility(View.VISIBLE);
                mBidinfoTemperatureTextView.setText(bean.distributionDeliveryDetaiBeanList.outerPackaging);//外包装要求
            } else {
                mBidinfoTemperaturelayout.setVisibility(View.GONE);
                mBidinfoTemperatureTextView.setText("");
            }
            mBidinfoGoodsAttrTextView.setText(bean.distributionDeliveryDetaiBeanList.deliveryTypes);//配送类型
            // Joins category and details with " - ", so "Food" and "Rice" display as "Food -
            // Rice". A null part appears as the text "null".
            tv_goods_type.setText(bean.goodsCategory + " - " + bean.goodsDetails);
            tv_goods_unit_weight.setText(bean.distributionDeliveryDetaiBeanList.singleWeight);
            tv_access_breakage.setText(bean.distributionDeliveryDetaiBeanList.damageRate);
            // The pickup window is shown only when both times are non-empty and not both "00:00".
            // For example, "08:00"/"18:00" shows "08:00 - 18:00", "00:00"/"18:00" still shows, and
            // "00:00"/"00:00" hides the row.
            if(StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.receiveStarttime) && StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.receiveEndtime)){
                if (bean.distributionDeliveryDetaiBeanList.receiveStarttime.equals("00:00")
                        && bean.distributionDeliveryDetaiBeanList.receiveEndtime.equals("00:00")) {
                    ll_pick_up_goods_time.setVisibility(View.GONE);
                    tv_pick_up_goods_time.setText("");
                } else {
                    ll_pick_up_goods_time.setVisibility(View.VISIBLE);
                    tv_pick_up_goods_time.setText(bean.distributionDeliveryDetaiBeanList.receiveStarttime + " - " + bean.distributionDeliveryDetaiBeanList.receiveEndtime);
                }
            }else{
                ll_pick_up_goods_time.setVisibility(View.GONE);
                tv_pick_up_goods_time.setText("");
            }

            // The delivery time row is hidden and cleared when the value is empty.
            if(StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.deliveryTime)){
                ll_pick_up_goods_aging.setVisibility(View.VISIBLE);
                tv_pick_up_goods_aging.setText(bean.distributionDeliveryDetaiBeanList.deliveryTime);
            }else {
                ll_pick_up_goods_aging.setVisibility(View.GONE);
                tv_pick_up_goods_aging.setText("");

            }
            tv_using_model.setText(bean.distributionDeliveryDetaiBeanList.carModels);
            tv_distribution_point_num.setText(bean.distributionDeliveryDetaiBeanList.deliveryCount);

            // For this and the next four optional rows, an empty value only hides the row; the old
            // text stays in the hidden TextView.
            if(StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.reserveDeliveryCount)){
                ll_reserved_dispensing_point_num.setVisibility(View.VISIBLE);
                tv_reserved_dispensing_point_num.setText(bean.distributionDeliveryDetaiBeanList.reserveDeliveryCount);
            }else{
                ll_reserved_dispensing_point_num.setVisibility(View.GONE);
            }

            if(StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.reserveDeliveryName)){
                ll_reserved_dispensing_point_name.setVisibility(View.VISIBLE);
                tv_reserved_dispensing_point_name.setText(bean.distributionDeliveryDetaiBeanList.reserveDeliveryName);
            }else{
                ll_reserved_dispensing_point_name.setVisibility(View.GONE);
            }

            if(StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.reserveInitiator)){
                ll_appointment_initiator.setVisibility(View.VISIBLE);
                tv_appointment_initiator.setText(bean.distributionDeliveryDetaiBeanList.reserveInitiator);
            }else{
                ll_appointment_initiator.setVisibility(View.GONE);
            }

            if(StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.currentCarrier)){
                ll_current_carrier.setVisibility(View.VISIBLE);
                tv_current_carrier.setText(bean.distributionDeliveryDetaiBeanList.currentCarrier);
            }else{
                ll_current_carrier.setVisibility(View.GONE);
            }

            if(StrUtils.isNotEmpty(bean.distributionDeliveryDetaiBeanList.deliveryCosts)){
                ll_current_cost.setVisibility(View.VISIBLE);
                tv_current_cost.setText(bean.distributionDeliveryDetaiBeanList.deliveryCosts);
            }else{
                ll_current_cost.setVisibility(View.GONE);
            }

            mBidinfoFloorHighTextView.setText(bean.distributionDeliveryDetaiBeanList.deliveryRangeNames);//配送范围
            mBidinfoServiceRequireTextView.setText(bean.serviceType);
            // Service types 2 and 4 show businessMode instead of leaseTerm, matching the label
            // picked in onCreateView. Neither serviceTypeId nor businessMode is set by
            // parseResponseData, so both come from the bean as the activity supplied it.
            if (bean.serviceTypeId == 2 || bean.serviceTypeId == 4) {
                mBidinfoLeaseTermTextView.setText(bean.businessMode);
            } else {
                mBidinfoLeaseTermTextView.setText(bean.leaseTerm);
            }
            mBidinfoStartLeaseDateTextView.setText(bean.expiredTime);//价格截至时间
            mBidinfoRoadRequireTextView.setText(bean.distributionDeliveryDetaiBeanList.receiver);
            tv_day_content_num.setText(bean.distributionDeliveryDetaiBeanList.dailyDelivery);
            // The goods remark row is visible only with a non-empty remark; otherwise it is hidden
            // and cleared.
            if (StrUtils.isNotEmpty(bean.goodsRemark)) {
                ll_bidderinfo_enddate.setVisibility(View.VISIBLE);
                mBidinfoEndDateTextView.setText(bean.goodsRemark);
            } else {
                ll_bidderinfo_enddate.setVisibility(View.GONE);
                mBidinfoEndDateTextView.setText("");
            }

            // 备注
            if (bean.remark == null || bean.remark.length() < 1) {
                // A null or empty remark shows the placeholder text "暂无相关信息。" instead of a blank.
                mRemarkText.setText("暂无相关信息。");
            } else {
                mRemarkText.setText(bean.remark);
            }
            // Only statuses 2, 3 and 4 map to a label. Any other value leaves the status view with
            // its previous or layout text.
            switch (bean.bidStatus) {
                case 2:
                    mBidinfoStatusImageView.setText("配仓中");
                    break;
                case 3:
                    mBidinfoStatusImageView.setText("看仓中");
                    break;
                case 4:
                    mBidinfoStatusImageView.setText("已完成");
                    break;
                default:
                    break;
            }

            // The mating rows are rebuilt only when the list has entries. removeAllViews runs
            // first so that repeated loads (one per visibility change or resume) do not stack
            // duplicate rows.
            int count = bean.matings.size();
            if (count > 0) {
                matingLayout.removeAllViews();
                for (int i = 0; i < count; i++) {
                    MatingBean matingBean = bean.matings.get(i);
                    View view = View.inflate(getActivity(), R.layout.mating_item_layout, null);
                    TextView matingname = (TextView) view.findViewById(R.id.matingname_text);
                    matingname.setText(matingBean.name);
                    TextView matingValue = (TextView) view.findViewById(R.id.matingvalue_text);
                    // A value of 0 leaves the value view at its layout text. Otherwise value and
                    // unit are concatenated, so 5 and "m" show "5m".
                    if (matingBean.value != 0) {
                        matingValue.setText(matingBean.value + matingBean.unit);
                    }
                    matingLayout.addView(view);
                }
            } else {
                // With no matings, exactly one divider is hidden: the first of road demand
                // non-empty, floor longer than one character, or temperature non-empty, and
                // otherwise the mode line. A floor of "3" has length 1, so it falls through to the
                // next test. Hidden lines are never made visible again here.
                if (bean.roadDemand != null && bean.roadDemand.length() > 0) {
                    mBidinfoRoadRequireLine.setVisibility(View.GONE);
                } else if (bean.floor.length() > 1) {
                    mBidinfoFloorHighLine.setVisibility(View.GONE);
                } else if (bean.temperature != null && bean.temperature.length() > 0) {
                    mBidinfoTemperatureLine.setVisibility(View.GONE);
                } else {
                    mBidinfoModeLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * ***********************************************************************
     * *****************************LifeCycle.Start***************************
     * ***********************************************************************
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast ties this fragment to HYZ_ALL_BidderDetailActivity_distribution. Any other host
        // throws ClassCastException here.
        bean = ((HYZ_ALL_BidderDetailActivity_distribution) getActivity()).getBean();
        // Set only after bean is assigned, so the guard in setUserVisibleHint never lets a request
        // run with a null bean from this path.
        isCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated) {
            return;
        }
        if (isVisibleToUser) {
            sendRequestForBidderDetail();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout parameters from the container are not
        // applied to the root.
        mView = inflater.inflate(R.layout.fragment_hyz_required_distribution_layout, null);
        mOperateBtn = (Button) mView.findViewById(R.id.operate_btn);
        mOperateBtn.setOnClickListener(this);
        // The operate button is hidden from the start, so its click path is reachable only if
        // something makes it visible.
        mOperateBtn.setVisibility(View.GONE);
        mBidinfoNumTextView = (TextView) mView.findViewById(R.id.bidderinfo_serialnumber);
        mBidinfoStatusImageView = (TextView) mView.findViewById(R.id.bidderinfo_status_icon);
        tv_detail_start_time = (TextView) mView.findViewById(R.id.tv_detail_start_time);
        mBidinfoAddressTextView = (TextView) mView.findViewById(R.id.bidderinfo_address);
        mBidderInfoTypeLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_layout);
        mBidinfoTypeTextView = (TextView) mView.findViewById(R.id.bidderinfo_type);
        mBidinfoModeTextView = (TextView) mView.findViewById(R.id.bidderinfo_model);
        mBidinfoModeLine = (View) mView.findViewById(R.id.bidderinfo_model_line);

        mBidinfoGoodsAttrTextView = (TextView) mView.findViewById(R.id.bidderinfo_goodsattr);
        mBidinfoLeaseTermTipTextView = (TextView) mView.findViewById(R.id.bidderinfo_lease_tip);
        tv_goods_type = (TextView) mView.findViewById(R.id.tv_goods_type);
        tv_goods_unit_weight = (TextView) mView.findViewById(R.id.tv_goods_unit_weight);
        tv_access_breakage = (TextView) mView.findViewById(R.id.tv_access_breakage);
        tv_pick_up_goods_time = (TextView) mView.findViewById(R.id.tv_pick_up_goods_time);
        tv_pick_up_goods_aging = (TextView) mView.findViewById(R.id.tv_pick_up_goods_aging);
        tv_using_model = (TextView) mView.findViewById(R.id.tv_using_model);
        tv_distribution_point_num = (TextView) mView.findViewById(R.id.tv_distribution_point_num);
        tv_reserved_dispensing_point_num = (TextView) mView.findViewById(R.id.tv_reserved_dispensing_point_num);
        tv_reserved_dispensing_point_name = (TextView) mView.findViewById(R.id.tv_reserved_dispensing_point_name);
        tv_appointment_initiator = (TextView) mView.findViewById(R.id.tv_appointment_initiator);
        tv_current_carrier = (TextView) mView.findViewById(R.id.tv_current_carrier);
        tv_current_cost = (TextView) mView.findViewById(R.id.tv_current_cost);
        ll_pick_up_goods_time = (LinearLayout) mView.findViewById(R.id.ll_pick_up_goods_time);
        ll_reserved_dispensing_point_num = (LinearLayout) mView.findViewById(R.id.ll_reserved_dispensing_point_num);
        ll_reserved_dispensing_point_name = (LinearLayout) mView.findViewById(R.id.ll_reserved_dispensing_point_name);
        ll_appointment_initiator = (LinearLayout) mView.findViewById(R.id.ll_appointment_initiator);
        ll_current_carrier = (LinearLayout) mView.findViewById(R.id.ll_current_carrier);
        ll_current_cost = (LinearLayout) mView.findViewById(R.id.ll_current_cost);
        ll_pick_up_goods_aging = (LinearLayout) mView.findViewById(R.id.ll_pick_up_goods_aging);
        tv_day_content_num= (TextView) mView.findViewById(R.id.day_content_num);

        // The label is fixed once, at view creation, from serviceTypeId. loadData applies the same
        // 2-or-4 rule to the value beside it.
        if (bean != null) {
            if (bean.serviceTypeId == 2 || bean.serviceTypeId == 4) {
                mBidinfoLeaseTermTipTextView.setText("业务模式:");
            } else {
                mBidinfoLeaseTermTipTextView.setText("预计租期:");
            }
        }
        mBidinfoLeaseTermTextView = (TextView) mView.findViewById(R.id.bidderinfo_lease);
        mBidinfoStartLeaseDateTextView = (TextView) mView.findViewById(R.id.bidderinfo_startdate);
        mBidinfoEndDateTextView = (TextView) mView.findViewById(R.id.bidderinfo_enddate);
        mBidinfoServiceRequireTextView = (TextView) mView.findViewById(R.id.bidderinfo_servicerequire);
        mBidinfoTemperaturelayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_temperature_layout);
        mBidinfoTemperatureTextView = (TextView) mView.findViewById(R.id.bidderinfo_temperature);
        mBidinfoTemperatureLine = (View) mView.findViewById(R.id.bidderinfo_temperature_line);

        mBidinfoFloorHighLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_floorhigh_layout);
        mBidinfoFloorHighTextView = (TextView) mView.findViewById(R.id.bidderinfo_floorhigh);
        mBidinfoFloorHighLine = (View) mView.findViewById(R.id.bidderinfo_floorhigh_line);

        mBidinfoRoadRequireLayout = (LinearLayout) mView.findViewById(R.id.bidderinfo_roadrequire_layout);
        mBidinfoRoadRequireTextView = (TextView) mView.findViewById(R.id.bidderinfo_roadrequire);
        mBidinfoRoadRequireLine = (View) mView.findViewById(R.id.bidderinfo_roadrequire_line);
        matingLayout = (LinearLayout) mView.findViewById(R.id.mating_layout);
        matingPLayout = (LinearLayout) mView.findViewById(R.id.matingp_layout);
        mRemarkText = (TextView) mView.findViewById(R.id.remark_text);
        ll_bidderinfo_enddate = (LinearLayout) mView.findViewById(R.id.ll_bidderinfo_enddate);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setUserVisibleHint(true);
    }

    /**
     * ***********************************************************************
     * ******************************LifeCycle.Stop***************************
     * ***********************************************************************
     */

    /**
     * ***********************************************************************
     * *****************************Action.Start******************************
     * ***********************************************************************
     */
    private void sendRequestForBidderDetail() {
        // The URL is the base built for id 10043 with the bid id appended as raw text. The request
        // is tagged with the handler's class name and uses the same id the handler switches on.
        String url = NetRequestRULBuilder.buildRequestUrl(10043) + bean.bidId;
        GeneralApplication
                .getInstance()
                .getNetRequestController()
                .requestForStringGet(mHandler.getClass().getName(),
                        10043, url);
        // Passes mHandler to the shared net controller after issuing the request. handleMessage
        // expects the reply as msg.what 10043 with a JSONObject in obj.
        GeneralApplication.getInstance().getNetRequestController()
                .registHandler(mHandler);
    }

    /**
     * Starts the given activity from this fragment's host. A null bundle starts it without extras.
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent i = new Intent(getActivity(), cls);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operate_btn:
                reportPrice();
                break;

            default:
                break;
        }

    }

    /**
     * Casts the host to HYZ_ALL_BidderDetailActivity and switches its pager to index 1.
     */
    private void reportPrice() {
        ((HYZ_ALL_BidderDetailActivity) getActivity()).setDisplayViewPagerIndex(1);
    }

    /**
     * Callback that receives the follow flag read from "isFollowed" while a reply is parsed.
     */
    public interface OnISorNotListener {
        public void onSetStus(int stus);
    }

    /**
     * Public and nullable. When null, parseResponseData still stores the follow flag but notifies
     * no one.
     */
    public OnISorNotListener onISorNotListener;

    /**
     * Replaces any previous listener; passing null turns the notification off.
     */
    public void setCollectionListener(OnISorNotListener onISorNotLister) {
        this.onISorNotListener = onISorNotLister;
    }
    /**
     * ***********************************************************************
     * *****************************Action.Stop*******************************
     * ***********************************************************************
     */

}
