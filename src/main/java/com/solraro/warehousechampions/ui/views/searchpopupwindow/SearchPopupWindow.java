/*
 * Shows a full-width slide-in filter panel with five option lists and reports the chosen options
 * to a SearchPopupListener as a map. initWidget finds each list's items in
 * GlobalSettingParameter.K_SEARCHBEANS by typeId and binds each to a CustomListView through its
 * own SearchPopupAdapter. Taps toggle the items' flag fields: the warehouse-type and require-type
 * lists allow several choices, while the start, rent and status lists keep one and store it
 * straight into mSelectDate. Confirm dismisses, collects the flagged multi-choice items under
 * "type" and "warehouseTypes", and hands mSelectDate to the listener. The lists are the global
 * beans' own item lists, not copies, so flags set here are seen by any other holder of those
 * beans.
 */
package com.solraro.warehousechampions.ui.views.searchpopupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchBean;
import com.solraro.warehousechampions.engine.datemodel.HYZSearchItemBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPopupWindow extends PopupWindow {
    private View mConentView;
    private Activity mContext;
    private SearchPopupAdapter mWarehouseTypeAdapter;
    private ArrayList<HYZSearchItemBean> mWarehouseTypeBeans;
    private SearchPopupAdapter mRequestStartAdapter;
    private ArrayList<HYZSearchItemBean> mRequestStartBeans;
    private SearchPopupAdapter mRentAdapter;
    private ArrayList<HYZSearchItemBean> mRequestRentBeans;
    private SearchPopupAdapter mRequireTypeAdapter;
    private ArrayList<HYZSearchItemBean> mRequestTypeBeans;
    private SearchPopupAdapter mStatusAdapter;
    private ArrayList<HYZSearchItemBean> mRequestStatusBeans;
    /**
     * Reused for every report rather than recreated, and this same instance is what gets put into
     * mSelectDate, so a listener that keeps the map sees this list change on the next confirm or
     * reset.
     */
    private ArrayList<HYZSearchItemBean> mSelectRequireTypes = new ArrayList<HYZSearchItemBean>();
    private ArrayList<HYZSearchItemBean> mSelectWarehouseTypes = new ArrayList<HYZSearchItemBean>();
    /**
     * Keys written are "type", "warehouseTypes", "RequestStart", "rent" and "status". The three
     * single-choice keys are set the moment an item is tapped and stay until a reset clears the
     * map, so a confirm still reports an earlier tap even after the popup was closed through the
     * shade.
     */
    private HashMap<String, Object> mSelectDate = new HashMap<String, Object>();
    private SearchPopupListener mListener;

    // 获取自定的布局文件dialog_searchpopup_layout.xml的视图
    @SuppressWarnings("deprecation")
    public SearchPopupWindow(Activity context) {
        super();
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.dialog_searchpopup_layout, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        // The screen width from the default display becomes the popup width, while the height
        // follows the parent through MATCH_PARENT.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(mConentView);
        // 设置弹出窗体的宽
        this.setWidth(w);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0000000000);
        // 点back键和其他的地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他点击位置消失
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.popup_lefttight_animation);

        // Must run here before any handler can fire, since every reset and confirm path loops over
        // the lists and calls the adapters that initWidget assigns; calling cleanAll or setEmpty
        // earlier would hit null fields.
        initWidget();

        TextView empty = (TextView) mConentView.findViewById(R.id.empty);
        // The clear button does the same work as cleanAll: it drops every choice, closes the popup
        // and still reports, so the listener gets an empty filter rather than no call at all.
        empty.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // Clearing the map first removes the single-choice keys, which the rebuild below
                // never puts back.
                mSelectDate.clear();
                mSelectRequireTypes.clear();
                mSelectWarehouseTypes.clear();

                for (int i = 0; i < mWarehouseTypeBeans.size(); i++) {
                    HYZSearchItemBean requireTypeBean = mWarehouseTypeBeans.get(i);
                    requireTypeBean.flag = false;
                }
                mWarehouseTypeAdapter.notifyDataSetChanged();

                for (int i = 0; i < mRequestStartBeans.size(); i++) {
                    HYZSearchItemBean requireTypeBean = mRequestStartBeans.get(i);
                    requireTypeBean.flag = false;
                }
                mRequestStartAdapter.notifyDataSetChanged();

                for (int i = 0; i < mRequestRentBeans.size(); i++) {
                    HYZSearchItemBean requireTypeBean = mRequestRentBeans.get(i);
                    requireTypeBean.flag = false;
                }
                mRentAdapter.notifyDataSetChanged();

                for (int i = 0; i < mRequestTypeBeans.size(); i++) {
                    HYZSearchItemBean requireTypeBean = mRequestTypeBeans.get(i);
                    requireTypeBean.flag = false;
                }
                mRequireTypeAdapter.notifyDataSetChanged();

                for (int i = 0; i < mRequestStatusBeans.size(); i++) {
                    HYZSearchItemBean requireTypeBean = mRequestStatusBeans.get(i);
                    requireTypeBean.flag = false;
                }
                mStatusAdapter.notifyDataSetChanged();
                // The popup closes before the listener is told, so a listener that reopens or
                // updates the window works on a dismissed popup.
                dismiss();

                // Every flag was just set to false, so both rebuilt lists come out empty; the map
                // then holds exactly two keys, "type" and "warehouseTypes", each mapped to an
                // empty list.
                mSelectWarehouseTypes.clear();
                mSelectRequireTypes.clear();
                for (int i = 0; i < mRequestTypeBeans.size(); i++) {
                    HYZSearchItemBean typeBean = mRequestTypeBeans.get(i);
                    if (typeBean.flag) {
                        mSelectRequireTypes.add(typeBean);
                    }
                }
                mSelectDate.put("type", mSelectRequireTypes);

                for (int i = 0; i < mWarehouseTypeBeans.size(); i++) {
                    HYZSearchItemBean typeBean = mWarehouseTypeBeans.get(i);
                    if (typeBean.flag) {
                        mSelectWarehouseTypes.add(typeBean);
                    }
                }
                mSelectDate.put("warehouseTypes", mSelectWarehouseTypes);
                if (mListener != null) {
                    mListener.onSearchPopupListener(mSelectDate);
                }
            }
        });

        TextView mComfirm = (TextView) mConentView.findViewById(R.id.comfirm);
        // Confirm reads the current flags as they stand, with no check that anything was chosen,
        // so a confirm with nothing tapped reports two empty lists and no single-choice keys.
        mComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

                // These lists are reused, so they must be emptied before refilling; without this,
                // item A flagged on two confirms in a row would be reported as [A, A] the second
                // time.
                mSelectWarehouseTypes.clear();
                mSelectRequireTypes.clear();
                // Multi-choice results are built in list order from the flags, not in the order
                // the user tapped them.
                for (int i = 0; i < mRequestTypeBeans.size(); i++) {
                    HYZSearchItemBean typeBean = mRequestTypeBeans.get(i);
                    if (typeBean.flag) {
                        mSelectRequireTypes.add(typeBean);
                    }
                }
                mSelectDate.put("type", mSelectRequireTypes);

                for (int i = 0; i < mWarehouseTypeBeans.size(); i++) {
                    HYZSearchItemBean typeBean = mWarehouseTypeBeans.get(i);
                    if (typeBean.flag) {
                        mSelectWarehouseTypes.add(typeBean);
                    }
                }
                mSelectDate.put("warehouseTypes", mSelectWarehouseTypes);
                if (mListener != null) {
                    mListener.onSearchPopupListener(mSelectDate);
                }
            }
        });

        RelativeLayout shade = (RelativeLayout) mConentView.findViewById(R.id.shade);
        // Tapping the shaded backdrop only closes the popup; flags stay on the beans and are
        // picked up by the next confirm.
        shade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });
    }

    @SuppressWarnings("unchecked")
    public void cleanAll() {
        mSelectDate.clear();
        mSelectRequireTypes.clear();
        mSelectWarehouseTypes.clear();

        for (int i = 0; i < mWarehouseTypeBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mWarehouseTypeBeans.get(i);
            requireTypeBean.flag = false;
        }
        mWarehouseTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < mRequestStartBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mRequestStartBeans.get(i);
            requireTypeBean.flag = false;
        }
        mRequestStartAdapter.notifyDataSetChanged();

        for (int i = 0; i < mRequestRentBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mRequestRentBeans.get(i);
            requireTypeBean.flag = false;
        }
        mRentAdapter.notifyDataSetChanged();

        for (int i = 0; i < mRequestTypeBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mRequestTypeBeans.get(i);
            requireTypeBean.flag = false;
        }
        mRequireTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < mRequestStatusBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mRequestStatusBeans.get(i);
            requireTypeBean.flag = false;
        }
        mStatusAdapter.notifyDataSetChanged();
        // Dismissing a popup that is not showing is allowed by PopupWindow, so this method can run
        // while the panel is closed.
        dismiss();

        // As in the clear handler, this rebuild always gives two empty lists because every flag
        // was reset just above.
        mSelectWarehouseTypes.clear();
        mSelectRequireTypes.clear();
        for (int i = 0; i < mRequestTypeBeans.size(); i++) {
            HYZSearchItemBean typeBean = mRequestTypeBeans.get(i);
            if (typeBean.flag) {
                mSelectRequireTypes.add(typeBean);
            }
        }
        mSelectDate.put("type", mSelectRequireTypes);

        for (int i = 0; i < mWarehouseTypeBeans.size(); i++) {
            HYZSearchItemBean typeBean = mWarehouseTypeBeans.get(i);
            if (typeBean.flag) {
                mSelectWarehouseTypes.add(typeBean);
            }
        }
        mSelectDate.put("warehouseTypes", mSelectWarehouseTypes);
        if (mListener != null) {
            mListener.onSearchPopupListener(mSelectDate);
        }
    }

    private void initWidget() {
        // K_SEARCHBEANS must already be loaded and non-null when the popup is built, or size()
        // fails; if it is empty, all five lists stay as the empty lists made just below.
        int count = GlobalSettingParameter.K_SEARCHBEANS.size();
        mWarehouseTypeBeans = new ArrayList<HYZSearchItemBean>();
        mRequestStartBeans = new ArrayList<HYZSearchItemBean>();
        mRequestRentBeans = new ArrayList<HYZSearchItemBean>();
        mRequestTypeBeans = new ArrayList<HYZSearchItemBean>();
        mRequestStatusBeans = new ArrayList<HYZSearchItemBean>();
        for (int i = 0; i < count; i++) {
            HYZSearchBean searchBean = GlobalSettingParameter.K_SEARCHBEANS.get(i);
            // Each typeId picks which field the bean's items fill: -5 warehouse type, -7 start, -4
            // rent, -8 require type, -11 status. A typeId with no matching bean leaves that list
            // empty, and if two beans share a typeId the later one wins.
            if (searchBean.typeId == -5) {
                mWarehouseTypeBeans = searchBean.items;
            }
            if (searchBean.typeId == -7) {
                mRequestStartBeans = searchBean.items;
            }

            if (searchBean.typeId == -4) {
                mRequestRentBeans = searchBean.items;
            }
            if (searchBean.typeId == -8) {
                mRequestTypeBeans = searchBean.items;
            }
            if (searchBean.typeId == -11) {
                mRequestStatusBeans = searchBean.items;
            }
        }
        CustomListView mWarehouseType = (CustomListView) mConentView.findViewById(R.id.warehousetype_customlist);
        mWarehouseType.setDividerHeight(20);
        mWarehouseType.setDividerWidth(20);
        mWarehouseTypeAdapter = new SearchPopupAdapter(mContext, mWarehouseTypeBeans);
        mWarehouseType.setAdapter(mWarehouseTypeAdapter);
        mWarehouseType.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped item is found by the text shown in the row's ViewHolder tag, not by
                // position, so every item whose name equals that text is toggled; this needs each
                // row view to carry a SearchPopupAdapter.ViewHolder as its tag.
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String name = holder.itemText.getText().toString();
                for (int i = 0; i < mWarehouseTypeBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mWarehouseTypeBeans.get(i);
                    // Multi-choice toggle: a false flag becomes true on one tap and false again on
                    // a second tap, and other items keep their state.
                    if (name.equals(itemBean.name)) {
                        if (itemBean.flag) {
                            itemBean.flag = false;
                        } else {
                            itemBean.flag = true;
                        }
                    }
                }
                // The adapter must be told after the flags change, or the rows keep showing their
                // old selected look.
                mWarehouseTypeAdapter.notifyDataSetChanged();
            }
        });

        // A long press does exactly what a tap does here, and returning true consumes it so no tap
        // is delivered afterwards.
        mWarehouseType.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String name = holder.itemText.getText().toString();
                for (int i = 0; i < mWarehouseTypeBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mWarehouseTypeBeans.get(i);
                    if (name.equals(itemBean.name)) {
                        if (itemBean.flag) {
                            itemBean.flag = false;
                        } else {
                            itemBean.flag = true;
                        }
                    }
                }
                mWarehouseTypeAdapter.notifyDataSetChanged();
                return true;
            }
        });

        CustomListView mRequestStart = (CustomListView) mConentView.findViewById(R.id.requeststart_customlist);
        mRequestStart.setDividerHeight(20);
        mRequestStart.setDividerWidth(20);
        mRequestStartAdapter = new SearchPopupAdapter(mContext, mRequestStartBeans);
        mRequestStart.setAdapter(mRequestStartAdapter);
        // Single-choice pick: the item with the tapped name becomes flagged and every other item
        // is unflagged. Tapping the already chosen item keeps it chosen, so the only way back to
        // no choice is a reset.
        mRequestStart.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String name = holder.itemText.getText().toString();
                for (int i = 0; i < mRequestStartBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mRequestStartBeans.get(i);
                    if (name.equals(itemBean.name)) {
                        itemBean.flag = true;
                        // The bean itself is stored, so the listener receives the item object
                        // rather than its name; if two items shared the name, both would be
                        // flagged and the later one stored.
                        mSelectDate.put("RequestStart", itemBean);
                    } else {
                        itemBean.flag = false;
                    }
                }
                mRequestStartAdapter.notifyDataSetChanged();
            }
        });

        mRequestStart.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String name = holder.itemText.getText().toString();
                for (int i = 0; i < mRequestStartBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mRequestStartBeans.get(i);
                    if (name.equals(itemBean.name)) {
                        itemBean.flag = true;
                        mSelectDate.put("RequestStart", itemBean);
                    } else {
                        itemBean.flag = false;
                    }
                }
                mRequestStartAdapter.notifyDataSetChanged();
                return true;
            }
        });

        CustomListView mRequireRent = (CustomListView) mConentView.findViewById(R.id.requestrentdate_customlist);
        mRequireRent.setDividerHeight(20);
        mRequireRent.setDividerWidth(20);
        // Rent options follow the same one-choice rule as the start list and are stored under
        // "rent".
        mRentAdapter = new SearchPopupAdapter(mContext, mRequestRentBeans);
        mRequireRent.setAdapter(mRentAdapter);
        mRequireRent.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String name = holder.itemText.getText().toString();
                for (int i = 0; i < mRequestRentBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mRequestRentBeans.get(i);
                    if (name.equals(itemBean.name)) {
                        itemBean.flag = true;
                        mSelectDate.put("rent", itemBean);
                    } else {
                        itemBean.flag = false;
                    }
                }
                mRentAdapter.notifyDataSetChanged();
            }
        });

        mRequireRent.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String name = holder.itemText.getText().toString();
                for (int i = 0; i < mRequestRentBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mRequestRentBeans.get(i);
                    if (name.equals(itemBean.name)) {
                        itemBean.flag = true;
                        mSelectDate.put("rent", itemBean);
                    } else {
                        itemBean.flag = false;
                    }
                }
                mRentAdapter.notifyDataSetChanged();
                return true;
            }
        });

        CustomListView mRequireType = (CustomListView) mConentView.findViewById(R.id.requiretype_customlist);
        mRequireType.setDividerHeight(20);
        mRequireType.setDividerWidth(20);
        // Require-type options allow several choices and are reported only on confirm, under the
        // "type" key.
        mRequireTypeAdapter = new SearchPopupAdapter(mContext, mRequestTypeBeans);
        mRequireType.setAdapter(mRequireTypeAdapter);
        mRequireType.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                // Matching is on exact, case-sensitive text, so an item whose displayed text
                // differs from its name field can never be toggled.
                String require = holder.itemText.getText().toString();
                for (int i = 0; i < mRequestTypeBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mRequestTypeBeans.get(i);
                    if (require.equals(itemBean.name)) {
                        if (itemBean.flag) {
                            itemBean.flag = false;
                        } else {
                            itemBean.flag = true;
                        }
                    }
                }
                mRequireTypeAdapter.notifyDataSetChanged();
            }
        });

        mRequireType.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String require = holder.itemText.getText().toString();
                for (int i = 0; i < mRequestTypeBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mRequestTypeBeans.get(i);
                    if (require.equals(itemBean.name)) {
                        if (itemBean.flag) {
                            itemBean.flag = false;
                        } else {
                            itemBean.flag = true;
                        }
                    }
                }
                mRequireTypeAdapter.notifyDataSetChanged();
                return true;
            }
        });

        CustomListView mStatus = (CustomListView) mConentView.findViewById(R.id.status_customlist);
        mStatus.setDividerHeight(20);
        mStatus.setDividerWidth(20);
        // Status options allow one choice and are stored under "status" as soon as an item is
        // tapped.
        mStatusAdapter = new SearchPopupAdapter(mContext, mRequestStatusBeans);
        mStatus.setAdapter(mStatusAdapter);
        mStatus.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String name = holder.itemText.getText().toString();
                for (int i = 0; i < mRequestStatusBeans.size(); i++) {

                    HYZSearchItemBean itemBean = mRequestStatusBeans.get(i);
                    if (name.equals(itemBean.name)) {
                        itemBean.flag = true;
                        mSelectDate.put("status", itemBean);
                    } else {
                        itemBean.flag = false;
                    }
                }
                mStatusAdapter.notifyDataSetChanged();
            }
        });

        mStatus.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SearchPopupAdapter.ViewHolder holder = (SearchPopupAdapter.ViewHolder) arg1.getTag();
                String name = holder.itemText.getText().toString();
                for (int i = 0; i < mRequestStatusBeans.size(); i++) {
                    HYZSearchItemBean itemBean = mRequestStatusBeans.get(i);
                    if (name.equals(itemBean.name)) {
                        itemBean.flag = true;
                        mSelectDate.put("status", itemBean);
                    } else {
                        itemBean.flag = false;
                    }
                }
                mStatusAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * A null listener is allowed; every report path checks for null and then just skips the
     * callback.
     */
    public void setListener(SearchPopupListener listener) {
        mListener = listener;
    }

    public void showPopupWindow(View parent) {
        // Acts as a toggle, so calling this twice with the same anchor opens and then closes the
        // panel.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    public void setEmpty() {
        mSelectDate.clear();
        mSelectRequireTypes.clear();
        mSelectWarehouseTypes.clear();

        for (int i = 0; i < mWarehouseTypeBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mWarehouseTypeBeans.get(i);
            requireTypeBean.flag = false;
        }
        mWarehouseTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < mRequestStartBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mRequestStartBeans.get(i);
            requireTypeBean.flag = false;
        }
        mRequestStartAdapter.notifyDataSetChanged();

        for (int i = 0; i < mRequestRentBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mRequestRentBeans.get(i);
            requireTypeBean.flag = false;
        }
        mRentAdapter.notifyDataSetChanged();

        for (int i = 0; i < mRequestTypeBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mRequestTypeBeans.get(i);
            requireTypeBean.flag = false;
        }
        mRequireTypeAdapter.notifyDataSetChanged();

        for (int i = 0; i < mRequestStatusBeans.size(); i++) {
            HYZSearchItemBean requireTypeBean = mRequestStatusBeans.get(i);
            requireTypeBean.flag = false;
        }
        // After this the map has no keys at all, unlike the clear button and cleanAll, which put
        // back "type" and "warehouseTypes" with empty lists.
        mStatusAdapter.notifyDataSetChanged();
    }
}
