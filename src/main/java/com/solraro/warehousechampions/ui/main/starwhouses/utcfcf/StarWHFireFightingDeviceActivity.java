/*
 * Builds one check box per value in GlobalSettingParameter.xiaoFangSheShi and ticks those already
 * held by the bean passed in under "selectUtcfc". As boxes are toggled, it keeps
 * mSelectUtcfcBean.valuesArrayList in step. Ticking the value named "消防资质" shows an image picker.
 * Each picture taken by camera or chosen from the gallery in onActivityResult replaces the entry
 * in mSelectUtcfcBean.attach. The right title button refuses to leave while "消防资质" is ticked with
 * no attachment; otherwise it returns the bean under the same "selectUtcfc" key with RESULT_OK.
 * Registration as a system listener from onResume to onDestroy lets event 20000 close the screen.
 */
package com.solraro.warehousechampions.ui.main.starwhouses.utcfcf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.CompressImageUtils;
import com.solraro.warehousechampions.apputils.FileSizeUtil;
import com.solraro.warehousechampions.engine.datemodel.AttachmentsBean;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrBacisBean;
import com.solraro.warehousechampions.engine.datemodel.StarAttrValueBasicBean;
import com.solraro.warehousechampions.engine.log.LogUtil;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.AppSystemEventListener;
import com.solraro.warehousechampions.frame.GeneralApplication;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesListener;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesView;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarClickListener;
import com.solraro.warehousechampions.ui.views.titlebar.TitleBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the title bar and system event callbacks itself; the check box and picker listeners
 * are anonymous classes built in initWidget.
 */
