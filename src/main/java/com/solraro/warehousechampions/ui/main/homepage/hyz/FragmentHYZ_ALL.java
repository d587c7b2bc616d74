/*
 * Shows a paged, filterable list of bidder requests from the server and opens a detail screen for
 * the tapped entry. Choices from the order, address, area and filter popups and from the search
 * box are gathered into orderObject and searchObject. Each popup choice and each pull-down resets
 * paging to page 1, empties mDataList and calls sendRequestForBidderList, which posts order,
 * search and pageIndex under request id 10036. The reply comes back to mHandler, which stores any
 * token, handles login and network errors, and passes a successful body to parseResponseData to
 * append beans and refresh the adapter. Pull-up asks for the next page while it stays within
 * mTotalPage, and onResume loads only while the list is empty. One status area
 * (mRefreshErrorLayout with its image and text) shows the loading, empty, no-network and
 * data-error states for all of these paths.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solraro.warehousechampions.BaseTJ.BaseFragment;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.StrUtils;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.engine.datemodel.HYZBidderBean;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchItemBean;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.log.LogUtil;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.personcenter.MyServiceActivity;
import com.solraro.warehousechampions.ui.views.addresspopupwindow.AddressPopupListener;
import com.solraro.warehousechampions.ui.views.addresspopupwindow.AddressPopupWindow;
import com.solraro.warehousechampions.ui.views.areapopupwindow.AreaPopupListener;
import com.solraro.warehousechampions.ui.views.areapopupwindow.AreaPopupWindow;
import com.solraro.warehousechampions.ui.views.orderpopupwindow.OrderPopupWindow;
import com.solraro.warehousechampions.ui.views.orderpopupwindow.OrderPopuplistener;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;
import com.solraro.warehousechampions.ui.views.searchpopupwindow.SearchPopupListener;
import com.solraro.warehousechampions.ui.views.searchpopupwindow.SearchPopupWindow;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment whose widgets are built in initWidgets from onCreateView, so every view field is null
 * until onCreateView has run.
 */
public class FragmentHYZ_ALL extends BaseFragment {
    private View 										mView = null;
    private Button 										mOrderBtn;
    private Button 										mAddressBtn;
    private Button 										mAreaBtn;
    private Button 										mFiltrateBtn;
    private OrderPopupWindow							mOrderPopupWindow;
    private AddressPopupWindow							mAddressPopupWindow;
    private AreaPopupWindow								mAreaPopupWindow;
    private SearchPopupWindow							mSearchPopupWindow;
    private MulticolumPullToRefreshView 				mPullToRefreshView;
    private ListView 									mListView;
    private LinearLayout 								mRefreshErrorLayout;
    private ImageView 									mRefreshErrorImageView;
    private TextView 									mRefreshErrorTextView;
    private RelativeLayout 								mOrderLayout;
    private LinearLayout								mOrderLine;
    private RelativeLayout								mAddressLayout;
    private LinearLayout								mAddressLine;
    private RelativeLayout								mAreaLayout;
    private LinearLayout								mAreaLine;
    private LinearLayout 								ll_call_service;
    private TitleBarView 								mTitleBarView;
    private EditText et_search;
    private RelativeLayout								mFiltrateLayout;
    private LinearLayout								mFiltrateLine;
    /**
     * Given mDataList in initWidgets. This class only clears and appends to mDataList and calls
     * notifyDataSetChanged after each change so the list view redraws.
     */
    private FragmentHYZ_AllItemAdapter 					mAdapter;
    /**
     * Rows from every page loaded so far, in server order, appended page by page. It is emptied on
     * page 1 replies, on pull-down and on each popup choice.
     */
    private ArrayList<HYZBidderBean> 					mDataList = new ArrayList<HYZBidderBean>();
    /**
     * Selection bounds read in afterTextChanged to find where the over-limit characters sit.
     */
    private int editStart;
    private int editEnd;
    /**
     * Both are 1-based. A response for another page than the one last requested is dropped;
     * otherwise mTotalPage takes the server's "pages" value. Every filter change resets them to 1.
     */
    private int mCurrentPage = 1,mTotalPage = 1;

