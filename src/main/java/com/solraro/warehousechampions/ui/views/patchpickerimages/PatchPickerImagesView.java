/*
 * Compound view that shows picked pictures in a grid ending with an "add" tile. Tapping the tile
 * opens an action sheet of picker options and forwards the chosen index to a listener. The view
 * owns the picture list and shares it with CustomGridViewAdapter, so each edit here is followed by
 * notifyDataSetChanged. The add tile is always kept last when the icon is enabled, and is left out
 * only when the icon is disabled and the list holds exactly mImageNum pictures. Long-pressing a
 * picture reveals its delete button, and the adapter performs the removal.
 */
package com.solraro.warehousechampions.ui.views.patchpickerimages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;

import java.util.ArrayList;

public class PatchPickerImagesView extends RelativeLayout {
    protected LayoutInflater mLayoutInflater;
    private Context mContext;
    private CustomGridView mPhotoGridView;
    private CustomGridViewAdapter mAdapter;

    private ArrayList<PictureBean> mFilePathDataList = new ArrayList<PictureBean>();

    /**
     * Limit used by the tap check on the add tile and by the rule for leaving the tile out.
     */
    private int mImageNum = 9; //默认9张

    /**
     * When false, the add tile is omitted once the list holds exactly mImageNum pictures.
     */
    private boolean isShowLoadMoreIcon = true; //是否展示添加图片图标

    private PatchPickerImagesListener mListener;

    public PatchPickerImagesView(Context context) {
        super(context);
        this.mContext = context;
        // Adds the sentinel before the adapter exists, so a new grid starts with a single add
        // tile.
        addDefaultFilePath();
        initWidgets();
    }

    public PatchPickerImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        addDefaultFilePath();
        initWidgets();
    }

    public PatchPickerImagesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        addDefaultFilePath();
        initWidgets();
    }

    /**
     * Only replaces the context used for later toasts and dialogs; the inflater and adapter keep
     * the one they were built with.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    private void initWidgets() {
        // 通过LayoutInflater的方式来加载显示布局文件
        mLayoutInflater = LayoutInflater.from(mContext);
        // 得到包含各个控件的根查视图对象
        RelativeLayout photoPickerLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.customview_patchpickerimages_layout,
                null);
        addView(photoPickerLayout);
        // 所有关联控件
        mPhotoGridView = (CustomGridView) photoPickerLayout.findViewById(R.id.gridview);
        mAdapter = new CustomGridViewAdapter(mContext);
        // The adapter receives this same list object, so later edits show after
        // notifyDataSetChanged.
        mAdapter.setDataList(mFilePathDataList);
        mPhotoGridView.setAdapter(mAdapter);
        mPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // Only the add tile reacts to a tap; picture cells ignore it.
                if (mFilePathDataList.get(position).absoluteUrl.equals("add")) {
                    // Size includes the add tile. With a limit of 9, eight pictures plus the tile
                    // make 9 and open the sheet, while nine pictures plus the tile make 10 and
                    // show the limit toast.
                    if (mFilePathDataList.size() > mImageNum) {
                        // The limit message is formatted with mImageNum as its argument.
                        ToastUtil.showToast(mContext, String.format(mContext.getResources().getString(R.string.toast_upload_iamge_limit), mImageNum));
                    } else {

                        // Nothing is added to the list here; the chosen index is only passed on to
                        // the listener.
                        new ActionSheetDialog(mContext).builder().setTitle(mContext.getResources().getString(R.string
                                .select_text))
                                .setCancelable(false).setCanceledOnTouchOutside(false)
                                .addSheetItem(mContext.getResources().getStringArray(R.array.picker_pic_array), ActionSheetDialog
                                        .SheetItemColor.Orange, new ActionSheetDialog
                                        .OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {

                                        if (mListener != null) {
                                            mListener.onPatchPickerImagesSheetItemClick(which);
                                        }


                                    }
                                }).show();
                    }
                }
            }
        });

        mPhotoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // When the list holds no add tile, every cell, including the last, gets a delete
                // button. Otherwise the last cell is the add tile and is skipped.
                if (!"add".equals(mFilePathDataList.get(mFilePathDataList.size() - 1).absoluteUrl)) {
                    CustomGridViewAdapter.ViewHolder holder = (CustomGridViewAdapter.ViewHolder) view.getTag();
                    holder.deleteImage.setVisibility(View.VISIBLE);
                } else if (position == mFilePathDataList.size() - 1) {
                    //最后一项不显示删除按钮
                } else {
                    CustomGridViewAdapter.ViewHolder holder = (CustomGridViewAdapter.ViewHolder) view.getTag();
                    holder.deleteImage.setVisibility(View.VISIBLE);
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Returns the live list, including the "add" entry when present; callers wanting only pictures
     * must skip that entry.
     */
    public ArrayList<PictureBean> getFilePathDataList() {
        return mFilePathDataList;
    }

    //temp list 是以绝对路径表示的
    public void setFilePathDataList(ArrayList<PictureBean> tmpList) {
        if (mFilePathDataList != null) {
            // Copies tmpList instead of keeping it; a null tmpList throws here, and a tmpList that
            // already ends in "add" gives two add tiles.
            mFilePathDataList.clear();
            mFilePathDataList.addAll(tmpList);
            //并且要将一个任意标识符 "add"添加到LIST的最后面，标识该位置上应该显示添加图片图标
            if (isShowLoadMoreIcon) {
                addDefaultFilePath();
            } else {
                // With a limit of 9, eight pictures get a tile, nine do not, and ten get one
                // again.
                if (mFilePathDataList.size() != mImageNum) {
                    addDefaultFilePath();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    //添加一个值
    public void addFilePath(PictureBean picBean) {
        if (mFilePathDataList != null) {
            // Drops the last entry as the add tile. When the icon is off and the list is full
            // without a tile, this removes the last picture instead; on an empty list it throws
            // IndexOutOfBoundsException.
            mFilePathDataList.remove(mFilePathDataList.size() - 1);
            mFilePathDataList.add(picBean);
            //并且要将一个任意标识符 "add"添加到LIST的最后面，标识该位置上应该显示添加图片图标
            if (isShowLoadMoreIcon) {
                addDefaultFilePath();
            } else {
                if (mFilePathDataList.size() != mImageNum) {
                    addDefaultFilePath();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    private void addDefaultFilePath() {
        if (mFilePathDataList != null) {
            //并且要将一个任意标识符 "add"添加到LIST的最后面，标识该位置上应该显示添加图片图标
            PictureBean addBean = new PictureBean();
            // Sentinel recognized by absoluteUrl alone, in the tap and long-press handlers here
            // and in the adapter.
            addBean.absoluteUrl = "add";
            mFilePathDataList.add(addBean);
        }

    }

    public PatchPickerImagesListener getListener() {
        return mListener;
    }

    public void setListener(PatchPickerImagesListener listener) {
        this.mListener = listener;
        // The adapter reports deletions through this same listener.
        mAdapter.setListener(listener);
    }


    /**
     * 设置图片数量
     */
    public void setImageNumber(int imageNum) {
        // Applies to the next tap and the next list update; pictures already in the list are not
        // trimmed.
        this.mImageNum = imageNum;
    }

    public void setShowLoadMoreIcon(boolean isShowLoadMoreIcon) {
        // Only setFilePathDataList and addFilePath read this flag, so changing it does not remove
        // a tile already in the list.
        this.isShowLoadMoreIcon = isShowLoadMoreIcon;
    }

}
