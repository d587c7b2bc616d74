/*
 * Shows the help center screen. It only sets up a title bar, using the messagecenter_help_center
 * string and a back image, and closes when title bar button 1 is tapped. It has no system event
 * subscription and no analytics calls.
 */
package com.solraro.warehousechampions.ui.main.personcenter;

import android.app.Activity;
import android.os.Bundle;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class HelpCenterActivity extends Activity implements TitleBarClickListener{

	private TitleBarView mTitleBarView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		// initData needs the layout inflated first, because it looks up title_bar in it.
		initData();
	}

	private void initData() {
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBarView.setListener(this);
		mTitleBarView.setTitleBarText(getResources().getString(R.string.messagecenter_help_center));
		mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
		mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
	}

	@Override
	public void onTitleBarClickListener(int btnIndex) {
		
		// Only index 1 closes the screen.
		switch(btnIndex) {
		case 1:
			finish();
			break;
		default:
			break;
		}
	}

	

}
