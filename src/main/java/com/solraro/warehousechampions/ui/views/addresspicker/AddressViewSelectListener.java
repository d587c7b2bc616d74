/*
 * Callback with the same arguments as a list item click, used by AddressSpinnerView to pass on a
 * chosen entry.
 */
package com.solraro.warehousechampions.ui.views.addresspicker;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * @description TODO 类似onItemClickListener的接口，用于外部引用本自定义View的处理
 *
 */
public interface AddressViewSelectListener {
	void onSpinnerViewSelectListener(AdapterView<?> parent, View view,
			int position, long id);

}