public class StarWHFireFightingDeviceActivity extends Activity implements
        AppSystemEventListener, TitleBarClickListener {

    /**
     * Shown when "消防资质" is ticked, on start or by a click, and hidden when it is unticked. Its
     * images are mirrored into mSelectUtcfcBean.attach by the check box listener and
     * onActivityResult.
     */
    private PatchPickerImagesView mUtcfcImage;

    /**
     * Request codes that route camera and gallery results in onActivityResult.
     */
    private static final int K_CAMERA = 100;
    private static final int K_PHOTO = 101;

    /**
     * 消防设施对象
     */
    private StarAttrBacisBean mXiaoFangSheShiBean;
    /**
     * 选择的消防设施
     */
    private StarAttrBacisBean mSelectUtcfcBean = new StarAttrBacisBean();

    /**
     * Picture list handed to the picker in initWidget, seeded from the incoming attachments.
     */
    private ArrayList<PictureBean> mUtcfcImages = new ArrayList<PictureBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starwhouses_utcfc_firefightingdevice_layout);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // After this both fields point to the same bean, so ticks made below also change
            // mXiaoFangSheShiBean. Without extras the selection starts as the fresh bean made at
            // its declaration.
            mXiaoFangSheShiBean = (StarAttrBacisBean) bundle
                    .getSerializable("selectUtcfc");
            mSelectUtcfcBean = mXiaoFangSheShiBean;
        }
        TitleBarView mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBar.setListener(this);
        mTitleBar.setTitleBarText("选择消防设施");
        mTitleBar
                .setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_CENTER_RIGHT);
        mTitleBar.setTitleBarLeftImageView(getResources().getDrawable(
                R.drawable.btn_back_selector));
        mTitleBar.setTitleBarrightTextView("确定");
        // Runs last because it ticks boxes from the incoming bean loaded above.
        initWidget();
    }

    /**
     * Holds the generated check boxes, each followed by a one-pixel divider.
     */
    LinearLayout mFireFightingDeviceLayout;


    private void initWidget() {
        mFireFightingDeviceLayout = (LinearLayout) findViewById(R.id.firefightingdevice_layout);
        // With no global option list no boxes are built, and only the picker is set up below.
        if (GlobalSettingParameter.xiaoFangSheShi != null) {
            // Identity fields come from the global list and overwrite those of the incoming bean;
            // its chosen values and attachments are kept.
            mSelectUtcfcBean.id = GlobalSettingParameter.xiaoFangSheShi.id;
            mSelectUtcfcBean.name = GlobalSettingParameter.xiaoFangSheShi.name;
            mSelectUtcfcBean.inputValue = GlobalSettingParameter.xiaoFangSheShi.inputValue;

            LinearLayout.LayoutParams layoutParams = null;
            View view = null;

            for (int i = 0; i < GlobalSettingParameter.xiaoFangSheShi.valuesArrayList
                    .size(); i++) {
                final CheckBox checkBox = new CheckBox(this);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 0, 20, 0);
                checkBox.setLayoutParams(layoutParams);
                checkBox.setPadding(20, 20, 20, 20);
                // An empty drawable hides the standard tick, so only star_checkbox_style, drawn on
                // the right, shows the state.
                checkBox.setButtonDrawable(new ColorDrawable());
                checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.star_checkbox_style, 0);
                checkBox.setText(GlobalSettingParameter.xiaoFangSheShi.valuesArrayList
                        .get(i).valueName);
                checkBox.setTextColor(getResources().getColor(R.color.default_font_color));

                // A box starts ticked and blue when any incoming value has the same name. Names
                // are compared, not object identity.
                for (int j = 0; j < mSelectUtcfcBean.valuesArrayList.size(); j++) {
                    if (GlobalSettingParameter.xiaoFangSheShi.valuesArrayList
                            .get(i).valueName
                            .equals(mSelectUtcfcBean.valuesArrayList.get(j).valueName)) {
                        checkBox.setTextColor(getResources().getColor(
                                R.color.blue));
                        // Runs before the listener is attached below, so preselecting does not add
                        // the value to valuesArrayList a second time.
                        checkBox.setChecked(true);
                    }
                }


                checkBox.setTextSize(14);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Ticking adds the global value whose name equals the box text after
                        // trimming, and unticking removes it again. The text colour follows the
                        // state.
                        if (isChecked) {
                            for (int i = 0; i < GlobalSettingParameter.xiaoFangSheShi.valuesArrayList
                                    .size(); i++) {
                                StarAttrValueBasicBean mStarWHValueBean = GlobalSettingParameter.xiaoFangSheShi.valuesArrayList
                                        .get(i);
                                if (buttonView.getText().toString().trim().equals(
                                        mStarWHValueBean.valueName)) {
                                    mSelectUtcfcBean.valuesArrayList.add(mStarWHValueBean);
                                }
                                // For "消防资质", attach is rebuilt from the picker's current images,
                                // skipping entries whose absoluteUrl is "add", so only real
                                // pictures become attachments. mUtcfcImage is assigned later in
                                // initWidget, which works because this listener fires only on user
                                // clicks after setup.
                                if (buttonView.getText().toString().trim().equals(
                                        "消防资质")) {
                                    mUtcfcImage.setVisibility(View.VISIBLE);
                                    mSelectUtcfcBean.attach.clear();
                                    for (int j = 0; j < mUtcfcImage.getFilePathDataList()
                                            .size(); j++) {
                                        PictureBean bean = mUtcfcImage
                                                .getFilePathDataList().get(j);
                                        if (!bean.absoluteUrl.equals("add")) {
                                            AttachmentsBean item = new AttachmentsBean();
                                            item.absoluteUrl = bean.absoluteUrl;
                                            item.isLocal = bean.isLocal;
                                            mSelectUtcfcBean.attach.add(item);
                                        }
                                    }
                                }
                            }
                            checkBox.setTextColor(getResources().getColor(
                                    R.color.blue));
                        } else {
                            // The i-- after remove keeps the index on the element that slid into
                            // the freed slot. Removing index 1 of [A, B, C] makes i 0, and the
                            // next step checks C at index 1.
                            for (int i = 0; i < mSelectUtcfcBean.valuesArrayList
                                    .size(); i++) {
                                StarAttrValueBasicBean mStarWHValueBean = mSelectUtcfcBean.valuesArrayList
                                        .get(i);
                                if (buttonView.getText().toString().trim().equals(
                                        mStarWHValueBean.valueName)) {
                                    mSelectUtcfcBean.valuesArrayList.remove(i);
                                    i--;
                                }
                                if (buttonView.getText().toString().trim().equals(
                                        "消防资质")) {
                                    mUtcfcImage.setVisibility(View.GONE);
                                    mSelectUtcfcBean.attach.clear();
                                }
                            }
                            checkBox.setTextColor(getResources().getColor(
                                    R.color.default_font_color));
                        }
                    }
                });

                mFireFightingDeviceLayout.addView(checkBox);

                // Thin divider line after each box, one pixel high and full width.
                view = new View(this);
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(R.color.default_line_color);
                mFireFightingDeviceLayout.addView(view);
            }
        }

        // Looked up after the check boxes exist and given an image number of 1. onActivityResult
        // clears attach before adding each new picture.
        mUtcfcImage = (PatchPickerImagesView) findViewById(R.id.utcfc_image);
        mUtcfcImage.setImageNumber(1);
        mUtcfcImage.setListener(new PatchPickerImagesListener() {

            @Override
            public void onPatchPickerImagesSheetItemClick(int index) {
                // Sheet index 1 opens the camera and 2 the gallery, as handleSheetItemClick
                // decides.
                handleSheetItemClick(index);

            }

            @Override
            public void onPatchPickerDeleteImageClick() {
                // Deleting an image drops every attachment, not only one entry.
                mSelectUtcfcBean.attach.clear();
            }

        });
        // Shows the picker when the incoming selection already includes "消防资质", matching the box
        // ticked above.
        for (int i = 0; i < mSelectUtcfcBean.valuesArrayList.size(); i++) {
            if (mSelectUtcfcBean.valuesArrayList.get(i).valueName
                    .equals("消防资质")) {
                mUtcfcImage.setVisibility(View.VISIBLE);
            }
        }
        // Converts saved attachments into PictureBeans so the picker shows them; absoluteUrl and
        // isLocal are the fields carried between the two bean types.
        for (int i = 0; i < mSelectUtcfcBean.attach.size(); i++) {
            AttachmentsBean item = mSelectUtcfcBean.attach.get(i);
            PictureBean bean = new PictureBean();
            bean.absoluteUrl = item.absoluteUrl;
            bean.isLocal = item.isLocal;
            mUtcfcImages.add(bean);
        }
        mUtcfcImage.setFilePathDataList(mUtcfcImages);
    }

    private void handleSheetItemClick(int index) {
        switch (index) {
            case 1:
                // Camera capture with no output file given; onActivityResult reads the picture
                // back as a Bitmap under the "data" extra.
                Intent getImageByCamera = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(
                        MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, K_CAMERA);
                break;
            case 2:

                // Gallery pick from external images; the chosen Uri arrives in data.getData().
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, K_PHOTO);
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK);
        finish();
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
        switch (btnIndex) {
            case 1:
                // Title button 1 leaves with RESULT_OK and no extras, so the ticks made here are
                // not handed back.
                setResult(RESULT_OK);
                finish();
                break;
            case 2:
                StarAttrValueBasicBean utcfcBean = null;
                // Looks for a ticked value named "消防资质"; when one is found, at least one
                // attachment is required before leaving.
                for (int i = 0; i < mSelectUtcfcBean.valuesArrayList.size(); i++) {
                    StarAttrValueBasicBean attrValueBasicBean = mSelectUtcfcBean.valuesArrayList
                            .get(i);
                    if (attrValueBasicBean.valueName.equals("消防资质")) {
                        utcfcBean = attrValueBasicBean;
                    }
                }
                if (utcfcBean != null) {
                    if (mSelectUtcfcBean.attach.size() <= 0) {
                        // Asks for the picture and keeps the screen open.
                        ToastUtil.showToast(this, "请选择消防资质图片");
                        return;
                    }
                }
                mXiaoFangSheShiBean = mSelectUtcfcBean;
                // The bean is merged into the launching intent's extras under "selectUtcfc", the
                // same key onCreate reads.
                Intent resultIntent = getIntent();
                Bundle resultBundle = new Bundle();
                resultBundle.putSerializable("selectUtcfc",
                        mXiaoFangSheShiBean);
                resultIntent.putExtras(resultBundle);
                setResult(RESULT_OK, resultIntent);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case K_CAMERA:
                // A capture that brings no extras leaves attach untouched.
                if (data != null && data.getExtras() != null) {
                    // The previous attachment is dropped, so the new picture replaces it.
                    if (mSelectUtcfcBean.attach != null
                            && mSelectUtcfcBean.attach.size() > 0) {
                        mSelectUtcfcBean.attach.clear();
                    }
                    String sdStatus = Environment.getExternalStorageState();
                    // Nothing is saved or added unless external storage is mounted.
                    if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        File file = new File(
                                GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                        if (!file.exists()) {
                            // mkdir creates only the last folder level of the path.
                            file.mkdir();
                        }
                        // Named after the date and 24-hour clock time, so a shot at 15:07:09 on
                        // 2 March 2024 is saved as "20240302150709.jpg". The folder path is joined
                        // without a separator and must end with one.
                        String filepathString = GlobalSettingParameter.K_CAMERA_IMAGE_PATH
                                + DateFormat.format("yyyyMMddkkmmss", new Date())
                                .toString() + ".jpg";// 保存的文件地址
                        Bundle bundle = data.getExtras();
                        // The captured picture arrives as a Bitmap under the "data" extra.
                        Bitmap bitmap = (Bitmap) bundle.get("data");
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(filepathString);
                            // Written as JPEG at quality 100. Any failure closes the stream if it
                            // was opened and returns before the picture is added.
                            bitmap.compress(Bitmap.CompressFormat.JPEG,
                                    100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception closeException) {
                                    closeException.printStackTrace();
                                }
                            }
                            return;
                        }
                        PictureBean bean = new PictureBean();
                        bean.absoluteUrl = filepathString;
                        bean.isLocal = true;
                        // When getFileOrFilesSize with argument 3 reports more than 3.0, a
                        // compressed copy replaces the saved file as the picture path; the size is
                        // logged after compressing.
                        if (FileSizeUtil.getFileOrFilesSize(bean.absoluteUrl,
                                3) > 3.0) {
                            String fileName = AppUtils
                                    .getFileNameString(bean.absoluteUrl);
                            // The copy keeps the path minus the last fileName.length() characters
                            // and adds "压缩" plus fileName: dir/20240302150709.jpg gives
                            // dir/压缩20240302150709.jpg when fileName is "20240302150709.jpg".
                            String path = CompressImageUtils.compressImage(
                                    StarWHFireFightingDeviceActivity.this,
                                    bean.absoluteUrl, bean.absoluteUrl.substring(
                                            0,
                                            bean.absoluteUrl.length()
                                                    - fileName.length())
                                            + "压缩"
                                            + fileName, 100);
                            LogUtil.i(path);
                            bean.absoluteUrl = path;
                            LogUtil.i(FileSizeUtil.getFileOrFilesSize(
                                    bean.absoluteUrl, 3));
                        }
                        // The picker and attach receive the same path, keeping the two in step.
                        mUtcfcImage.addFilePath(bean);

                        AttachmentsBean item = new AttachmentsBean();
                        item.absoluteUrl = bean.absoluteUrl;
                        item.isLocal = true;
                        mSelectUtcfcBean.attach.add(item);
                    }
                }
                break;
            case K_PHOTO:
                // A pick with no data changes nothing.
                if (data != null) {
                    if (mSelectUtcfcBean.attach != null
                            && mSelectUtcfcBean.attach.size() > 0) {
                        mSelectUtcfcBean.attach.clear();
                    }
                    Uri selectedImage = data.getData();
                    String url = selectedImage.toString();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor;
                    int columnIndex;
                    String filepathString;

                    PictureBean bean = new PictureBean();
                    if ("file".equals(selectedImage.getScheme())) {
                        String substring = url.substring(7, url.length());
                        bean.absoluteUrl = substring;
                        bean.isLocal = true;
                    } else {
                        // Other Uris are resolved through the MediaStore DATA column. A null
                        // cursor, an empty result, a missing column or a null path each end the
                        // method without adding a picture.
                        cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        if (cursor == null) {
                            return;
                        }
                        columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (!cursor.moveToFirst() || columnIndex < 0) {
                            cursor.close();
                            return;
                        }
                        filepathString = cursor.getString(columnIndex);
                        cursor.close();
                        if (filepathString == null) {
                            return;
                        }
                        bean.absoluteUrl = filepathString;
                    }
                    // Oversized gallery pictures are compressed into the camera folder rather than
                    // next to the original. For example, /x/a.jpg becomes K_CAMERA_IMAGE_PATH +
                    // "压缩a.jpg".
                    if (FileSizeUtil.getFileOrFilesSize(bean.absoluteUrl,
                            3) > 3.0) {
                        String fileName = AppUtils
                                .getFileNameString(bean.absoluteUrl);
                        String path = CompressImageUtils.compressImage(
                                StarWHFireFightingDeviceActivity.this,
                                bean.absoluteUrl,
                                GlobalSettingParameter.K_CAMERA_IMAGE_PATH + "压缩"
                                        + fileName, 100);
                        LogUtil.i(path);
                        bean.absoluteUrl = path;
                        LogUtil.i(FileSizeUtil.getFileOrFilesSize(
                                bean.absoluteUrl, 3));
                    }
                    // Set here for both branches, since the cursor branch does not set it itself.
                    bean.isLocal = true;
                    mUtcfcImage.addFilePath(bean);

                    AttachmentsBean item = new AttachmentsBean();
                    item.absoluteUrl = bean.absoluteUrl;
                    item.isLocal = true;
                    mSelectUtcfcBean.attach.add(item);
                }
                break;
            default:
                break;
        }
    }
}
