/*
 * Callback contract for the area popup: it reports visibility changes and the area item the user
 * picked.
 */
package com.solraro.warehousechampions.ui.views.areapopupwindow;

import com.solraro.warehousechampions.engine.datemodel.HYZSearchItemBean;

public interface AreaPopupListener
{
	void onAreaIsShow(boolean isShow);
	void onAreaPopupItemClickListener(HYZSearchItemBean searchAreaBean);
}
