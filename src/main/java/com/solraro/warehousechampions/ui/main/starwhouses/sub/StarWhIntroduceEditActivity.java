/*
 * Lets the user edit an introduction text passed in under the "introduce" extra and hands the
 * edited text back to the caller as the activity result. A text watcher keeps a characters-left
 * counter in step with the field. The back key and title button 1 both go through
 * showGiveUpDialog, which closes at once when the field is empty and otherwise opens
 * StarWHIntroduceSaveDialog. Title button 2 returns the text. The activity registers as a system
 * listener in onResume and unregisters in onDestroy, so event 20000 can close it.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.dialog.DialogDefine;
import com.solraro.warehousechampions.ui.dialog.DialogListener;
import com.solraro.warehousechampions.ui.dialog.StarWHIntroduceSaveDialog;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

/**
 * Acts as its own title bar, dialog and system event listener, so each callback below switches on
 * the button index or message code it receives.
 */
public class StarWhIntroduceEditActivity extends Activity implements
        AppSystemEventListener, TitleBarClickListener, DialogListener {

    private TitleBarView mTitleBarView;

    private EditText mInstroduceEdit;

    private TextView mIntroduceCounterTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starwhouses_introduce_edit_layout);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(
                R.string.introduce_title_text));
        mTitleBarView
                .setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(
                R.drawable.btn_back_selector));
        mTitleBarView.setTitleBarrightTextView("完成");

        mInstroduceEdit = (EditText) findViewById(R.id.starwh_introduce_edit);
        mInstroduceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every change, including clearing the text, refreshes the counter, which shows
                // characters left out of 300: 120 typed gives "180/300".
                int lastCount = 300 - s.length();
                mIntroduceCounterTextView.setText(lastCount + "/300");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Must be looked up before the setText call below, because setting the text fires
        // onTextChanged, which writes to this view.
        mIntroduceCounterTextView = (TextView) findViewById(R.id.starwh_introcude_counter);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String introduce = bundle.getString("introduce");
                // If the extras have no "introduce" key the field stays empty; either way the
                // counter starts from the loaded length.
                mInstroduceEdit.setText(introduce);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not finish directly; it takes the same give-up path as title button 1.
        showGiveUpDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralApplication.getInstance().getSystemListenerContainer()
                .addSystemListener(this);
    }

    @Override
    protected void onDestroy() {
        GeneralApplication.getInstance().getSystemListenerContainer()
                .removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void onTitleBarClickListener(int btnIndex) {
        // Case 1 takes the same give-up path as the back key, and case 2 returns the typed text.
        switch (btnIndex) {
            case 1:
                showGiveUpDialog();
                break;
            case 2:
                // The result reuses the launching intent, so its other extras travel back too.
                // When the field is empty the intent goes back unchanged, still holding any
                // original "introduce" value.
                Intent intent = getIntent();
                String introduce = mInstroduceEdit.getText().toString();
                if (introduce != null && introduce.length() >= 1) {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("introduce", introduce);
                    intent.putExtras(bundle);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void HandleSystemEvent(Message msg) {
        // Code 20000 closes this screen without setting a result; any other code is ignored.
        switch (msg.what) {
            case 20000:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empty text has nothing to lose, so the screen closes with RESULT_OK and no data. Otherwise
     * the dialog reports the user's choice to onDialogBtnClickListener.
     */
    private void showGiveUpDialog() {
        if (mInstroduceEdit.getText().toString() == null
                || mInstroduceEdit.getText().toString().length() <= 0) {
            setResult(RESULT_OK);
            finish();
        } else {
            StarWHIntroduceSaveDialog dialog = new StarWHIntroduceSaveDialog(
                    this, R.style.customDialog);
            dialog.setListener(this);
            dialog.show();
        }
    }

    @Override
    public void onDialogBtnClickListener(int btnIndex) {
        // Only the dialog's cancel button discards the edit and closes; any other button leaves
        // the activity open with the text kept.
        if (btnIndex == DialogDefine.K_DIALOG_CANCEL_BTN_INDEX) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
