/*
 * A clickable address field that opens a dialog holding a list of choices. Tapping the row builds
 * a new dialog around a ListView fed by the adapter given through setAdapter. Choosing an entry
 * closes the dialog and passes the click on to the AddressViewSelectListener. With no adapter set,
 * a toast is shown instead of the list. What the list shows depends on the adapter's own type and
 * data, so callers update those and then call notifyDataSetChanged.
 */
package com.solraro.warehousechampions.ui.views.addresspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.toast.ToastUtil;

/**
 * 
 * @description TODO 封装的地址选择控件
 *
 */
public class AddressSpinnerView extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context mContext;
	private RelativeLayout mSpinnerViewRelativeLayout;
	private TextView mSpinnerViewTextView;
	/**
	 * 自定义View外加的Listener
	 */
	private AddressViewSelectListener mListener;

	protected LayoutInflater mLayoutInflater;
	private AddressListViewAdapter mDialogListAdapter;
	private AddressSpinnerPopView mDialogPopView;

	public AddressSpinnerView(Context context, AttributeSet attrSet,
			int defStyle) {
		super(context, attrSet, defStyle);
		mContext = context;
		initSpinnerViewWidgets();
	}

	public AddressSpinnerView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
		mContext = context;
		initSpinnerViewWidgets();
	}

	public AddressSpinnerView(Context context) {
		super(context);
		mContext = context;
		initSpinnerViewWidgets();
	}

	/**
	 * Each constructor runs this. It adds the inflated layout as a child at full width and content
	 * height, and looks up the clickable row and its label once.
	 */
	private void initSpinnerViewWidgets() {

		mLayoutInflater = LayoutInflater.from(mContext);
		RelativeLayout.LayoutParams mParams_item = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout mSpinnerViewLayout = (RelativeLayout) mLayoutInflater
				.inflate(R.layout.customview_addressselect_layout, null);
		addView(mSpinnerViewLayout, mParams_item);

		mSpinnerViewRelativeLayout = (RelativeLayout) mSpinnerViewLayout
				.findViewById(R.id.spinnerview_layout);
		mSpinnerViewRelativeLayout.setOnClickListener(this);

		mSpinnerViewTextView = (TextView) mSpinnerViewLayout
				.findViewById(R.id.spinnerview_text);
	}

	/**
	 * 设置SpinnerView的文字
	 */
	public void setSpinnerViewText(String spinnerViewText) {

		if (mSpinnerViewTextView != null) {
			mSpinnerViewTextView.setText(spinnerViewText);
		}

	}

	/**
	 * 设置适配器
	 */
	public void setAdapter(AddressListViewAdapter mDialogListAdapter) {
		this.mDialogListAdapter = mDialogListAdapter;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.spinnerview_layout:
			showSpinnerViewList();
			break;

		default:
			break;
		}
	}

	public void notifyDataSetChanged() {
		if (mDialogListAdapter != null) {
			mDialogListAdapter.notifyDataSetChanged();
		}
	}

	private void showSpinnerViewList() {
		// A new dialog, list view and content layout are built on every tap. The content view is
		// added after show(), and tapping outside the dialog cancels it.
		if (mDialogListAdapter == null) {
			ToastUtil.showToast(mContext, mContext.getResources().getString(
					R.string.toast_please_select_all_addr));
		} else {
			getId();
			View mDialogPopContentView = mLayoutInflater.inflate(
					R.layout.customview_addressselect_popcontext_layout, null);
			ListView mDialogListView = (ListView) mDialogPopContentView
					.findViewById(R.id.customspinner_listview);
			mDialogListView.setAdapter(mDialogListAdapter);
			mDialogListView.setOnItemClickListener(this);

			mDialogPopView = new AddressSpinnerPopView(mContext,
					R.style.spinner_dialog);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			mDialogPopView.setCanceledOnTouchOutside(true);
			mDialogPopView.show();
			mDialogPopView.addContentView(mDialogPopContentView, params);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The dialog closes first. Position indexes into whichever list the adapter's current type
		// selects, so the listener resolves it through that same adapter.
		if (mDialogPopView != null && mDialogPopView.isShowing()) {
			mDialogPopView.dismiss();
		}
		if (mListener != null) {
			mListener.onSpinnerViewSelectListener(parent, view, position, id);
		}
	}

	/**
	 * 
	 * @description TODO 加载自定义View外加的Listener
	 * 
	 */
	public void setAddressViewSelectedListener(AddressViewSelectListener l) {
		this.mListener = l;
	}

	/**
	 * A disabled row does not fire its click listener, so the list cannot be opened. The row is
	 * looked up in the constructor, so this works on any constructed instance.
	 */
	public void setEnable(boolean isEnable) {
		mSpinnerViewRelativeLayout.setEnabled(isEnable);
	}
}
