/*
 * Shows a full-width dropdown list of area filter items and reports its visibility and the picked
 * item to an AreaPopupListener. The items come from the GlobalSettingParameter.K_SEARCHBEANS entry
 * whose typeId is -17. Selection lives as a flag on the item beans themselves: a click leaves
 * exactly one set, and setEmpty clears all of them. showPopupWindow toggles the window, and every
 * dismissal also goes through the dismiss listener.
 */
package com.solraro.warehousechampions.ui.views.areapopupwindow;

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

public class AreaPopupWindow extends PopupWindow
{
	private View mConentView;
	private AreaPopupAdapter mAreaPopupAdapter;
	private AreaPopupListener mListener;
	/**
	 * This is the same list object as the matched search bean's items, so flag changes are seen by
	 * anything else holding K_SEARCHBEANS.
	 */
	private ArrayList<HYZSearchItemBean> mItemBeans ;
	
	@SuppressWarnings("deprecation")
	public AreaPopupWindow(final Activity context)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mConentView = inflater.inflate(R.layout.dialog_orderpopup_layout,
				null);
		// These are the raw display sizes in pixels; the window takes the full width and the
		// height minus 100 pixels.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(mConentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(h - 100);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with the non-null background set below, this lets a touch outside the window
		// dismiss it.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popup_fluctuate_animation);
		
		// Any dismissal, including an item click and a shade tap, notifies the listener with
		// false.
		this.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if (mListener != null)
				{
					mListener.onAreaIsShow(false);
				}
			}
		});
		// 获取PopupWindow视图信息
		ListView mOrderPopupList = (ListView) mConentView
				.findViewById(R.id.orderpopup_list);
		mAreaPopupAdapter = new AreaPopupAdapter(context);
		int count = GlobalSettingParameter.K_SEARCHBEANS.size();
		mItemBeans = new ArrayList<HYZSearchItemBean>();
		// If more than one bean matches the area type, the last one wins; if none matches, the
		// list stays empty and the popup shows no rows.
		for (int i = 0; i < count; i++)
		{
			HYZSearchBean searchBean = GlobalSettingParameter.K_SEARCHBEANS.get(i);
			
			// 区域筛选类型
			if(searchBean.typeId == -17)
			{
					mItemBeans = searchBean.items;
			}
		}
		mAreaPopupAdapter.setData(mItemBeans);
		mOrderPopupList.setAdapter(mAreaPopupAdapter);

		mOrderPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{

				// Dismissing first means the listener receives onAreaIsShow(false) before the item
				// callback.
				dismiss();
				// This keeps a single selection: only the clicked position ends up flagged, and
				// every other item is reset.
				for(int i =0;i<mItemBeans.size();i++)
				{
					HYZSearchItemBean searchAreaBean = mItemBeans.get(i);
					if(i == position)
					{
						searchAreaBean.flag = true;
					}
					else
					{
						searchAreaBean.flag = false;
					}
				}
				mAreaPopupAdapter.notifyDataSetInvalidated();
				
				if (mListener != null)
				{
					// The list position indexes mItemBeans directly, which assumes the adapter
					// shows rows in mItemBeans order.
					mListener.onAreaPopupItemClickListener(mItemBeans.get(position));
				}
			}
		});
		
		// Tapping the shade area around the list closes the popup.
		RelativeLayout shade = (RelativeLayout) mConentView.findViewById(R.id.shade);
		shade.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public void setListener(AreaPopupListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Clears every selection flag without closing the window or notifying the listener.
	 */
	public void setEmpty()
	{
		for(int i =0;i<mItemBeans.size();i++)
		{
			HYZSearchItemBean searchAreaBean = mItemBeans.get(i);
			if(searchAreaBean.flag)
			{
				searchAreaBean.flag = false;
			}
		}
		mAreaPopupAdapter.notifyDataSetInvalidated();
	}

	@SuppressWarnings("deprecation")
	public void showPopupWindow(View parent)
	{
		// Toggles the window: it shows when hidden and dismisses when showing, notifying the
		// listener before the change either way.
		if (!this.isShowing())
		{

			if (mListener != null)
			{
				mListener.onAreaIsShow(true);
			}
			// The x offset is half the parent's layout width; for example, a width of 200 px gives
			// 100. A MATCH_PARENT or WRAP_CONTENT width is negative and yields 0 or -1.
			showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
		}
		else
		{
			if (mListener != null)
			{
				mListener.onAreaIsShow(false);
			}
			// dismiss also fires the dismiss listener, so in this branch the listener receives
			// false twice.
			this.dismiss();
		}
	}
}
