/*
 * Callback that BannerView invokes with the displayed child index on a tap.
 */
package com.solraro.warehousechampions.ui.views.bannerview;

public interface BannerItemClickListener
{
	void onBannerItemClickListener(int position);
}
