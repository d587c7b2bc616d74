/*
 * Lets the user manage the sub-warehouses of the warehouse being published in
 * WarehousePublishActivity, and rolls their values up into that warehouse. The list shown here is
 * the same object as the publish bean's mSubWarehouses, so adds, edits and deletions made here
 * change the bean directly. Tapping the add row or a list item opens
 * EditSubWarehouseDetailActivity with a request code; onActivityResult then appends the returned
 * bean or replaces the tapped row, and recomputes the totals. A delete mode, switched by the
 * delete and cancel buttons, shows the selection toolbar and removes checked entries after a
 * confirm dialog. When the page stops being visible, the total area, lowest price, smallest rent
 * area, split flag and balcony state are written back to the publish bean.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDeviceAttributesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseDevicesBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.dialog.DeleteSubDialog;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.main.warehouseedit.EditSubWarehouseDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class DistributeSubWarehouseFragment extends Fragment implements View.OnClickListener{

    private View mView;

    private ListView mSubwarehouseListview;

    private Button mDeleteInterBtn;
    private Button mCancelDeleteBtn;
    private Button mDeleteSubWarehosue;

    private RelativeLayout mAddSubWarehouseLayout;

    private LinearLayout mDeleteOperateLayout;

    /**
     * Draws mSubWarehouseArrayList; its delete-model flag is set to true only while the delete
     * toolbar is shown.
     */
    private DistributeSubWarehouseAdapter mSubWarehouseAdapter;

    /**
     * Holds the same reference as the publish bean's mSubWarehouses, so every change made here is
     * a change to the bean.
     */
    private  ArrayList<SubWarehouseBean>mSubWarehouseArrayList;

    /**
     * Publish bean taken at view creation; the delete path writes totalArea through it.
     */
    private WarehouseBean mWarehouseBean;

    /**
     * Request codes that let onActivityResult tell an added sub-warehouse from an edited one.
     */
    private  static final int K_ADD_SUBWAREHOUSE = 2001;
    private  static final int K_UPDATE_SUBWAREHOUSE = 2002;

    private CheckBox mSelectCheckBox;

    /**
     * Index of the row last tapped; the K_UPDATE_SUBWAREHOUSE result overwrites the entry at this
     * index, so it must still point at the edited row when the result arrives.
     */
    private int mHandleLine = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both casts require the host to be WarehousePublishActivity and throw ClassCastException
        // otherwise.
        mView = inflater.inflate(R.layout.activity_distribute_subwarehouse_list_layout, null);
        mWarehouseBean = ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean();
        mSubWarehouseArrayList = ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mSubWarehouses;
        // Runs only after mView and the list are set, because initWidgets reads both.
        initWidgets();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving this page pushes the sub-warehouse totals into the publish bean, so the other
        // pages read current values.
        if(isVisibleToUser == false){

            caculateAreaFromSubWarehouse();
        }
    }

    /**
     * 切换到其他页面,根据子库计算总面积
     */
    private void caculateAreaFromSubWarehouse(){

        // With a null or empty list the method returns without touching the publish bean, so
        // values written earlier stay as they were.
        if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() >0){

            int subTotalArea = 0;
            double subLowPrice = 0;
            int subRentArea = 0;
            boolean isDevide = false;
            boolean hasBalcony = false;

            int balconycount = 0;

            int size = mSubWarehouseArrayList.size();
            for (int i = 0; i<size;i++) {

                SubWarehouseBean bean = mSubWarehouseArrayList.get(i);
                // Each entry adds area times subTotal; for example, entries of 100×3 and 50×2 give
                // 400.
                subTotalArea = subTotalArea + bean.area *bean.subTotal;
                // The split flag becomes true if any entry is divided, and it ends up as isSplit 1
                // or 0.
                if(bean.isDevide == true){
                    isDevide = true;
                }

                //计算是否有阳台
                if(bean.isBalcony == 1){

                    // Net effect over the loop: mIsBalcony ends true exactly when some entry has
                    // isBalcony 1, because a non-balcony entry only writes hasBalcony, which stays
                    // true once set.
                    hasBalcony = true;
                    ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mIsBalcony = true;

                    // Created on demand so that the size call and add below never run on null.
                    if(((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mDevicesBean == null){
                        ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mDevicesBean = new ArrayList<>();
                    }

                    //1. 遍历配置文件,获取阳台数据
                    int count = GlobalSettingParameter.KWAREHOUSE_DEVICE.size();
                    // Scans the global device configuration for the attribute whose name equals
                    // the balcony string resource, so a match depends on the configuration using
                    // that same text.
                    for (int j = 0 ; j<count;j++){
                        WarehouseDevicesBean warehouseDevicesBean = GlobalSettingParameter.KWAREHOUSE_DEVICE.get(j);

                        ArrayList<WarehouseDeviceAttributesBean> attrList = warehouseDevicesBean.attrList;
                        int devicescount = attrList.size();
                        for (int k= 0 ; k<devicescount;k++){
                            WarehouseDeviceAttributesBean warehouseDeviceAttributesBean = attrList.get(k);
                            if(warehouseDeviceAttributesBean.name.equals(getResources().getString(R.string.warehousedevices_balcony_text))){

                                // Sets the owner group id and the checked flag on the shared
                                // GlobalSettingParameter object itself, not on a copy.
                                warehouseDeviceAttributesBean.parentId = warehouseDevicesBean.id;
                                //2.选中阳台字段
                                warehouseDeviceAttributesBean.isChecked = true;

                                //3.判断当前的仓库库存是否有阳台的属性
                                int selectcount = ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mDevicesBean.size();
                                // When the bean already has device groups, every balcony attribute
                                // in them is checked and counted. The configuration group is added
                                // only if none was found. With no groups at all, it is added
                                // straight away.
                                if(selectcount > 0){

                                    for (int l =0;l<selectcount;l++) {

                                        WarehouseDevicesBean devicesBean = ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().mDevicesBean.get(l);
                                        int attrSize = devicesBean.attrList.size();
                                        for (int m = 0; m < attrSize; m++) {
                                            WarehouseDeviceAttributesBean deviceAttributesBean = devicesBean.attrList.get(m);
                                            if (deviceAttributesBean.name.equals(getResources().getString(R.string.warehousedevices_balcony_text))) {
                                                deviceAttributesBean.isChecked = true;
                                                // balconycount is declared before the outer loop, so
                                                // it counts across every entry and every match.
                                                balconycount ++;
                                            }
                                        }
                                    }

                                    //4.如果没有阳台属性的话,则添加上去
                                    if(balconycount == 0){
                                        ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().mDevicesBean.add(warehouseDevicesBean);
                                    }

                                }else {

                                    ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().mDevicesBean.add(warehouseDevicesBean);
                                }
                            }
                        }
                    }

                }else {

                    ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().mIsBalcony = hasBalcony;
                }

                // The first entry seeds the lowest price and the smallest rent area, and later
                // entries replace them only when smaller; for example, prices 12.5, 9.0 and 11
                // leave 9.0.
                if(i == 0){

                    subLowPrice = bean.price;
                    subRentArea = bean.rentArea;

                }else {

                    if (subLowPrice > bean.price){

                        subLowPrice = bean.price;
                    }

                    if(subRentArea > bean.rentArea){

                        subRentArea = bean.rentArea;
                    }
                }
            }

            // 面积设定,异常值处理
            if(subTotalArea> 0 &&subTotalArea < 10000000){

                //总面积计算
                ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().totalArea = subTotalArea;
                //子库总面积
                ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().subWarehouseTotalArea = subTotalArea;
            }

            // A lowest price of zero or less leaves the bean's price unchanged.
            if(subLowPrice>0){

                ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().price = subLowPrice;
            }

            // A smallest rent area of zero or less is stored as -1 rather than kept from before.
            if(subRentArea >0){

                ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().rentMinArea = subRentArea;
            }else {
                ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().rentMinArea = -1;
            }

            //分仓处理
            ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().isSplit = isDevide?1:0;
        }
    }

    /**
     * 初始化控件
     */
    private void initWidgets() {

        mDeleteInterBtn = (Button) mView.findViewById(R.id.delete_inter_btn);
        // Hidden while there are no entries; shown after an add or after leaving delete mode.
        mDeleteInterBtn.setVisibility(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() > 0 ? View.VISIBLE : View.GONE);
        mDeleteInterBtn.setOnClickListener(this);

        // The add row and the three delete buttons share this fragment's onClick, dispatched by
        // view id.
        mAddSubWarehouseLayout = (RelativeLayout) mView.findViewById(R.id.addsubwarehouse_layout);
        mAddSubWarehouseLayout.setOnClickListener(this);

        mDeleteOperateLayout = (LinearLayout) mView.findViewById(R.id.operatetool_layout);
        // The delete toolbar starts hidden and appears only after the delete button is pressed.
        mDeleteOperateLayout.setVisibility(View.GONE);

        mSubwarehouseListview = (ListView) mView.findViewById(R.id.subwarehouse_listview);
        mSubWarehouseAdapter = new DistributeSubWarehouseAdapter(getActivity());
        // The adapter gets the same list reference, so notifyDataSetChanged after any change to
        // the list is enough to redraw it.
        mSubWarehouseAdapter.setDataList(mSubWarehouseArrayList);
        mSubWarehouseAdapter.setIsDeleteModel(false);
        mSubwarehouseListview.setAdapter(mSubWarehouseAdapter);
        // The adapter reports whether all rows are checked; the select-all box and its label (全选
        // or 取消全选) follow that state.
        mSubWarehouseAdapter.setListener(new SubWarehouseCheckedListener() {
            @Override
            public void onSubWarehouseCheckedListener(boolean isCheckedAll) {

                mSelectCheckBox.setChecked(isCheckedAll);
                if(isCheckedAll == true){

                    mSelectCheckBox.setText("取消全选");

                }else {

                    mSelectCheckBox.setText("全选");
                }
            }
        });

        mSubwarehouseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(mSubWarehouseArrayList != null &&mSubWarehouseArrayList.size()> 0){

                    // 防止越界,取余
                    mHandleLine = position % mSubWarehouseArrayList.size();
                    // The edit screen gets the tapped bean under the key "subWarehouseBean", while
                    // results are read back under "subwarehouse".
                    Intent intent = new Intent(getActivity(),EditSubWarehouseDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subWarehouseBean", (Serializable) mSubWarehouseArrayList.get(mHandleLine));
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, K_UPDATE_SUBWAREHOUSE);
                }
            }
        });
        mDeleteSubWarehosue = (Button) mView.findViewById(R.id.delete_btn);
        mDeleteSubWarehosue.setOnClickListener(this);

        mCancelDeleteBtn = (Button) mView.findViewById(R.id.cancel_btn);
        mCancelDeleteBtn.setOnClickListener(this);


        mSelectCheckBox = (CheckBox) mView.findViewById(R.id.selectall_checkbox);
        // By the time onClick runs, the box has already toggled, so isChecked gives the new state.
        // Every entry's flag is set to match it, and the list is redrawn.
        mSelectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mSelectCheckBox.isChecked()){

                    mSelectCheckBox.setText("取消全选");

                    if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() >0){

                        for (int i = 0; i < mSubWarehouseArrayList.size(); i++) {

                            SubWarehouseBean warehouseBean = mSubWarehouseArrayList.get(i);
                            warehouseBean.isChecked = true;
                        }
                    }

                }else {

                    mSelectCheckBox.setText("全选");

                    if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() >0) {

                        for (int i = 0; i < mSubWarehouseArrayList.size(); i++) {

                            SubWarehouseBean warehouseBean = mSubWarehouseArrayList.get(i);
                            warehouseBean.isChecked = false;
                        }
                    }
                }

                mSubWarehouseAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.addsubwarehouse_layout:{

                // Adding leaves delete mode first (toolbar hidden, adapter back to normal rows),
                // then opens an empty edit screen with K_ADD_SUBWAREHOUSE.
                mDeleteOperateLayout.setVisibility(View.GONE);
                mSubWarehouseAdapter.setIsDeleteModel(false);
                mSubWarehouseAdapter.notifyDataSetChanged();
                gotoActivity(EditSubWarehouseDetailActivity.class, null, K_ADD_SUBWAREHOUSE);
                break;
            }

            case R.id.delete_inter_btn:{

                // Delete mode needs at least one entry; otherwise a toast asks the user to add a
                // sub-warehouse.
                if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size()>=1){

                    mDeleteInterBtn.setVisibility(View.GONE);
                    mDeleteOperateLayout.setVisibility(View.VISIBLE);
                    mSubWarehouseAdapter.setIsDeleteModel(true);
                    mSubWarehouseAdapter.notifyDataSetChanged();
                }else {
                    ToastUtil.showToast(getActivity(), "还没有子库信息,快点击添加子库吧.");
                }

                break;
            }

            case R.id.cancel_btn:{

                // Cancelling clears every check flag and the select-all box, so the next delete
                // mode starts with nothing selected.
                if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size()> 0){

                    for (int i = 0 ; i<mSubWarehouseArrayList.size();i++) {

                        SubWarehouseBean subWarehouseBean =  mSubWarehouseArrayList.get(i);
                        subWarehouseBean.isChecked = false;
                    }
                }

                mSelectCheckBox.setChecked(false);
                mSelectCheckBox.setText("全选");
                mDeleteOperateLayout.setVisibility(View.GONE);
                mDeleteInterBtn.setVisibility(View.VISIBLE);
                mSubWarehouseAdapter.setIsDeleteModel(false);
                mSubWarehouseAdapter.notifyDataSetChanged();
                break;
            }

            case R.id.delete_btn:{

                if(mSubWarehouseArrayList != null && mSubWarehouseArrayList.size() > 0){

                    // The dialog is shown before its listener is set; removal happens only inside
                    // the callback.
                    DeleteSubDialog deleteSubDialog  = new DeleteSubDialog(getActivity());
                    deleteSubDialog.show();
                    deleteSubDialog.setListener(new DialogListener() {
                        @Override
                        public void onDialogBtnClickListener(int btnIndex) {

                            // Only the confirm button acts; any other button index leaves the list
                            // untouched.
                            if(btnIndex == DialogDefine.K_DIALOG_CONFIRM_BTN_INDEX){
                                int i = 0;
                                boolean removed = false;
                                // The index advances only past kept entries, because remove(i)
                                // shifts the later entries down; for example, flags [checked,
                                // checked, unchecked] remove at index 0 twice, then i becomes 1
                                // and the loop ends.
                                for (; i<mSubWarehouseArrayList.size();) {

                                    SubWarehouseBean warehouseBean = mSubWarehouseArrayList.get(i);
                                    if(warehouseBean.isChecked ){

                                        mSubWarehouseArrayList.remove(i);
                                        removed = true;

                                    }else {

                                        i++;
                                    }
                                }

                                mSelectCheckBox.setChecked(false);

                                // When the list is emptied, the toolbar is hidden and totalArea is
                                // set to -1. The later recomputation skips empty lists, so that -1
                                // remains.
                                if(mSubWarehouseArrayList.size() < 1){

                                    mDeleteOperateLayout.setVisibility(View.GONE);
                                    mWarehouseBean.totalArea = -1;
                                }

                                mSubWarehouseAdapter.notifyDataSetChanged();
                                // The toast reports whether any checked entry was actually
                                // removed.
                                if(removed){
                                    ToastUtil.showToast(getActivity(),"删除成功");
                                }else {
                                    ToastUtil.showToast(getActivity(), "没有选中可操作的子库");
                                }
                            }
                        }
                    });

                }else {

                    ToastUtil.showToast(getActivity(), "没有选中可操作的子库");
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            // resultCode is not checked; the result is used whenever the returned extras carry a
            // bean under "subwarehouse".
            case K_ADD_SUBWAREHOUSE:{
                if(data != null){
                    Bundle bundle= data.getExtras();
                    if(bundle != null){
                        SubWarehouseBean subWarehouseBean = (SubWarehouseBean) bundle.getSerializable("subwarehouse");
                        // The returned bean is appended to the shared list, so it becomes part of
                        // the publish bean at once, and the totals are recomputed right away
                        // rather than waiting for the page to change.
                        mSubWarehouseArrayList.add(subWarehouseBean);
                        if(mSubWarehouseArrayList.size() >0){

                            mDeleteInterBtn.setVisibility(View.VISIBLE);
                        }
                        mSubWarehouseAdapter.notifyDataSetChanged();

                        caculateAreaFromSubWarehouse();
                    }
                }
                break;
            }

            case K_UPDATE_SUBWAREHOUSE:{

                if(data != null){

                    Bundle bundle= data.getExtras();
                    if(bundle != null){
                        SubWarehouseBean subWarehouseBean = (SubWarehouseBean) bundle.getSerializable("subwarehouse");
                        // The returned bean replaces the entry at mHandleLine, the row whose item
                        // click started the edit.
                        mSubWarehouseArrayList.set(mHandleLine,subWarehouseBean);
                        mSubWarehouseAdapter.notifyDataSetChanged();
                        caculateAreaFromSubWarehouse();
                    }
                }
                break;
            }
            default:{

                break;
            }
        }
        // The parent implementation runs after the result is handled, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 跳转Activity
     * @param c
     * @param data
     */
    private void gotoActivity(Class<?> c, Bundle data, int requestCode){

        // Extras are attached only when a bundle is given; the add path passes null, so the edit
        // screen opens empty.
        Intent intent = new Intent(getActivity(),c);
        if(data != null){
            intent.putExtras(data);
        }
        // Started through the host activity with the given request code, which is then matched by
        // onActivityResult.
        getActivity().startActivityForResult(intent, requestCode);
    }

}
