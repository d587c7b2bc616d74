package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's platform: a share target by name, and the content handed to it.
 */
public class Platform {

	private final String mName;

	public Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public static class ShareParams {
		private String mText;
		private String mImagePath;

		public void setText(String text) {
			mText = text;
		}

		public String getText() {
			return mText;
		}

		public void setImagePath(String imagePath) {
			mImagePath = imagePath;
		}

		public String getImagePath() {
			return mImagePath;
		}
	}
}
