/*
 * Offers the security systems from GlobalSettingParameter.anFang as check boxes and returns the
 * checked set. onCreate reads the "selectSafe" bean and points both fields at that one object.
 * initWidget copies the template id, name and inputValue into it and pre-checks each option whose
 * valueName is already in its list. Each later check change adds or removes values by the box's
 * text. The right title button ("确定") returns the bean under "selectSafe"; the left button and
 * back return RESULT_OK with no data. Between onResume and onDestroy the page listens for system
 * events, and event 20000 finishes it.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.utcfcf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/*
 * 安防系统选择页面
 */
public class StarWHSafeActivity extends Activity implements
		AppSystemEventListener, TitleBarClickListener {

	// 安防系统布局
	private LinearLayout mSafeLayout;
	/*
	 * 安防系统
	 */
	private StarAttrBacisBean mAnFangBean;
	/**
	 * 选中的安防系统
	 */
	private StarAttrBacisBean mSelectAnFangBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口显示view
		setContentView(R.layout.activity_starwhouses_utcfc_safe_layout);
		// 获取Intent携带的数据
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// 安防系统
			mAnFangBean = (StarAttrBacisBean) bundle
					.getSerializable("selectSafe");
			// Both fields refer to the same bean, so every edit through mSelectAnFangBean also
			// changes mAnFangBean.
			mSelectAnFangBean = mAnFangBean;
		}
		// 绑定布局文件中的标题栏控件
		TitleBarView mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBar.setListener(this);// 设置标题栏事件监听，
		mTitleBar.setTitleBarText("选择安保系统");
		// This style shows a right-side text button, which onTitleBarClickListener receives as
		// index 2.
		mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
		mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(
				R.drawable.btn_back_selector));
		mTitleBar.setTitleBarrightTextView("确定");		
		initWidget();// 初始化控件
	}

	private void initWidget() {
		// 安防系统复选框布局
		mSafeLayout = (LinearLayout) this.findViewById(R.id.safe_layout);

		// 安防系统
		// 如果模板数据不为空
		if (GlobalSettingParameter.anFang != null) {
			// 模块ID
			mSelectAnFangBean.id = (GlobalSettingParameter.anFang.id);
			// 模块名称
			mSelectAnFangBean.name = (GlobalSettingParameter.anFang.name);
			// Copying the template header fields makes the returned bean describe the current
			// template even if the caller's copy held other values.
			mSelectAnFangBean.inputValue = (GlobalSettingParameter.anFang.inputValue);
			// 遍历安防选项
			for (int i = 0; i < GlobalSettingParameter.anFang.valuesArrayList
					.size(); i++) {
				// 复选框
				final CheckBox checkBox = new CheckBox(this);
				LinearLayout.LayoutParams layoutParaCheckBox = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParaCheckBox.setMargins(20, 0, 20, 0);
				checkBox.setLayoutParams(layoutParaCheckBox);
				checkBox.setPadding(10, 10, 10, 10);
				// An empty ColorDrawable replaces the standard box graphic, and the checked-state
				// drawable is drawn at the right through the compound drawable instead.
				checkBox.setButtonDrawable(new ColorDrawable());
				checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.star_checkbox_style, 0);
				checkBox.setText(GlobalSettingParameter.anFang.valuesArrayList
						.get(i).valueName);
				checkBox.setTextColor(this.getResources().getColor(
						R.color.default_font_color));
				// A template option counts as already selected when any selected value has the
				// same valueName; it then starts checked and blue.
				for (int j = 0; j < mSelectAnFangBean.valuesArrayList.size(); j++) {
					if (GlobalSettingParameter.anFang.valuesArrayList.get(i).valueName
							.equals(mSelectAnFangBean.valuesArrayList.get(j).valueName)) {
						checkBox.setTextColor(this.getResources().getColor(
								R.color.blue));
						checkBox.setChecked(true);
					}
				}
				checkBox.setTextSize(14);
				// The listener is attached after setChecked, so pre-checking an existing selection
				// does not add that value to the list a second time.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							for (int j = 0; j < GlobalSettingParameter.anFang.valuesArrayList
									.size(); j++) {
								StarAttrValueBasicBean starWHValueBean = GlobalSettingParameter.anFang.valuesArrayList
										.get(j);
								// The box's trimmed text is matched against each template
								// valueName, and every template value with that name is appended.
								if (buttonView.getText().toString().trim()
										.equals(starWHValueBean.valueName)) {
									mSelectAnFangBean.valuesArrayList
											.add(starWHValueBean);
								}
							}
							checkBox.setTextColor(getResources().getColor(
									R.color.blue));
						} else {
							// Unchecking removes the selected entries whose valueName equals the
							// box's text. Example: selection [X, Y], unchecking Y removes the
							// entry at index 1, leaving [X].
							for (int j = 0; j < mSelectAnFangBean.valuesArrayList
									.size(); j++) {
								StarAttrValueBasicBean starWHValueBean = mSelectAnFangBean.valuesArrayList
										.get(j);
								if (buttonView.getText().toString().trim()
										.equals(starWHValueBean.valueName)) {
									mSelectAnFangBean.valuesArrayList
											.remove(j);
								}
							}
							checkBox.setTextColor(getResources().getColor(
									R.color.default_font_color));
						}
					}
				});
				mSafeLayout.addView(checkBox);
				// 线
				View lineView = new View(this);
				LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				lineView.setLayoutParams(lineparams);
				lineView.setBackgroundResource(R.color.default_line_color);
				mSafeLayout.addView(lineView);
			}
		}
	}

	// 回退按钮
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The result carries no data, so the caller keeps whatever selection it already had.
		this.setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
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
	public void onTitleBarClickListener(int btnIndex) {
		switch (btnIndex) {
		case 1:
			this.setResult(Activity.RESULT_OK);
			finish();
			break;
		case 2:
			// Because both fields already refer to the same bean, the returned object is the one
			// edited by the check boxes.
			mAnFangBean = mSelectAnFangBean;
			Intent returnIntent = getIntent();
			Bundle bundle = new Bundle();
			// 返回选择的安防系统
			bundle.putSerializable("selectSafe", mAnFangBean);
			returnIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, returnIntent);
			finish();
			break;
		default:
			break;
		}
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
}
