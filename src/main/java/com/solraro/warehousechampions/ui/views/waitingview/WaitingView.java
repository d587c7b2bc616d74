/*
 * Activity that shows a frame animation as a waiting screen and closes itself on a back press or
 * when a system event with code 20000 or 20001 arrives. It adds itself to the application's system
 * listener container in onResume and removes itself in onDestroy.
 */
package com.solraro.warehousechampions.ui.views.waitingview;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;

public class WaitingView extends Activity implements AppSystemEventListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_waiting_layout);
		
		ImageView imageView = (ImageView) findViewById(R.id.waiting_imageview);
		// The image view's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		final AnimationDrawable mFrameAnim = (AnimationDrawable) imageView
				.getBackground();
        mFrameAnim.start();
		
	}

	@Override
	public void HandleSystemEvent(Message msg) {
		switch (msg.what) {
		// Both codes share one branch and close the screen; any other code is ignored.
		case 20000:
            case 20001:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
    public void onBackPressed() {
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
		// Undoes the registration made in onResume.
		super.onDestroy();
		GeneralApplication.getInstance().getSystemListenerContainer()
				.removeSystemListener(this);
	}
}
