/*
 * Receives a row's list index and the clicked control's view id.
 */
package com.solraro.warehousechampions.ui.main.homepage.hyz;

/**
 * 标取详情页标记仓库ListView中item监听器.
 */
public interface HYZ_ALL_BidderDetail_TenderInfo_Listener
{
    void onItemOperateBtnClick(int position, int resourceId);
}
