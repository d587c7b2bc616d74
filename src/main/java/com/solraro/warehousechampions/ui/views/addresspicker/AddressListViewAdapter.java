/*
 * Supplies rows for a one-column address list that shows provinces, cities or districts, chosen by
 * listType (1, 2 or 3). The row count, the item and the row text all switch on that same value,
 * and any other value gives an empty list. Callers set the matching list and the type, then call
 * notifyDataSetChanged. Rows reuse a recycled view through a holder kept in the view's tag.
 */
package com.solraro.warehousechampions.ui.views.addresspicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

import java.util.List;

/**
 * 
 * @description TODO 选择框适配器
 *
 */
public class AddressListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	// 显示列表的类型，用listType来区分省(1)，市(2)，镇/区(3)。
	private int listType = 0;

	private List<ProvincesInfo> provinceslist;
	private List<CityInfo> cityList;
	private List<DistrictInfo> districtList;

	public AddressListViewAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		// The list for a type must be set before that type (1, 2 or 3) is chosen, or size() is
		// called on null. Type 0 reports zero rows.
		int size = 0;
		switch (listType) {
		case 1:
			size = provinceslist.size();
			break;
		case 2:
			size = cityList.size();
			break;
		case 3:
			size = districtList.size();
			break;
		default:
			break;
		}

		return size;
	}

	@Override
	public Object getItem(int position) {

		// Returns the raw entity (ProvincesInfo, CityInfo or DistrictInfo) at position, or null
		// for an unknown type. Position indexes into whichever list listType selects.
		Object obj = null;
		switch (listType) {
		case 1:
			obj = provinceslist.get(position);
			break;
		case 2:
			obj = cityList.get(position);
			break;
		case 3:
			obj = districtList.get(position);
			break;
		default:
			break;
		}

		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 
	 * @description TODO 获取列表类型
	 * @return
	 */
	public int getListType() {
		return listType;
	}

	/**
	 * Changing the type does not refresh the list by itself. notifyDataSetChanged must follow so
	 * the list view asks again for the count and the rows.
	 */
	public void setListType(int listType) {
		this.listType = listType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in. The holder stored as the
		// tag avoids a second findViewById when a row is reused, and the text is then rewritten
		// for the current type.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.customview_addressselect_popitem_layout, null);
			holder.mNameTextView = (TextView) convertView
					.findViewById(R.id.address_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		switch (listType) {
		case 1:
			holder.mNameTextView.setText(provinceslist.get(position)
					.getProvinceString());
			break;
		case 2:
			holder.mNameTextView
					.setText(cityList.get(position).getCityString());
			break;
		case 3:
			holder.mNameTextView.setText(districtList.get(position)
					.getDistrictNameString());
			break;
		default:
			break;
		}

		return convertView;
	}

	public List<ProvincesInfo> getProvinceslist() {
		return provinceslist;
	}

	public void setProvinceslist(List<ProvincesInfo> provinceslist) {
		this.provinceslist = provinceslist;
	}

	public List<CityInfo> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityInfo> cityList) {
		this.cityList = cityList;
	}

	public List<DistrictInfo> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictInfo> districtList) {
		this.districtList = districtList;
	}

	/**
	 * 
	 * @description TODO 提高效率
	 *
	 */
	private final class ViewHolder {
		public TextView mNameTextView;
	}
}
