/*
 * Compound view that inflates a fixed layout holding an image, a title, a body text and a
 * background container, then adds that layout as a child of itself. Each of the three constructors
 * stores the context and calls initWiaget, so the setters can be used as soon as construction
 * returns. Each setter forwards its value to one of the inner views found during inflation.
 */
package com.solraro.warehousechampions.ui.views.homepagemoduleitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;

public class HomePageModuleItem extends RelativeLayout {

    private Context mContext;

    private ImageView moduleImage;

    private TextView moduleTitle; //标题

    private TextView moduleContent; //内容

    private RelativeLayout moduleLayout;

    public HomePageModuleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initWiaget();
    }

    public HomePageModuleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initWiaget();
    }

    public HomePageModuleItem(Context context) {
        super(context);
        this.mContext = context;
        initWiaget();
    }

    private void initWiaget(){

        // The layout is inflated with no parent and attached by addView below; if it lacks any of
        // the four ids, that lookup returns null and the matching setter throws.
        View view = View.inflate(mContext, R.layout.custom_homepagemodule_layout, null);

        moduleImage = (ImageView)view.findViewById(R.id.module_image);
        moduleTitle = (TextView)view.findViewById(R.id.module_title);
        moduleContent = (TextView)view.findViewById(R.id.module_content);
        moduleLayout = (RelativeLayout)view.findViewById(R.id.module_layout);

        addView(view);

    }

    /**
     * Sets the drawable as the image view's background rather than its image source, so the
     * drawable is stretched to the view's bounds.
     */
    public void setModuleImage(Drawable bg){
        moduleImage.setBackground(bg);
    }

    public void setModuleTitle(String title){
        moduleTitle.setText(title);
    }

    public void setModuleContent(String content){
        moduleContent.setText(content);
    }

    /**
     * Expects a packed ARGB color value, not a color resource id.
     */
    public void setModuleBackGround(int color){
        moduleLayout.setBackgroundColor(color);
    }

}
