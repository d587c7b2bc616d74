/*
 * Callback that BadgeView invokes when its inflated content is clicked.
 */
package com.solraro.warehousechampions.ui.views.badgeview;

/**
 * 带角标的view点击事件通知接口
 *
 */
public interface OnBadgeViewClickListener {
	
	void onBadgeViewClickListener();
}
