/*
 * Album step of picture selection. It groups the device's JPEG and PNG images by MediaStore bucket
 * in a background task, lists each album with a cover and a count, and opens ChooseImageActivity
 * for the tapped album with the current selection and limit. The selection returned from that
 * screen replaces mSelectBeans. A done result ends this activity, while a plain return keeps the
 * list so another album can be opened. Back and title-bar button 1 return the current selection
 * with RESULT_OK; a system message with what 20000 closes it without a result.
 */
package com.solraro.warehousechampions.ui.main.homepage.chooseImage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.ui.views.patchpickerimages.ImageLoaderTool;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 相册列表：按相册（MediaStore 的 bucket）列出本机图片，点开相册进入 ChooseImageActivity 选图。
 * 收 "selectdata"（已选的图片）和 "num"（最多张数），以 "selectData" 返回选好的图片
 */
public class ImageListActivity extends Activity implements TitleBarClickListener, AppSystemEventListener
{

    /**
     * Request code that identifies the album screen's result in onActivityResult.
     */
    private static final int K_CHOOSE_IMAGE = 1;

    /**
     * The selection travels to each album screen and back, and is replaced rather than merged when
     * a result arrives.
     */
    private ArrayList<PictureBean> mSelectBeans = new ArrayList<PictureBean>();

    /**
     * Forwarded unchanged to the album screen. getInt gives 0 when the extra is missing.
     */
    private int mNum;

    /** 相册：id、名称、封面路径、张数 */
    private ArrayList<String[]> mBuckets = new ArrayList<String[]>();

    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagelist_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            if (bundle.getSerializable("selectdata") != null)
            {
                // Replaced only when the extra is present, so a missing extra leaves the empty
                // list rather than null.
                mSelectBeans = (ArrayList<PictureBean>) bundle.getSerializable("selectdata");
            }
            mNum = bundle.getInt("num");
        }
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleBarText("相册");
        titleBar.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER);
        titleBar.setTitleBarLeftImageView(getResources().getDrawable(R.drawable.btn_back_selector));
        titleBar.setListener(this);

        ListView listView = (ListView) findViewById(R.id.imagelist);
        mAdapter = new BucketAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(ImageListActivity.this, ChooseImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectdata", mSelectBeans);
                // Element 0 of each album row is the bucket id.
                bundle.putString("bucketId", mBuckets.get(position)[0]);
                bundle.putInt("num", mNum);
                intent.putExtras(bundle);
                startActivityForResult(intent, K_CHOOSE_IMAGE);
            }
        });
        loadBuckets();
    }

    /**
     * 方法功能：在后台查出所有 jpg/png 图片，按相册归组
     */
    private void loadBuckets()
    {
        // The MediaStore query runs off the main thread; onPostExecute then updates the list on
        // the main thread.
        new AsyncTask<Void, Void, ArrayList<String[]>>()
        {
            @Override
            protected ArrayList<String[]> doInBackground(Void... params)
            {
                String[] projection = { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA };
                // Three placeholders bound to the MIME types below keep the values out of the SQL
                // text.
                String selection = MediaStore.Images.Media.MIME_TYPE + " IN (?,?,?)";
                String[] selectionArgs = { "image/jpg", "image/jpeg", "image/png" };
                // LinkedHashMap keeps albums in the order their first image appears in the cursor,
                // and each array is updated in place as more rows arrive.
                LinkedHashMap<String, String[]> buckets = new LinkedHashMap<String, String[]>();
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, selectionArgs, null);
                if (cursor != null)
                {
                    while (cursor.moveToNext())
                    {
                        String[] bucket = buckets.get(cursor.getString(0));
                        if (bucket == null)
                        {
                            // A new album row holds the id and display name, no cover yet, and a
                            // count of 0.
                            bucket = new String[] { cursor.getString(0), cursor.getString(1), null, "0" };
                            buckets.put(bucket[0], bucket);
                        }
                        // 与 ChooseImageActivity 一样倒序显示，最后一张作封面
                        bucket[2] = cursor.getString(2);
                        // The count is stored as text and incremented by parsing it, so after
                        // three rows of one album it reads "3".
                        bucket[3] = String.valueOf(Integer.valueOf(bucket[3]) + 1);
                    }
                    cursor.close();
                }
                // A null or empty cursor yields an empty list.
                return new ArrayList<String[]>(buckets.values());
            }

            @Override
            protected void onPostExecute(ArrayList<String[]> buckets)
            {
                // Skips the update if the activity started finishing while the query ran.
                if (!isFinishing())
                {
                    // The contents are replaced inside the same list the adapter reads, then the
                    // adapter is told to redraw.
                    mBuckets.clear();
                    mBuckets.addAll(buckets);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or a missing selection leaves the current selection unchanged.
        if (requestCode == K_CHOOSE_IMAGE && data != null && data.getSerializableExtra("selectData") != null)
        {
            mSelectBeans = (ArrayList<PictureBean>) data.getSerializableExtra("selectData");
            // 1 为选图界面的“完成”，0 为返回：返回时留在相册列表，可再进别的相册
            if (resultCode == 1)
            {
                // The album screen reports done as 1, not RESULT_OK (which is -1). This activity
                // answers its own caller with RESULT_OK.
                finishWithSelection();
            }
        }
    }

    /**
     * Returns the current selection, possibly unchanged, with RESULT_OK. Every exit except the
     * 20000 system message goes through here.
     */
    private void finishWithSelection()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectData", mSelectBeans);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTitleBarClickListener(int btnIndex)
    {
        // Only button index 1 is handled, and it returns the selection just as back does.
        if (btnIndex == 1)
        {
            finishWithSelection();
        }
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so back always returns the selection instead of cancelling.
        finishWithSelection();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Added on every resume, since the container ignores duplicates. Removal waits until
        // onDestroy, so the activity still receives system messages while paused or in the
        // background.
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
        // A message with what 20000 closes the activity without setting a result.
        if (msg.what == 20000)
        {
            finish();
        }
    }

    /** 相册行：封面和“名称（张数）” */
    private class BucketAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mBuckets.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mBuckets.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Recycled rows are reused, and both the cover and the label are rewritten on every
            // bind, so no stale content remains.
            if (convertView == null)
            {
                convertView = View.inflate(ImageListActivity.this, R.layout.listitem_imagelist_layout, null);
            }
            String[] bucket = mBuckets.get(position);
            new ImageLoaderTool(ImageListActivity.this).displayImage("file://" + bucket[2],
                    (ImageView) convertView.findViewById(R.id.iamge_icon));
            ((TextView) convertView.findViewById(R.id.imamge_name)).setText(bucket[1] + "（" + bucket[3] + "）");
            return convertView;
        }
    }
}
