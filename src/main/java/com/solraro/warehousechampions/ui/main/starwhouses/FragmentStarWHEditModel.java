/*
 * Lists the sub-warehouses of the warehouse record held by StarWarehouseEditActivity and lets the
 * user open or add them. Becoming visible, including the forced call from onResume, takes the bean
 * and binds a new adapter to its mSubWarehouses list. Tapping a row opens StarWHSubDetailActivity
 * with that SubWarehouseBean, and the add layout starts StarWHAddSubActivity for a result. A
 * returned sub-warehouse is appended to the same list, and checkSubWarehouse recalculates isSplit
 * and totalArea, which also runs when the page is hidden.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.SubWarehouseBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.ui.main.starwhouses.model.StarWHAddSubActivity;
import com.solraro.warehousechampions.ui.main.starwhouses.model.StarWHSubDetailActivity;

public class FragmentStarWHEditModel extends Fragment implements View.OnClickListener
{
	private View		mView;
	private WarehouseBean	mWarehouseBean;
	
	
	private LinearLayout		mAddSubWHLayout;			//增加仓库按钮
	private ListView			mSubwarehouseListview;
	private FragmentStarWHModelAdapter	mSubWarehouseAdapter;

	/**
	 * Request code for the add screen, matched again in onActivityResult.
	 */
	private final static int		K_STAR_AddSubWarehouses			= 1201;	//增加子仓库
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_starwhedit_model_layout,
				null);
		initWidgets();
		return mView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		setUserVisibleHint(true);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			if (((StarWarehouseEditActivity) getActivity()).getWarehouseBean() != null)
			{
				mWarehouseBean = ((StarWarehouseEditActivity) getActivity()).getWarehouseBean();
				upData();
			}
		}
		else
		{
			/*
			 * when other page disvisble, we need update stair warehouse bean data
			 */
			if(mWarehouseBean != null)
			{
				checkSubWarehouse();
			}
		}
	}
	
	private void initWidgets()
	{
		mAddSubWHLayout = (LinearLayout) mView.findViewById(R.id.addsub_layout);
		mAddSubWHLayout.setOnClickListener(this);
		
		mSubwarehouseListview = (ListView) mView
				.findViewById(R.id.star_subwarehouse_listview);
		mSubwarehouseListview
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// On a null or empty list a tap does nothing, and the modulo below never
						// divides by zero.
						if (mWarehouseBean.mSubWarehouses != null
								&& mWarehouseBean.mSubWarehouses.size() > 0)
						{
							// A position inside the list is used as is; with 3 items, position 4
							// would map to index 1.
							int index = position % mWarehouseBean.mSubWarehouses.size();
							
							SubWarehouseBean bean = mWarehouseBean.mSubWarehouses.get(index);
							Bundle bundle = new Bundle();
							// The same key is used to read the sub-warehouse back from the add
							// screen's result.
							bundle.putSerializable("starSubWarehouse", bean);
							gotoActivity(StarWHSubDetailActivity.class, bundle, -1);
						}
					}
				});
	}
	
	private void upData()
	{
		// The adapter wraps the bean's own list, so items appended later appear after
		// notifyDataSetChanged.
		mSubWarehouseAdapter = new FragmentStarWHModelAdapter(getActivity());
		
		mSubWarehouseAdapter.setDataList(mWarehouseBean.mSubWarehouses);
		mSubwarehouseListview.setAdapter(mSubWarehouseAdapter);
		mSubWarehouseAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View which)
	{
		switch (which.getId())
		{
			case R.id.addsub_layout:
				gotoActivity(StarWHAddSubActivity.class, null, K_STAR_AddSubWarehouses);
				break;
				
			default:
				break;
		}
	}
	
	private void gotoActivity(Class<?> toActivity, Bundle bundle,
			int requestCode)
	{
		Intent intent = new Intent(getActivity(), toActivity);
		if (bundle != null)
			intent.putExtras(bundle);
		// startActivityForResult runs on the activity, so the result goes to the activity's
		// onActivityResult; this fragment's handler runs only if the activity passes the result
		// on.
		if (requestCode != -1)
			getActivity().startActivityForResult(intent, requestCode);
		else
			startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// -1 is Activity.RESULT_OK; cancelled or other results are ignored.
		if(resultCode == -1)
		{
			switch (requestCode)
			{
				case K_STAR_AddSubWarehouses:
				{
					if(data != null && data.getExtras() != null)
					{
						SubWarehouseBean bean = (SubWarehouseBean) data.getExtras().getSerializable("starSubWarehouse");
						// Needs upData to have run, so that both the bean and the adapter exist;
						// the adapter holds this same list.
						mWarehouseBean.mSubWarehouses.add(bean);
						mSubWarehouseAdapter.notifyDataSetChanged();
						checkSubWarehouse();
					}
				}
					break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Requires a non-null mSubWarehouses. isSplit ends as 1 when any sub-warehouse has isDevide
	 * set, and 0 otherwise. totalArea sums area times subTotal: 100×2
	 * plus 50×1 gives 250. An empty list leaves both fields unchanged.
	 */
	private void checkSubWarehouse()
	{
		int totalArea = 0;
		if(mWarehouseBean.mSubWarehouses.size()>0)
		{
			for (int i=0;i<mWarehouseBean.mSubWarehouses.size();i++)
			{
				SubWarehouseBean subWarehouseBean = mWarehouseBean.mSubWarehouses.get(i);
				if(subWarehouseBean.isDevide && mWarehouseBean.mSubWarehouses.contains(subWarehouseBean))
				{
					mWarehouseBean.isSplit = 1;
				}
				else if (i == 0)
				{
					// The reset happens only at the first item. Flags [false, true] give 0 and
					// then 1, and [true, false] give 1, which stays 1.
					mWarehouseBean.isSplit = 0;
				}
				// Integer arithmetic, so the area of each sub-warehouse is multiplied by its count
				// before summing.
				totalArea += subWarehouseBean.area * subWarehouseBean.subTotal;
			}
			mWarehouseBean.totalArea = totalArea;
		}
	}
}
