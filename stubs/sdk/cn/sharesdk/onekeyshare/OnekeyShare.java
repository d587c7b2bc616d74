package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's one-key share, which can't be had here: show() hands the title, text and
 * link (and a local image, if the content has one) to Android's share chooser, whose target is the
 * platform "Android" for the customize callback. Hidden platforms and SSO have no meaning there.
 */
public class OnekeyShare {

	public static final String PLATFORM = "Android";

	private String mTitle;
	private String mTitleUrl;
	private String mText;
	private String mUrl;
	private ShareContentCustomizeCallback mCallback;

	public void disableSSOWhenAuthorize() {
	}

	public void addHiddenPlatform(String platform) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
		mTitleUrl = titleUrl;
	}

	public void setText(String text) {
		mText = text;
	}

	/** a network image: the chooser takes local files only */
	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		mCallback = callback;
	}

	public void show(Context context) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(mText);
		if (mCallback != null) {
			mCallback.onShare(new Platform(PLATFORM), params);
		}
		String link = mUrl != null ? mUrl : mTitleUrl;
		String text = params.getText() == null ? "" : params.getText();
		if (link != null && !text.contains(link)) {
			text = text + "\n" + link;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TEXT, text);
		if (params.getImagePath() != null && new File(params.getImagePath()).exists()) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
		} else {
			send.setType("text/plain");
		}
		Intent chooser = Intent.createChooser(send, mTitle);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
