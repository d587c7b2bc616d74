/*
 * Presents the options of the global attribute GlobalSettingParameter.tongXinSheShi as a tappable
 * single-choice list and reports the chosen one back. The launching screen passes its current
 * selection bean as "selectCommunication". initWidget copies the attribute's id and name onto that
 * bean and adds a row per option, highlighted when its valueName is already in the bean. onClick
 * recolours the rows, reduces the bean to the tapped option and finishes with RESULT_OK, putting
 * the bean back under the same key. Because both steps mutate the one bean, what the caller
 * receives is that object after the tap.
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

public class StarWHCommunicationActivity extends Activity implements AppSystemEventListener, TitleBarClickListener,
        View.OnClickListener {

    private TitleBarView mTitleBarView;
    /**
     * Holds the generated rows. Their ids equal the option ids, which is the only link between a
     * row and its option.
     */
    private LinearLayout mCommunicationLayout;
    /**
     * Selection bean shared by initWidget and onClick, and the value placed in the result.
     */
    private StarAttrBacisBean mSelectCommunication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starwhouses_devices_communication_layout);
        Bundle communicationBundle = getIntent().getExtras();
        // The bean is read only when extras exist; onClick writes it back under this same key.
        if (communicationBundle != null) {
            mSelectCommunication = (StarAttrBacisBean) communicationBundle.getSerializable("selectCommunication");
        }
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText("通信设施");
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        initWidget();
    }

    private void initWidget() {
        mCommunicationLayout = (LinearLayout) findViewById(R.id.communication_layout);
        // With no global attribute loaded, the list stays empty and the bean keeps the caller's id
        // and name.
        if (GlobalSettingParameter.tongXinSheShi != null) {
            // Copying id and name means the returned bean names the attribute the options came
            // from, whatever those fields held on entry.
            mSelectCommunication.id = GlobalSettingParameter.tongXinSheShi.id;
            mSelectCommunication.name = GlobalSettingParameter.tongXinSheShi.name;
            for (int i = 0; i < GlobalSettingParameter.tongXinSheShi.valuesArrayList.size(); i++) {
                TextView communicationItem = new TextView(this);
                // Assigning the option id as the view id is what makes the later findViewById
                // lookups in onClick work.
                communicationItem.setId(GlobalSettingParameter.tongXinSheShi.valuesArrayList.get(i).id);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(20, 0, 0, 0);
                communicationItem.setLayoutParams(lp);
                communicationItem.setPadding(20, 20, 20, 20);
                communicationItem.setText(GlobalSettingParameter.tongXinSheShi.valuesArrayList.get(i).valueName);
                communicationItem.setTextColor(getResources().getColor(R.color.default_font_color));
                // Each option is compared by name with every value already chosen. For example, a
                // bean holding one value named like the second option turns only that row blue.
                for (int j = 0; j < mSelectCommunication.valuesArrayList.size(); j++) {
                    if (GlobalSettingParameter.tongXinSheShi.valuesArrayList.get(i).valueName.equals
                            (mSelectCommunication.valuesArrayList.get(j).valueName)) {
                        communicationItem.setTextColor(getResources().getColor(R.color.blue));
                    }
                }
                communicationItem.setTextSize(14);
                communicationItem.setOnClickListener(this);
                mCommunicationLayout.addView(communicationItem);

                View line = new View(this);
                // One pixel high and full width, giving the divider between rows.
                LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                line.setLayoutParams(lineLp);
                line.setBackgroundResource(R.color.default_line_color);
                mCommunicationLayout.addView(line);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by back returns RESULT_OK but no data intent, so the caller gets no selection on
        // this path.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lets the app-wide container deliver messages to HandleSystemEvent;
        // onDestroy removes it before the superclass teardown.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
    }

    @Override
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void onTitleBarClickListener(int position) {
        switch (position) {
            // Position 1 closes the screen without a result; other positions do nothing.
            case 1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void HandleSystemEvent(Message msg) {
        switch (msg.what) {
            // Message code 20000 closes the screen without setting a result; others are ignored.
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
        for (int i = 0; i < GlobalSettingParameter.tongXinSheShi.valuesArrayList.size(); i++) {
            // The bean is the same object as the global list entry; the row lookup below indexes
            // the global list again, which gives the same id.
            StarAttrValueBasicBean communicationBean = GlobalSettingParameter.tongXinSheShi.valuesArrayList.get(i);
            // Rows are compared by view id. With options 1, 2 and 3 and row 2 tapped, rows 1 and 3
            // go back to the default colour and the bean ends up holding only option 2.
            if (mCommunicationLayout.findViewById(GlobalSettingParameter.tongXinSheShi.valuesArrayList.get(i).id)
                    .getId() != selectId) {
                ((TextView) mCommunicationLayout.findViewById(GlobalSettingParameter.tongXinSheShi.
                        valuesArrayList.get(i).id)).setTextColor(getResources().getColor(R.color.default_font_color));
            } else {
                // Clearing first guarantees the returned bean carries a single value, even if it
                // held several on entry.
                mSelectCommunication.valuesArrayList.clear();
                mSelectCommunication.valuesArrayList.add(communicationBean);
            }
        }
        mCommunicationLayout.invalidate();
        // The launch intent is reused, so its extras come back as well, with "selectCommunication"
        // replaced by the updated bean.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectCommunication", mSelectCommunication);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
