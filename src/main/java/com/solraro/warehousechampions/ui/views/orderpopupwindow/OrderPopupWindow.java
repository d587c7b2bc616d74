/*
 * Full-width drop-down popup that lists the filter items of the global search bean whose typeId is
 * -100 and reports the tapped item to a listener. The constructor does all the setup at once:
 * layout, size, background, animation, data and click handlers. A tap makes that item the only one
 * flagged, closes the popup and passes the item to onOrderPopupItemClickListener. The listener
 * hears onOrderIsShow(true) when the popup opens and onOrderIsShow(false) on every dismissal.
 * setEmpty clears all flags on the same shared item list.
 */
package com.solraro.warehousechampions.ui.views.orderpopupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchBean;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchItemBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

import java.util.ArrayList;

/**
 * 筛选弹出框
 *
 */
public class OrderPopupWindow extends PopupWindow{

    private View mConentView;
    private Activity mContext;

    private OrderPopuplistener mListener;

    /**
     * Replaced in the constructor by the items list of the matching global bean; flag changes made
     * here therefore write into that shared list.
     */
    private ArrayList<HYZSearchItemBean> mData = new ArrayList<HYZSearchItemBean>();
    private OrderPopupAdapter mOrderPopupAdapter;

    @SuppressWarnings("deprecation")
    public OrderPopupWindow(Activity context) {
        super();

        this.mContext = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.dialog_orderpopup_layout, null);

        // Screen size comes from the deprecated Display getters, hence the suppression; the popup
        // spans the full width and the screen height minus 100 pixels.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        this.setContentView(mConentView);
        this.setWidth(w);
        this.setHeight(h-100);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // Fully transparent, so only the inflated layout's own colors show.
        ColorDrawable dw = new ColorDrawable(0x00000000);// 透明背景
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popup_fluctuate_animation);

        // Fires on every dismissal: item tap, shade tap, outside touch or the toggle in
        // showPopupWindow. The toggle reports false itself before dismissing, so on that path the
        // listener hears false twice.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                if(mListener != null){
                    mListener.onOrderIsShow(false);
                }
            }
        });

        ListView mOrderPopupList = (ListView) mConentView.findViewById(R.id.orderpopup_list);

        int count = GlobalSettingParameter.K_SEARCHBEANS.size();

        // The loop never breaks, so if several beans have typeId -100 the last one wins; if none
        // does, the list stays empty.
        for(int i=0; i < count; i++){

            HYZSearchBean searchBean = GlobalSettingParameter.K_SEARCHBEANS.get(i);

            if (searchBean.typeId==-100){
                mData = searchBean.items;
            }

        }

        mOrderPopupAdapter = new OrderPopupAdapter(context);
        mOrderPopupAdapter.setData(mData);

        mOrderPopupList.setAdapter(mOrderPopupAdapter);
        mOrderPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Dismissing first makes onOrderIsShow(false) reach the listener before the
                // selected item does.
                dismiss();

                // Leaves exactly one flag set; for example, with three items and position 1 the
                // flags become false, true, false.
                for(int i=0; i < mData.size(); i++){
                    HYZSearchItemBean bean = mData.get(i);

                    if(i == position){
                        bean.flag = true;
                    }else{
                        bean.flag = false;
                    }
                }

                mOrderPopupAdapter.notifyDataSetChanged();
                if(mListener != null){
                    mListener.onOrderPopupItemClickListener(mData.get(position));
                }

            }
        });

        // Tapping the shade area only closes the popup and leaves the selection unchanged.
        RelativeLayout mPopupItemLayout = (RelativeLayout) mConentView.findViewById(R.id.shade);
        mPopupItemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();

            }
        });
    }

    public void setListener(OrderPopuplistener listener){
        this.mListener = listener;
    }


    /**
     * Acts as a toggle: shows the popup under parent if it is hidden, otherwise reports false and
     * dismisses it.
     */
    public void showPopupWindow(View parent) {

        isShowing();
        if (!isShowing()) {

            if(mListener != null){
                mListener.onOrderIsShow(true);
            }

            // The horizontal offset is half the anchor's layout width; for MATCH_PARENT (-1) or
            // WRAP_CONTENT (-2), integer division gives 0 or -1 pixels.
            showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {

            if(mListener != null){
                mListener.onOrderIsShow(false);
            }
            this.dismiss();
        }
    }

    /**
     * Unflags every item without calling the listener; because mData is the global items list, the
     * cleared state also holds for popups created later.
     */
    public void setEmpty(){
        for(int i=0; i < mData.size(); i++){
            HYZSearchItemBean bean = mData.get(i);

            if(bean.flag){
                bean.flag = false;
            }
        }

        mOrderPopupAdapter.notifyDataSetChanged();

    }

}
