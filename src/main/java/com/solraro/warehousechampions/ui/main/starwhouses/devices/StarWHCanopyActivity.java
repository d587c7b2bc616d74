/*
 * Lets the user pick one value of the attribute held in GlobalSettingParameter.shiFouYouYuPeng and
 * hands the pick back to the caller. onCreate reads the caller's bean from the "selectCanopy"
 * extra, and initWidget lists every global option as a text row with a divider, marking in blue
 * the rows already chosen. A tap recolours the rows, narrows the bean's values to the tapped
 * option, sets it as the RESULT_OK data and closes. The bean is shared between the two steps and
 * changed in place. Its id and name come from the global attribute, and its values come from the
 * last tap.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

public class StarWHCanopyActivity extends Activity implements TitleBarClickListener, AppSystemEventListener,
        View.OnClickListener {
    private TitleBarView mTitleBar;
    /**
     * Holds the caller's choice and is also the object returned.
     */
    private StarAttrBacisBean mSelectCanopy;
    private LinearLayout mCanopyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starwhouses_devices_canopy_layout);
        Bundle canopyBundle = getIntent().getExtras();
        // The bean is read only when the intent carries extras; otherwise the field keeps its
        // default.
        if (canopyBundle != null) {
            mSelectCanopy = (StarAttrBacisBean) canopyBundle.getSerializable("selectCanopy");
        }
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setListener(this);
        mTitleBar.setTitleBarText("是否有雨棚");
        mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        // The title bar is set up before initWidget, which fills only the option list.
        initWidget();
    }

    private void initWidget() {
        mCanopyLayout = (LinearLayout) findViewById(R.id.canopy_layout);
        // When the global attribute is null, no rows are built and onClick can never fire.
        if (GlobalSettingParameter.shiFouYouYuPeng != null) {
            mSelectCanopy.id = GlobalSettingParameter.shiFouYouYuPeng.id;
            mSelectCanopy.name = GlobalSettingParameter.shiFouYouYuPeng.name;
            for (int i = 0; i < GlobalSettingParameter.shiFouYouYuPeng.valuesArrayList.size(); i++) {
                TextView txt = new TextView(this);
                // Using the option id as the view id is what later lets onClick look each row up
                // by id.
                txt.setId(GlobalSettingParameter.shiFouYouYuPeng.valuesArrayList.get(i).id);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 0, 0, 0);
                txt.setLayoutParams(lp);
                txt.setPadding(20, 20, 20, 20);
                txt.setText(GlobalSettingParameter.shiFouYouYuPeng.valuesArrayList.get(i).valueName);
                txt.setTextColor(getResources().getColor(R.color.default_font_color));
                // The inner loop checks every selected value against this option by valueName, so
                // several rows can start blue if the bean holds several values.
                for (int j = 0; j < mSelectCanopy.valuesArrayList.size(); j++) {
                    if (GlobalSettingParameter.shiFouYouYuPeng.valuesArrayList.get(i).valueName.equals
                            (mSelectCanopy.valuesArrayList.get(j).valueName)) {
                        txt.setTextColor(getResources().getColor(R.color.blue));
                    }
                }
                txt.setTextSize(14);
                txt.setOnClickListener(this);
                // Each row is followed directly by its divider, so the layout holds twice as many
                // children as there are options.
                mCanopyLayout.addView(txt);

                View line = new View(this);
                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(lineLp);
                line.setBackgroundResource(R.color.default_line_color);
                mCanopyLayout.addView(line);
            }
        }
    }

    @Override
    public void onTitleBarClickListener(int position) {
        switch (position) {
            // Only position 1 is handled; it closes the screen and leaves the result unset.
            case 1:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reports RESULT_OK with no data intent, so the caller receives no selection this
        // way.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While registered in the app-wide container, this activity gets HandleSystemEvent calls.
        // The container is left in onDestroy, before the superclass teardown.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }

    @Override
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what) {
            // Code 20000 closes the screen; any other code does nothing.
            case 20000:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Highlight the clicked option, reset the others and return the selection
        int selectId = v.getId();
        ((TextView) v).setTextColor(getResources().getColor(R.color.blue));
        for (int i = 0; i < GlobalSettingParameter.shiFouYouYuPeng.valuesArrayList.size(); i++) {
            StarAttrValueBasicBean canopyItem = GlobalSettingParameter.shiFouYouYuPeng.valuesArrayList.get(i);
            // The global list is walked again and each row is found by option id. For example, if
            // ids 2 and 4 are listed and 4 was tapped, row 2 goes back to the default colour and
            // the bean ends up holding only option 4.
            if (mCanopyLayout.findViewById(canopyItem.id).getId() != selectId) {
                ((TextView) mCanopyLayout.findViewById(canopyItem.id)).setTextColor(getResources().getColor
                        (R.color.default_font_color));
            } else {
                // Clear then add keeps the returned selection to a single value.
                mSelectCanopy.valuesArrayList.clear();
                mSelectCanopy.valuesArrayList.add(canopyItem);
            }
        }
        mCanopyLayout.invalidate();
        // Reusing the launch intent sends its extras back as well; the "selectCanopy" entry is
        // overwritten with the updated bean.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectCanopy", mSelectCanopy);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
