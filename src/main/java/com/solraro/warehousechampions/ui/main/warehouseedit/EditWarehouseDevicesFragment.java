/*
 * Shows every device in the global device catalogue as a titled row of selectable attributes, and
 * keeps the edited warehouse's device selection in step with the user's taps. The selection list
 * is not owned here. When the page becomes visible it is taken by reference from the host
 * activity's warehouse bean, so each add, removal or flag change made by the click handlers lands
 * directly in that bean. updateData rebuilds all rows from the catalogue and the selection, and
 * both click handlers change catalogue beans and the selection list in place. The host must be the
 * edit-warehouse activity, because every visibility update casts to it.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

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
import com.solraro.warehousechampions.engine.datemodel.WarehouseDeviceAttributesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.warehousedistribute.DistributeWarehouseItemAdapter;

import java.util.ArrayList;

/**
 * 类描述：编辑仓库-配套设施列表界面
 *
 */
public class EditWarehouseDevicesFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener {
    //子库配套设施视图布局
    private LinearLayout mWarehouseItemLayout;
    //提示信息文本
    private TextView mShowText;
    //记录选中后的配套设施对象选中的子设施
    private ArrayList<WarehouseDevicesBean> mSelectDeviceBeans = new ArrayList<WarehouseDevicesBean>();
    //视图
    private View mView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied here; the
        // fragment framework attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_editwarehousedevices_layout, null);
        // The widgets must be found before any refresh, since updateData does nothing while either
        // widget is null.
        initwidgets();
        return mView;
    }

    /**
     * 方法描述：初始化组件
     */
    private void initwidgets() {
        mShowText = (TextView) mView.findViewById(R.id.showText);
        mWarehouseItemLayout = (LinearLayout) mView.findViewById(R.id.warehouseitem_layout);
    }

    /**
     * 方法描述：实现Fragment布局内容数据和父Activity的数据共享
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the shown state triggers a refresh; hiding leaves the selection untouched. onResume
        // also calls this with true, so the first display is filled even if no pager ever sends a
        // hint.
        if (isVisibleToUser) {
            if (((MyEditWarehouseInfoActivity) getActivity())
                    .getWarehouseBean().mDevicesBean != null) {
                if (((MyEditWarehouseInfoActivity) getActivity())
                        .getWarehouseBean().mDevicesBean.size() >= 0) {
                    // This assigns the activity's own list, not a copy, so later adds, removals
                    // and flag changes made by the click handlers change the warehouse bean
                    // directly.
                    mSelectDeviceBeans = ((MyEditWarehouseInfoActivity) getActivity()).getWarehouseBean().mDevicesBean;
                    updateData();
                }
            }
        }

    }

    /**
     * 方法描述：初始化布局内控件数据
     */
    private void updateData() {
        // A hint that arrives before onCreateView has found the widgets is ignored here, and the
        // page is filled on a later call.
        if (mShowText != null && mWarehouseItemLayout != null) {
            int count = GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
            if (count > 0) {
                // Clearing first keeps rows from piling up, since every visible hint rebuilds them
                // all.
                mWarehouseItemLayout.removeAllViews();
                mShowText.setVisibility(View.GONE);
                for (int i = 0; i < count; i++) {
                    WarehouseDevicesBean warehouseDevicesBean = GlobalSettingParameter.KWAREHOUSE_DEVICE.get(i);
                    View view = View.inflate(getActivity(), R.layout.listitem_distribute_warehouse_item_layout, null);
                    TextView itemNameTextView = (TextView) view.findViewById(R.id.itemname_textview);
                    CustomListView itemCustomList = (CustomListView) view.findViewById(R.id.item_customlist);
                    itemCustomList.setDividerHeight(30);
                    itemCustomList.setDividerWidth(20);
                    itemNameTextView.setText(warehouseDevicesBean.name);
                    ArrayList<ItemBean> itemData = new ArrayList<ItemBean>();

                    int size1 = warehouseDevicesBean.attrList.size();
                    for (int j = 0; j < size1; j++) {
                        WarehouseDeviceAttributesBean warehouseDeviceAttributesBean = warehouseDevicesBean.attrList.get(j);
                        // Writes the owning device id into the shared catalogue attribute, so each
                        // attribute object records which device it belongs to.
                        warehouseDeviceAttributesBean.parentId = warehouseDevicesBean.id;
                        // Check state is restored by attribute id. If several selected attributes
                        // share an id, the last one wins. With no match, the attribute is shown
                        // unchecked.
                        boolean checked = false;
                        if (mSelectDeviceBeans.size() > 0) {
                            int size2 = mSelectDeviceBeans.size();
                            for (int k = 0; k < size2; k++) {
                                WarehouseDevicesBean wdB = mSelectDeviceBeans.get(k);
                                for (int l = 0; l < wdB.attrList.size(); l++) {
                                    WarehouseDeviceAttributesBean wdAB = wdB.attrList.get(l);
                                    if (warehouseDeviceAttributesBean.id == wdAB.id) {
                                        checked = wdAB.isChecked;
                                    }
                                }

                            }
                        }
                        // The restored flag is written into the catalogue bean itself, so a
                        // catalogue attribute checked earlier is reset unless the selection still
                        // marks it. For example, if the selection holds a device whose attribute 7
                        // is checked, catalogue attribute 7 becomes checked and attribute 8, with
                        // no match, becomes unchecked.
                        warehouseDeviceAttributesBean.isChecked = checked;
                        // The adapter gets fresh ItemBean copies of id, name and flag, so its rows
                        // do not share objects with the catalogue.
                        ItemBean itemBean = new ItemBean();
                        itemBean.id = warehouseDeviceAttributesBean.id;
                        itemBean.name = warehouseDeviceAttributesBean.name;
                        itemBean.isChecked = warehouseDeviceAttributesBean.isChecked;
                        itemData.add(itemBean);
                    }
                    itemCustomList.setAdapter(new DistributeWarehouseItemAdapter(getActivity(), itemData, warehouseDevicesBean.id));
                    // Every device's list reports to this fragment, so one pair of handlers serves
                    // all rows. The handlers tell the tapped device apart by holder.id and the
                    // attribute by the checkbox tag.
                    itemCustomList.setOnItemClickListener(this);
                    itemCustomList.setOnItemLongClickListener(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mWarehouseItemLayout.addView(view, params);
                }
            } else {
                mShowText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化使用
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    /**
     * 方法描述：子库管理列表项的单击监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row's tag is the adapter's view holder. Its checkbox tag holds the attribute id as
        // text, which is parsed with Integer.valueOf wherever it is compared.
        DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
        // The branch is chosen by the checkbox's current state. An unchecked box is checked and
        // its device is added to or updated in the selection; a checked box is cleared and emptied
        // devices are pruned.
        if (!holder.warehouseItemCheck.isChecked()) {
            holder.warehouseItemCheck.setChecked(true);
            holder.warehouseItemCheck.setBackground(getResources()
                    .getDrawable(R.drawable.icon_floorchoose_f));
            int size = GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
            for (int i = 0; i < size; i++) {
                // Finds the catalogue device whose id matches the row's device id; the selection
                // is then fed with that catalogue object.
                if (holder.id == GlobalSettingParameter.KWAREHOUSE_DEVICE
                        .get(i).id) {
                    WarehouseDevicesBean devicesSelectBean = GlobalSettingParameter.KWAREHOUSE_DEVICE
                            .get(i);
                    int size1 = devicesSelectBean.attrList.size();
                    for (int j = 0; j < size1; j++) {
                        if (Integer.valueOf(
                                holder.warehouseItemCheck.getTag().toString()) == devicesSelectBean.attrList
                                .get(j).id) {
                            // Marks the tapped attribute on the catalogue object. The scan stops
                            // at the first id match, so attribute ids are taken as unique within
                            // one device.
                            devicesSelectBean.attrList.get(j).isChecked = true;
                            break;
                        }
                    }
                    if (mSelectDeviceBeans.size() < 1) {
                        // With an empty selection, the catalogue device object itself becomes the
                        // first entry.
                        mSelectDeviceBeans.add(devicesSelectBean);
                    } else {
                        // Trace: the selection holds [A] and an attribute of device B is tapped.
                        // At k=0, A does not match and k+1 equals the size, so B is appended. The
                        // loop then reaches k=1, finds B, copies the flag and stops.
                        for (int k = 0; k < mSelectDeviceBeans.size(); k++) {
                            WarehouseDevicesBean tempSelected = mSelectDeviceBeans
                                    .get(k);
                            if (tempSelected.id == devicesSelectBean.id) {
                                int tSize = tempSelected.attrList.size();
                                int cSize = devicesSelectBean.attrList.size();
                                for (int l = 0; l < cSize; l++) {
                                    // Only the tapped attribute's flag is copied.
                                    if (devicesSelectBean.attrList.get(l).id == Integer.valueOf(holder.warehouseItemCheck.getTag().toString())) {
                                        for (int m = 0; m < tSize; m++) {
                                            if (devicesSelectBean.attrList
                                                    .get(l).id == tempSelected.attrList
                                                    .get(m).id) {
                                                // When the entry is the catalogue object, this copy
                                                // changes nothing. It matters when the entry came
                                                // from the activity's loaded data, which is a
                                                // separate object with the same id.
                                                tempSelected.attrList.get(m).isChecked = devicesSelectBean.attrList
                                                        .get(l).isChecked;
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            } else {
                                // Appends only after the last entry has been checked without a
                                // match, so a device is never added twice.
                                if (k + 1 == mSelectDeviceBeans.size()) {
                                    mSelectDeviceBeans.add(devicesSelectBean);
                                }
                            }
                        }

                    }
                }
            }

        } else {
            if (mSelectDeviceBeans != null && mSelectDeviceBeans.size() > 0) {
                for (int i = 0; i < mSelectDeviceBeans.size(); i++) {
                    if (holder.id == mSelectDeviceBeans.get(i).id) {
                        for (int j = 0; j < mSelectDeviceBeans.get(i).attrList
                                .size(); j++) {
                            // The guard compares the tapped row position with the index in the
                            // selected device's attribute list, so it relies on that list being in
                            // the same order as the displayed rows.
                            if (j == position) {
                                if (mSelectDeviceBeans.get(i).attrList.get(j).name.equals("月台")) {
                                    // When the bean's mIsBalcony is set and this attribute carries
                                    // that name, a toast is shown. The break ends the attribute
                                    // scan for this device before the uncheck step, so the box
                                    // stays checked.
                                    if (((MyEditWarehouseInfoActivity) getActivity()).getWarehouseBean().mIsBalcony) {
                                        ToastUtil.showToast(getActivity(), "子库有月台，设备设施必有月台");
                                        break;
                                    }
                                }
                            }
                            // Only the matching attribute's checkbox and model flag are cleared.
                            if (mSelectDeviceBeans.get(i).attrList.get(j).id == Integer.valueOf(
                                    holder.warehouseItemCheck.getTag().toString())) {
                                holder.warehouseItemCheck.setChecked(false);
                                holder.warehouseItemCheck.setBackground(getResources()
                                        .getDrawable(R.drawable.icon_floorchoose_n));
                                // Clears the flag on the selection's attribute object. That is the
                                // catalogue's own object when the entry was added by a tap.
                                mSelectDeviceBeans.get(i).attrList.get(j).isChecked = false;
                                break;
                            }
                        }
                    }
                    // Runs for every selection entry, not only the tapped device. An entry with no
                    // checked attribute is removed, and i is stepped back so the entry that slides
                    // into slot i is not skipped. An entry with an empty attribute list never
                    // enters the loop and is kept.
                    for (int j = 0; j < mSelectDeviceBeans.get(i).attrList
                            .size(); j++) {
                        if (mSelectDeviceBeans.get(i).attrList.get(j).isChecked) {
                            break;
                        } else {
                            if (j + 1 == mSelectDeviceBeans.get(i).attrList
                                    .size()) {
                                mSelectDeviceBeans.remove(i);
                                i--;
                                break;
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Applies the same selection logic as onItemClick, with two differences. After appending a
     * newly selected device inside the search loop, it returns at once and skips the flag copy.
     * The appended entry is the catalogue object that was already flagged. It returns true on
     * every path.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
        if (!holder.warehouseItemCheck.isChecked()) {
            holder.warehouseItemCheck.setChecked(true);
            holder.warehouseItemCheck.setBackground(getResources()
                    .getDrawable(R.drawable.icon_floorchoose_f));
            int size = GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
            for (int i = 0; i < size; i++) {
                if (holder.id == GlobalSettingParameter.KWAREHOUSE_DEVICE
                        .get(i).id) {
                    WarehouseDevicesBean devicesSelectBean = GlobalSettingParameter.KWAREHOUSE_DEVICE
                            .get(i);
                    int size1 = devicesSelectBean.attrList.size();
                    for (int j = 0; j < size1; j++) {
                        if (Integer.valueOf(
                                holder.warehouseItemCheck.getTag().toString()) == devicesSelectBean.attrList
                                .get(j).id) {
                            devicesSelectBean.attrList.get(j).isChecked = true;
                            break;
                        }
                    }
                    if (mSelectDeviceBeans.size() < 1) {
                        mSelectDeviceBeans.add(devicesSelectBean);
                    } else {
                        for (int k = 0; k < mSelectDeviceBeans.size(); k++) {
                            WarehouseDevicesBean tempSelected = mSelectDeviceBeans
                                    .get(k);
                            if (tempSelected.id == devicesSelectBean.id) {
                                int tSize = tempSelected.attrList.size();
                                int cSize = devicesSelectBean.attrList.size();
                                for (int l = 0; l < cSize; l++) {
                                    if (devicesSelectBean.attrList.get(l).id == Integer.valueOf(holder.warehouseItemCheck.getTag().toString())) {
                                        for (int m = 0; m < tSize; m++) {
                                            if (devicesSelectBean.attrList
                                                    .get(l).id == tempSelected.attrList
                                                    .get(m).id) {
                                                tempSelected.attrList.get(m).isChecked = devicesSelectBean.attrList
                                                        .get(l).isChecked;
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            } else {
                                if (k + 1 == mSelectDeviceBeans.size()) {
                                    mSelectDeviceBeans.add(devicesSelectBean);
                                    // At this point the appended device is the catalogue object
                                    // whose tapped attribute was just flagged, so no further copy
                                    // is needed.
                                    return true;
                                }
                            }
                        }

                    }
                }
            }

        } else {
            if (mSelectDeviceBeans != null && mSelectDeviceBeans.size() > 0) {
                for (int i = 0; i < mSelectDeviceBeans.size(); i++) {
                    if (holder.id == mSelectDeviceBeans.get(i).id) {
                        for (int j = 0; j < mSelectDeviceBeans.get(i).attrList
                                .size(); j++) {
                            if (j == position) {
                                if (mSelectDeviceBeans.get(i).attrList.get(j).name.equals("月台")) {
                                    if (((MyEditWarehouseInfoActivity) getActivity()).getWarehouseBean().mIsBalcony) {
                                        ToastUtil.showToast(getActivity(), "子库有月台，设备设施必有月台");
                                        break;
                                    }
                                }
                            }
                            if (mSelectDeviceBeans.get(i).attrList.get(j).id == Integer.valueOf(
                                    holder.warehouseItemCheck.getTag().toString())) {
                                holder.warehouseItemCheck.setChecked(false);
                                holder.warehouseItemCheck.setBackground(getResources()
                                        .getDrawable(R.drawable.icon_floorchoose_n));
                                mSelectDeviceBeans.get(i).attrList.get(j).isChecked = false;
                                break;
                            }
                        }
                    }
                    for (int j = 0; j < mSelectDeviceBeans.get(i).attrList
                            .size(); j++) {
                        if (mSelectDeviceBeans.get(i).attrList.get(j).isChecked) {
                            break;
                        } else {
                            if (j + 1 == mSelectDeviceBeans.get(i).attrList
                                    .size()) {
                                mSelectDeviceBeans.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }
}
