/*
 * A tab bar that inflates a layout holding TabBarItem children, gives the home page, required and
 * person center items their icons and labels, and registers itself as the click listener of all
 * three. On a click, updateTabBarItemFocusd first moves the focused look to the clicked item, and
 * only then is the optional TabBarItemClickListener told the clicked view's id. The listener
 * therefore sees the bar already updated. Clicks made before setListener only change which item is
 * focused.
 */
package com.solraro.warehousechampions.ui.views.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solraro.warehousechampions.R;

// Tab Items View
public class TabBarView extends LinearLayout implements View.OnClickListener {
    
    /**
     * Set in each constructor before initContentViews runs, which uses it for the inflater,
     * drawables and strings.
     */
    private Context mContext = null;
    // tabbar view
    private View mView = null;
    // LayoutInflater
    protected LayoutInflater mLayoutInflater;
    // HomePage Item
    private TabBarItem mHomePage;
    // required Item
    private TabBarItem mRequired;
    // personcenter Item
    private TabBarItem mPersonCenter;
    // warehouses Item
    private TabBarItem mWarehouses;
    
    // TabBarItemClickListener
    private TabBarItemClickListener mListener;
    
    public TabBarView(Context context) {
        super(context);
        mContext = context;
        this.initContentViews();
    }
    
    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.initContentViews();
    }
    
    public TabBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        this.initContentViews();
    }
    
    // initContentViews
    private void initContentViews() {
        mLayoutInflater = LayoutInflater.from(mContext);
        
        // The layout is inflated without a parent, then added with fill-parent width and height so
        // that it fills this bar's bounds.
        mView = mLayoutInflater.inflate(R.layout.customview_tabbar_layout, null);
        addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        
        // HomePage TabBarItem
        mHomePage = (TabBarItem)mView.findViewById(R.id.homepage);
        // All three items send their clicks to onClick here, and their view ids are what tell them
        // apart there.
        mHomePage.setOnClickListener(this);
        // set TabBarItem Logo
        mHomePage.setTabBarItemIcon(mContext.getResources()
                                            .getDrawable(R.drawable.tab_homepage_selector));
        // set TabBarItem Tips Text
        mHomePage.setTabBarItemText(mContext.getResources().getString(R.string.homepage_text));
        
        // required TabBarItem
        mRequired = (TabBarItem)mView.findViewById(R.id.required);
        mRequired.setOnClickListener(this);
        // set TabBarItem Logo
        mRequired.setTabBarItemIcon(mContext.getResources()
                                            .getDrawable(R.drawable.tab_require_selector));
        // set TabBarItem Tips Text
        mRequired.setTabBarItemText("仓储需求");
        
        // PersonCenter TabBarItem
        mPersonCenter = (TabBarItem)mView.findViewById(R.id.personcenter);
        mPersonCenter.setOnClickListener(this);
        // set TabBarItem Logo
        mPersonCenter.setTabBarItemIcon(mContext.getResources()
                                        .getDrawable(R.drawable.tab_personcenter_selector));
        // set TabBarItem Tips Text
        mPersonCenter.setTabBarItemText(mContext.getResources().getString(R.string.personcenter_text));
        
        // home page is focused initially
        this.updateTabBarItemFocusd(R.id.homepage);

    }

    // mTabBarItemClickListener
    @Override
    public void onClick(View view) {
        // ViewId
        int id = view.getId();
        
        // set TabBarItem focus
        this.updateTabBarItemFocusd(id);
        
        // check TabBarItemClickListener is null
        if (mListener != null) {
            // notify TabBarItemClickListener
            mListener.OnTabBarItemClickListener(id);
        } 
    }
    
    // setTabBarItemClickListener
    public void setListener(TabBarItemClickListener listener) {
        // This replaces any earlier listener. Passing null stops the notifications, but clicks
        // still update the focus.
        this.mListener = listener;
    }
    
    // updateTabBarItemFocusd (id)
    public void updateTabBarItemFocusd(int id) {
        // Exactly one of the three items becomes focused and the other two unfocused. For example,
        // R.id.required focuses the required item and clears the home page and person center
        // items. An id matching none of the three cases changes nothing.
        switch (id) {
        case R.id.homepage:
            mHomePage.setTabBarItemFocused(true);
            mRequired.setTabBarItemFocused(false);
            mPersonCenter.setTabBarItemFocused(false);
            break;
        case R.id.required:
            mHomePage.setTabBarItemFocused(false);
            mRequired.setTabBarItemFocused(true);
            mPersonCenter.setTabBarItemFocused(false);
            break;
        case R.id.personcenter:
            mHomePage.setTabBarItemFocused(false);
            mRequired.setTabBarItemFocused(false);
            mPersonCenter.setTabBarItemFocused(true);
            break;
        // An id from a view other than the three items, whether passed in directly or from a
        // click, leaves every item's focus as it was.
        default:
            break;
        }
    }

}
