/*
 * Callbacks from the address popup: whether it is showing, and the province, city and county that
 * were confirmed.
 */
package com.solraro.warehousechampions.ui.views.addresspopupwindow;

import com.solraro.warehousechampions.engine.datemodel.AddressBean;

public interface AddressPopupListener {

    void onAddressIsShow(boolean isShow);

    void onAddressPopupSelectListener(AddressBean addressBean);
}
