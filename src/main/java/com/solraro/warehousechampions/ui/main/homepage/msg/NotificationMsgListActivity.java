/*
 * Shows a paged list of notification messages fetched from the server five at a time, with
 * pull-down to reload from page one and pull-up to load the next page. onResume and the header
 * listener reset mCurrentPage, mTotalPage and mDataList, then call
 * sendRequestForNotificationMsgList, which sends request 10050 and registers mHandler with the
 * application's network controller. mHandler updates the shared token and the page counters from
 * the reply, appends the parsed items to mDataList and refreshes the adapter, or shows a loading,
 * no-network, no-data or data-error state in the overlay views. Tapping a row marks it read
 * locally and opens MessageDetailActivity with that bean.
 */
package com.solraro.warehousechampions.ui.main.homepage.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.NotificationMsgBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives system events from the application's listener container between onResume and onDestroy,
 * and title bar clicks from mTitleBarView; event 20000 and title button 1 both close the page.
 */
public class NotificationMsgListActivity extends Activity implements
        AppSystemEventListener, TitleBarClickListener {

    //******************************************************************************************************
    // 添加一个标题栏View变量
    private TitleBarView mTitleBarView;
    //******************************************************************************************************
    // 列表相关控件
    private MulticolumPullToRefreshView mRefreshView;
    /**
     * Overlay above the list that shows the loading, no-network, no-data and data-error states; on
     * a successful reply the handler blanks its text and image but does not change its visibility.
     */
    private LinearLayout mRefreshErrorLayout;
    private TextView mRefreshErrorTextView;
    private ImageView mRefreshErrorImageView;
    /**
     * Built in initListView with mDataList, and every change to mDataList in this class is
     * followed by notifyDataSetChanged so the rows match the list.
     */
    private MsgItemAdapter mAdapter;
    private ListView mListView;


    //新增几个字段，当前页索引，列表数据
    private int mCurrentPage = 1;
    /**
     * Page count from the last reply's "pageTotal"; 0 means it is not yet known, and while it is 0
     * the footer listener sends no request.
     */
    private int mTotalPage;
    /**
     * Collects the items of every page loaded so far in server order; it is emptied on resume and
     * on pull-down before page 1 is requested again.
     */
    private ArrayList<NotificationMsgBean> mDataList = new ArrayList<NotificationMsgBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_notificationmsglist_layout);
        // initWidgets must run first because it assigns the overlay views used below; the first
        // page request is sent from onResume, which follows onCreate.
        initWidgets();
        //******************************************************************************************************

        //显示加载中状态
        mRefreshErrorLayout.setVisibility(View.VISIBLE);
        mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
        // Clearing the background first drops whatever image the overlay showed before the loading
        // icon is set.
        mRefreshErrorImageView.setBackgroundResource(0);
        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
    }

    /**
     * Looks up the views, then attaches the refresh listeners and builds the adapter; the
     * listeners read mAdapter only when they fire, after initListView has assigned it.
     */
    private void initWidgets() {
        //******************************************************************************************************
        // 新增标题栏初始化代码
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.messagecenter_notificationmsg_text));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

        //******************************************************************************************************
        // 新增列表初始化代码
        //列表View
        mRefreshView = (MulticolumPullToRefreshView) findViewById(R.id.pulltorefresh_view);
        mRefreshErrorLayout = (LinearLayout) findViewById(R.id.pulltorefresh_error_layout);
        mRefreshErrorTextView = (TextView) findViewById(R.id.pulltorefresh_error_text);
        mRefreshErrorImageView = (ImageView) findViewById(R.id.pulltorefresh_error_img);
        mListView = (ListView) findViewById(R.id.pulltorefresh_listview);
        initPullToRefreshView();
        initListView();
    }


    private void initPullToRefreshView() {

        //******************************************************************************************************
        // 监听下拉刷新事件
        mRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MulticolumPullToRefreshView view) {

                //立即复位，就复位刷新效果，实际数据状态由自己的维护
                mRefreshView.onHeaderRefreshComplete();
                mRefreshErrorLayout.setVisibility(View.VISIBLE);
                mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
                mRefreshErrorImageView.setBackgroundResource(0);
                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
                //复位字段
                mCurrentPage = 1;
                mTotalPage = 0;
                //清空原来的数据
                mDataList.clear();
                // Emptying the list before the request keeps the reloaded page 1 from being
                // appended after the rows already shown.
                mAdapter.notifyDataSetChanged();

                //下拉刷新事件逻辑
                sendRequestForNotificationMsgList();
            }
        });

        //******************************************************************************************************
        // 监听上拉加载更多事件
        mRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(MulticolumPullToRefreshView view) {

                mRefreshView.onFooterRefreshComplete();
                // The page index is advanced before the checks, so when mTotalPage is still 0 the
                // counter stays advanced until a reset or a reply's "currentPage" overwrites it.
                mCurrentPage++;

                //分页已经全部加载完毕了，出提示，不请求了，否则继续发出加载更多的请求
                if (mTotalPage == 0) {
                    return;
                }
                // Example: with pageTotal 3 and page 3 loaded, mCurrentPage becomes 4, which is
                // greater than 3, so only the end-of-list toast is shown.
                if (mTotalPage > 0 && mCurrentPage > mTotalPage) {
                    ToastUtil.showToast(GeneralApplication.getInstance(),
                            GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
                    return;
                }
                // The request sends the incremented mCurrentPage as pIndex, and the reply's rows
                // are appended to mDataList.
                sendRequestForNotificationMsgList();
            }
        });

    }

    private void initListView() {

        //******************************************************************************************************
        // 设置列表Adapter
        mAdapter = new MsgItemAdapter(GeneralApplication.getInstance());
        mAdapter.setDataList(mDataList);

        //******************************************************************************************************
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The modulo maps the position into the list's range, e.g. 7 with 5 items gives
                // index 2; isRead is changed only in memory, no request is sent from here.
                mDataList.get(position % mDataList.size()).isRead = 1;
                NotificationMsgBean msgBean = mDataList.get(position % mDataList.size());
                //把消息对象传给详情页
                Bundle bundle = new Bundle();
                bundle.putSerializable("msgBean", msgBean);
                gotoActivity(MessageDetailActivity.class, bundle);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.requestLayout();
    }

    //******************************************************************************************************
    // 实现标题栏点击事件接口回调
    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Index 1 is handled as the back button and closes the page; other indexes are ignored.
        switch (btnIndex) {
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        // Event 20000 from the system listener container closes this page; other events are
        // ignored.
        switch (msg.what) {
            case 20000:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on each resume and removed only in onDestroy.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        //******************************************************************************************************

        //设置初始化
        mCurrentPage = 1;
        // Each time the page is resumed, including on return from the detail page, the list is
        // reloaded from page 1, so isRead values set on tap are replaced by what the server
        // returns.
        mTotalPage = 0;
        //清空列表
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        //请求第一页的数据
        sendRequestForNotificationMsgList();

        //******************************************************************************************************
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics onPause is paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so no system event reaches this activity
        // once it is being destroyed.
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    //******************************************************************************************************
    // 封装一个Activity跳转方法
    private void gotoActivity(Class<?> activityClass, Bundle bundle) {
        // With a null bundle the target activity is started with no extras.
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    //******************************************************************************************************
    // 特定于本页面的消息处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                try {
                    // arg1 404 shows the no-network state and stops; for a list request the page
                    // counter is stepped back so the next pull-up asks for the same page again,
                    // e.g. a failed page 3 leaves mCurrentPage at 2.
                    if (msg.arg1 == 404) {
                        // Stopping and removing any animation on the overlay before showing a
                        // state prevents a running animation from hiding it.
                        mRefreshErrorLayout.clearAnimation();
                        mRefreshErrorLayout.setAnimation(null);
                        mRefreshErrorLayout.setVisibility(View.VISIBLE);
                        mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
                        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
                        if (msg.what == 10050 && mCurrentPage > 1) {
                            mCurrentPage--;
                        }
                        return;
                    }

                    switch (msg.what) {
                        case 10050: { // 通知消息列表返回
                            JSONObject jRetJSONObject = (JSONObject) msg.obj;
                            // getString throws when "code" is missing, which goes to the catch
                            // block and shows the data-error state.
                            String code = jRetJSONObject.getString("code");
                            //更新token
                            if (!jRetJSONObject.isNull("token")) {
                                // The new token replaces the global value that later requests use.
                                GlobalSettingParameter.K_TOKEN = jRetJSONObject.getString("token");
                            }
                            //处理分页数据
                            if (!jRetJSONObject.isNull("pages")) {
                                JSONObject pageObject = jRetJSONObject.getJSONObject("pages");
                                if (!pageObject.isNull("currentPage")) {
                                    mCurrentPage = pageObject.getInt("currentPage");
                                }
                                if (!pageObject.isNull("pageTotal")) {
                                    mTotalPage = pageObject.getInt("pageTotal");
                                }
                            }
                            if (code.equals("0000")) {
                                //成功，填写数据
                                mRefreshErrorLayout.clearAnimation();
                                mRefreshErrorLayout.setAnimation(null);
                                mRefreshErrorImageView.setBackgroundResource(0);
                                mRefreshErrorTextView.setText("");

                                // If "result" is absent, nothing is appended, the adapter is not
                                // refreshed and the overlay stays blank.
                                if (!jRetJSONObject.isNull("result")) {
                                    //添加数据
                                    JSONArray JResultArray = jRetJSONObject.getJSONArray("result");
                                    int listsize = JResultArray.length();
                                    // An empty array shows the no-data state even when earlier
                                    // pages have already filled mDataList.
                                    if (listsize > 0) {
                                        JSONObject JUserObject;
                                        NotificationMsgBean t;
                                        for (int j = 0; j < listsize; j++) {
                                            JUserObject = JResultArray.getJSONObject(j);
                                            t = new NotificationMsgBean();
                                            // Each field is copied only when present and non-null;
                                            // missing ones keep NotificationMsgBean's defaults.
                                            if (!JUserObject.isNull("receiverId")) {
                                                t.receiverId = JUserObject.getInt("receiverId");
                                            }
                                            if (!JUserObject.isNull("isRead")) {
                                                t.isRead = JUserObject.getInt("isRead");
                                            }
                                            if (!JUserObject.isNull("category")) {
                                                t.category = JUserObject.getInt("category");
                                            }
                                            if (!JUserObject.isNull("content")) {
                                                t.msgContent = JUserObject.getString("content");
                                            }
                                            if (!JUserObject.isNull("sendTime")) {
                                                t.msgDate = JUserObject.getString("sendTime");
                                            }
                                            //加入到列表数据中
                                            mDataList.add(t);
                                        }
                                    } else {
                                        mRefreshErrorLayout.clearAnimation();
                                        mRefreshErrorLayout.setAnimation(null);
                                        mRefreshErrorLayout.setVisibility(View.VISIBLE);
                                        mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
                                        mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                                    }

                                    //notifyDataSetChanged
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                //失败，解析msg，提示相关内容
                                if (code.endsWith("0003") ||
                                        code.endsWith("0002")) {
                                    //token已经过期了，需要重新登录
                                    String errorString = jRetJSONObject.getString("msg").trim();
                                    // Codes ending in 0003 or 0002 are handled as an expired
                                    // session: the server's msg is shown and LoginActivity is
                                    // opened while this page stays open; a missing "msg" throws
                                    // and reaches the catch block.
                                    ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
                                    //跳登陆Activity
                                    gotoActivity(LoginActivity.class, null);
                                    return;
                                }
                                // Other failure codes show the server's msg when present and then
                                // the no-data state.
                                if (!jRetJSONObject.isNull("msg")) {
                                    String message = jRetJSONObject.getString("msg");
                                    ToastUtil.showToast(NotificationMsgListActivity.this, message);
                                }
                                mRefreshErrorLayout.clearAnimation();
                                mRefreshErrorLayout.setAnimation(null);
                                mRefreshErrorLayout.setVisibility(View.VISIBLE);
                                mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
                                mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any JSON, cast or null error while handling a reply ends here and shows the
                    // data-error state.
                    mRefreshErrorLayout.clearAnimation();
                    mRefreshErrorLayout.setAnimation(null);
                    mRefreshErrorLayout.setVisibility(View.VISIBLE);
                    mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_data));
                    mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_dataerror);

                    e.printStackTrace();
                }
            }
        }

    };

    //******************************************************************************************************
    // 发送通知消息列表请求
    private void sendRequestForNotificationMsgList() {
        // The body asks for message type 1, page mCurrentPage and a page size of 5.
        HashMap<String, Object> bodyinfo = new HashMap<String, Object>();
        bodyinfo.put("type", 1);
        bodyinfo.put("pIndex", mCurrentPage);
        bodyinfo.put("pSize", 5);

        // 10050 selects the URL and is also the request id that mHandler matches against msg.what.
        String Url = NetRequestRULBuilder.buildRequestUrl(10050);
        GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(), bodyinfo, 10050, Url);

        //注册MessageHandler
        GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
    }


}