    /**
     * Null until an order item is picked, and while null no "order" key is sent. After a pick it
     * holds a single key, orderType, and each new pick replaces the whole object.
     */
    private JSONObject orderObject =null;
    /**
     * Collects search keys across all popups and the search box: Key, locationCode, areaCode,
     * rptTypes, reqStartType, reqLease, servcieTypes and statusCode. Each key stays until
     * overwritten, and only locationCode is ever removed, so earlier choices keep applying when
     * another popup changes.
     */
    private JSONObject searchObject = new JSONObject();

    /**
     * Last text of the search box, taken untrimmed, sent as "Key" when the trimmed box text is not
     * empty.
     */
    private String et_content = "";
    /**
     * Text as reported by onTextChanged; afterTextChanged compares its length with charMaxNum.
     */
    private CharSequence temp = "";
    private final int charMaxNum = 10;

    /**
     * Receives replies to request 10036 only; messages with any other what value fall through and
     * are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(null != msg){
                switch(msg.what){
                    case 10036:
                        try {
                            // An arg1 of 404 takes the no-network path: the status area shows the
                            // no-net text and icon, and the page number steps back.
                            if(msg.arg1 == 404) {
                                //没网
                                mRefreshErrorLayout.clearAnimation();
                                mRefreshErrorLayout.setAnimation(null);
                                mRefreshErrorLayout.setVisibility(View.VISIBLE);
                                mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
                                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
                                // Stepping back lets the next pull-up ask for the same page again,
                                // e.g. a pull-up moves from page 2 to 3, the request fails, the
                                // page returns to 2, and the next pull-up asks for 3 again. The
                                // guard keeps the page at 1 or above.
                                if(mCurrentPage > 1){
                                    mCurrentPage--;
                                }
                            }
                            else {
                                JSONObject response = (JSONObject) msg.obj;
                                String codeString = response.getString("code");
                                // The token is stored before the code is checked, so error replies
                                // that carry a token also refresh it.
                                if (!response.isNull("token")) {
                                    String tokenString = response.getString("token");
                                    GlobalSettingParameter.K_TOKEN = tokenString;
                                }
                                if (codeString.equals("0000")) {
                                    parseResponseData(response);
                                }
                                else if(codeString.endsWith("0003") || codeString.endsWith("0002")){
                                    String errorString = response.getString("msg").trim();
                                    ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                                    GlobalSettingParameter.K_LOGIN_STATUS = false;
                                    GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
                                }
                                else {
                                    mRefreshErrorLayout.clearAnimation();
                                    mRefreshErrorLayout.setAnimation(null);
                                    mRefreshErrorLayout.setVisibility(View.VISIBLE);
                                    mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
                                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                                    String errorString = response.getString("msg");
                                    ToastUtil.showToast(GeneralApplication.getInstance(),errorString);
                                    if(mCurrentPage > 1){
                                        mCurrentPage--;
                                    }
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            mRefreshErrorLayout.clearAnimation();
                            mRefreshErrorLayout.setAnimation(null);
                            mRefreshErrorLayout.setVisibility(View.VISIBLE);
                            mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
                            mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Reads the optional "pages" object first and then the "result" array. A currentPage in
     * "pages" that differs from mCurrentPage drops the whole reply. pageTotal sets mTotalPage, and
     * a page-1 reply clears the list so results replace it instead of being appended. Each result
     * element becomes a HYZBidderBean with only its non-null keys copied, so absent keys keep the
     * bean's defaults.
     */
    private void parseResponseData(JSONObject response){
        if(null == response){
            return;
        }
        try{
            mRefreshErrorLayout.clearAnimation();
            mRefreshErrorLayout.setAnimation(null);
            // Resource id 0 removes the loading icon before the outcome decides which icon to
            // show.
            mRefreshErrorImageView.setBackgroundResource(0);
            if(!response.isNull("pages")){
                JSONObject pageObject = response.getJSONObject("pages");
                if(!pageObject.isNull("currentPage")){
                    // A reply for a page other than the one last asked for is stale. For example,
                    // after pulling up to page 2 the user changes the area, which resets the page
                    // to 1; a late reply for page 2 then returns here and leaves the list
                    // untouched.
                    if(pageObject.getInt("currentPage") != this.mCurrentPage){
                        return;
                    }
                }
                if(!pageObject.isNull("pageTotal")){
                    this.mTotalPage = pageObject.getInt("pageTotal");
                }

                // This clear depends on "pages" being present; without it a page-1 reply appends
                // to whatever mDataList already holds.
                if(this.mCurrentPage == 1 ){
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }

            if(!response.isNull("result")){
                JSONArray result = response.getJSONArray("result");
                if(null != result){
                    int length = result.length();
                    // Only an empty first page counts as "no data". An empty later page hides the
                    // status area, adds nothing and still notifies the adapter.
                    if(mCurrentPage == 1 && length < 1){
                        mRefreshErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
                        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                    }
                    else{
                        mRefreshErrorLayout.setVisibility(View.GONE);
                        for(int i = 0 ; i < length; i++){
                            HYZBidderBean bean = new HYZBidderBean();

                            JSONObject object = result.getJSONObject(i);
                            //url
                            if(!object.isNull("url")){
                                bean.bidWebUrl = object.getString("url");
                            }
                            //id (请求ID)
                            if(!object.isNull("reqId")){
                                bean.bidId = object.getString("reqId");
                            }
                            //number (请求编号)
                            if(!object.isNull("reqNum")){
                                bean.bidNum = object.getString("reqNum");
                            }
                            // 状态
                            if(!object.isNull("status")){
                                // status and serviceTypeId are read with getInt, so a non-numeric
                                // value throws. The catch below then runs, and beans added for
                                // earlier elements stay in mDataList.
                                bean.bidStatus = object.getInt("status");
                            }
                            //imgUrl (路径)
                            if(!object.isNull("image")){
                                bean.imageUrl = object.getString("image");
                            }
                            //经营模式
                            if(!object.isNull("businessMode")){
                                bean.businessMode = object.getString("businessMode");
                            }
                            //货物类型
                            if(!object.isNull("goodsCategory")){
                                bean.goodsCategory = object.getString("goodsCategory");
                            }
                            //goodsTypeFirst
                            if(!object.isNull("goodsTypeFirst")){
                                bean.goodsTypeFirst = object.getString("goodsTypeFirst");
                            }
                            //开始时间
                            if(!object.isNull("leaseStart")){
                                bean.leaseStartTime = object.getString("leaseStart");
                            }
                            //daysAgo
                            if(!object.isNull("daysAgo")){
                                bean.daysAgo = object.getString("daysAgo");
                            }
                            //服务类型
                            if(!object.isNull("serviceTypeId")){
                                // serviceTypeId later picks which detail screen a tap opens (1 or
                                // 3, 5, or anything else).
                                bean.serviceTypeId = object.getInt("serviceTypeId");
                            }

                            //面积
                            if(!object.isNull("areaRange")){
                                bean.requiredArea = object.getString("areaRange");
                            }
                            //姓名
                            if(!object.isNull("name")){
                                bean.bidName = object.getString("name");
                            }
                            //租期
                            if(!object.isNull("leaseTerm")){
                                bean.leaseTerm = object.getString("leaseTerm");
                            }
                            //过期时间
                            if(!object.isNull("expiredTime")){
                                bean.expiredTime = object.getString("expiredTime");
                            }

                            //报价数
                            if(!object.isNull("rptCount")){
                                bean.mRptCount = object.getString("rptCount");
                            }

                            // Beans are appended one at a time, and the adapter is notified once
                            // after the loop.
                            mDataList.add(bean);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            else{
                // A reply with no "result" key shows no-data on page 1. On later pages it only
                // hides the status area and keeps the rows already loaded.
                if(mCurrentPage == 1 ){
                    mRefreshErrorLayout.setVisibility(View.VISIBLE);
                    mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                }
                else{
                    mRefreshErrorLayout.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Parse errors show the data-error state only on page 1. On later pages the status
            // area is hidden so the loaded rows stay visible.
            if(mCurrentPage == 1 ){
                mRefreshErrorLayout.setVisibility(View.VISIBLE);
                mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_data));
                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
            }
            else{
                mRefreshErrorLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Shows the loading state, writes the current search text into searchObject, and sends order,
     * search and a 1-based pageIndex to the URL built for id 10036. mHandler is registered with
     * the net controller after each request so that it receives the reply as message 10036.
     */
    private void sendRequestForBidderList(){
        mRefreshErrorLayout.setVisibility(View.VISIBLE);
        mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
        mRefreshErrorImageView.setBackgroundResource(0);
        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);

        HashMap<String, Object> params = new HashMap<String, Object>();
        // For example, box text "  ab " trims to "ab", which is not empty, so Key becomes the
        // untrimmed et_content "  ab ". All-blank text sends Key as "".
        if(StrUtils.isNotEmpty(et_search.getText().toString().trim())){
            try {
                searchObject.put("Key",et_content);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            try {
                searchObject.put("Key","");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // searchObject is created with the field and never set to null, so "search" is always
        // sent. "order" is sent only after an order pick.
        if(orderObject!=null){
            params.put("order",orderObject);
        }
        if(searchObject!=null){
            params.put("search",searchObject);
        }

        params.put("pageIndex", this.mCurrentPage);
        Log.e("ggggggggggggggggg",params.toString());
        String url = NetRequestRULBuilder.buildRequestUrl(10036);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),params,10036,url);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Inflating with a null parent means the layout's root layout parameters are not applied
        // from a container.
        mView = inflater.inflate(R.layout.fragment_hyz_all_layout, null);
        initWidgets();
        // Only the loading state is shown here. The first request comes from onResume, which sends
        // one while mDataList is empty.
        mRefreshErrorLayout.setVisibility(View.VISIBLE);
        Log.e("ssssssssssssssss", getResources().getString(R.string.pull_to_refresh_loading) + "-----------" + R.string.pull_to_refresh_loading);
        mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
        mRefreshErrorImageView.setBackgroundResource(0);
        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
        return mView;
    }
    /**
     * Finds every view and attaches every listener and popup callback. Several callbacks use
     * fields assigned further down, such as mOrderBtn, mFiltrateLine, mRefreshErrorLayout and
     * mAdapter. This works because callbacks run only on user events after this method returns, so
     * any step that could fire during setup must stay after those assignments.
     */
    private void initWidgets(){
        mTitleBarView = (TitleBarView) mView.findViewById(R.id.title_bar);
        et_search = (EditText) mView.findViewById(R.id.et_search);
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_CENTER);
        mOrderPopupWindow = new OrderPopupWindow(getActivity());
        mOrderPopupWindow.setListener(new OrderPopuplistener() {
            @Override
            public void onOrderPopupItemClickListener(HYZSearchItemBean itemBean) {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("orderType", itemBean.code);
                // A new sort order restarts from page 1 with an empty list, so rows sorted two
                // ways are never mixed.
                mCurrentPage = 1;
                mTotalPage = 1;
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                orderObject = new JSONObject(params);
                sendRequestForBidderList();
            }

            @Override
            public void onOrderIsShow(boolean show) {
                // When the popup opens, the arrow turns up and only the order underline is shown.
                // When it closes, only the arrow is reset and the underline stays until another
                // tab opens.
                if(show){
                    Drawable drawable= getResources().getDrawable(R.drawable.icon_hyz_order_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    mOrderBtn.setCompoundDrawables(null,null,drawable,null);
                    mOrderLine.setVisibility(View.VISIBLE);
                    mAddressLine.setVisibility(View.GONE);
                    mAreaLine.setVisibility(View.GONE);
                    mFiltrateLine.setVisibility(View.GONE);
                }
                else{
                    Drawable drawable= getResources().getDrawable(R.drawable.icon_order_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    mOrderBtn.setCompoundDrawables(null,null,drawable,null);
                }
            }
        });
        mOrderLayout = (RelativeLayout) mView.findViewById(R.id.hyz_order_layout);
        mOrderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The layout and the button both open the same popup anchored to the layout, with
                // the same selected state.
                mOrderBtn.setSelected(true);
                mAddressBtn.setSelected(false);
                mAreaBtn.setSelected(false);
                mFiltrateBtn.setSelected(false);
                mOrderPopupWindow.showPopupWindow(mOrderLayout);
            }
        });
        mOrderBtn = (Button) mView.findViewById(R.id.hyz_order_btn);
        mOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderBtn.setSelected(true);
                mAddressBtn.setSelected(false);
                mAreaBtn.setSelected(false);
                mFiltrateBtn.setSelected(false);
                mOrderPopupWindow.showPopupWindow(mOrderLayout);
            }
        });
        mOrderLine = (LinearLayout) mView.findViewById(R.id.hyz_order_line);

        mAddressPopupWindow = new AddressPopupWindow(getActivity());
        mAddressPopupWindow.setListener(new AddressPopupListener() {

            @Override
            public void onAddressPopupSelectListener(AddressBean bean) {
                try {
                    // The first non-zero code in the order country, city, province is sent. For
                    // example, province 5, city 7 and country 0 send locationCode 7. If all three
                    // are zero the key is removed, so no location filter applies.
                    if (bean.countryCode != 0){
                        searchObject.put("locationCode",bean.countryCode);
                    }else if (bean.cityCode != 0){
                        searchObject.put("locationCode",bean.cityCode);
                    }else if (bean.provinceCode!= 0){
                        searchObject.put("locationCode",bean.provinceCode);
                    }else{
                        searchObject.remove("locationCode");

                    }

                    mCurrentPage = 1;
                    mTotalPage = 1;
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    sendRequestForBidderList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAddressIsShow(boolean show) {
                if(show){
                    Drawable drawable= getResources().getDrawable(R.drawable.icon_hyz_order_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    mAddressBtn.setCompoundDrawables(null,null,drawable,null);
                    mAddressLine.setVisibility(View.VISIBLE);
                    mOrderLine.setVisibility(View.GONE);
                    mAreaLine.setVisibility(View.GONE);
                    mFiltrateLine.setVisibility(View.GONE);
                }
                else{
                    Drawable drawable= getResources().getDrawable(R.drawable.icon_order_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    mAddressBtn.setCompoundDrawables(null,null,drawable,null);
                }
            }
        });
        mAddressLayout = (RelativeLayout) mView.findViewById(R.id.hyz_address_layout);
        mAddressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOrderBtn.setSelected(false);
                mAddressBtn.setSelected(true);
                mAreaBtn.setSelected(false);
                mFiltrateBtn.setSelected(false);
                mAddressPopupWindow.showPopupWindow(v);
            }
        });
        mAddressBtn = (Button) mView.findViewById(R.id.hyz_address_btn);
        mAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderBtn.setSelected(false);
                mAddressBtn.setSelected(true);
                mAreaBtn.setSelected(false);
                mFiltrateBtn.setSelected(false);
                mAddressPopupWindow.showPopupWindow(mAddressLayout);
            }
        });
        mAddressLine = (LinearLayout) mView.findViewById(R.id.hyz_address_line);

        mAreaPopupWindow = new AreaPopupWindow(getActivity());
        mAreaPopupWindow.setListener(new AreaPopupListener() {

            @Override
            public void onAreaPopupItemClickListener(HYZSearchItemBean itemBean) {
                try {
                    // areaCode is overwritten on each pick and never removed, so an area filter
                    // stays once one has been chosen.
                    searchObject.put("areaCode",itemBean.code);
                    mCurrentPage = 1;
                    mTotalPage = 1;
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    sendRequestForBidderList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAreaIsShow(boolean show) {
                if(show){
                    Drawable drawable= getResources().getDrawable(R.drawable.icon_hyz_order_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    mAreaBtn.setCompoundDrawables(null,null,drawable,null);
                    mAreaLine.setVisibility(View.VISIBLE);
                    mAddressLine.setVisibility(View.GONE);
                    mOrderLine.setVisibility(View.GONE);
                    mFiltrateLine.setVisibility(View.GONE);
                }
                else{
                    Drawable drawable= getResources().getDrawable(R.drawable.icon_order_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    mAreaBtn.setCompoundDrawables(null,null,drawable,null);
                }
            }
        });
        mAreaLayout = (RelativeLayout) mView.findViewById(R.id.hyz_area_layout);
        mAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOrderBtn.setSelected(false);
                mAddressBtn.setSelected(false);
                mAreaBtn.setSelected(true);
                mFiltrateBtn.setSelected(false);
                mAreaPopupWindow.showPopupWindow(mAreaLayout);
            }
        });
        mAreaBtn = (Button) mView.findViewById(R.id.hyz_area_btn);
        mAreaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderBtn.setSelected(false);
                mAddressBtn.setSelected(false);
                mAreaBtn.setSelected(true);
                mFiltrateBtn.setSelected(false);
                mAreaPopupWindow.showPopupWindow(mAreaLayout);
            }
        });
        ll_call_service = (LinearLayout) mView.findViewById(R.id.ll_call_service);
        ll_call_service.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Opens the service screen with no extras.
               gotoActivity(MyServiceActivity.class,null);
           }
       });
        mAreaLine = (LinearLayout) mView.findViewById(R.id.hyz_area_line);

        mSearchPopupWindow = new SearchPopupWindow(getActivity());
        mSearchPopupWindow.setListener(new SearchPopupListener() {

            @Override
            public void onSearchPopupListener(HashMap<String, Object> result) {
                try {

                    //whType
                    ArrayList<HYZSearchItemBean> warehouseType = (ArrayList<HYZSearchItemBean>)result.get("warehouseTypes");
                    JSONArray warehouseTypeArray = new JSONArray();
                    // Each chosen warehouse type contributes its code, in list order, to rptTypes.
                    for (int i = 0;i < warehouseType.size();i++){
                        warehouseTypeArray.put(warehouseType.get(i).code);
                    }
                    searchObject.put("rptTypes",warehouseTypeArray);

                    //requestStart
                    HYZSearchItemBean requestStart= (HYZSearchItemBean)result.get("RequestStart");
                    if (requestStart != null){
                        searchObject.put("reqStartType",requestStart.code);

                    }else{

                        searchObject.put("reqStartType","");
                    }

                    //period
                    HYZSearchItemBean rent= (HYZSearchItemBean)result.get("rent");
                    if ( rent != null){
                        searchObject.put("reqLease",rent.code);
                    }
                    else {
                        searchObject.put("reqLease","");

                    }

                    //type
                    ArrayList<HYZSearchItemBean> type = (ArrayList<HYZSearchItemBean>)result.get("type");
                    JSONArray typeArray = new JSONArray();
                    // An empty type list sends servcieTypes as an empty array, which clears any
                    // earlier types.
                    if (type.size() > 0 && type != null){
                        for (int i = 0;i < type.size();i++){
                            typeArray.put(type.get(i).code);
                        }
                    }
                    searchObject.put("servcieTypes",typeArray);

                    //状态
                    HYZSearchItemBean status= (HYZSearchItemBean)result.get("status");
                    if (status != null){

                        searchObject.put("statusCode",status.code);

                    }else{

                        searchObject.put("statusCode","");
                    }
                    if (status != null){

                        LogUtil.i(status.code);
                    }
                    LogUtil.i(searchObject.getString("statusCode"));

                    // Like the other popups, a filter change restarts paging and empties the list
                    // before the request.
                    mCurrentPage = 1;
                    mTotalPage = 1;
                    mDataList.clear();
                    mAdapter.notifyDataSetChanged();
                    sendRequestForBidderList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mFiltrateLayout = (RelativeLayout) mView.findViewById(R.id.hyz_filtrate_layout);
        mFiltrateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shown first, and the filter button's selected state is then set
                // from isShowing, so it stays selected only while the popup is open.
                mSearchPopupWindow.showPopupWindow(mFiltrateLayout);
                mFiltrateLine.setVisibility(View.VISIBLE);
                mAreaLine.setVisibility(View.GONE);
                mAddressLine.setVisibility(View.GONE);
                mOrderLine.setVisibility(View.GONE);
                mOrderBtn.setSelected(false);
                mAddressBtn.setSelected(false);
                mAreaBtn.setSelected(false);
                mFiltrateBtn.setSelected(true);
                if (mSearchPopupWindow.isShowing()){
                mFiltrateBtn.setSelected(true);
                }else{
                    mFiltrateBtn.setSelected(false);
                }
            }
        });
        mFiltrateBtn = (Button) mView.findViewById(R.id.hyz_filtrate_btn);
        mFiltrateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchPopupWindow.showPopupWindow(mFiltrateLayout);
                mFiltrateLine.setVisibility(View.VISIBLE);
                mAreaLine.setVisibility(View.GONE);
                mAddressLine.setVisibility(View.GONE);
                mOrderLine.setVisibility(View.GONE);
                mOrderBtn.setSelected(false);
                mAddressBtn.setSelected(false);
                mAreaBtn.setSelected(false);
                mFiltrateBtn.setSelected(true);
                if (mSearchPopupWindow.isShowing()){
                    mFiltrateBtn.setSelected(true);
                }else{
                    mFiltrateBtn.setSelected(false);
                }
            }
        });
        mFiltrateLine = (LinearLayout) mView.findViewById(R.id.hyz_filtrate_line);
        mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
        mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
        mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);
        mPullToRefreshView = (MulticolumPullToRefreshView)mView.findViewById(R.id.pulltorefresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener(){

            @Override
            public void onHeaderRefresh(MulticolumPullToRefreshView view) {
                // The pull animation is ended at once; progress is shown by the loading state in
                // the status area instead.
                mPullToRefreshView.onHeaderRefreshComplete();
                mRefreshErrorLayout.setVisibility(View.VISIBLE);
                mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
                mRefreshErrorImageView.setBackgroundResource(0);
                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
                // Pull-down always reloads from page 1 with the current filters.
                mCurrentPage = 1;
                mTotalPage = 1;
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                sendRequestForBidderList();
            }

        });
        mPullToRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(MulticolumPullToRefreshView view) {
                mPullToRefreshView.onFooterRefreshComplete();
                // The page is raised before the check. For example, with mTotalPage 3 a pull-up
                // from page 2 asks for page 3, and one from page 3 reaches 4 and sends nothing.
                // With a single page no request is ever sent.
                mCurrentPage++;
                Log.e("hhhhhhhhhhhh",""+mCurrentPage);
                if(mTotalPage > 1 && mCurrentPage <= mTotalPage){
                    sendRequestForBidderList();
                }
                else if(mDataList != null && mDataList.size() >= 1){
                    ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
                }
                else{

                    mRefreshErrorLayout.setVisibility(View.VISIBLE);
                    mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                }
            }
        });
        mListView = (ListView)mView.findViewById(R.id.listview);
        mAdapter = new FragmentHYZ_AllItemAdapter(getActivity());
        mAdapter.setDataList(mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the list is empty.
                if(mDataList == null || mDataList.size() <= 0){

                }
                else{
                    // The modulo keeps the index inside the list, e.g. position 5 with 5 rows
                    // reads row 0.
                    HYZBidderBean bean = mDataList.get(position % mDataList.size());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bidderbean", bean);

                    // The bean travels as the "bidderbean" extra. Service type 1 or 3 opens the
                    // general detail screen, 5 the distribution screen, and any other value the
                    // screen without report info.
                    if (bean.serviceTypeId == 1 || bean.serviceTypeId == 3){
                        gotoActivity(HYZ_ALL_BidderDetailActivity.class, bundle);

                    }else if (bean.serviceTypeId == 5) {
                        gotoActivity(HYZ_ALL_BidderDetailActivity_distribution.class, bundle);
                    }else {
                        gotoActivity(HYZ_ALL_BidderDetailActivity_NOReportInfo.class, bundle);
                    }
                }
            }

        });


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Log.i("vvvvvvvvvvaa",charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The length check in afterTextChanged uses this copy of the text.
                temp = charSequence;
            }
            @Override
            public void afterTextChanged(Editable s) {
                // cleanAll sends a request through the filter listener, so the keyword is taken first
                et_content = s.toString();
                mSearchPopupWindow.cleanAll();
                /** 得到光标结束位置，超过最大数后删除 **/
                editStart = et_search.getSelectionStart();
                editEnd = et_search.getSelectionEnd();
                // Input is capped at charMaxNum (10) characters. The characters over the limit
                // just before the cursor are removed and the cursor is put back where they began.
                if (temp.length() > charMaxNum) {
                    Toast.makeText(GeneralApplication.getInstance().getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                    // Example: with the cap of 10 and a 13-character text with the cursor at 13,
                    // overflow is 3, so characters 10 to 13 are deleted and the cursor is set to
                    // 10.
                    int overflow = s.length() - charMaxNum;
                    s.delete(editStart-overflow, editEnd);
                    int tempSelection = editStart-overflow;
                    et_search.setText(s);
                    et_search.setSelection(tempSelection);
                }
                    // Read again after the cap so that the request carries the shortened text.
                    et_content = s.toString();
                // Every edit sends a request with the current text as Key.
                sendRequestForBidderList();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 1 only when nothing is loaded, so coming back from a detail screen keeps the
        // rows already shown.
        if(null == mDataList || mDataList.size() < 1){
            mCurrentPage = 1;
            mTotalPage = 1;
            sendRequestForBidderList();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls setEmpty on each of the four popups built in initWidgets when the fragment is
        // destroyed.
        mAddressPopupWindow.setEmpty();
        mOrderPopupWindow.setEmpty();
        mAreaPopupWindow.setEmpty();
        mSearchPopupWindow.setEmpty();
    }
    /**
     * Starts cls from the host activity, adding the bundle's extras only when a bundle is given.
     */
    private void gotoActivity(Class<?> cls, Bundle bundle) {
        Intent generalIntent = new Intent(getActivity(), cls);
        if(bundle != null){
            generalIntent.putExtras(bundle);
        }
        startActivity(generalIntent);
    }
}
