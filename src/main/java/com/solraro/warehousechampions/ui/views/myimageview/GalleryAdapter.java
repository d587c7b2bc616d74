/*
 * Backs a Gallery with image URLs: each position becomes a full-size MyImageView into which
 * ImageLoader loads that position's URL.
 */
package com.solraro.warehousechampions.ui.views.myimageview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库适配器：每个网络图片地址对应一个可缩放的 MyImageView
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts as an empty list, so getCount works before setData is first called.
	 */
	private List<String> mUrls = new ArrayList<String>();

	public GalleryAdapter(Context context) {
		mContext = context;
	}

	public void setData(List<String> urls) {
		// Keeps the caller's list by reference and tells the gallery to rebuild its views.
		mUrls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is not used, so each shown image
		// starts at scale 1 with no pan.
		MyImageView imageView = new MyImageView(mContext);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		// displayImage loads the image asynchronously and sets it on the view once it is ready.
		ImageLoader.getInstance().displayImage(mUrls.get(position), imageView);
		return imageView;
	}
}
