/*
 * Callback through which the city picker dialog hands back the confirmed address.
 */
package com.solraro.warehousechampions.ui.views.citypicker;

import com.solraro.warehousechampions.engine.datemodel.AddressBean;

/**
 * 城市选择监听器
 */

public interface CityPickerListener {
    void onCityPickerListener(AddressBean addressBean);
}
