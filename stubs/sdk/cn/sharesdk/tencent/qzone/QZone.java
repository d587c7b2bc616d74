package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for a ShareSDK platform: only its name.
 */
public class QZone {

	public static final String NAME = "QZone";
}
