/*
 * Shows the owner's warehouses in a pull-to-refresh list, loads them page by page from the server,
 * and sends each row's button taps to dialogs, requests or other screens according to that
 * warehouse's status. Loading starts in setUserVisibleHint, which onResume also calls: it resets
 * to page 0 and sends request 10012. A header pull restarts the same way, and a footer pull moves
 * mCurrentPage forward. Every request goes through the application's shared net controller with
 * mHandler registered as receiver; mHandler parses list responses into mDataList and reloads page
 * 0 after a successful operation. Row operations first store the tapped row in mOperateBean, which
 * the later dialog callbacks and requests read.
 */
package com.solraro.warehousechampions.ui.main.homepage.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PersonInfoBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.dialog.AuditingDialog;
import com.solraro.warehousechampions.ui.dialog.ConfirmDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.FailReasonDialog;
import com.solraro.warehousechampions.ui.dialog.RecoverRentDialog;
import com.solraro.warehousechampions.ui.dialog.RecoverRentDialogListener;
import com.solraro.warehousechampions.ui.main.starwhouses.StarWarehouseEditActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.StarWarehousePreviewActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.UpdateRentAreaActivity;
import com.solraro.warehousechampions.ui.main.warehouseedit.MyEditWarehouseInfoActivity;
import com.solraro.warehousechampions.ui.main.warehouseinfo.MyWarehouseDetailActivity;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the adapter's row callback interface, so operate and share taps on a row come back to
 * onMyWarehouseListItemOperateListener and onMyWarehouseListItemShareListener; initListView
 * registers this fragment as that listener.
 */
public class MyWarehouseFragmentAll extends Fragment implements MyWarehouseListitemOperateListener{

    private View mView = null;

    private MulticolumPullToRefreshView mRefreshView;	       // 下拉刷新、上拉加载视图
    private LinearLayout mRefreshErrorLayout;                  // 下拉刷新错误布局
    private TextView mRefreshErrorTextView;                    // 下拉刷新错误文本显示
    private ImageView mRefreshErrorImageView;                  // 下拉刷新错误图片
    private ListView mListView;                                // 库主首页所有仓库列表
    private MyWarehouseListItemAdapter mAdapter;               // 首页所有仓库列表适配器
    /**
     * Handed to the adapter in initListView. Here it is only cleared or appended to, and each
     * change is followed by notifyDataSetChanged so the rows match the list.
     */
    private ArrayList<WarehouseBean> mDataList = new ArrayList<WarehouseBean>();   // 所有仓库现实数据

    /**
     * Sent as pageIndex in every list request, then overwritten by the server's pages.currentPage
     * in handleResponseResult, so the server decides which page this fragment believes it holds.
     */
    private int mCurrentPage;                                                      // 当前页码，从0开始
    /**
     * Set only from pages.pageTotal and reset to 0 by a header pull. While it is 0, a footer pull
     * still increments mCurrentPage but sends no request.
     */
    private int mTotalPage;
    /**
     * Filled by the recovery dialog just before sendRequestForIsFull(0), which is the only case
     * where it goes into the request as rentArea.
     */
    private int mRentArea = 0;                                                     // 更新可租面积时的面积变量

    /**
     * Set at the start of onMyWarehouseListItemOperateListener. The delete, fail-reason, is-full,
     * cancel-update, update-area and recovery paths, and the 10023 response, all read it, so it
     * must be set before any of them runs.
     */
    private WarehouseBean mOperateBean;                                            // 仓库List中操作的仓库实体

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private boolean isCreated=false;

    private boolean isFirstShow=false;//是否是第一次显示，即从没隐藏过

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        isCreated=true;
        isFirstShow = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The inflated layout has to provide the refresh container, the loading/error overlay with
        // its text and image, and the list; each lookup below depends on these ids.
        mView = inflater.inflate(R.layout.segment_item_layout, container, false);
        mRefreshView = (MulticolumPullToRefreshView)mView.findViewById(R.id.pulltorefresh_view);
        mRefreshErrorLayout = (LinearLayout)mView.findViewById(R.id.pulltorefresh_error_layout);
        mRefreshErrorTextView = (TextView)mView.findViewById(R.id.pulltorefresh_error_text);
        mRefreshErrorImageView = (ImageView)mView.findViewById(R.id.pulltorefresh_error_img);
        mListView = (ListView)mView.findViewById(R.id.pulltorefresh_listview);

