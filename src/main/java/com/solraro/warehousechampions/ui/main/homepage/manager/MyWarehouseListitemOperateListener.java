/*
 * Row callbacks; operateId is the tapped button's position in its status array.
 */
package com.solraro.warehousechampions.ui.main.homepage.manager;

public interface MyWarehouseListitemOperateListener {
    void onMyWarehouseListItemOperateListener(int position, int operateId);
    void onMyWarehouseListItemShareListener(int position);
}
