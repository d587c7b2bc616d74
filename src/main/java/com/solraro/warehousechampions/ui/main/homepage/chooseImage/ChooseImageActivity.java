/*
 * Lets the user pick images from one media-store bucket in a grid, up to a count limit, and
 * returns the picks to the caller. onCreate reads the preselected list, bucket id and limit from
 * the extras and sets the title bar counter. It binds a ChooseImageAdapter that shares mDataList
 * and the selection list with this activity. refreshData queries the media store off the main
 * thread, refills mDataList and tells the adapter to redraw. Each toggle in the grid reports the
 * updated selection back so the counter stays current, and the title-bar buttons and Back hand the
 * selection back through setResult.
 */
package com.solraro.warehousechampions.ui.main.homepage.chooseImage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;
import com.solraro.warehousechampions.ui.views.waitingview.WaitingView;

import java.util.ArrayList;

public class ChooseImageActivity extends Activity implements TitleBarClickListener, AppSystemEventListener
{

    private TitleBarView mTitleBar;

    private ChooseImageAdapter mAdapter;

    private ArrayList<PictureBean> mDataList = new ArrayList<PictureBean>();

    /**
     * Current selection; starts as the list passed in under "selectdata" and is replaced by the
     * list the adapter reports on each toggle, so it is what gets returned.
     */
    private ArrayList<PictureBean> mSelectBeans;

    /**
     * Maximum number of images that may be picked, read from the "num" extra; shown as the
     * denominator of the title counter and passed to the adapter, which enforces it.
     */
    private int mNum;

    private final String IMG_JPG = "image/jpg";

    private final String IMG_JPEG = "image/jpeg";

    private final String IMG_PNG = "image/png";

    private final String IMG_GIF = "image/gif";

    /**
     * Media-store bucket whose images are listed; bound as the first query argument.
     */
    private String bucketId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseimage_layout);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            mSelectBeans = (ArrayList<PictureBean>) bundle.getSerializable("selectdata");
            bucketId = bundle.getString("bucketId");
            mNum = bundle.getInt("num");
        }
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setTitleBarText("选择相片");
        mTitleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
        mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        // The counter shows the selected count over the limit, e.g. two preselected images with a
        // limit of 9 give 2/9 inside the label.
        mTitleBar.setTitleBarrightTextView("完成(" + mSelectBeans.size() + "/" + mNum + ")");
        mTitleBar.setListener(this);
        GridView myGrid = (GridView) findViewById(R.id.myGrid);
        // The adapter keeps references to mDataList and mSelectBeans rather than copies, so
        // refreshData can fill mDataList in place and only needs notifyDataSetChanged.
        mAdapter = new ChooseImageAdapter(this, mDataList, mSelectBeans, mNum);
        myGrid.setAdapter(mAdapter);
        refreshData();
        mAdapter.setListener(new ChooseImageAdapter.ChooseImageListener()
        {

            @Override
            public void onImageItemClick(ArrayList<PictureBean> selectPicBeans)
            {
                // The adapter passes its own selection list, so this reference ends up on the same
                // list the adapter changes.
                mSelectBeans = selectPicBeans;
                mTitleBar.setTitleBarrightTextView("完成(" + mSelectBeans.size() + "/" + mNum + ")");
            }
        });

    }

    private void refreshData()
    {
        new AsyncTask<Void, Void, ArrayList<PictureBean>>()
        {

            @Override
            protected void onPreExecute()
            {
                // Opens the waiting-view activity before the query runs; closeWaitingView is
                // called once the results arrive.
                showWaitingView();
                super.onPreExecute();

            }

            @Override
            protected ArrayList<PictureBean> doInBackground(Void... params)
            {
                ArrayList<PictureBean> tmpList = new ArrayList<PictureBean>();
                ContentResolver mResolver = getContentResolver();
                String[] IMAGE_PROJECTION = {
                    MediaStore.Images.Media.DATA
                };
                // Matches one bucket and three MIME types; the four ? placeholders are bound in
                // order to bucketId and the jpg, jpeg and png type strings.
                String selection = MediaStore.Images.Media.BUCKET_ID + "= ? " + " AND " + MediaStore.Images.Media.MIME_TYPE + " IN (?,?,?)";
                String selectionArgs[] = {
                        bucketId, IMG_JPG, IMG_JPEG, IMG_PNG
                    };
                Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, selection, selectionArgs, null);
                if (cursor != null)
                {
                    if (cursor.getCount() > 0)
                    {
                        while (cursor.moveToNext())
                        {
                            PictureBean bean = new PictureBean();
                            // Column 0 is the only projected column, the file path from DATA.
                            bean.absoluteUrl = cursor.getString(0);
                            // Loaded beans start with isLocal false; the adapter sets it true when
                            // a bean is picked.
                            bean.isLocal = false;
                            tmpList.add(bean);
                        }
                    }
                    cursor.close();
                }
                ArrayList<PictureBean> pictureBeans = new ArrayList<PictureBean>();
                // Reverses the cursor order, so rows A, B, C come back as C, B, A.
                for (int i = tmpList.size() - 1; i >= 0; i--)
                {
                    pictureBeans.add(tmpList.get(i));
                }
                return pictureBeans;
            }

            @Override
            protected void onPostExecute(ArrayList<PictureBean> tmpList)
            {
                // Skips the UI update when the activity is finishing, so a late result does not
                // touch a closing screen; in that case the waiting view is not closed here either.
                if (ChooseImageActivity.this != null && !ChooseImageActivity.this.isFinishing())
                {
                    closeWaitingView();
                    // Clears and refills the list in place because the adapter holds this same
                    // instance.
                    mDataList.clear();
                    mDataList.addAll(tmpList);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }.execute();
    }

    private void showWaitingView()
    {
        Intent intent = new Intent(this, WaitingView.class);
        startActivity(intent);
    }

    private void closeWaitingView()
    {
        // Takes a message with what 20001 from the application-wide handler and sends it there,
        // rather than acting on the waiting activity directly.
        Message sysMsg = GeneralApplication.getInstance().getAppSystemHandler()
                .obtainMessage(20001);
        GeneralApplication.getInstance().getAppSystemHandler().sendMessage(sysMsg);
    }

    @Override
    public void onTitleBarClickListener(int btnIndex)
    {
        // Button index 1 returns result code 0 and index 2 returns result code 1; both put the
        // current selection under "selectData" and finish.
        if (btnIndex == 1)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectData", mSelectBeans);
            intent.putExtras(bundle);
            setResult(0, intent);
            finish();
        }
        else if (btnIndex == 2)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectData", mSelectBeans);
            intent.putExtras(bundle);
            setResult(1, intent);
            finish();
        }

    }

    @Override
    public void onBackPressed()
    {
        // Back also returns the selection with result code 0, like title button 1; the result is
        // set first so it is in place when super.onBackPressed finishes the activity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectData", mSelectBeans);
        intent.putExtras(bundle);
        setResult(0, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers for app system events on resume; removal happens only in onDestroy, so events
        // still arrive while paused.
        GeneralApplication.getInstance().getSystemListenerContainer().addSystemListener(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        GeneralApplication.getInstance().getSystemListenerContainer().removeSystemListener(this);
        super.onDestroy();
    }

    @Override
    public void HandleSystemEvent(Message msg)
    {
        // Message 20000 finishes this activity; other codes are ignored.
        switch (msg.what)
        {
            case 20000:
                this.finish();
                break;
        }
    }

}