        // Both init calls must come after the lookups above, because they attach listeners to
        // mRefreshView and mListView and the second one creates mAdapter.
        initPullToRefreshView();
        initListView();

        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null mRefreshErrorLayout shows that onCreateView has run. Every call that passes
        // this check restarts from page 0, so the list reloads on each swipe to this page and on
        // each onResume.
        if(isCreated&&isVisibleToUser&&mRefreshErrorLayout!=null) {//滑动到当前fragment时加载数据
            // 显示加载动画图
            if(mDataList == null || mDataList.size() <= 0){
                mRefreshErrorLayout.setVisibility(View.VISIBLE);
                mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_loading));
                mRefreshErrorImageView.setBackgroundResource(0);
                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
            }

            mCurrentPage = 0;
            // The argument becomes the request's type parameter; the page index comes from
            // mCurrentPage, which was just reset.
            sendRequestForGetWarehouses(0);
        }
    }

    // 初始化下拉刷新，上拉加载相关界面设置
    private void initPullToRefreshView(){
        mRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener(){
            @Override
            public void onHeaderRefresh(final MulticolumPullToRefreshView view){
                // Ends the header animation at once; from here on, progress shows only through the
                // overlay.
                mRefreshView.onHeaderRefreshComplete();

                // 显示加载动画图
                mRefreshErrorLayout.setVisibility(View.VISIBLE);
                mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
                mRefreshErrorImageView.setBackgroundResource(0);
                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);

                // Paging and data are reset before the request, so the list shows empty under the
                // loading overlay until page 0 arrives.
                mCurrentPage = 0;
                mTotalPage = 0;
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                sendRequestForGetWarehouses(0);
            }
        });

        mRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener(){
            @Override
            public void onFooterRefresh(final MulticolumPullToRefreshView view){
                // Ends the footer animation at once, whether or not another page is then
                // requested.
                mRefreshView.onFooterRefreshComplete();

                // Incremented before the bound check. For example, with mTotalPage 2, a pull from
                // page 0 makes it 1 and requests page 1; the next pull makes it 2, which is not
                // below 2, so only the all-loaded toast appears.
                mCurrentPage ++;

                // 数据已全部加载完毕
                if(mTotalPage == 0){return;}
                if(mTotalPage > 0 && mCurrentPage >= mTotalPage){
                    ToastUtil.showToast(GeneralApplication.getInstance(),
                            GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
                }
                else{
                    sendRequestForGetWarehouses(0);
                }

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Sends every resume through the visibility path, so coming back from an opened screen
        // reloads page 0.
        setUserVisibleHint(true);
    }

    // 初始化仓库显示ListView
    private void initListView(){
        // The adapter is built on the application context instead of the activity.
        mAdapter = new MyWarehouseListItemAdapter(GeneralApplication.getInstance());
        mAdapter.setDataList(mDataList);
        mAdapter.setListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                isFirstShow = true;
                // The modulo folds the clicked position into the list range; for example, position
                // 5 with 3 rows picks row 2.
                WarehouseBean bean = mDataList.get(index % mDataList.size());//索引从零开始
                if(mDataList != null && mDataList.size() > 0){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("warehouse", bean);
                    // Below star level 3 the detail screen opens. From level 3 up the status
                    // decides: published, or published with an update not passed, opens the star
                    // editor; closed shows the auditing dialog with a message to resume renting
                    // first; any other status shows that dialog without a message.
                    if(bean.warehouseStarLevel<3){
                        gotoActivity(MyWarehouseDetailActivity.class, bundle);
                    }else {
                        if(bean.status == GlobalSettingParameter.WarehouseStatus.E_PUBLISHED
                                ||bean.status==GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS){
                            gotoActivity(StarWarehouseEditActivity.class, bundle);
                        }else if(bean.status==GlobalSettingParameter.WarehouseStatus.E_CLOSED){
                            AuditingDialog dialog = new AuditingDialog(getActivity(), R.style.customDialog);
                            dialog.setFailReason("尊敬的用户，您需要先恢复招租后才能编辑仓库");
                            dialog.show();
                        }else {
                            AuditingDialog dialog = new AuditingDialog(getActivity(), R.style.customDialog);
                            dialog.show();
                        }

                    }
                }
            }
        });

        mListView.setAdapter(mAdapter);
    }

    // Activity Go
    private void gotoActivity(Class<?> activityClass, Bundle bundle){
        Intent intent = new Intent(getActivity(), activityClass);
        // A null bundle is allowed and just starts the activity with no extras, as the login
        // redirect does.
        if(bundle != null){intent.putExtras(bundle);}
        startActivity(intent);
    }

    // 删除仓库确认对话框
    private void ShowDeleteConfirmDialog(){
        // Confirm sends operation 10016 for mOperateBean, and the result comes back in mHandler's
        // operation cases; cancel sends nothing and only redraws the list.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.customDialog);
        dialog.setDialogContent(getResources().getString(R.string.dialog_delete_warehouse_cotent));
        dialog.setDialogBtnText("确定", "取消");
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogBtnClickListener(int btnIndex) {
                if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
                    sendRequestForOperate(10016);
                }
                else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    // 显示审核未通过的理由对话框
    private void showFailReasonDialog(String content){
        FailReasonDialog dialog = new FailReasonDialog(getActivity(), R.style.customDialog);
        dialog.setFailReason(content);
        dialog.show();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////// Request /////////////////////////////////////////////
    // 首页获取仓库列表Request
    private void sendRequestForGetWarehouses(int warehouseStatus){
        // 请求参数
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The page comes from the field rather than a parameter, so callers set mCurrentPage
        // before calling.
        param.put("pageIndex", mCurrentPage);
        param.put("type", warehouseStatus);
        Log.e("ggggggggggaa",mCurrentPage+"-----"+warehouseStatus);
        // 获取URL
        String url = NetRequestRULBuilder.buildRequestUrl(10012);

        // 请求仓库数据
        GeneralApplication.getInstance().getNetRequestController().
                requestJsonObject(mHandler.getClass().getName(), param,
                        10012, url);
        // The request is tagged with the handler's class name, and mHandler is registered to
        // receive it. The handler expects a Message whose what is the command, whose arg1 is 404
        // on network failure, and whose obj is the JSONObject response.
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }

    // 库主对仓库进行操作的Request
    private void sendRequestForOperate(int operateCmd){
        // 请求参数
        HashMap<String, Object> param = new HashMap<String, Object>();
        // Only the warehouse id is sent; the command number alone picks the operation's URL.
        param.put("warehouseId", mOperateBean.id);

        // 获取URL
        String url = NetRequestRULBuilder.buildRequestUrl(operateCmd);


        // 请求仓库数据
        GeneralApplication.getInstance().getNetRequestController().
                requestJsonObject(mHandler.getClass().getName(), param,
                        operateCmd, url);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }

    // 获取未通过审核的原因
    private void sendRequestForFailReason(){
        // 获取URL
        String url = NetRequestRULBuilder.buildRequestUrl(10023);
        // The path ends with the id and the status enum's ordinal. For example, id 42 with the
        // enum's fourth constant gives base URL + "42/3", so reordering WarehouseStatus changes
        // the path that is sent.
        int values = mOperateBean.status.ordinal();
        url = url + mOperateBean.id + "/" +values;

        // 请求仓库数据
        GeneralApplication.getInstance().getNetRequestController().
                requestJsonObject(mHandler.getClass().getName(), null,
                        10023, url);
        // Registered with no body parameters, because everything this request needs is already in
        // the path.
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }

    // 更新仓库是否满租
    private void sendRequestForIsFull(int isFull){
        // 请求参数
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The id comes from mOperateBean, so the recovery dialog and the is-full confirm dialog
        // both act on the last row that was operated.
        param.put("warehouseId", mOperateBean.id);
        param.put("isFull", isFull);

        // Only a non-full update carries an area. For example, recovery with 120 sends
        // warehouseId, isFull 0 and rentArea 120, while isFull 1 sends the first two alone.
        if(isFull == 0){
            // 满租时不传可租面积
            param.put("rentArea", mRentArea);
        }

        // 获取URL
        String url = NetRequestRULBuilder.buildRequestUrl(10017);


        // 请求仓库数据
        GeneralApplication.getInstance().getNetRequestController().
                requestJsonObject(mHandler.getClass().getName(), param,
                        10017, url);
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }

    // 响应request收到的仓库列表数据
    private void handleResponseResult(JSONObject response){
        // A null response changes nothing, so the overlay keeps whatever it last showed.
        if(response != null) {
            try {
                // Stops the overlay animation and removes the loading image before the branches
                // below choose no-data, hidden or error.
                mRefreshErrorLayout.clearAnimation();
                mRefreshErrorLayout.setAnimation(null);
                mRefreshErrorImageView.setBackgroundResource(0);

                //解析页信息
                if(!response.isNull("pages")){
                    JSONObject object = response.getJSONObject("pages");
                    mCurrentPage = (object.isNull("currentPage")) ? 0:object.getInt("currentPage");
                    mTotalPage = (object.isNull("pageTotal")) ? 0:object.getInt("pageTotal");
                    if(mCurrentPage == 0){
                        mDataList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // 解析仓库列表数据
                if(!response.isNull("result")){
                    JSONArray array = response.getJSONArray("result");
                    int length = array.length();
                    // An empty first page shows the no-data overlay. An empty later page goes to
                    // the else branch, which only hides the overlay and adds nothing.
                    if(mCurrentPage == 0 && length < 1){
                        // 显示无数据界面
                        mRefreshErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
                        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                    }
                    else{
                        mRefreshErrorLayout.setVisibility(View.GONE);
                        // Each array element becomes a new bean appended after the rows already
                        // loaded; fields that are absent or JSON null keep the bean's own
                        // defaults.
                        for(int i = 0; i < length; i ++){
                            JSONObject subobj = array.getJSONObject(i);
                            WarehouseBean bean = new WarehouseBean();

                            // Server statuses 1 to 7, 9, 11, 13, 14 and 16 map to enum constants;
                            // 8, 10, 12, 15 and unknown values leave bean.status unassigned here.
                            if(!subobj.isNull("status")){
                                int status = subobj.getInt("status");
                                switch (status){
                                    case 1:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_DRAFT;
                                        break;
                                    }
                                    case 2:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_AUDITING;
                                        break;
                                    }
                                    case 3:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_AUDIT_NOT_PASS;
                                        break;
                                    }
                                    case 4:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_PUBLISHED;
                                        break;
                                    }
                                    case 5:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_AUDITING;
                                        break;
                                    }
                                    case 6:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_PUBLISHED_UPDATE_NOTPASS;
                                        break;
                                    }
                                    case 7:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTHING_ONLINE;
                                        break;
                                    }
                                    case 8:{
                                        break;
                                    }
                                    case 9:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTH_NOT_PASS_ONLINE;
                                        break;
                                    }
                                    case 10:{
                                        break;
                                    }
                                    case 11:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE;
                                        break;
                                    }
                                    case 12:{
                                        break;
                                    }
                                    case 13:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_AUDITING;
                                        break;
                                    }
                                    case 14:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_AUTHED_ONLINE_UPDATE_NOTPASS;
                                        break;
                                    }
                                    case 15:{
                                        break;
                                    }
                                    case 16:{
                                        bean.status = GlobalSettingParameter.WarehouseStatus.E_CLOSED;
                                        break;
                                    }
                                    default:break;
                                }
                            }

                            // rptId becomes bean.id, which later goes out as warehouseId and into
                            // the fail-reason path.
                            if(!subobj.isNull("rptId")){bean.id = subobj.getInt("rptId");}
                            if(!subobj.isNull("name")){bean.warehouseName = subobj.getString("name").trim();}
                            if(!subobj.isNull("rptNumber")){bean.warehouseCode = subobj.getString("rptNumber").trim();}
                            if(!subobj.isNull("price")){bean.price = subobj.getDouble("price");}

                            // 仓库地址相关数据
                            if(!subobj.isNull("address")){bean.warehouseAddressProfile = subobj.getString("address").trim();}
                            if(!subobj.isNull("provinceCode")){bean.warehouseAddress.provinceCode = subobj.getInt("provinceCode");}
                            if(!subobj.isNull("cityCode")){bean.warehouseAddress.cityCode = subobj.getInt("cityCode");}
                            if(!subobj.isNull("countryCode")){bean.warehouseAddress.countryCode = subobj.getInt("countryCode");}

                            if(!subobj.isNull("typeName")){bean.type = subobj.getString("typeName").trim();}
                            if(!subobj.isNull("createTime")){bean.latestOperTime = subobj.getString("createTime").trim();}
                            if(!subobj.isNull("completePercent")){bean.completePercent = subobj.getInt("completePercent");}
                            // The picture and url fields feed the share sheet in showShare, and
                            // mUrl becomes the preview address.
                            if(!subobj.isNull("frontPic")){bean.listPicUrl = subobj.getString("frontPic");}
                            if(!subobj.isNull("areaTotal")){bean.totalArea = subobj.getInt("areaTotal");}
                            if(!subobj.isNull("minArea")){bean.rentMinArea = subobj.getInt("minArea");}
                            if(!subobj.isNull("rentArea")){bean.availableeArea = subobj.getInt("rentArea");}
                            if(!subobj.isNull("url")){bean.warehouseUrl = subobj.getString("url");}//分享地址
                            if(!subobj.isNull("mUrl")){bean.previewUrl = subobj.getString("mUrl");}//预览地址
                            // The item-click handler reads this level to choose between the detail
                            // screen (below 3) and the star-warehouse path.
                            if(!subobj.isNull("rptLevel")){bean.warehouseStarLevel = subobj.getInt("rptLevel");}//仓库星级
                            mDataList.add(bean);
                        }
                        // One notify after the whole page is appended, instead of one per row.
                        mAdapter.notifyDataSetChanged();
                    }
                }
                else{
                    // 显示无数据界面
                    if(mCurrentPage == 0){
                        mRefreshErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
                        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                    }
                    else{
                        mRefreshErrorLayout.setVisibility(View.GONE);
                    }
                }
            }catch (Exception e){

                // Any parse failure, such as a field of an unexpected type, ends the loop there;
                // rows appended before the failing element remain in mDataList. Only page 0 then
                // shows the data-error overlay.
                e.printStackTrace();
                // 显示数据错误界面
                if(mCurrentPage == 0){
                    mRefreshErrorLayout.setVisibility(View.VISIBLE);
                    mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_data));
                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
                }
                else{
                    mRefreshErrorLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives every request this fragment sends and dispatches on msg.what: 10012 is the list,
     * 10016 to 10021 are owner operations, and 10023 is the fail reason. Its class name is the tag
     * each request is sent with.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            if(msg == null){
                return;
            }
            switch (msg.what){
                case 10012:
                {	// 仓库列表请求的响应
                    Log.e("mmmmmmmmkkk",""+msg.arg1);
                    try{
                        // arg1 404 always shows the no-network overlay, whatever page was
                        // requested.
                        if(msg.arg1 == 404){
                            mRefreshErrorLayout.clearAnimation();
                            mRefreshErrorLayout.setAnimation(null);

                            // 显示没有网络界面
                            mRefreshErrorLayout.setVisibility(View.VISIBLE);
                            mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
                            mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
                        }
                        else{
                            JSONObject response = (JSONObject)msg.obj;
                            // The token is updated before the code is checked, so an error
                            // response still refreshes the global token.
                            String code = response.getString("code").trim();
                            // 更新token
                            if(!response.isNull("token")){
                                String str = response.getString("token");
                                GlobalSettingParameter.K_TOKEN = str;
                            }

                            // Only an exact "0000" code goes on to list parsing.
                            if(code.equals("0000")){
                                handleResponseResult(response);
                            }
                            else if(code.endsWith("0003") || code.endsWith("0002")){
                                String errorString = response.getString("msg").trim();
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                                // 清除登录状态并跳转到登录界面
                                GlobalSettingParameter.K_LOGIN_STATUS = false;
                                GlobalSettingParameter.K_PERSONINFO = new PersonInfoBean();
                                gotoActivity(LoginActivity.class, null);
                            }
                            else{
                                // 提示请求数据错误信息给用户
                                String errorString = response.getString("msg").trim();
                                ToastUtil.showToast(GeneralApplication.getInstance(), errorString);

                                // 显示无数据界面
                                mRefreshErrorLayout.clearAnimation();
                                mRefreshErrorLayout.setAnimation(null);
                                mRefreshErrorLayout.setVisibility(View.VISIBLE);
                                mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
                                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                            }
                        }
                    }catch(Exception e){
                        // Also covers an obj that is not a JSONObject or that lacks code or msg;
                        // the data-error overlay is shown.
                        e.printStackTrace();
                        // 显示数据错误界面
                        mRefreshErrorLayout.clearAnimation();
                        mRefreshErrorLayout.setAnimation(null);
                        mRefreshErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
                        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);
                    }
                    break;
                }
                // This class sends 10016 (delete), 10017 (is-full or recovery), 10019 (cancel
                // update) and 10021 (draft operation), and all of them share this handling.
                case 10016:
                case 10017:
                case 10018:
                case 10019:
                case 10020:
                case 10021:
                {// 仓库操作请求的响应，成功后重新加载列表
                    try{
                        if(msg.arg1 == 404){
                            ToastUtil.showToast(GeneralApplication.getInstance(), "网络连接异常，请稍后重试.");
                            // This break leaves the switch case from inside the try, so no JSON is
                            // read after a network failure.
                            break;
                        }
                        JSONObject response = (JSONObject)msg.obj;
                        String code = response.getString("code").trim();

                        // 更新token
                        if(!response.isNull("token")){
                            String str = response.getString("token").trim();
                            GlobalSettingParameter.K_TOKEN = str;
                        }
                        Log.e("yyyyyyyyyyyy",code);
                        if(code.equals("0000")){
                            // On success, page 0 is reloaded; its response clears mDataList before
                            // refilling it, so the list shows the warehouse's new state.
                            ToastUtil.showToast(GeneralApplication.getInstance(), getActivity().getResources().getString(R.string.toast_operate_success));
                            mCurrentPage = 0;
                            sendRequestForGetWarehouses(0);
                        }
                        else{
                            // 提示请求数据错误信息给用户
                            String errorString = response.getString("msg").trim();
                            ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        ToastUtil.showToast(GeneralApplication.getInstance(), "网络连接异常，请稍后重试.");
                    }
                    break;
                }
                // Response to sendRequestForFailReason for the row held in mOperateBean.
                case 10023:
                {// 请求获取未通过的原因
                    try{
                        if(msg.arg1 == 404){
                            ToastUtil.showToast(getActivity(), "网络连接异常，请稍后重试.");
                        }
                        else{
                            JSONObject response = (JSONObject)msg.obj;
                            String code = response.getString("code").trim();

                            // 更新token
                            if(!response.isNull("token")){
                                String str = response.getString("token");
                                GlobalSettingParameter.K_TOKEN = str;
                            }

                            if(code.equals("0000")){
                                // 显示未通过的原因对话框
                                if(!response.isNull("result")){
                                    // The reason is stored on the bean the adapter lists, and the
                                    // list is redrawn before the dialog opens. With a "0000" code
                                    // but no result, nothing is shown.
                                    mOperateBean.mNotPassReason = response.getString("result");	// 赋值
                                    mAdapter.notifyDataSetChanged();
                                    showFailReasonDialog(mOperateBean.mNotPassReason);
                                }
                            }
                            else{
                                // 提示请求数据错误信息给用户
                                String errorString = response.getString("msg").trim();
                                ToastUtil.showToast(getActivity(), errorString);
                            }
                        }
                    }catch(Exception e){
                        // Failures here are only printed; unlike the other cases, no toast or
                        // overlay follows.
                        e.printStackTrace();
                    }
                    break;
                }
                default:break;
            }
        }
    };

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////  Show Dialog   /////////////////////////////////////////
    // 满租确认对话框
    private void showIsFullConfirmDialog(final int isFull){
        // Confirm sends sendRequestForIsFull with the flag this dialog was built with; with isFull
        // 0 the body also carries the current mRentArea. Cancel only redraws the list.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.customDialog);
        dialog.setDialogContent(getResources().getString(R.string.dialog_isfull_warehouse_cotent));
        dialog.setDialogBtnText("确定", "取消");
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogBtnClickListener(int btnIndex) {
                if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
                    sendRequestForIsFull(isFull);
                }
                else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    // 弹出取消更新确认对话框
    private void showCancelUpdateConfirmDialog(){
        // Confirm sends operation 10019 for mOperateBean; the update-not-passed statuses reach
        // this dialog through option 2.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.customDialog);
        dialog.setDialogContent(getResources().getString(R.string.dialog_cancelupdate_warehouse_cotent));
        dialog.setDialogBtnText("确定", "取消");
        dialog.setListener(new DialogListener() {
            @Override
            public void onDialogBtnClickListener(int btnIndex) {
                if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
                    sendRequestForOperate(10019);
                }
                else{
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    // 显示更新可租面积跳转界面
    public void showUpdateAvailableAreaView(){
        // The area edit happens in UpdateRentAreaActivity. This fragment reads no result from it;
        // the list reloads through onResume when the user comes back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("warehouse", mOperateBean);
        gotoActivity(UpdateRentAreaActivity.class, bundle);
    }

    // 恢复招租对话框
    public void showRecoveryDialog(){
        final RecoverRentDialog recoverRentDialog = new RecoverRentDialog(getActivity(), R.style.customDialog);
        // Shows the warehouse's total area with a square-metre suffix as the upper limit for the
        // input.
        recoverRentDialog.mTotalAreaText.setText(String.valueOf(mOperateBean.totalArea)+"㎡");
        recoverRentDialog.setListener(new RecoverRentDialogListener() {
            @Override
            public void OnRecoverRentDialogBtnClick(int btnIndex, String content) {
                if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
                    // 未输入可租面积
                    if(content.length() < 1){
                        ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_warehouse_error_availrentarea));
                    }
                    else{
                        int availRentArea;
                        try {
                            availRentArea = Integer.valueOf(content);
                        }
                        catch(NumberFormatException e) {
                            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_warehouse_error_availrentarea));
                            return;
                        }

                        // 验证可租面积不能为0或大于总面积
                        if(availRentArea < 1){
                            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_warehouse_error_availRentAreazero));
                        }
                        else if(availRentArea > mOperateBean.totalArea){
                            ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.toast_warehouse_error_nolargetotalarea));
                        }
                        else{
                            // 可恢复招租
                            recoverRentDialog.dismiss();
                            // Must be assigned before sendRequestForIsFull(0), which reads this
                            // field instead of taking the area as an argument.
                            mRentArea = availRentArea;	// 赋值
                            sendRequestForIsFull(0);
                        }
                    }
                }
            }
        });
        recoverRentDialog.show();
    }

    // 实现接口，根据仓库当前状态提供相应操作
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// Handle List Item Operate /////////////////////////////////////
    @Override
    public void onMyWarehouseListItemOperateListener(int listItemIndex, int operateId) {
        // Taps on an empty list are ignored, and mOperateBean keeps its previous value.
        if(mDataList == null || mDataList.size() < 1){
            return;
        }

        // listItemIndex仓库在list中的索引
        int index = listItemIndex % mDataList.size();
        mOperateBean = mDataList.get(index);
        // The meaning of operateId depends on the row's status; statuses with no case here, such
        // as E_AUDITING, and unassigned ones, fall to default and are ignored.
        switch (mOperateBean.status){
            // Draft: option 0 asks before deleting, while option 1 sends 10021 at once with no
            // confirmation.
            case E_DRAFT:
            {   // 草稿箱状态
                if(operateId == 0){
                    // 点击删除，跳转至删除确认
                    ShowDeleteConfirmDialog();
                }
                else if(operateId == 1){
                    sendRequestForOperate(10021);
                }
                break;
            }
            case E_AUDIT_NOT_PASS:
            {	// 审核未通过，可能操作：删除仓库, 查看未通过原因, 修改仓库
                if(operateId == 0){
                    // 点击删除，跳转至删除确认
                    ShowDeleteConfirmDialog();
                }
                else if(operateId == 1){
                    // 查看未通过原因
                    sendRequestForFailReason();
                }
                else if(operateId == 2){
                    // 点击重新编辑仓库
                    mAdapter.notifyDataSetChanged();
                    // Sets operateType to 1 and passes update true, so the edit screen opens this
                    // warehouse for resubmission.
                    mOperateBean.operateType = 1;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("warehouse", mOperateBean);
                    bundle.putBoolean("update", true);
                    gotoActivity(MyEditWarehouseInfoActivity.class, bundle);
                }
                break;
            }
            case E_PUBLISHED:
            {	// 招租中，可能的操作：仓库预览，更新可租面积
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }else if(operateId == 1){
                    showUpdateAvailableAreaView();
                }

                break;
            }
            case E_PUBLISHED_UPDATE_AUDITING:
            {	// 招租中更新审核中，可能操作：仓库预览
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }
                break;
            }
            case E_PUBLISHED_UPDATE_NOTPASS:
            {	// 招租中更新审核未通过，可能操作: 仓库预览，查看未通过原因，放弃更新
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }
                else if(operateId == 1){
                    sendRequestForFailReason();
                }
                else if(operateId == 2){
                    showCancelUpdateConfirmDialog();
                }
                break;
            }
            case E_AUTHING_ONLINE:
            {	// 认证中，可能操作：预览详情
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }
                break;
            }
            case E_AUTH_NOT_PASS_ONLINE:
            {	// 认证失败，可能操作：仓库预览，查看失败原因
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }
                else if(operateId == 1){
                    sendRequestForFailReason();
                }
                break;
            }
            // Same options as E_PUBLISHED: 0 previews, 1 opens the rentable-area update.
            case E_AUTHED_ONLINE:
            {
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }else if(operateId == 1){
                    showUpdateAvailableAreaView();
                }
                break;
            }
            case E_AUTHED_ONLINE_UPDATE_NOTPASS:
            {	// 更新审核未通过，可能操作：仓库预览，查看未通过原因，放弃更新
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }
                else if(operateId == 1){
                    sendRequestForFailReason();
                }
                else if(operateId == 2){
                    showCancelUpdateConfirmDialog();
                }
                break;
            }
            case E_AUTHED_ONLINE_UPDATE_AUDITING:
            {	// 更新审核中，可能操作：预览
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }
                break;
            }
            case E_CLOSED:
            {
                // Closed: 0 previews; 1 opens the recovery dialog, whose confirm sends isFull 0
                // with the entered area.
                if(operateId == 0){
                    previewWarehouseDetail(mOperateBean);
                }
                else if(operateId == 1){
                    showRecoveryDialog();
                }
                break;
            }
            default:
                break;
        }
    }

    // 预览仓库
    private void previewWarehouseDetail(WarehouseBean bean)
    {
        // Starts the preview through the hosting activity and uses the same "warehouse" extra key
        // as gotoActivity callers.
        Intent intent=new Intent(getActivity(),StarWarehousePreviewActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("warehouse", bean);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    // 分享
    @Override
    public void onMyWarehouseListItemShareListener(int listItemIndex) {
        if(mDataList != null && mDataList.size() > 0){
            // Uses the same modulo mapping as the operate handler; an empty list shares nothing.
            WarehouseBean bean = mDataList.get(listItemIndex % mDataList.size());//分享第几条
            showShare(bean);
        }
    }

    private void showShare(WarehouseBean bean){
        // The SDK is initialised on every share, before the share sheet is built.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("仓库出租-"+bean.warehouseName);

        // text是分享文本
        oks.setText("找好仓，就到示例仓储");
        //分享平台的屏蔽
        oks.addHiddenPlatform(SinaWeibo.NAME);
        // These four platforms are hidden from the share menu; the others stay available.
        oks.addHiddenPlatform(QZone.NAME);
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(ShortMessage.NAME);
        // 分享网络图片
        oks.setImageUrl(bean.listPicUrl);
        // The image and link come from frontPic and url in the list response; warehouses without
        // them share with those fields unset.
        oks.setUrl(bean.warehouseUrl);
        // The site name and site URL come from string resources, not from the warehouse.
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(getResources().getString(R.string.czmcode_url_text));

        // 启动分享GUI
        oks.show(getActivity());

    }

}
