/*
 * Callback that TabBarView calls after a tab is clicked, passing the clicked view's id.
 */
package com.solraro.warehousechampions.ui.views.tabbar;

public interface TabBarItemClickListener {
    
    public void OnTabBarItemClickListener(int id);

}
