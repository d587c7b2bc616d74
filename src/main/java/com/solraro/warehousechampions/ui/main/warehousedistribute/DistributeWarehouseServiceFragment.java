/*
 * Builds one block for each warehouse service in GlobalSettingParameter.KWAREHOUSE_SERVICE, made
 * of a title and a CustomListView of that service's attributes, and lets the user toggle
 * attributes by tap or long press. mSelectServiceBeans starts as the publish bean's mServiceBean
 * list, so toggles land in the bean. Selection state is carried by the attributes' isChecked
 * flags, and services added on tap are the global list's own objects. Checking an attribute adds
 * or merges its service; unchecking removes a service once none of its attributes is checked. With
 * an empty global list, only the showText message is shown.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceAttributeBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseServiceBean;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

import java.util.ArrayList;

/**
 * 发布仓库服务
 * 
 * @ClassName: DistributeWarehouseServiceFragment
 * @Description: 发布仓库服务Fragment类
 */
public class DistributeWarehouseServiceFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener {
    private View mView;
    private LinearLayout mWarehouseItemLayout;
    /**
     * Selected services; replaced by the publish bean's list in onCreateView when that list
     * exists, otherwise starts empty.
     */
    private ArrayList<WarehouseServiceBean> mSelectServiceBeans = new ArrayList<WarehouseServiceBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_distribute_warehouse_services_layout, null);

        // Uses the bean's list object itself, so edits made here update the bean.
        if (((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().mServiceBean != null
                && ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().mServiceBean.size() >= 0) {
            mSelectServiceBeans = ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().mServiceBean;

        }

        initWidgets();

        return mView;
    }

    /**
     * Adds one inflated block per global service to warehouseitem_layout and hides showText once
     * any service exists. It writes parentId and isChecked onto the global attribute objects
     * themselves, so that state outlives this view.
     */
    private void initWidgets() {
        TextView mShowText = (TextView) mView.findViewById(R.id.showText);
        mWarehouseItemLayout = (LinearLayout) mView.findViewById(R.id.warehouseitem_layout);
        int tNum = GlobalSettingParameter.KWAREHOUSE_SERVICE.size();
        if (tNum > 0) {
            for (int tIndex = 0; tIndex < GlobalSettingParameter.KWAREHOUSE_SERVICE.size(); tIndex++) {
                mShowText.setVisibility(View.GONE);
                WarehouseServiceBean serviceBean = GlobalSettingParameter.KWAREHOUSE_SERVICE.get(tIndex);
                View inflater = View.inflate(getActivity(), R.layout.listitem_distribute_warehouse_item_layout, null);
                TextView mItemNameTextView = (TextView) inflater.findViewById(R.id.itemname_textview);
                CustomListView mItemCustomListView = (CustomListView) inflater.findViewById(R.id.item_customlist);
                mItemCustomListView.setDividerHeight(30);
                mItemCustomListView.setDividerWidth(20);
                mItemNameTextView.setText(serviceBean.name);
                ArrayList<ItemBean> listItemData = new ArrayList<ItemBean>();
                // An attribute starts checked only if some selected service holds an attribute
                // with the same id, and when several match, the last match's isChecked wins; e.g.
                // a selected attribute 7 with isChecked true checks attribute 7 in every service
                // that lists id 7.
                for (int tm = 0; tm < serviceBean.attrList.size(); tm++) {
                    WarehouseServiceAttributeBean attribute = serviceBean.attrList.get(tm);
                    attribute.parentId = serviceBean.id;
                    boolean tChecked = false;
                    if (mSelectServiceBeans.size() > 0) {
                        int tNu = mSelectServiceBeans.size();
                        for (int tNum2 = 0; tNum2 < tNu; tNum2++) {
                            WarehouseServiceBean tServiceBean = mSelectServiceBeans.get(tNum2);
                            for (int th = 0; th < tServiceBean.attrList.size(); th++) {
                                WarehouseServiceAttributeBean tBean = tServiceBean.attrList.get(th);
                                if (attribute.id == tBean.id) {
                                    tChecked = tBean.isChecked;
                                }
                            }
                        }
                    }
                    attribute.isChecked = tChecked;
                    ItemBean itemBean = new ItemBean();
                    itemBean.id = attribute.id;
                    itemBean.name = attribute.name;
                    itemBean.isChecked = attribute.isChecked;
                    listItemData.add(itemBean);
                }
                // Each adapter gets its service id; in the click handlers the holder's id is
                // compared with service ids, and the checkbox tag is parsed as an attribute id.
                DistributeWarehouseItemAdapter itemAdapter = new DistributeWarehouseItemAdapter(getActivity(), listItemData, serviceBean.id);
                mItemCustomListView.setAdapter(itemAdapter);
                // Both listeners are this fragment, so a tap and a long press toggle an item in
                // the same way.
                mItemCustomListView.setOnItemClickListener(this);
                mItemCustomListView.setOnItemLongClickListener(this);
                // Each block fills the width and wraps its height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mWarehouseItemLayout.addView(inflater, params);
            }
        } else {
            mShowText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same toggle as onItemClick: the holder's checkbox state decides whether the attribute is
     * unchecked and its service possibly removed, or checked and merged into the selection. Always
     * returns true, which consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
        if (holder.warehouseItemCheck.isChecked()) {
            holder.warehouseItemCheck.setChecked(false);
            // The background is swapped by hand alongside setChecked, icon_floorchoose_n for off
            // and icon_floorchoose_f for on.
            holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));

            if (mSelectServiceBeans != null && mSelectServiceBeans.size() > 0) {
                for (int tIndex = 0; tIndex < mSelectServiceBeans.size(); tIndex++) {
                    if (holder.id == mSelectServiceBeans.get(tIndex).id) {
                        for (int tNum = 0; tNum < mSelectServiceBeans.get(tIndex).attrList.size(); tNum++) {
                            // Integer.valueOf(tag.toString()) needs the checkbox tag to be a
                            // decimal integer string, or it throws NumberFormatException.
                            if (mSelectServiceBeans.get(tIndex).attrList.get(tNum).id == Integer.valueOf(holder.warehouseItemCheck.getTag().toString())) {
                                mSelectServiceBeans.get(tIndex).attrList.get(tNum).isChecked = false;
                                break;
                            }
                        }
                    }
                    // 所有属性都未选中时移除该服务
                    int tNum = 0;
                    // Scans this selected service's attributes and removes the service once the
                    // scan passes the last one unchecked; e.g. [false, false] reaches tNum 2 ==
                    // size and is removed, while [false, true] stops at tNum 1. The scan runs for
                    // every selected service, not only the matched one.
                    while (tNum < mSelectServiceBeans.get(tIndex).attrList.size()
                            && !mSelectServiceBeans.get(tIndex).attrList.get(tNum).isChecked) {
                        tNum++;
                        if (tNum == mSelectServiceBeans.get(tIndex).attrList.size()) {
                            mSelectServiceBeans.remove(tIndex);
                            break;
                        }
                    }
                }
            }

        } else {
            holder.warehouseItemCheck.setChecked(true);
            holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
            int listNum = GlobalSettingParameter.KWAREHOUSE_SERVICE.size();
            for (int tIndex = 0; tIndex < listNum; tIndex++) {
                // Finds the service in the global list by the holder's id and marks the tapped
                // attribute checked on that global object, before adding or merging the service.
                if (holder.id == GlobalSettingParameter.KWAREHOUSE_SERVICE.get(tIndex).id) {
                    WarehouseServiceBean serviceSelectBean = GlobalSettingParameter.KWAREHOUSE_SERVICE.get(tIndex);
                    int num = serviceSelectBean.attrList.size();
                    for (int tNum = 0; tNum < num; tNum++) {
                        if (Integer.valueOf(holder.warehouseItemCheck.getTag().toString()) == serviceSelectBean.attrList.get(tNum).id) {
                            serviceSelectBean.attrList.get(tNum).isChecked = true;
                            break;
                        }
                    }
                    if (mSelectServiceBeans.size() < 1) {
                        mSelectServiceBeans.add(serviceSelectBean);
                    } else {
                        for (int tNum = 0; tNum < mSelectServiceBeans.size(); tNum++) {
                            WarehouseServiceBean tempBeans = mSelectServiceBeans.get(tNum);
                            // On a matching service id, copies each checked global attribute's
                            // flag onto the same-id attribute in the selection; only true flags
                            // are copied, so nothing is unchecked here. If the last entry is
                            // reached without a match, the global service object is appended.
                            if (tempBeans.id == serviceSelectBean.id) {
                                int temNum = tempBeans.attrList.size();
                                int temNum2 = serviceSelectBean.attrList.size();
                                for (int kNum = 0; kNum < temNum2; kNum++) {
                                    if (serviceSelectBean.attrList.get(kNum).isChecked) {
                                        for (int hNum = 0; hNum < temNum; hNum++) {
                                            if (serviceSelectBean.attrList.get(kNum).id == tempBeans.attrList.get(hNum).id) {
                                                tempBeans.attrList.get(hNum).isChecked = serviceSelectBean.attrList.get(kNum).isChecked;
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            } else if (tNum + 1 == mSelectServiceBeans.size()) {
                                mSelectServiceBeans.add(serviceSelectBean);
                                // Returns at once after appending; onItemClick instead lets the
                                // loop go on to the new entry, which matches by id and ends the
                                // loop.
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder comes from the row view's tag and carries the service id and the checkbox.
        DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
        if (holder.warehouseItemCheck.isChecked()) {
            holder.warehouseItemCheck.setChecked(false);
            holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));

            if (mSelectServiceBeans != null && mSelectServiceBeans.size() > 0) {
                for (int tIndex = 0; tIndex < mSelectServiceBeans.size(); tIndex++) {
                    if (holder.id == mSelectServiceBeans.get(tIndex).id) {
                        for (int tNum = 0; tNum < mSelectServiceBeans.get(tIndex).attrList.size(); tNum++) {
                            if (mSelectServiceBeans.get(tIndex).attrList.get(tNum).id == Integer.valueOf(holder.warehouseItemCheck.getTag().toString())) {
                                mSelectServiceBeans.get(tIndex).attrList.get(tNum).isChecked = false;
                                break;
                            }
                        }
                    }
                    // 所有属性都未选中时移除该服务
                    int tNum = 0;
                    while (tNum < mSelectServiceBeans.get(tIndex).attrList.size()
                            && !mSelectServiceBeans.get(tIndex).attrList.get(tNum).isChecked) {
                        tNum++;
                        if (tNum == mSelectServiceBeans.get(tIndex).attrList.size()) {
                            mSelectServiceBeans.remove(tIndex);
                            break;
                        }
                    }
                }
            }

        } else {
            holder.warehouseItemCheck.setChecked(true);
            holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
            int listNum = GlobalSettingParameter.KWAREHOUSE_SERVICE.size();
            for (int tIndex = 0; tIndex < listNum; tIndex++) {
                if (holder.id == GlobalSettingParameter.KWAREHOUSE_SERVICE.get(tIndex).id) {
                    WarehouseServiceBean serviceSelectBean = GlobalSettingParameter.KWAREHOUSE_SERVICE.get(tIndex);
                    int num = serviceSelectBean.attrList.size();
                    for (int tNum = 0; tNum < num; tNum++) {
                        if (Integer.valueOf(holder.warehouseItemCheck.getTag().toString()) == serviceSelectBean.attrList.get(tNum).id) {
                            serviceSelectBean.attrList.get(tNum).isChecked = true;
                            break;
                        }
                    }
                    if (mSelectServiceBeans.size() < 1) {
                        mSelectServiceBeans.add(serviceSelectBean);
                    } else {
                        for (int tNum = 0; tNum < mSelectServiceBeans.size(); tNum++) {
                            WarehouseServiceBean tempBeans = mSelectServiceBeans.get(tNum);
                            if (tempBeans.id == serviceSelectBean.id) {
                                int temNum = tempBeans.attrList.size();
                                int temNum2 = serviceSelectBean.attrList.size();
                                for (int kNum = 0; kNum < temNum2; kNum++) {
                                    if (serviceSelectBean.attrList.get(kNum).isChecked) {
                                        for (int hNum = 0; hNum < temNum; hNum++) {
                                            if (serviceSelectBean.attrList.get(kNum).id == tempBeans.attrList.get(hNum).id) {
                                                tempBeans.attrList.get(hNum).isChecked = serviceSelectBean.attrList.get(kNum).isChecked;
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            } else if (tNum + 1 == mSelectServiceBeans.size()) {
                                // Appending grows the list, so the next pass reaches the added
                                // service, matches its id and breaks.
                                mSelectServiceBeans.add(serviceSelectBean);
                            }
                        }
                    }
                }
            }
        }

    }

}
