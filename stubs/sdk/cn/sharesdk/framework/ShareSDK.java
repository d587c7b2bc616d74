package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK sharing library, which can't be had here. Sharing goes to Android's
 * own share chooser (see cn.sharesdk.onekeyshare.OnekeyShare); there is nothing to set up.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
