/*
 * Lists consult messages page by page and opens a detail screen for a tapped item. onResume resets
 * to page 1 and calls sendRequestForConsultList, and the JSON reply arrives in mHandler. The
 * handler reads the server's page counters into mCurrentPage and mTotalPage, appends the parsed
 * NotificationMsgBean rows to mDataList and refreshes the adapter that wraps that list. A
 * pull-down restarts from page 1 the same way, while a pull-up asks for the next page until
 * mTotalPage is passed. The error layout serves as the loading, no-network, no-data and bad-data
 * indicator, switched by its text and image.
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

public class ConsultListActivity extends Activity implements AppSystemEventListener, TitleBarClickListener
{
	private TitleBarView mTitleBarView;
	private MulticolumPullToRefreshView mRefreshView;
	private ListView mListView;
	private LinearLayout mRefreshErrorLayout;
	private TextView mRefreshErrorTextView;
	private ImageView mRefreshErrorImageView;
	private MsgItemAdapter mAdapter;
	
	/**
	 * Rows shown by mAdapter. Every reply is appended to this list, so each full reload clears it
	 * first.
	 */
	private ArrayList<NotificationMsgBean> mDataList = new ArrayList<NotificationMsgBean>();
	/**
	 * One-based index of the page last requested or last reported by the server; it is sent as
	 * pIndex.
	 */
	private int mCurrentPage = 1;
	/**
	 * Page count from the last reply's pageTotal. Zero means none has arrived since the last
	 * pull-down, and that blocks pull-up loading.
	 */
	private int mTotalPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_consultlist_layout);
		initWidgets();
		
		// Only the loading state is shown here; the first request is sent from onResume, which
		// runs after onCreate.
		mRefreshErrorLayout.setVisibility(View.VISIBLE);
		mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
		mRefreshErrorImageView.setBackgroundResource(0);
		mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
	}
	
	private void initWidgets() 
	{
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.messagecenter_consult_text));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		
		mRefreshView = (MulticolumPullToRefreshView) findViewById(R.id.pulltorefresh_view);
		mRefreshErrorLayout = (LinearLayout) findViewById(R.id.pulltorefresh_error_layout);
		mRefreshErrorTextView = (TextView) findViewById(R.id.pulltorefresh_error_text);
		mRefreshErrorImageView = (ImageView) findViewById(R.id.pulltorefresh_error_img);
		mListView = (ListView) findViewById(R.id.pulltorefresh_listview);
		
		initPullToRefreshView();
		initListView();
	}
	
	private void initPullToRefreshView()
	{
		mRefreshView.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) 
			{
				// Ends the pull gesture at once rather than when data arrives; the loading text in
				// the error layout is what shows progress.
				mRefreshView.onHeaderRefreshComplete();
				mRefreshErrorLayout.setVisibility(View.VISIBLE);
				mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_loading));
				mRefreshErrorImageView.setBackgroundResource(0);
				mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_loading);
				
				// Resetting both counters and emptying the list makes the reply start a fresh
				// list. With mTotalPage back at zero, pull-up does nothing until the reply's
				// pageTotal is read.
				mCurrentPage = 1;
				mTotalPage = 0;
				mDataList.clear();
				mAdapter.notifyDataSetChanged();
				sendRequestForConsultList();
			}
		});
		
		mRefreshView.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener()
		{
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) 
			{
				mRefreshView.onFooterRefreshComplete();
				// The index advances before any check. With pageTotal 3, pulls from page 1 request
				// pages 2 and 3, and the next pull reaches 4 and only shows the toast.
				mCurrentPage = mCurrentPage + 1;
				// A zero total means no page data has arrived yet, so no request is sent.
				if (mTotalPage == 0)
				{
					return;
				}
				else
				{
					if (mTotalPage > 0 && mCurrentPage > mTotalPage) 
					{
						ToastUtil.showToast(GeneralApplication.getInstance(), GeneralApplication.getInstance().getResources()
								.getString(R.string.listview_footer_text));
					}
					else
					{
						sendRequestForConsultList();
					}
				}
			}
		});
	}
	
	private void initListView() 
	{	
		mAdapter = new MsgItemAdapter(GeneralApplication.getInstance());
		mAdapter.setDataList(mDataList);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// The position is reduced modulo the list size before lookup, so position 12 with
				// 10 rows reads row 2. The item is marked read locally, and then its bean is
				// passed under the "msgBean" key, which ConsultMsgDetailActivity reads.
				mDataList.get(position % mDataList.size()).isRead = 1;
				NotificationMsgBean notificationMsgBean = mDataList.get(position % mDataList.size());
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("msgBean", notificationMsgBean);
				gotoActivity(ConsultMsgDetailActivity.class, bundle); 
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.requestLayout();
	}
	
	/**
	 * Receives replies for the list request. An arg1 of 404 is handled as a network failure;
	 * anything else is cast to JSONObject and parsed, and any exception while parsing shows the
	 * data-error state.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg != null)
			{
				try 
				{
					if(msg.arg1 == 404)
					{
						// Steps the index back so the next pull-up retries the page that failed: a
						// failed request for page 3 leaves 2, and the next pull asks for 3 again.
						// It never drops below 1.
						if (mCurrentPage > 1) {
							mCurrentPage --;
						}
						mRefreshErrorLayout.clearAnimation();
						mRefreshErrorLayout.setAnimation(null);
						mRefreshErrorLayout.setVisibility(View.VISIBLE);
						mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_nonet));
						mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nonet);
					}
					else
					{
						JSONObject response = (JSONObject) msg.obj;
						String code = response.getString("code");
						if (!response.isNull("token")) 
						{
							// Any reply carrying a token replaces the global token, whatever its
							// code.
							GlobalSettingParameter.K_TOKEN = response.getString("token");
						}
						
						// Server values override the local counters before the code is checked, so
						// even an error reply can move mCurrentPage or mTotalPage.
						if (!response.isNull("pages")) 
						{
							JSONObject pages = response.getJSONObject("pages");
							if (!pages.isNull("currentPage"))
							{
								mCurrentPage =pages.getInt("currentPage");
							}
							
							if (!pages.isNull("pageTotal")) 
							{
								mTotalPage =pages.getInt("pageTotal");
							}
						}
						
						if (code.equals("0000")) 
						{
							// On success the indicator's text and image are blanked; the layout
							// itself is not hidden.
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorImageView.setBackgroundResource(0);
							mRefreshErrorTextView.setText("");
							
							if (!response.isNull("result")) 
							{
								JSONArray result= response.getJSONArray("result");
								int size = result.length();
								// New rows go after the existing ones, which is how later pages
								// extend the list. Fields that are missing or null in an item keep
								// the bean's defaults.
								if (size > 0) 
								{
									for (int i = 0; i < size; i++) 
									{
										JSONObject object = result.getJSONObject(i);
										NotificationMsgBean msgBean = new NotificationMsgBean();
										if (!object.isNull("receiverId")) 
										{
											msgBean.receiverId = object.getInt("receiverId");
										}
										
										if (!object.isNull("isRead")) 
										{
											msgBean.isRead =  object.getInt("isRead");
										}
										
										if (!object.isNull("category")) 
										{
											msgBean.category =  object.getInt("category");
										}
										
										if (!object.isNull("content")) 
										{
											msgBean.msgContent = object.getString("content");
										}
										
										if (!object.isNull("sendTime")) 
										{
											msgBean.msgDate = object.getString("sendTime");
										}
										
										mDataList.add(msgBean);
									}
								}
								else
								{
									// An empty result array shows the no-data state; rows already
									// loaded from earlier pages stay in the list.
									mRefreshErrorLayout.clearAnimation();
									mRefreshErrorLayout.setAnimation(null);
									mRefreshErrorLayout.setVisibility(View.VISIBLE);
									mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
									mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
								}
								mAdapter.notifyDataSetChanged();
							}
						}
						else if (!code.endsWith("0003") && !code.endsWith("0002")) 
						{
							// Codes that are neither success nor end in 0003 or 0002 toast the
							// server's msg when present and show the no-data state.
							if(!response.isNull("msg")) 
							{
								String message = response.getString("msg");
								ToastUtil.showToast(ConsultListActivity.this, message);
							}
							
							mRefreshErrorLayout.clearAnimation();
							mRefreshErrorLayout.setAnimation(null);
							mRefreshErrorLayout.setVisibility(View.VISIBLE);
							mRefreshErrorTextView.setText(GeneralApplication.getInstance().getResources().getString(R.string.pull_to_refresh_error_nodata));
							mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
						} 
						else
						{
							// Codes ending in 0003 or 0002 toast the trimmed msg and open
							// LoginActivity. This branch needs msg to be present; otherwise
							// getString throws and the catch shows the data-error state.
							String errorString = response.getString("msg").trim();
							ToastUtil.showToast(GeneralApplication.getInstance(), errorString);
							
							gotoActivity(LoginActivity.class, null); 
						}
					}
				}
				catch (Exception e) 
				{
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
	public void onTitleBarClickListener(int btnIndex) 
	{
		switch (btnIndex) 
		{
		// Button index 1 closes the screen; other indexes are ignored.
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void HandleSystemEvent(Message msg) 
	{
		switch (msg.what) {
		// Event 20000 from the application's system listener container closes this screen. The
		// activity is registered in onResume and removed in onDestroy.
		case 20000: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
		// Each resume empties and reloads the list from page 1, so returning from the detail
		// screen refetches.
		mCurrentPage = 1;
		mDataList.clear();
		mAdapter.notifyDataSetChanged();
		sendRequestForConsultList();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() 
	{
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}

	/**
	 * Starts classObj from this activity, attaching the bundle as extras only when one is given.
	 */
	private void gotoActivity(Class<?> classObj,Bundle bundle) 
	{
		Intent intent = new Intent(ConsultListActivity.this, classObj);
		if (bundle != null) 
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	/**
	 * Requests page mCurrentPage of type 3, with 10 items per page, under request id 10050, tagged
	 * with the handler's class name. It then registers mHandler with the same network controller,
	 * so callers must set mCurrentPage before calling.
	 */
	private void sendRequestForConsultList()
	{
		HashMap<String, Object > params = new HashMap<String, Object>();
		params.put("type", 3);
		params.put("pIndex", mCurrentPage);
		params.put("pSize", 10);
		
		String url = NetRequestRULBuilder.buildRequestUrl(10050);
		GeneralApplication.getInstance().getNetRequestController().
				requestJsonObject(mHandler.getClass().getName(), params, 10050, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}
}
