/*
 * Feeds a grid of warehouse pictures, loading each PictureBean's absoluteUrl into the item's
 * ImageView through Universal Image Loader. The list is held by reference. setPicFilePath replaces
 * it without notifying the grid, and getPicFilePath returns the live list, so the caller must call
 * notifyDataSetChanged after either one.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;

import java.util.ArrayList;

/**
 * 仓库详情中的图片网格：显示每张图片的网络地址 absoluteUrl
 */
public class MWDWarehousePICSGridviewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PictureBean> mPicFilePath = new ArrayList<PictureBean>();

	public MWDWarehousePICSGridviewAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mPicFilePath.size();
	}

	@Override
	public Object getItem(int position) {
		return mPicFilePath.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; only the image is reloaded for the new position, so the
		// grid layout is inflated once per visible cell.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.gridview_listitem_layout, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.gridview_item_image);
		ImageLoader.getInstance().displayImage(mPicFilePath.get(position).absoluteUrl, image);
		return convertView;
	}

	public ArrayList<PictureBean> getPicFilePath() {
		return mPicFilePath;
	}

	public void setPicFilePath(ArrayList<PictureBean> picFilePath) {
		// The given list is stored without copying; passing null would make getCount throw.
		mPicFilePath = picFilePath;
	}
}
