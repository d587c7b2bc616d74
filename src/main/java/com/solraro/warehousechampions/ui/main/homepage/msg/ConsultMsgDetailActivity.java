/*
 * Shows one consult message with its replies. onCreate takes the NotificationMsgBean passed under
 * "msgBean", binds its reply list to a ConsultItemAdapter and requests the detail by the bean's
 * receiverId. mHandler receives the JSON reply, and parserData copies its fields into the same
 * bean, appends the replies, colors and sets the status text, then refreshes the adapter. Only one
 * detail request is sent per activity instance, since onResume does not refetch.
 */
package com.solraro.warehousechampions.ui.main.homepage.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.NotificationMsgBean;
import com.solraro.warehousechampions.engine.datemodel.RepliesMsgBean;
import com.solraro.warehousechampions.engine.net.NetRequestRULBuilder;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.activity.login.LoginActivity;
import com.solraro.warehousechampions.ui.views.customlist.CustomListView;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultMsgDetailActivity extends Activity implements AppSystemEventListener, TitleBarClickListener
{
	private TitleBarView mTitleBarView;
	private CustomListView mListView;
	private ConsultItemAdapter mAdapter;
	/**
	 * Bean received from ConsultListActivity. The adapter's list, the request id and the status
	 * view all come from it, so it must be set before sendRequestForMessageDetai runs.
	 */
	private NotificationMsgBean msgBean;
	private TextView msgStaus;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage_consultmsgdetail_layout);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			msgBean = (NotificationMsgBean) bundle.getSerializable("msgBean");
		}

		initWidgets();
		sendRequestForMessageDetai();
	}

	private void initWidgets()
	{
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.messagedetail_text));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));

		mListView = (CustomListView) findViewById(R.id.listview);
		mAdapter = new ConsultItemAdapter(this);
		if (msgBean != null)
		{
			// The adapter gets the bean's reply list here, before any replies are parsed;
			// parserData later adds to msgBean.mRepliesMsgBeans and calls notifyDataSetChanged.
			mAdapter.setDataList(msgBean.mRepliesMsgBeans);
		}

		mListView.setAdapter(mAdapter);
		mListView.setFocusable(false);

		msgStaus = (TextView) findViewById(R.id.msg_staus);
	}

	private Handler mHandler = new Handler()
	{
		// Unlike the list screen, there is no arg1 404 branch. Every message is cast to
		// JSONObject, and a failed cast or parse is only printed, leaving the screen as it was.
		public void handleMessage(Message msg)
		{
			if (msg != null)
			{
				try
				{
					JSONObject response = (JSONObject) msg.obj;
					String code = response.getString("code");
					// Any token in the reply replaces the global token before the code is checked.
					if (!response.isNull("token"))
					{
						GlobalSettingParameter.K_TOKEN = response.getString("token");
					}

					if (code.equals("0000"))
					{
						if (!response.isNull("result"))
						{
							JSONObject result = response.getJSONObject("result");
							parserData(result);
						}
					}
					else if (!code.endsWith("0003") && !code.endsWith("0002"))
					{
						// Codes that are neither success nor end in 0003 or 0002 only toast msg
						// when it is present; the screen keeps what it had.
						if (!response.isNull("msg"))
						{
							ToastUtil.showToast(ConsultMsgDetailActivity.this, response.getString("msg"));
						}
					}
					else
					{
						// Codes ending in 0003 or 0002 toast the trimmed msg and open
						// LoginActivity. A reply without msg throws here, and the catch swallows
						// it.
						String errorString = response.getString("msg").trim();
						ToastUtil.showToast(GeneralApplication.getInstance(), errorString);

						gotoActivity(LoginActivity.class, null);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Copies only present, non-null fields of the result into msgBean, so absent fields keep the
	 * values the list screen passed.
	 */
	private void parserData(JSONObject object)
	{

		try
		{
			if (!object.isNull("type"))
			{
				msgBean.type = object.getString("type");
			}
			if (!object.isNull("messageNum"))
			{
				msgBean.msgNum = object.getString("messageNum");
			}
			if (!object.isNull("sendTime"))
			{
				msgBean.msgDate = object.getString("sendTime");
			}
			if (!object.isNull("status"))
			{
				msgBean.msgStatus = object.getString("status");
			}
			if (!object.isNull("content"))
			{
				msgBean.msgContent = object.getString("content");
			}
			if (!object.isNull("replies"))
			{
				// Each reply becomes a RepliesMsgBean appended to the bean's list, with itsMe read
				// as a boolean into isMe.
				JSONArray array = object.getJSONArray("replies");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject replyObject = array.getJSONObject(i);
					RepliesMsgBean repliesMsgBean = new RepliesMsgBean();

					if (!replyObject.isNull("contactName"))
					{
						repliesMsgBean.contactName = replyObject.getString("contactName");
					}

					if (!replyObject.isNull("itsMe"))
					{
						repliesMsgBean.isMe = replyObject.getBoolean("itsMe");
					}

					if (!replyObject.isNull("content"))
					{
						repliesMsgBean.content = replyObject.getString("content");
					}

					if (!replyObject.isNull("sendTime"))
					{
						repliesMsgBean.sendTime = replyObject.getString("sendTime");
					}

					if (!replyObject.isNull("logo"))
					{
						repliesMsgBean.logo = replyObject.getString("logo");
					}

					msgBean.mRepliesMsgBeans.add(repliesMsgBean);
				}
			}

			// The status is compared in turn with entries 0 to 4 of
			// messagecenter_complaints_array, and each match picks its own color. A status
			// matching none keeps the layout's text color but is still shown. Any exception in
			// this chain is caught below and also skips setting the text and refreshing the
			// adapter.
			if (msgBean.msgStatus.equals(getResources().getStringArray(R.array.messagecenter_complaints_array)[0]))
			{
				msgStaus.setTextColor(getResources().getColor(R.color.massage_notaccept_color));
			}
			else if (msgBean.msgStatus.equals(getResources().getStringArray(R.array.messagecenter_complaints_array)[1]))
			{
				msgStaus.setTextColor(getResources().getColor(R.color.massage_refuseaccept_color));
			}
			else if (msgBean.msgStatus.equals(getResources().getStringArray(R.array.messagecenter_complaints_array)[2]))
			{
				msgStaus.setTextColor(getResources().getColor(R.color.massage_accept_color));
			}
			else if (msgBean.msgStatus.equals(getResources().getStringArray(R.array.messagecenter_complaints_array)[3]))
			{
				msgStaus.setTextColor(getResources().getColor(R.color.massage_cancel_color));
			}
			else if (msgBean.msgStatus.equals(getResources().getStringArray(R.array.messagecenter_complaints_array)[4]))
			{
				msgStaus.setTextColor(getResources().getColor(R.color.massage_finish_color));
			}
			msgStaus.setText(msgBean.msgStatus);

			mAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onTitleBarClickListener(int btnIndex)
	{
		switch (btnIndex)
		{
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
		switch (msg.what)
		{
		// Event 20000 from the system listener container closes the screen; this activity is
		// registered in onResume and removed in onDestroy.
		case 20000:
		{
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

	private void gotoActivity(Class<?> classObj, Bundle bundle)
	{
		Intent intent = new Intent(ConsultMsgDetailActivity.this, classObj);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Asks for the message detail by msgBean.receiverId under request id 10052, tagged with the
	 * handler's class name, then registers mHandler with the same controller. It is called once
	 * from onCreate after initWidgets, so the adapter and status view exist before a reply is
	 * parsed.
	 */
	private void sendRequestForMessageDetai()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", msgBean.receiverId);

		String url = NetRequestRULBuilder.buildRequestUrl(10052);
		GeneralApplication.getInstance().getNetRequestController()
				.requestJsonObject(mHandler.getClass().getName(), params, 10052, url);
		GeneralApplication.getInstance().getNetRequestController().registHandler(mHandler);
	}
}
