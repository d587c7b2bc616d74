/*
 * Grid adapter that draws each PictureBean as a thumbnail. An entry whose absoluteUrl is "add"
 * becomes the add-picture tile, local entries load from a file path, and all other entries load
 * their URL unchanged. The adapter keeps the caller's list by reference, so the owning view edits
 * that list and then calls notifyDataSetChanged. Every cell carries a delete button hidden on each
 * bind; once the button is revealed, tapping it removes that entry from the shared list and tells
 * the listener.
 */
package com.solraro.warehousechampions.ui.views.patchpickerimages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;

import java.util.ArrayList;

public class CustomGridViewAdapter extends BaseAdapter {

    /**
     * Replaced through setDataList, after which the adapter and the caller share one list object.
     */
    private ArrayList<PictureBean> mFilePathDataList = new ArrayList<PictureBean>();

    private Context context;

    private PatchPickerImagesListener mListener;

    public CustomGridViewAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(ArrayList<PictureBean> datalist) {
        this.mFilePathDataList = datalist;
    }

    @Override
    public int getCount() {
        return mFilePathDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilePathDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // 声明控件
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.customview_gridview_item_layout, null);
            holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_image);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.delete_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Matches the sentinel that PatchPickerImagesView appends; a null absoluteUrl would throw
        // a NullPointerException here.
        if (mFilePathDataList.get(index).absoluteUrl.equals("add")) {

            //添加图片图标资源
            new ImageLoaderTool(context).displayImage("drawable://2130837672", holder.photoImage);
            //既然是默认按钮图片就不展示删除按钮
            holder.deleteImage.setVisibility(View.GONE);
        } else {
            if(mFilePathDataList.get(index).isLocal){
                //本地图片文件
                new ImageLoaderTool(context).displayImage("file://" + mFilePathDataList.get(index).absoluteUrl, holder.photoImage);
            }else{
                //网络图片文件
                new ImageLoaderTool(context).displayImage(mFilePathDataList.get(index).absoluteUrl, holder.photoImage);
            }

        }
        // Captures the index from this bind, and removal reads the list at tap time, so it removes
        // whatever entry is at that index by then.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            //删除Item
            public void onClick(View view) {
                mFilePathDataList.remove(index);
                notifyDataSetChanged();
                if(mListener != null){
                    mListener.onPatchPickerDeleteImageClick();
                }
            }
        });
        // Runs on every bind, including recycled cells, so any revealed delete button is hidden
        // again when the grid redraws, for example after notifyDataSetChanged.
        holder.deleteImage.setVisibility(View.GONE);
        return convertView;
    }


    //自定义GridView管理器
    public class ViewHolder {
        private ImageView photoImage;
        /**
         * Public so that the long-press handler in PatchPickerImagesView can reveal it through the
         * cell's tag.
         */
        public ImageView deleteImage;
    }

    public void setListener(PatchPickerImagesListener mListener) {
        this.mListener = mListener;
    }

}
