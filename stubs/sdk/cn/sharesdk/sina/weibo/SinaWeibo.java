package cn.sharesdk.sina.weibo;

/**
 * Stand-in for a ShareSDK platform: only its name.
 */
public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
