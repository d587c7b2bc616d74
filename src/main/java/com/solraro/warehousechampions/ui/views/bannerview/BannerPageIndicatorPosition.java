/*
 * Position codes accepted by BannerView.setBannerPageIndicatorPosition; each maps to a pair of
 * RelativeLayout rules for a parent edge and a horizontal alignment.
 */
package com.solraro.warehousechampions.ui.views.bannerview;

/**
 * 分页指示器所在位置
 *
 */
public class BannerPageIndicatorPosition
{
	public static final int K_PARENT_TOP_LEFT = 90000;
	public static final int K_PARENT_TOP_CENTER = 90001;
	public static final int K_PARENT_TOP_RIGHT = 90002;
	public static final int K_PARENT_BUTTOM_LEFT = 90003;
	public static final int K_PARENT_BUTTOM_CENTER = 90004;
	public static final int K_PARENT_BUTTOM_RIGHT = 90005;
}
