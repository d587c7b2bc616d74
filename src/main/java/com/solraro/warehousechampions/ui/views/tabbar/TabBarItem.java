/*
 * A tab bar cell that inflates its own child layout into itself during construction, then offers
 * setters for the icon, the label and the selected look. Every constructor stores the context
 * before calling addContentViews, because both the inflation and the later colour lookups use it.
 * setTabBarItemFocused turns the icon's selected state on or off, so a state-list drawable can
 * switch its image, and swaps the label colour between two colour resources.
 */
package com.solraro.warehousechampions.ui.views.tabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

// TabBarItem
public class TabBarItem extends RelativeLayout {
    
    // context
    private Context mContext = null;
    
    // selected line
    private LinearLayout mSelectLine;
    // tabbar icon image
    private ImageView mIconImage;
    // tabbar text
    private TextView mTextView;
    
    // LayoutInflater
    protected LayoutInflater mLayoutInflater;
    
    public TabBarItem(Context context) {
        super(context);
        // The context must be stored before addContentViews runs, because that method reads
        // mContext to get the inflater.
        this.mContext = context;
        this.addContentViews();
    }
    
    public TabBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.addContentViews();
    }
    
    public TabBarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.addContentViews();
    }
    
    // setTabBarItemIcon
    public void setTabBarItemIcon(Drawable drawable) {
        // If the inflated layout has no view with the image id, findViewById leaves this field
        // null and the icon is simply not set.
        if (mIconImage != null) {
            mIconImage.setImageDrawable(drawable);
        }
    }
    
    // setTabBarItemText
    public void setTabBarItemText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }
            
    // addContentViews
    private void addContentViews() { 
        // The layout is inflated with a null root, so its root layout parameters are dropped and
        // addView gives it this RelativeLayout's default parameters.
        mLayoutInflater = LayoutInflater.from(mContext);
        // 获取布局文件的头部
        RelativeLayout mRelativeLayout = (RelativeLayout)mLayoutInflater
                                        .inflate(R.layout.customview_tabbaritem_layout, null);
        //  添加布局文件页面
        this.addView(mRelativeLayout);
        
        // selectedLine
        mSelectLine = (LinearLayout)mRelativeLayout
                      .findViewById(R.id.tabbaritem_select_line);
        // IconImage
        mIconImage = (ImageView)mRelativeLayout
                      .findViewById(R.id.tabbaritem_image);
        // TextView
        mTextView = (TextView)mRelativeLayout
                      .findViewById(R.id.tabbaritem_text);
    }
    
     // setTabBarItemFocused
    public void setTabBarItemFocused(boolean focused) {
        // Both views must already have been found by addContentViews, since this method has no
        // null guard. A state-list drawable on the icon picks its image from this selected flag.
        mIconImage.setSelected(focused);
        
        if (focused) {
            mTextView.setTextColor(mContext.getResources()
                                           .getColor(R.color.tabbaritem_select_color));
        } else {
            mTextView.setTextColor(mContext.getResources()
                    .getColor(R.color.tabbaritem_default_color));
        }
        
    } 
    
}
