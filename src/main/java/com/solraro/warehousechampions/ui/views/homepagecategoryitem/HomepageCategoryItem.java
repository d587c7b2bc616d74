/*
 * Builds a category row inside a RelativeLayout, with an icon, a text and a right arrow taken from
 * one inflated layout. Each constructor runs the same setup, so the row is built the same way from
 * XML or from code. The setters change the icon and arrow drawables and the text. setItemSelected
 * sets the selected state on the row, icon, text and arrow together, so their selectors switch at
 * the same time.
 */
package com.solraro.warehousechampions.ui.views.homepagecategoryitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

/**
 * 主页分类目录条目组合
 */

public class HomepageCategoryItem extends RelativeLayout {

    private Context mContext;

    /**
     * 分类目录条目对应的View
     */
    private RelativeLayout mItemLayout;

    /**
     * Stays null if the inflated layout has no matching id; the setters below check for that.
     */
    private ImageView mItemIcon;

    private TextView mItemText;

    private ImageView mItemRightArrow;


    public HomepageCategoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initTitleBarViewWidgets();
    }

    public HomepageCategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initTitleBarViewWidgets();
    }

    public HomepageCategoryItem(Context context) {
        super(context);
        this.mContext = context;
        initTitleBarViewWidgets();
    }

    /**
     * 布局填充器
     */
    protected LayoutInflater mLayoutInflater;

    /**
     * 初始化条目上的控件并将其添加到本布局中
     */
    private void initTitleBarViewWidgets(){

        mLayoutInflater =  LayoutInflater.from(mContext);
        // The row fills the parent's width and takes the height of its content.
        RelativeLayout.LayoutParams paramsItem = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Inflated with a null parent, so the XML root's own layout params are dropped and
        // paramsItem supplies them in addView.
        RelativeLayout mTitleLayout = (RelativeLayout)mLayoutInflater.inflate(R.layout.customview_homepage_categroy_item_layout,null);

        // A child inside the inflated root, not the root itself; selection is set on this view.
        mItemLayout = (RelativeLayout) mTitleLayout.findViewById(R.id.item_layout);
        mItemIcon = (ImageView) mTitleLayout.findViewById(R.id.item_icon);
        mItemText = (TextView) mTitleLayout.findViewById(R.id.item_text);
        mItemRightArrow = (ImageView) mTitleLayout.findViewById(R.id.item_arrow);

        addView(mTitleLayout,paramsItem);
    }

    /**
     * 设置ItemIcon的selector
     * @param drawable
     */
    public void setItemIconSelectorDrawable(Drawable drawable) {
        // The null check lets the call be skipped quietly if the icon view was not found.
        if (mItemIcon != null)
            mItemIcon.setBackground(drawable);
    }

    /**
     * 设置ItemArrow的selector
     * @param drawable
     */
    public void setItemArrowSelectorDrawable(Drawable drawable) {
        if (mItemRightArrow != null)
            mItemRightArrow.setBackground(drawable);
    }

    /**
     * 设置Item的Text
     * @param content
     */
    public void setItemText(String content) {
        if (mItemText != null)
            mItemText.setText(content);
    }

    /**
     * Unlike the setters, this method has no null checks and throws NullPointerException if any of
     * the four views was not found.
     */
    public void setItemSelected(boolean selected){
        mItemLayout.setSelected(selected);
        mItemIcon.setSelected(selected);
        mItemText.setSelected(selected);
        mItemRightArrow.setSelected(selected);
    }
}
