/*
 * Binds the image grid and tracks which images are checked. It works on the data list and
 * selection list passed in by its owner without copying them, so the owner's edits to the data
 * list appear after notifyDataSetChanged. getView loads each image from its file path and sets the
 * toggle and check mark from whether that path is in the selection. Each toggle gets a
 * ToggleButtonOnClickLitener that adds or removes the bean, enforces the mNum limit, and reports
 * the selection through ChooseImageListener.
 */
package com.solraro.warehousechampions.ui.main.homepage.chooseImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.ui.views.patchpickerimages.ImageLoaderTool;

import java.util.ArrayList;

public class ChooseImageAdapter extends BaseAdapter implements View.OnClickListener
{

    private Context mContext;

    private ChooseImageListener mListener;

    private ArrayList<PictureBean> mDataList;

    private ArrayList<PictureBean> mSelectedDataList;

    /**
     * Holder for the row being bound; reassigned on every getView call, so it only refers to the
     * current row within that call.
     */
    ViewHolder viewHolder;

    /**
     * Selection limit checked before a new image is added.
     */
    private int mNum;

    public ChooseImageAdapter(Context context, ArrayList<PictureBean> dataList, ArrayList<PictureBean> selectedDataList,
            int num)
    {
        mContext = context;
        mDataList = dataList;
        mSelectedDataList = selectedDataList;
        mNum = num;
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    /**
     * Items are not looked up through the adapter; every position returns null.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row keeps its holder in the view tag, so the three child views are looked up
        // only when a row is first inflated.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.griditem_chooseimage_layout, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            viewHolder.checkImage = (ImageView) convertView.findViewById(R.id.imagecheck);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PictureBean bean = new PictureBean();
        // A position past the end of the list gets a placeholder bean with path "camera_default"
        // instead of a real image.
        if (mDataList != null && mDataList.size() > position)
        {
            bean = mDataList.get(position);
        }
        else
        {
            bean.absoluteUrl = "camera_default";
        }
        // The "camera_default" placeholder is drawn as the take-photo icon and is not loaded from
        // disk.
        if ("camera_default".equals(bean.absoluteUrl))
        {
            viewHolder.imageView.setImageResource(R.drawable.btn_take_photo_small);

        }
        else
        {
            new ImageLoaderTool(mContext).displayImage("file://" + bean.absoluteUrl, viewHolder.imageView);
        }
        // The position is stored on the toggle so the click listener can find the bean; a new
        // listener is attached on each bind because a recycled row may now show a different
        // position.
        viewHolder.toggleButton.setTag(position);
        viewHolder.toggleButton.setOnClickListener(new ToggleButtonOnClickLitener(viewHolder.checkImage));
        viewHolder.checkImage.setSelected(false);
        // Check state is recomputed from the selection on each bind, since a recycled row would
        // otherwise keep the previous item's state.
        if (isInSelectedDataList(bean.absoluteUrl))
        {
            viewHolder.toggleButton.setChecked(true);
            viewHolder.checkImage.setSelected(true);
        }
        else
        {
            viewHolder.toggleButton.setChecked(false);
            viewHolder.checkImage.setSelected(false);
        }
        return convertView;
    }

    /**
     * Linear scan comparing absoluteUrl with equals; returns true on the first match and false for
     * an empty selection.
     */
    private boolean isInSelectedDataList(String selectedString)
    {
        boolean b = false;
        for (int i = 0; i < mSelectedDataList.size(); i++)
        {
            if (mSelectedDataList.get(i).absoluteUrl.equals(selectedString))
            {
                b = true;
                break;
            }
        }
        return b;
    }

    @Override
    public void onClick(View v)
    {
    }

    public class ViewHolder
    {
        public ToggleButton toggleButton;

        public ImageView imageView;

        public ImageView checkImage;
    }

    public interface ChooseImageListener
    {
        public void onImageItemClick(ArrayList<PictureBean> selectPicBeans);
    }

    public void setListener(ChooseImageListener l)
    {
        mListener = l;
    }

    /** 实现类，响应按钮点击事件 */
    public class ToggleButtonOnClickLitener implements View.OnClickListener
    {

        private ImageView imageCheck;

        public ToggleButtonOnClickLitener(ImageView imageCheck)
        {
            this.imageCheck = imageCheck;
        }

        @Override
        public void onClick(View v)
        {
            if (v instanceof ToggleButton)
            {
                ToggleButton toggleButton = (ToggleButton) v;
                // Reads back the position stored by getView.
                int position = (Integer) toggleButton.getTag();
                PictureBean bean = mDataList.get(position);
                if (mDataList != null && mListener != null && position < mDataList.size())
                {
                    if (toggleButton.isChecked())
                    {
                        // With mNum 3 and three already picked, checking a fourth shows a toast,
                        // reverts the toggle and returns without calling the listener.
                        if (mSelectedDataList.size() >= mNum)
                        {
                            ToastUtil.showToast(mContext, "你最多只能选择" + mNum + "张图片");
                            toggleButton.setChecked(false);
                            return;
                        }
                        imageCheck.setSelected(true);
                        // Picked beans are flagged isLocal true, while beans from the query start
                        // false.
                        bean.isLocal = true;
                        mSelectedDataList.add(bean);
                    }
                    else
                    {
                        imageCheck.setSelected(false);
                        toggleButton.setChecked(false);
                        // Matches by path rather than by object, so a preselected bean passed in
                        // by the caller is removed when its image is unchecked.
                        for (int i = 0; i < mSelectedDataList.size(); i++)
                        {
                            PictureBean pictureBean = mSelectedDataList.get(i);
                            if (pictureBean.absoluteUrl.equals(bean.absoluteUrl))
                            {
                                mSelectedDataList.remove(i);
                            }
                        }
                    }
                    // Passes the adapter's own list, so the owner and the adapter keep referring
                    // to one instance.
                    mListener.onImageItemClick(mSelectedDataList);
                }
            }
        }
    }
}
