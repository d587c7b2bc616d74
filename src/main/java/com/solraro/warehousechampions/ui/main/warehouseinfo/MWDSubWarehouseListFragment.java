/*
 * Lists the sub-warehouses of the warehouse held by the host activity. The host must be a
 * MyWarehouseDetailActivity, because both entry points cast getActivity() to that class. The list
 * is pulled from the host when the fragment is visible, either while its view is built or later
 * when the visibility hint turns true. UpdateData then shows either the no-data panel or a new
 * adapter over that list. Tapping a row puts that record into a bundle and starts the detail
 * activity with it.
 */
package com.solraro.warehousechampions.ui.main.warehouseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MWDSubWarehouseListFragment extends Fragment {
    private View                           mView            = null;
    private LinearLayout                   mRefreshErrorLayout    = null;
    private TextView                       mRefreshErrorTextView = null;
    private ImageView                      mRefreshErrorImageView = null;
    private ListView                   mSubList   =   null;
    /**
     * Refers to the host warehouse's own list object. The adapter and the click handler read this
     * same reference.
     */
    private  ArrayList<SubWarehouseBean>  mSubWarehouses = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_subwarehouselist_layout, null);
        mRefreshErrorLayout = (LinearLayout) mView.findViewById(R.id.pulltorefresh_error_layout);
        mRefreshErrorTextView = (TextView) mView.findViewById(R.id.pulltorefresh_error_text);
        mRefreshErrorImageView = (ImageView) mView.findViewById(R.id.pulltorefresh_error_img);
        mSubList =(ListView)mView.findViewById(R.id.sub_list);
        mSubList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The key must match the one the detail activity reads. Position maps straight
                // into this list because the adapter was built over the same list object.
                bundle.putSerializable("subWarehouseBean", (Serializable) mSubWarehouses.get(position));
                gotoActivity(MWDSubWarehouseDetailActivity.class, bundle);
            }
        });
        // Covers the case where the fragment is already visible when its view is built, since an
        // earlier visibility hint would have found the views still null.
        if (getUserVisibleHint() && getActivity() != null){
            mSubWarehouses = ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mSubWarehouses;
            UpdateData();
        }
        return mView;
    }
    /**
     * The bundle is optional; with null, the activity starts with no extras.
     */
    private void gotoActivity(Class<?> targetActivityClass,Bundle bundle){
        Intent intent = new Intent(getActivity(), targetActivityClass);
        if (bundle != null){
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the fragment becomes visible while a host is attached, so the list is
        // read again from the host's warehouse at that moment.
        if (isVisibleToUser && getActivity() != null
                && ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mSubWarehouses  != null
                && ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mSubWarehouses.size() >= 0){
            mSubWarehouses = ((MyWarehouseDetailActivity)getActivity()).getWarehouseBean().mSubWarehouses;
            UpdateData();
        }
    }

    private void UpdateData(){
        // The hint can arrive before onCreateView. The views are then null, so nothing is drawn
        // until onCreateView loads it.
        if (mRefreshErrorLayout == null || mSubList == null){
            return;
        }
        // A null list and an empty list both show the no-data panel. The list view keeps whatever
        // adapter it was given before.
        if (mSubWarehouses == null || mSubWarehouses.size() <= 0){
            mRefreshErrorLayout.setVisibility(View.VISIBLE);
            mRefreshErrorTextView.setText(getResources().getString(R.string.pull_to_refresh_error_nodata));
            mRefreshErrorImageView.setBackgroundResource(R.drawable.icon_nodata);
        }else{
            mRefreshErrorLayout.setVisibility(View.GONE);
            // Each update builds a new adapter instead of refreshing the old one, so setAdapter
            // rebinds the list view to the current data.
            MWDSubWarehouseListAdapter subWarehouseListAdapter=new MWDSubWarehouseListAdapter(getActivity());
            subWarehouseListAdapter.setDataList(mSubWarehouses);
            mSubList.setAdapter(subWarehouseListAdapter);
        }
    }
}
