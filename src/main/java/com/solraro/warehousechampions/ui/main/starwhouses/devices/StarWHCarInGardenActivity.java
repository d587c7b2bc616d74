/*
 * Single-choice picker for the attribute stored in GlobalSettingParameter.jinChuCheLiang, with the
 * result returned to the launching screen. The caller's selection bean arrives as the
 * "selectCarInGarden" extra and is later edited in place. initWidget gives it the global
 * attribute's id and name and draws one row per option, blue where a selected value shares the
 * option's valueName. onClick finds every row by its option id, keeps only the tapped option in
 * the bean and finishes with RESULT_OK, carrying the bean under the same key.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class StarWHCarInGardenActivity extends Activity implements TitleBarClickListener, AppSystemEventListener, View.OnClickListener{

	private TitleBarView mTitleBar;
	/**
	 * Filled with alternating option rows and one-pixel dividers in global list order.
	 */
	private LinearLayout mCarInGardenLayout;
	/**
	 * The same object passes in through the intent extra, is changed by both initWidget and
	 * onClick, and passes back out in the result.
	 */
	private StarAttrBacisBean mSelectCarInGarden;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starwhouses_devices_caringarden_layout);
		Bundle caringarden = getIntent().getExtras();
		// The bean is read only when extras are present; the key must match the one written in
		// onClick for the caller to get the update.
		if (caringarden != null) {
			mSelectCarInGarden = (StarAttrBacisBean) caringarden.getSerializable("selectCarInGarden");
		}
		
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitleBarText("园区通道进出车辆宽度");
		mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		initWidget();
	}

	private void initWidget() {
		mCarInGardenLayout = (LinearLayout) findViewById(R.id.caringarden_layout);
		// A null global attribute leaves the list empty and the bean untouched.
		if (GlobalSettingParameter.jinChuCheLiang != null) {
			mSelectCarInGarden.id = GlobalSettingParameter.jinChuCheLiang.id;
			mSelectCarInGarden.name = GlobalSettingParameter.jinChuCheLiang.name;
			for (int i = 0; i < GlobalSettingParameter.jinChuCheLiang.valuesArrayList.size(); i++) {
				TextView textView = new TextView(this);
				// This row's view id is the option's id, which is the link onClick uses to find
				// and recolour it.
				textView.setId(GlobalSettingParameter.jinChuCheLiang.valuesArrayList.get(i).id);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(20, 0, 0, 0);
				textView.setLayoutParams(lp);
				textView.setPadding(20,20,20,20);
				textView.setText(GlobalSettingParameter.jinChuCheLiang.valuesArrayList.get(i).valueName);
				textView.setTextColor(getResources().getColor(R.color.default_font_color));
				// Matching is by valueName. For example, a bean holding one value with the same
				// name as the first option makes only the first row blue; every other row keeps
				// the default colour set just above.
				for (int j = 0; j < mSelectCarInGarden.valuesArrayList.size(); j++) {
					if (GlobalSettingParameter.jinChuCheLiang.valuesArrayList.get(i).valueName.equals
							(mSelectCarInGarden.valuesArrayList.get(j).valueName)) {
						textView.setTextColor(getResources().getColor(R.color.blue));
					}
				}
				textView.setTextSize(14);
				textView.setOnClickListener(this);
				mCarInGardenLayout.addView(textView);
				
				View view = new View(this);
				// Full width and one pixel high, giving a thin divider under each row.
				LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
				view.setLayoutParams(lineLp);
				view.setBackgroundResource(R.color.default_line_color);
				mCarInGardenLayout.addView(view);
			}
		}
	}
	@Override
	public void onTitleBarClickListener(int position) {
		switch (position) {
		// Position 1 only finishes; no result is set, so the caller sees the default outcome.
		case 1:
			this.finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back key gives RESULT_OK without data, so this path returns no selection.
		setResult(RESULT_OK);
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Joining the app-wide listener container here lets system events reach HandleSystemEvent
		// until onDestroy removes this activity.
		GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
	}
	@Override
	protected void onDestroy() {
		GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
		super.onDestroy();
	}
	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		// Code 20000 ends the screen without a result; other codes are ignored.
		case 20000:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// Highlight the clicked option, reset the others and return the selection
		int selectId = v.getId();
		((TextView) v).setTextColor(getResources().getColor(R.color.blue));
		for (int i = 0; i < GlobalSettingParameter.jinChuCheLiang.valuesArrayList.size(); i++) {
			StarAttrValueBasicBean caringardenItem = GlobalSettingParameter.jinChuCheLiang.valuesArrayList.get(i);
			// Each listed option's row is fetched by id and compared with the tapped row's id.
			// Tapping the row for option id 9 among ids 3, 9 and 11 resets rows 3 and 11 and
			// leaves the bean holding just option 9.
			if (mCarInGardenLayout.findViewById(caringardenItem.id).getId() != selectId) {
				((TextView)mCarInGardenLayout.
						findViewById(caringardenItem.id)).setTextColor(getResources().getColor(R.color.default_font_color));
			} else {
				// Clearing before adding means at most one value is returned, even if several were
				// selected on entry.
				mSelectCarInGarden.valuesArrayList.clear();
				mSelectCarInGarden.valuesArrayList.add(caringardenItem);
			}
		}
		mCarInGardenLayout.invalidate();
		// Reusing the launch intent returns its extras too, with "selectCarInGarden" replaced by
		// the edited bean.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectCarInGarden", mSelectCarInGarden);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
