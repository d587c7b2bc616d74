/*
 * Exercises three custom views under Robolectric the way a user would, and checks what their
 * listeners receive: action sheet item clicks, pull-to-refresh header and footer callbacks, and
 * the address popup's three wheels. Each test sizes its view by hand where touch distances matter,
 * drives it with clicks or the shared drag helper, and asserts on the values the listeners
 * gathered.
 */
package com.solraro.warehousechampions.ui.views;

import static com.solraro.warehousechampions.TestSupport.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.TestSupport;
import com.solraro.warehousechampions.engine.datemodel.AddressBean;
import com.solraro.warehousechampions.ui.views.actionsheet.ActionSheetDialog;
import com.solraro.warehousechampions.ui.views.addresspopupwindow.AddressPopupListener;
import com.solraro.warehousechampions.ui.views.addresspopupwindow.AddressPopupWindow;
import com.solraro.warehousechampions.ui.views.pulltorefresh.MulticolumPullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets its own created, started and
	 * resumed activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void actionSheetReportsItemsFromOne() {
		// The assertion below expects the second row (child index 1) to report 2, so items reach
		// the listener counted from one.
		final List<Integer> picked = new ArrayList<Integer>();
		new ActionSheetDialog(activity).builder().setTitle("选择").setCancelable(false)
				.addSheetItem(activity.getResources().getStringArray(R.array.picker_pic_array), ActionSheetDialog.SheetItemColor.Orange,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								picked.add(which);
							}
						}).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout items = (LinearLayout) dialog.findViewById(R.id.lLayout_content);
		assertEquals(2, items.getChildCount());
		items.getChildAt(1).performClick();
		assertEquals("[2]", picked.toString());
		// A pick must also dismiss the sheet, even though the sheet was made not cancelable.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void pullToRefreshCallsListenersOncePerPull() {
		activity.setContentView(R.layout.fragment_hyz_all_layout);
		ListView list = (ListView) activity.findViewById(R.id.listview);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		final MulticolumPullToRefreshView pull = (MulticolumPullToRefreshView) activity.findViewById(R.id.pulltorefresh_view);
		// The counters live in an array so the anonymous listeners can change them: slot 0 counts
		// header refreshes and slot 1 counts footer refreshes.
		final int[] calls = new int[2];
		pull.setOnHeaderRefreshListener(new MulticolumPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(MulticolumPullToRefreshView view) {
				calls[0]++;
			}
		});
		pull.setOnFooterRefreshListener(new MulticolumPullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(MulticolumPullToRefreshView view) {
				calls[1]++;
			}
		});
		// Fixes the view at 480 by 600 pixels, so the drag distances below are compared against
		// known sizes.
		pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		pull.layout(0, 0, 480, 600);

		drag(pull, 100, 30); // too short to show the whole footer
		assertEquals("0 0", calls[0] + " " + calls[1]);
		// Dragging from 500 up to 0 brings the whole footer into view and starts one footer
		// refresh.
		drag(pull, 500, 0);
		assertEquals("0 1", calls[0] + " " + calls[1]);
		drag(pull, 500, 0); // still loading: neither pull counts
		// While the footer refresh is unfinished, this header pull from 20 down to 500 is ignored
		// as well, so only one refresh runs at a time.
		drag(pull, 20, 500);
		assertEquals("0 1", calls[0] + " " + calls[1]);
		pull.onFooterRefreshComplete();
		// Once the footer has completed, the same header pull is counted.
		drag(pull, 20, 500);
		assertEquals("1 1", calls[0] + " " + calls[1]);
		pull.onHeaderRefreshComplete();
		// After the header completes, a footer pull counts again, which brings the footer count to
		// two.
		drag(pull, 500, 0);
		assertEquals("1 2", calls[0] + " " + calls[1]);
	}

	@Test
	public void addressPopupWheelsPickProvinceCityCounty() throws Exception {
		// Runs before the window is built, so whatever it prepares is in place when the
		// constructor runs.
		TestSupport.basicData();
		AddressPopupWindow window = new AddressPopupWindow(activity);
		final List<AddressBean> picked = new ArrayList<AddressBean>();
		window.setListener(new AddressPopupListener() {
			@Override
			public void onAddressIsShow(boolean isShow) {
			}

			@Override
			public void onAddressPopupSelectListener(AddressBean addressBean) {
				picked.add(addressBean);
			}
		});
		View content = window.getContentView();
		// The popup is never shown here, so its content is measured and laid out by hand; without
		// this the wheels have zero height and the row size below is zero.
		content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		content.layout(0, 0, 480, 800);
		View province = content.findViewById(R.id.province);
		View city = content.findViewById(R.id.city);
		// One seventh of the wheel's height is taken as one row, so a drag of n times item turns
		// the wheel n rows. For example, a 700-pixel wheel gives an item of 100, and the drag from
		// 600 to 200 turns it four rows.
		int item = province.getHeight() / 7;
		drag(province, item * 6, item * 2); // four on, past 不限: 广东省
		drag(city, item * 5, item * 3); // two on: 深圳市
		drag(content.findViewById(R.id.county), item * 5, item * 4); // past 不限: 罗湖区
		// Confirming hands the chosen names and codes to the listener; picked.get(0) throws if
		// nothing was delivered.
		content.findViewById(R.id.confirm_text).performClick();
		AddressBean bean = picked.get(0);
		assertEquals("广东省 440000 深圳市 440300 罗湖区 440303", bean.province + " " + bean.provinceCode + " " + bean.city + " "
				+ bean.cityCode + " " + bean.country + " " + bean.countryCode);
	}
}
