/*
 * Compound view that inflates an upload-image layout into itself, binds a title text, an image and
 * a container view, and offers setters for the title, for hiding the container, and for the image
 * from a Drawable, a Bitmap or a path loaded through ImageLoaderTool. Every constructor binds the
 * widgets first, and each setter skips its work when its widget is null.
 */
package com.solraro.warehousechampions.ui.views.uploadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.ui.views.patchpickerimages.ImageLoaderTool;

public class UploadImage extends LinearLayout{

	private LinearLayout mUploadImageLayout;
	private TextView mUploadImageTitleTextView;
	private ImageView mUploadImageImageView;
	private Context mContext;
	protected LayoutInflater mLayoutInflater;


	public UploadImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		mContext = context;
		initWidgets();
	}

	public UploadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initWidgets();
	}

	public UploadImage(Context context) {
		super(context);
		mContext = context;
		initWidgets();
	}

	/**
	 * With a null inflate root the layout file's own parameters are dropped, so MATCH_PARENT
	 * parameters are passed to addView.
	 */
	private void initWidgets(){
		mLayoutInflater = LayoutInflater.from(mContext);
		LayoutParams paramsItem = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout relativeLayout = (LinearLayout) mLayoutInflater
				.inflate(R.layout.customview_uploadimage_layout, null);
		addView(relativeLayout, paramsItem);

		mUploadImageTitleTextView = (TextView) relativeLayout.findViewById(R.id.uploadimage_title);
		mUploadImageImageView = (ImageView) relativeLayout.findViewById(R.id.uploadimage_image);
		mUploadImageLayout = (LinearLayout) relativeLayout.findViewById(R.id.uploadimage_layout);
	}

	public void setUploadImageTitleText(String titleText){
		if(mUploadImageTitleTextView != null){
			mUploadImageTitleTextView.setText(titleText);
		}
	}

	/**
	 * Nothing in this class makes the container visible again once it is GONE.
	 */
	public void setUploadImageNoTitle(){
		if(mUploadImageLayout != null){
			mUploadImageLayout.setVisibility(View.GONE);
		}
	}

	
	public void setUploadImageIamgeView(Drawable drawable){
		if(mUploadImageImageView != null){
			mUploadImageImageView.setImageDrawable(drawable);
		}
	}

	public void setUploadImageImageView(Bitmap bitmap){
		if(mUploadImageImageView != null){
            mUploadImageImageView.setImageBitmap(bitmap);
		}
	}
	
	public void setUploadImageImageView(String filePath) {
		if (mUploadImageImageView != null) {
            ImageLoaderTool loader = new ImageLoaderTool(mContext);
            loader.displayImage("file://"+filePath,mUploadImageImageView);
		}
	}
	/**
	 * The path goes to the loader unchanged, with no scheme added, unlike the String overload
	 * above; a new loader is built on each call.
	 */
	public void setUploadImagepicture(String path) {
		if (mUploadImageImageView != null) {
            ImageLoaderTool loader = new ImageLoaderTool(mContext);
            loader.displayImage(path,mUploadImageImageView);
		}
	}
}
