package com.solraro.warehousechampions.ui.views.searchpopupwindow;

import java.util.HashMap;

/**
 * 筛选结果："type"、"warehouseTypes" 为 ArrayList<HYZSearchItemBean>，"RequestStart"、"rent"、"status" 为 HYZSearchItemBean 或没有
 */
public interface SearchPopupListener {

	void onSearchPopupListener(HashMap<String, Object> result);
}
