/*
 * Shows a paged list of notification messages, requested with type 5, ten per page. On every
 * resume, and on every pull-down, the page is reset to 1, the shared list is cleared and
 * sendRequestForComplaintsList is called. That method sends the page index to the app's net
 * request controller and registers mHandler with it. Replies reaching mHandler update the token
 * and page counters, append beans to mDataList, and refresh the adapter or show an error or
 * no-data state. Pull-up advances the page, and a tapped row is marked read and opened in a detail
 * screen.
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

public class ComplaintsListActivity extends Activity implements AppSystemEventListener, TitleBarClickListener{
	
	private TitleBarView mTitleBarView;
	private MulticolumPullToRefreshView mRefreshView;
	private ListView mListView;
	private LinearLayout mRefreshErrorLayout;
	private TextView mRefreshErrorTextView;
	private ImageView mRefreshErrorImageView;
	private MsgItemAdapter mAdapter;
	
	/**
	 * 1-based page sent as pIndex; overwritten by the reply's currentPage and moved back by one on
	 * a connection error.
	 */
	private int mCurrentPage = 1;
	/**
	 * 0 means no page count has arrived yet; footer loading sends nothing while it stays 0.
	 */
	private int mTotalPage = 0;
	/**
	 * The adapter is given this same list instance, so every add or clear here needs
	 * notifyDataSetChanged to show.
	 */
	private ArrayList<NotificationMsgBean> mDataList = new ArrayList<NotificationMsgBean>();
	
	/**
	 * Built with the no-argument constructor, so it runs handleMessage on the looper of the thread
	 * that creates the activity, and the view updates below rely on that.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg != null) {
				try {
					// 404: network connection error
					if (msg.arg1 == 404) {
						// Undoes the footer's increment so the next pull-up asks for the same page
						// again; page 1 is never lowered. Example: a footer load moves 2 to 3, the
						// request fails, and the page goes back to 2.
						if (mCurrentPage > 1) {
							mCurrentPage --;
						}
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
	            		mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
	            		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
					} else {
						JSONObject reponseJson = (JSONObject) msg.obj;
						String resultCode = reponseJson.getString("code");
						// The token and page fields are read before the code is checked, so error
						// replies that carry them also update them.
						if (!reponseJson.isNull("token")) {
							GlobalSettingParameter.K_TOKEN = reponseJson.getString("token");
						}
						if (!reponseJson.isNull("pages")) {
							JSONObject pagesJson = reponseJson.getJSONObject("pages");
							if (!pagesJson.isNull("currentPage")) {
								mCurrentPage = pagesJson.getInt("currentPage");
							}
							if (!pagesJson.isNull("pageTotal")) {
								mTotalPage = pagesJson.getInt("pageTotal");
							}
						}
						// On success the error text and image are blanked, and the rows are shown
						// through the adapter.
						if (resultCode.equals("0000")) {
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
	                		mRefreshErrorImageView.setBackgroundResource(0);
	                		mRefreshErrorTextView.setText("");
							
							if (!reponseJson.isNull("result")) {
								JSONArray resultJsonArr = reponseJson.getJSONArray("result");
								int listLen = resultJsonArr.length();
								// An empty result array shows the no-data state instead of adding
								// rows; the adapter is still notified.
								if (listLen > 0) {
									for (int i = 0; i < listLen; i++) {
										JSONObject resultJson = resultJsonArr.getJSONObject(i);
										
										NotificationMsgBean msgBean = new NotificationMsgBean();
										// Each field is set only when present and non-null; the
										// others keep whatever the bean starts with.
										if (!resultJson.isNull("receiverId")) {
											msgBean.receiverId = resultJson.getInt("receiverId");
										}
										if (!resultJson.isNull("isRead")) {
											msgBean.isRead = resultJson.getInt("isRead");
										}
										if (!resultJson.isNull("category")) {
											msgBean.category = resultJson.getInt("category");
										}
										if (!resultJson.isNull("content")) {
											msgBean.msgContent = resultJson.getString("content");
										}
										if (!resultJson.isNull("sendTime")) {
											msgBean.msgDate = resultJson.getString("sendTime");
										}
										// Rows are appended, so pages accumulate; only onResume
										// and the header refresh clear the list.
										mDataList.add(msgBean);
									}
								} else {
									mRefreshErrorLayout.clearAnimation();
									mRefreshErrorLayout.setAnimation(null);
									mRefreshErrorLayout.setVisibility(View.VISIBLE);
				            		mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
				            		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
								}
								mAdapter.notifyDataSetChanged();
							}
						} else if (resultCode.endsWith("0003") ||
								resultCode.endsWith("0002")) {
							// session no longer valid: back to login
							String msgTips = reponseJson.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), msgTips);
							// getString("msg") above throws when the key is absent, which lands in
							// the catch below instead of reaching this navigation.
							gotoActivity(LoginActivity.class, null);
						} else {
							// Any other code shows its message, when one is given, plus the
							// no-data state.
							if (!reponseJson.isNull("msg")) {
								String msgTips = reponseJson.getString("msg");
								ToastUtil.showToast(ComplaintsListActivity.this, msgTips);
							}
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
		            		mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
		            		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
						}
					}
				} catch (Exception e) {
					// Reached by any parse failure, such as a missing "code", a wrong value type
					// or msg.obj not being a JSONObject; the page counters are left as the reply
					// set them.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_complaintslist_layout);
		initWidgets();
		
		// 设置数据加载中状态
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
		// Clears the old background before setting the loading icon.
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
	}
	
	private void initWidgets() {
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.messagecenter_complaints_text));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		
		mRefreshView = (MulticolumPullToRefreshView) findViewById(R.id.pulltorefresh_view);
		// 下拉刷新失败或无数据图
		mRefreshErrorLayout = (LinearLayout) findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorTextView = (TextView) findViewById(R.id.pulltorefresh_error_text);
		mRefreshErrorImageView = (ImageView) findViewById(R.id.pulltorefresh_error_img);
		mListView = (ListView) findViewById(R.id.pulltorefresh_listview);
		initPullToRefreshView();
		initListView();
	}
	
	private void initPullToRefreshView() {
		mRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(MulticolumPullToRefreshView view) {
            	// 下拉刷新
            	mRefreshView.onHeaderRefreshComplete();
            	
        		mRefreshErrorLayout.setVisibility(View.VISIBLE);
        		mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
        		mRefreshErrorImageView.setBackgroundResource(0);
        		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
            	// Reset before the request, so sendRequestForComplaintsList sends pIndex 1.
            	mCurrentPage = 1;
            	mTotalPage = 0;
            	mDataList.clear();
            	mAdapter.notifyDataSetChanged();
            	sendRequestForComplaintsList();
            }
        });
		
		mRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(MulticolumPullToRefreshView view) {
            	// 上拉加载
            	mRefreshView.onFooterRefreshComplete();
        		// The page is advanced before the checks. With mTotalPage still 0 (no page count
        		// received yet), it returns with mCurrentPage already advanced. A request goes out
        		// only while the advanced page is not past mTotalPage.
        		mCurrentPage ++;
        		if (mTotalPage == 0) {
        			return;
        		} else if (mTotalPage > 0 && mCurrentPage > mTotalPage) {
        			ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources().getString(R.string.listview_footer_text));
        		} else {
        			sendRequestForComplaintsList();
        		}
            }
        });
	}
	
	private void initListView() {
		// The adapter gets the application context rather than this activity.
		mAdapter = new MsgItemAdapter(GeneralApplication.getInstance());
		// Passes the list by reference; the handler fills this same list.
		mAdapter.setDataList(mDataList);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sets isRead on the shared bean itself, so the bean sent to the detail screen
				// carries isRead 1.
				mDataList.get(position % mDataList.size()).isRead = 1;
				NotificationMsgBean msgBean = mDataList.get(position % mDataList.size());
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgBean", msgBean);
				gotoActivity(ConsultMsgDetailActivity.class, bundle);
			}
        });
		mListView.setAdapter(mAdapter);
		mListView.requestLayout();
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		// Only index 1 is handled, and it closes the screen; other indexes are ignored.
		case 1:
			finish();
			break;
		}
	}

	@Override
	public void HandleSystemEvent(Message msg) {
        switch (msg.what) {
        // Only event 20000 is handled; it closes this screen.
        case 20000:
        	finish();
            break;
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onDestroy, so system events are received while the
		// activity exists after its first resume.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
		// Every resume reloads from page 1.
		mCurrentPage = 1;
		mDataList.clear();
		mAdapter.notifyDataSetChanged();
		sendRequestForComplaintsList();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy so no system event is delivered to a
		// destroyed screen.
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}
	
	/**
	 * A null bundle starts the target with no extras.
	 */
	private void gotoActivity(Class<?> cls,Bundle bundle) {
		Intent intent = new Intent(ComplaintsListActivity.this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	private void sendRequestForComplaintsList() {
		HashMap<String, Object> requestParamsMap = new HashMap<String, Object>();
		// type=5投诉公告
		requestParamsMap.put("type", 5);
		// Reads mCurrentPage when called, so callers must set the page before calling.
		requestParamsMap.put("pIndex", mCurrentPage);
		requestParamsMap.put("pSize", 10);
		// The same id 10050 selects the URL and is passed along with the request.
		String requestUrl = NetRequestRULBuilder.buildRequestUrl(10050);
		// The request is tagged with the handler's class name.
		GeneralApplication.getInstance().getNetRequestController().requestJsonObject(mHandler.getClass().getName(),
				requestParamsMap, 10050, requestUrl);
		// The handler is registered with the controller after each request is sent.
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}
	
}
