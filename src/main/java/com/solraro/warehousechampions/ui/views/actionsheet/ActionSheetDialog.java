/*
 * Builds a full-width dialog anchored at the bottom of the screen that lists text options.
 * builder() must be called first, because it inflates the layout and creates the Dialog that
 * setTitle, setCancelable and setCanceledOnTouchOutside use. addSheetItem only collects entries,
 * and show() turns them into rows at that moment. Tapping a row passes its 1-based position among
 * all added items to that entry's listener and then dismisses; the cancel row only dismisses.
 */
package com.solraro.warehousechampions.ui.views.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表：new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).show()；
 * 选中第 n 项（从 1 数起）时回调 OnSheetItemClickListener.onClick(n) 并关闭
 */
public class ActionSheetDialog {

	/**
	 * Each value holds a hex string that Color.parseColor reads when the rows are built.
	 */
	public enum SheetItemColor {
		Orange("#FF8C00"), Blue("#037BFF"), Red("#FD4A2E");

		private String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	private Context mContext;
	private Dialog mDialog;
	private TextView mTitleText;
	private ScrollView mContentScroll;
	private LinearLayout mContentLayout;
	/**
	 * Set only by setTitle; it decides whether the first row gets the top shape or a middle one.
	 */
	private boolean mShowTitle = false;
	private List<SheetItem> mSheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.mContext = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.customview_actionsheet_layout, null);
		// The minimum width is the screen width, so the sheet spans the whole screen.
		view.setMinimumWidth(mContext.getResources().getDisplayMetrics().widthPixels);
		mTitleText = (TextView) view.findViewById(R.id.txt_title);
		mContentScroll = (ScrollView) view.findViewById(R.id.sLayout_content);
		mContentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
		TextView cancelText = (TextView) view.findViewById(R.id.txt_cancel);
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
		// LEFT|BOTTOM gravity with x and y at 0 pins the window to the bottom-left corner.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		mShowTitle = true;
		mTitleText.setVisibility(View.VISIBLE);
		mTitleText.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Every string in one call shares the same colour and listener. Repeated calls append, so
	 * positions continue: after calls with 2 and then 3 items, the second listener receives 3, 4
	 * or 5.
	 */
	public ActionSheetDialog addSheetItem(String[] items, SheetItemColor color, OnSheetItemClickListener listener) {
		for (String item : items) {
			mSheetItems.add(new SheetItem(item, color, listener));
		}
		return this;
	}

	private void setSheetItems() {
		int size = mSheetItems.size();
		// 条目多时限制高度，由 ScrollView 滚动
		if (size >= 7) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentScroll.getLayoutParams();
			params.height = mContext.getResources().getDisplayMetrics().heightPixels / 2;
			mContentScroll.setLayoutParams(params);
		}
		float density = mContext.getResources().getDisplayMetrics().density;
		for (int i = 1; i <= size; i++) {
			final int index = i;
			final SheetItem item = mSheetItems.get(i - 1);
			TextView textView = new TextView(mContext);
			textView.setText(item.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			// A null colour falls back to Blue.
			textView.setTextColor(Color.parseColor((item.color == null ? SheetItemColor.Blue : item.color).getColor()));
			// 背景按位置取：唯一一项、顶部、中间、底部（有标题时第一项算中间）
			if (size == 1) {
				// For one row: with a title it takes the bottom shape under the title, otherwise
				// the single shape. With 3 rows and no title the shapes are top, middle, bottom;
				// with a title they are middle, middle, bottom.
				textView.setBackgroundResource(mShowTitle ? R.drawable.actionsheet_bottom_selector : R.drawable.actionsheet_single_selector);
			} else if (i == 1 && !mShowTitle) {
				textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
			} else if (i == size) {
				textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			} else {
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			}
			// Each row is 45 dp tall, rounded to pixels: at density 3, 45 * 3 + 0.5 = 135.5, which
			// becomes 135 px.
			textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is allowed; the row then only dismisses the dialog.
					if (item.listener != null) {
						item.listener.onClick(index);
					}
					mDialog.dismiss();
				}
			});
			mContentLayout.addView(textView);
		}
	}

	public void show() {
		// Rows are created here, so items added at any time before show() appear in the list.
		setSheetItems();
		mDialog.show();
	}
}
