/*
 * Supplies the rows of a list of the user's warehouses, binding each WarehouseBean to a recycled
 * row layout. getView reuses the ViewHolder kept in a row's tag, fills in the text, cover image
 * and star badge, then picks a status label, color and button set from string-array resources
 * according to bean.status. dynamicAddOperateBtn rebuilds the row's button container from that
 * array on every bind, tagging each button with the data index and numbering it by its array
 * position. A tap disables the button and passes the index and button number to the listener given
 * to setListener. The data list and listener are fields set from outside, and getCount reports
 * zero until a list is set.
 */
package com.solraro.warehousechampions.ui.main.homepage.manager;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;

import java.util.ArrayList;

public class MyWarehouseListItemAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, create buttons and read every color, drawable and string array, so it
     * must be able to resolve the app's resources.
     */
    private Context mContext;
    /**
     * List owned by the caller; null or empty gives an empty list view. Beans are read by position
     * in getView and never modified here.
     */
    private ArrayList<WarehouseBean> mDataList;
    /**
     * Read when a button is tapped, not when the row is bound, so setting it after rows are shown
     * still takes effect; while null, taps do nothing.
     */
    private MyWarehouseListitemOperateListener mListener;

    public MyWarehouseListItemAdapter(Context aContext) {
        mContext = aContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; callers that need a bean should index getDataList() with the position
        // handed to their callback.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only views carrying a tag are reused, and that tag is cast to ViewHolder; anything else
        // is replaced by a fresh inflation.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = View.inflate(mContext, R.layout.listitem_mywarehouse_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.status = (TextView) convertView.findViewById(R.id.status);
            holder.coverImageView = (ImageView) convertView.findViewById(R.id.coverimage);
            holder.starTag = (ImageView) convertView.findViewById(R.id.star_tag);
            holder.rentarea = (TextView) convertView.findViewById(R.id.rentarea);
            holder.totalArea = (TextView) convertView.findViewById(R.id.totalarea);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.operateLayout = (LinearLayout) convertView.findViewById(R.id.operate_layout);
            holder.operateContainerView = (LinearLayout) convertView.findViewById(R.id.operate_container);
            // Storing the holder on the view lets later binds skip the findViewById lookups.
            convertView.setTag(holder);
        }
        // With no data the row is returned with its views left as they were.
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            // Wraps the position into the list range: with 5 beans, position 7 maps to 2, while
            // positions below the size map to themselves, as they do while getCount equals the
            // list size. This index is what the buttons carry back to the listener.
            final int index = position % size;
            final WarehouseBean bean = mDataList.get(index);
            holder.name.setText(bean.warehouseName);
            // Each area value is concatenated between a label prefix and the square-metre unit, so
            // 120 shows as the label, then 120, then ㎡.
            holder.rentarea.setText("可租面积:" + bean.availableeArea + "㎡");
            holder.totalArea.setText("仓库总面积:" + bean.totalArea + "㎡");
            holder.address.setText(bean.warehouseAddressProfile);
            holder.price.setText(String.valueOf(bean.price));
            // Loads asynchronously through the shared Universal Image Loader singleton, which must
            // have been initialised before the first row binds.
            ImageLoader.getInstance().displayImage(bean.listPicUrl, holder.coverImageView);
            // Levels 3, 4 and 5 each pick their own badge drawable; anything below 3 hides the
            // badge, so a recycled row does not show a previous warehouse's stars.
            if (bean.warehouseStarLevel < 3) {
                holder.starTag.setVisibility(View.GONE);
            } else {
                holder.starTag.setVisibility(View.VISIBLE);
                if (bean.warehouseStarLevel == 3) {
                    holder.starTag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.three_star));
                } else if (bean.warehouseStarLevel == 4) {
                    holder.starTag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.four_star));
                } else if (bean.warehouseStarLevel == 5) {
                    holder.starTag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.five_star));
                }
            }
            if (bean.status != null) {
                // a recycled row may still have the container hidden from an auditing item
                holder.operateContainerView.setVisibility(View.VISIBLE);
                // Each case sets the same four things: the operate layout made visible, a status
                // color (the unpass color for rejected states, the in-progress color otherwise), a
                // label from mywarehouse_status, and a button set from a per-state array. Label
                // indices do not follow case order: update-auditing uses 5 while update-notpass
                // uses 4, and 10 and 9 in the authed pair.
                switch (bean.status) {
                    case E_DRAFT:
                        Log.e("sssssssssssssssss", "---------------1");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_ing));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[0]);
                        // The order of strings in each array defines the operateId the listener
                        // receives: the first string becomes id 0.
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_draft), index);
                        break;
                    case E_AUDITING:
                        Log.e("sssssssssssssssss", "---------------2");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_ing));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[1]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_center_array), index);
                        // The buttons are still built, then the container is made INVISIBLE rather
                        // than GONE, so the row keeps its height but shows no actions; the
                        // visibility reset before the switch shows it again when the row is reused
                        // for another state.
                        holder.operateContainerView.setVisibility(View.INVISIBLE);
                        break;
                    case E_AUDIT_NOT_PASS:
                        Log.e("sssssssssssssssss", "---------------3");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_unpass));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[2]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_audit_notpass_array), index);
                        break;
                    case E_PUBLISHED:
                        Log.e("sssssssssssssssss", "---------------4");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_ing));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[3]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_published_array), index);
                        break;
                    case E_PUBLISHED_UPDATE_AUDITING:
                        //已更新，待审核
                        Log.e("sssssssssssssssss", "---------------5");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_ing));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[5]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_update_auditing_array), index);
                        break;
                    case E_PUBLISHED_UPDATE_NOTPASS:
                        //已更新，不通过
                        Log.e("sssssssssssssssss", "---------------6");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_unpass));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[4]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_update_notpass_array), index);
                        break;
                    case E_AUTHING_ONLINE:
                        //授权审核中
                        Log.e("sssssssssssssssss", "---------------6");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_ing));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[6]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_authing_array), index);
                        break;
                    case E_AUTH_NOT_PASS_ONLINE:
                        //授权不通过
                        Log.e("sssssssssssssssss", "---------------7");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_unpass));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[7]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_authing_notpass_array), index);
                        break;
                    case E_AUTHED_ONLINE:
                        //已授权
                        Log.e("sssssssssssssssss", "---------------8");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_ing));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[8]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_authed_array), index);
                        break;
                    case E_AUTHED_ONLINE_UPDATE_AUDITING:
                        //已授权，已更新，待审核
                        Log.e("sssssssssssssssss", "---------------9");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_ing));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[10]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_authed_update_auditing_array), index);

                        break;
                    case E_AUTHED_ONLINE_UPDATE_NOTPASS:
                        //已授权，已更新，不通过
                        Log.e("sssssssssssssssss", "---------------10");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_unpass));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[9]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_authed_update_notpass_array), index);
                        break;
                    case E_CLOSED:
                        Log.e("sssssssssssssssss", "---------------11");
                        holder.operateLayout.setVisibility(View.VISIBLE);
                        holder.status.setTextColor(mContext.getResources().getColor(R.color.mywarehouse_status_ing));
                        holder.status.setText(mContext.getResources().getStringArray(R.array.mywarehouse_status)[11]);
                        dynamicAddOperateBtn(holder.operateContainerView, mContext.getResources().getStringArray(R.array.mywarehouse_fullrent_array), index);
                        break;
                    // A status with no case leaves the status text and buttons as the recycled row
                    // last had them.
                    default:
                        break;
                }
            }

        }
        Log.e("sssssssssssssssss", "---------------hello");

        return convertView;
    }

    private void dynamicAddOperateBtn(LinearLayout parentView, String[] operateArray, final int index) {
        // Clearing first is required because rows are recycled; without it buttons from earlier
        // binds would pile up. It also means each bind brings back any button a previous tap
        // disabled.
        parentView.removeAllViews();
        Log.e("ggggggkkka", "" + operateArray.length);
        for (int i = 0; i < operateArray.length; i++) {
            final TextView operateBtn = new TextView(mContext);
            operateBtn.setClickable(true);
            operateBtn.setText(operateArray[i]);
            // The data index travels on the tag so the click handler can recover it from the
            // clicked view.
            operateBtn.setTag(index);
            // The id equals the button's array position, so operateIds 0..n-1 map to the strings
            // of that state's array; the same ids repeat in every row.
            operateBtn.setId(i);

            // Only the last button in the array gets the highlighted background and color; with
            // three actions, id 2 is the highlighted one.
            if (i == operateArray.length - 1) {
                operateBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_warehouseoperate_click_bg));
                operateBtn.setTextColor(mContext.getResources().getColor(R.color.mywarehouose_operate_color));

            } else {
                operateBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_warehouseoperate_default_bg));
                operateBtn.setTextColor(mContext.getResources().getColor(R.color.default_font_color));
            }
            // setTextSize(float) uses scaled pixels, while the padding and margin below are raw
            // pixels.
            operateBtn.setTextSize(12);

            // Wraps content in both directions; the cast selects the MarginLayoutParams copy
            // constructor so that a leftMargin can be set.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;

            operateBtn.setPadding(15, 8, 15, 8);
            operateBtn.setFocusable(true);
            operateBtn.setPressed(false);
            operateBtn.setFocusableInTouchMode(true);
            operateBtn.setLayoutParams(layoutParams);
            operateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The index and id are read back from the clicked view; since that view is
                        // operateBtn, they match the values set while building it.
                        int index = Integer.valueOf(v.getTag().toString());
                        int id = v.getId();
                        // The button is disabled before the listener runs, which blocks repeat
                        // taps until getView rebuilds the container; with no listener the tap
                        // leaves it enabled.
                        operateBtn.setBackground(mContext.getResources().getDrawable(R.drawable.btn_warehouseoperate_disable_bg));
                        operateBtn.setEnabled(false);
                        mListener.onMyWarehouseListItemOperateListener(index, id);
                    }
                }
            });

            Log.e("ggggggggggbbaa", "_-----------------" + i);
            parentView.addView(operateBtn);
        }
    }

    /**
     * Per-row cache of child views, attached to the row as its tag.
     */
    public class ViewHolder {
        public TextView status;
        public ImageView coverImageView;
        public TextView name;
        public ImageView starTag;
        public TextView rentarea;
        public TextView totalArea;
        public TextView price;
        public TextView address;

        /**
         * operateLayout is the outer block made visible in every handled status;
         * operateContainerView holds the generated buttons and is the one hidden while auditing.
         */
        public LinearLayout operateLayout;
        public LinearLayout operateContainerView;
    }

    public ArrayList<WarehouseBean> getDataList() {
        return mDataList;
    }

    /**
     * Stores the reference only and triggers no refresh, so the caller must call
     * notifyDataSetChanged after setting or changing the list.
     */
    public void setDataList(ArrayList<WarehouseBean> mDataList) {
        this.mDataList = mDataList;
    }

    public MyWarehouseListitemOperateListener getListener() {
        return mListener;
    }

    public void setListener(MyWarehouseListitemOperateListener mListener) {
        this.mListener = mListener;
    }
}
