package cn.sharesdk.tencent.qq;

/**
 * Stand-in for a ShareSDK platform: only its name.
 */
public class QQ {

	public static final String NAME = "QQ";
}
