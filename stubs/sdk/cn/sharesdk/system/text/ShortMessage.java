package cn.sharesdk.system.text;

/**
 * Stand-in for a ShareSDK platform: only its name.
 */
public class ShortMessage {

	public static final String NAME = "ShortMessage";
}
