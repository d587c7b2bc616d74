/*
 * Callbacks from OrderPopupWindow for the chosen filter item and each open-state change.
 */
package com.solraro.warehousechampions.ui.views.orderpopupwindow;

import com.solraro.warehousechampions.engine.datemodel.HYZSearchItemBean;

public interface OrderPopuplistener {

    public void onOrderPopupItemClickListener(HYZSearchItemBean bean);

    public void onOrderIsShow(boolean isShow);
}
