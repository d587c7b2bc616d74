/*
 * Lists the fire-grade options from GlobalSettingParameter.fangHuoLevel and returns the one the
 * user taps. onCreate reads the current selection from the "selectFireGrade" extra and sets up the
 * title bar. initWidget then copies the template id and name into that selection and builds one
 * text row and one divider per option, highlighting rows already selected. A tap makes that option
 * the only selected value and finishes with RESULT_OK and the bean under the same key. From
 * onResume until onDestroy the page is registered for system events, and event 20000 closes it.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.utcfcf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/*
 * 防火等级选择页面
 */
public class StarWHFireGradeActivity extends Activity implements
		TitleBarClickListener, AppSystemEventListener, View.OnClickListener {

	/**
	 * Title bar whose left button is wired back to this activity through onTitleBarClickListener.
	 */
	private TitleBarView mTitleBar;

	/*
	 * 防火等级布局
	 */
	private LinearLayout mFireGradeLayout;
	/**
	 * 选中的防火等级
	 */
	private StarAttrBacisBean mSelectFireGrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口显示view
		setContentView(R.layout.activity_starwhouses_utcfc_firegrade_layout);
		// 获取Intent携带的数据
		Bundle bundle = this.getIntent().getExtras();
		// The bean is read only when the intent has extras; initWidget and onClick write into it,
		// so they expect the caller to have passed "selectFireGrade".
		if (bundle != null) {
			// 选中的防火等级
			mSelectFireGrade = (StarAttrBacisBean) bundle
					.getSerializable("selectFireGrade");
		}
		mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitleBarText("选择防火等级");
		mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(
				R.drawable.btn_back_selector));
		initWidget();
	}

	private void initWidget() {

		// 防火等级布局
		mFireGradeLayout = (LinearLayout) this
				.findViewById(R.id.firegrade_layout);

		// 如果模板数据不为空
		if (GlobalSettingParameter.fangHuoLevel != null) {
			// 模块ID
			mSelectFireGrade.id = (GlobalSettingParameter.fangHuoLevel.id);
			// 模块名称
			mSelectFireGrade.name = (GlobalSettingParameter.fangHuoLevel.name);
			// 遍历防火等级选项
			for (int i = 0; i < GlobalSettingParameter.fangHuoLevel.valuesArrayList
					.size(); i++) {
				TextView textView = new TextView(this);
				// Using the option's own id as the view id lets onClick find every row again with
				// findViewById and compare it with the clicked view's id.
				textView.setId(GlobalSettingParameter.fangHuoLevel.valuesArrayList
						.get(i).id);
				LinearLayout.LayoutParams layoutParaText = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParaText.setMargins(20, 0, 0, 0);
				textView.setLayoutParams(layoutParaText);
				textView.setPadding(10, 10, 10, 10);
				textView.setText(GlobalSettingParameter.fangHuoLevel.valuesArrayList
						.get(i).valueName);
				textView.setTextColor(this.getResources().getColor(
						R.color.default_font_color));
				// Rows are matched to the selection by valueName string, not by object identity,
				// so the bean from the intent need not hold the same objects as the template.
				for (int j = 0; j < mSelectFireGrade.valuesArrayList.size(); j++) {
					if (GlobalSettingParameter.fangHuoLevel.valuesArrayList
							.get(i).valueName
							.equals(mSelectFireGrade.valuesArrayList.get(j).valueName)) {
						textView.setTextColor(this.getResources().getColor(
								R.color.blue));
					}
				}
				textView.setTextSize(14);
				textView.setOnClickListener(this);
				mFireGradeLayout.addView(textView);
				// 线
				View lineView = new View(this);
				// A full-width view 1 pixel high serves as the separator under each option.
				LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lineView.setLayoutParams(lineparams);
				lineView.setBackgroundResource(R.color.default_line_color);
				mFireGradeLayout.addView(lineView);
			}
		}
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		// Index 1 closes the page without setting any result here.
		switch (btnIndex) {

		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	// 回退按钮
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The result carries no data, so the caller gets RESULT_OK without a "selectFireGrade"
		// extra.
		this.setResult(Activity.RESULT_OK);
		finish();
	}

	protected void onResume() {
		super.onResume();
		GeneralApplication.getInstance().getSystemListenerContainer()
				.addSystemListener(this);
	}

	@Override
	protected void onDestroy() {
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
		super.onDestroy();
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		// Message 20000 is a broadcast system event that closes this page.
		case 20000:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		// Every row is visited so only the tapped one ends up blue. Example: options A, B and C
		// with selection [A]; tapping C resets A and B to the default colour, colours C blue and
		// turns the list into [C].
		for (int i = 0; i < GlobalSettingParameter.fangHuoLevel.valuesArrayList
				.size(); i++) {
			if (mFireGradeLayout
					.findViewById(GlobalSettingParameter.fangHuoLevel.valuesArrayList
							.get(i).id).getId() != clickId) {
				TextView textView = (TextView) mFireGradeLayout
						.findViewById(GlobalSettingParameter.fangHuoLevel.valuesArrayList
								.get(i).id);
				textView.setTextColor(this.getResources().getColor(
						R.color.default_font_color));
			} else {
				TextView textView = (TextView) v;
				textView.setTextColor(this.getResources().getColor(
						R.color.blue));
				// Clearing before adding keeps the selection to exactly one value, making this a
				// single-choice list.
				mSelectFireGrade.valuesArrayList.clear();
				mSelectFireGrade.valuesArrayList
						.add(GlobalSettingParameter.fangHuoLevel.valuesArrayList
								.get(i));
			}
		}
		mFireGradeLayout.invalidate();

		// The launching intent is reused as the result intent, with the updated bean added under
		// the key the caller sent.
		Intent returnIntent = getIntent();
		Bundle bundle = new Bundle();
		// 返回选择的防火等级
		bundle.putSerializable("selectFireGrade", mSelectFireGrade);
		returnIntent.putExtras(bundle);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}
}
