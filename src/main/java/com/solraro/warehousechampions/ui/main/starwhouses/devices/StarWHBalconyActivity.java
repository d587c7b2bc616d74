/*
 * Shows a single-choice list for one attribute and returns the choice to the caller. The options
 * come from the global setting GlobalSettingParameter.yueTai, and the current choice comes from
 * the launching intent under "selectBalcony". initWidget builds one tappable row per option and
 * colours blue each row whose valueName is in the incoming selection. onClick rewrites the same
 * bean to hold only the tapped option, puts it back under the same key and finishes with
 * RESULT_OK. Rows are found again by id, so initWidget must have run before any click.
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

public class StarWHBalconyActivity extends Activity implements TitleBarClickListener, AppSystemEventListener, View.OnClickListener{

	private TitleBarView mTitleBar;
	/**
	 * Bean received from the caller. initWidget stamps the attribute's id and name onto it and
	 * onClick replaces its values, so this same object is what goes back in the result.
	 */
	private StarAttrBacisBean selectBalconyBean;
	/**
	 * Gets one TextView plus one divider per option, in the order of the global option list.
	 */
	private LinearLayout mBalconyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starwhouses_devices_balcony_layout);
		Bundle balconyBundle = getIntent().getExtras();
		// The caller's current choice is read under the same key that onClick later uses to return
		// the updated choice.
		selectBalconyBean = (StarAttrBacisBean) balconyBundle.getSerializable("selectBalcony");
		
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitleBarText("月台");
		mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
		initWidget();
	}
	private void initWidget() {
		mBalconyLayout = (LinearLayout) findViewById(R.id.balcony_layout);
		// If the global attribute is null, nothing is added to the layout and the bean keeps its
		// incoming id and name.
		if (GlobalSettingParameter.yueTai != null) {
			selectBalconyBean.id = GlobalSettingParameter.yueTai.id;
			selectBalconyBean.name = GlobalSettingParameter.yueTai.name;
			for(int i = 0; i < GlobalSettingParameter.yueTai.valuesArrayList.size(); i++) {
				TextView txt = new TextView(this);
				// Each row's view id is the option's id, which lets onClick find every row again
				// through findViewById.
				txt.setId(GlobalSettingParameter.yueTai.valuesArrayList.get(i).id);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(20, 0, 0, 0);
				txt.setLayoutParams(lp);
				txt.setPadding(20,20,20,20);
				txt.setText(GlobalSettingParameter.yueTai.valuesArrayList.get(i).valueName);
				txt.setTextColor(getResources().getColor(R.color.default_font_color));
				// Rows are matched to the selection by valueName, not id. For example, if the
				// selection holds one value whose name equals the second option's name, only the
				// second row turns blue.
				for (int j = 0; j < selectBalconyBean.valuesArrayList.size(); j++) {
					if (GlobalSettingParameter.yueTai.valuesArrayList.get(i).valueName.equals
							(selectBalconyBean.valuesArrayList.get(j).valueName)) {
						txt.setTextColor(getResources().getColor(R.color.blue));
					}
				}
				txt.setTextSize(14);
				txt.setOnClickListener(this);
				mBalconyLayout.addView(txt);
				
				View line = new View(this);
				// Height 1 gives a one-pixel-high divider under each row.
				LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				line.setLayoutParams(lineLp);
				line.setBackgroundResource(R.color.default_line_color);
				mBalconyLayout.addView(line);
			}
		}
	}

	@Override
	public void onTitleBarClickListener(int position) {
		switch (position) {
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
		// This path reports RESULT_OK with no data intent, so the caller receives no selection
		// this way.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers with the app-wide listener container so HandleSystemEvent receives events
		// until onDestroy removes it.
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
		// Code 20000 closes the screen without a result; other codes fall through unchanged.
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
		for (int i = 0; i < GlobalSettingParameter.yueTai.valuesArrayList.size(); i++) {
			StarAttrValueBasicBean balconyItem = GlobalSettingParameter.yueTai.valuesArrayList.get(i);
			// Example: options with ids 5 and 7, and the row with id 7 tapped. Row 5 is reset to
			// the default colour, while option 7 becomes the only value in the selection.
			if (mBalconyLayout.findViewById(balconyItem.id).getId() != selectId) {
				((TextView)mBalconyLayout.
						findViewById(balconyItem.id)).setTextColor(getResources().getColor(R.color.default_font_color));
			} else {
				// Clearing before adding leaves exactly one value, however many the selection held
				// on entry.
				selectBalconyBean.valuesArrayList.clear();
				selectBalconyBean.valuesArrayList.add(balconyItem);
			}
		}
		mBalconyLayout.invalidate();
		// The launch intent is reused, so its other extras travel back too, and the
		// "selectBalcony" entry is replaced by the updated bean.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("selectBalcony", selectBalconyBean);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

}
