/*
 * Edits the warehouse's photo gallery through a picker view limited to eight images. The view is
 * filled from the host activity's warehouse bean when the page is shown. Camera shots and picker
 * results arrive in onActivityResult and update the view. The view's list is then copied back into
 * the bean's picture list with 1-based sort numbers, compressing large local files. The same
 * copy-back runs after a delete in the view and when the page is hidden. mPicturesArray is the
 * activity's own list, so every copy-back edits the bean in place, and a visible call must have
 * set it first.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.CompressImageUtils;
import com.solraro.warehousechampions.apputils.FileSizeUtil;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.log.LogUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.main.homepage.chooseImage.ImageListActivity;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesListener;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 类描述：编辑仓库-仓库图片列表界面
 *
 */
public class EditWarehousePicFragment extends Fragment {
    //视图
    private View mView;
    //图集内容选择控件
    private PatchPickerImagesView mWarehousePhotoImages;
    // 指示该布局是否已创建
    private boolean isCreated = false;
    //打开摄像头用户拍摄图片
    private static final int K_CAMERA = 3002;
    //打开相册选择图片
    private static final int K_PICK_PIC = 3001;
    //拍摄获取的图片路径
    private String photoPath = "";
    //图片列表数据
    private ArrayList<PictureBean> mPicturesArray;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserVisibleHint can be called before onCreate, and this flag makes those early hints
        // do nothing.
        isCreated = true;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_editwarehousepic_layout, null);
        initWidgets();
        return mView;
    }

    /**
     * 方法描述：Fragment布局内容数据和父Activity的数据共享
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreated) {
            if (isVisibleToUser) {
                if (((MyEditWarehouseInfoActivity) getActivity()).getWarehouseBean().pictures != null) {
                    if (((MyEditWarehouseInfoActivity) getActivity()).getWarehouseBean().pictures.size() >= 0) {
                        // Takes the activity's list by reference rather than copying it, so the
                        // copy-back paths below rewrite the bean's pictures directly.
                        mPicturesArray = ((MyEditWarehouseInfoActivity) getActivity())
                                .getWarehouseBean().pictures;
                        mWarehousePhotoImages.setFilePathDataList(mPicturesArray);
                    }
                }
            } else {
                // Hiding the page copies the view's entries back into the bean. With four view
                // entries, i runs from 0 to 2 and gives three beans with sortNum 1, 2 and 3. The
                // view's last entry is never copied, and no compression is done on this path.
                ArrayList<PictureBean> filePathDataList = mWarehousePhotoImages.getFilePathDataList();
                int size = filePathDataList.size();
                // Clearing the shared list empties the bean's pictures until the loop below
                // refills them.
                mPicturesArray.clear();
                for (int i = 0; i < size - 1; i++) {
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.sortNum = i + 1;
                    pictureBean.absoluteUrl = filePathDataList.get(i).absoluteUrl;
                    pictureBean.relativeUrlString = filePathDataList
                            .get(i).relativeUrlString;
                    pictureBean.name = AppUtils.getFileNameString(filePathDataList
                            .get(i).absoluteUrl);
                    pictureBean.isLocal = filePathDataList.get(i).isLocal;
                    mPicturesArray.add(pictureBean);
                }
            }
        }
    }

    /**
     * 方法描述：初始化组件
     */
    private void initWidgets() {
        mWarehousePhotoImages = (PatchPickerImagesView) mView
                .findViewById(R.id.warehousephoto_images);
        // Kept equal to the "num" limit passed to the image picker.
        mWarehousePhotoImages.setImageNumber(8);
        mWarehousePhotoImages
                .setListener(new PatchPickerImagesListener() {
                    @Override
                    public void onPatchPickerImagesSheetItemClick(int tag) {
                        handleSheetItemClick(tag);
                    }

                    @Override
                    public void onPatchPickerDeleteImageClick() {
                        // A delete in the view triggers the same copy-back as hiding, except that
                        // large local files are compressed as each one is copied.
                        ArrayList<PictureBean> filePathDataList = mWarehousePhotoImages
                                .getFilePathDataList();
                        int size = filePathDataList.size();
                        mPicturesArray.clear();
                        for (int i = 0; i < size - 1; i++) {
                            PictureBean pictureBean = new PictureBean();
                            pictureBean.sortNum = i + 1;
                            pictureBean.absoluteUrl = filePathDataList
                                    .get(i).absoluteUrl;
                            pictureBean.relativeUrlString = filePathDataList
                                    .get(i).relativeUrlString;
                            pictureBean.name = AppUtils
                                    .getFileNameString(filePathDataList
                                            .get(i).absoluteUrl);
                            pictureBean.isLocal = filePathDataList
                                    .get(i).isLocal;
                            if (pictureBean.isLocal) {
                                // 本地图片超过3MB时压缩
                                if (FileSizeUtil.getFileOrFilesSize(pictureBean.absoluteUrl, 3) > 3.0) {
                                    String fileName = AppUtils
                                            .getFileNameString(pictureBean.absoluteUrl);
                                    // Drops as many trailing characters as the returned file name
                                    // has, then appends a timestamp name. If the name is the last
                                    // path segment, "/sd/img/a.jpg" becomes "/sd/img/" plus the
                                    // timestamp plus ".jpg", beside the original.
                                    String saveFilePath = pictureBean.absoluteUrl
                                            .substring(
                                                    0,
                                                    pictureBean.absoluteUrl
                                                            .length()
                                                            - fileName.length())
                                            + DateFormat
                                            .format("yyyyMMddhhmmss",
                                                    new Date())
                                            .toString() + ".jpg";
                                    String resize = CompressImageUtils.compressImage(
                                            getActivity(),
                                            pictureBean.absoluteUrl,
                                            saveFilePath, 100);
                                    LogUtil.i(resize);
                                    // Only the bean takes the compressed path; the view's entry
                                    // keeps the original file path on this path.
                                    pictureBean.absoluteUrl = resize;
                                    LogUtil.i(FileSizeUtil
                                            .getFileOrFilesSize(
                                                    pictureBean.absoluteUrl,
                                                    3));
                                }
                            }
                            mPicturesArray.add(pictureBean);
                        }
                    }
                });
    }

    /**
     * 方法描述：添加和选择图片
     */
    private void handleSheetItemClick(int tag) {
        // Tag 1 opens the camera and tag 2 opens the in-app image list; any other tag is ignored.
        switch (tag) {
            case 1:
                invokeCaptureFunc();
                break;
            case 2:
                Intent intent = new Intent(getActivity(),
                        ImageListActivity.class);
                Bundle bundle = new Bundle();
                // The current pictures go to the picker under "selectdata" with the limit under
                // "num"; the result is read back under "selectData".
                bundle.putSerializable("selectdata", mPicturesArray);
                bundle.putInt("num", 8);
                intent.putExtras(bundle);
                // The request is issued on the host activity, so its result is delivered to the
                // activity with this request code.
                getActivity().startActivityForResult(intent, K_PICK_PIC);
                break;
        }
    }


    /**
     * 方法名称：invokeCaptureFunc</br>
     * 方法描述：打开相机拍摄相片</br>
     */
    private void invokeCaptureFunc() {
        try {
            // Capture needs mounted external storage; otherwise only a toast is shown.
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                File tmpFolder = new File(
                        GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                if (!tmpFolder.isDirectory()) {
                    tmpFolder.mkdirs();
                }
                photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH
                        + DateFormat.format("yyyyMMddhhmmss", new Date())
                        .toString() + ".jpg";
                File file = new File(photoPath);
                // The target file is created before the intent is built, so the Uri given as the
                // output location names an existing file. photoPath keeps that path for the
                // K_CAMERA result.
                if (!file.exists()) {
                    file.createNewFile();
                }
                if (file.exists()) {
                    Intent i = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = Uri.fromFile(file);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    getActivity().startActivityForResult(i, K_CAMERA);
                }
            } else {
                Toast.makeText(getActivity(), "没有可用的SDCard", 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* 方法描述：从相册中获取图片 */
    private void invokePicMdeiaStoreFunc() {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(i, K_PICK_PIC);
    }

    /**
     * 方法描述：拍摄照片和选择照片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case K_PICK_PIC:
                // The picker result's resultCode is not checked; a non-null intent with extras
                // decides. The returned list then replaces the view's whole list.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<PictureBean> selectData = (ArrayList<PictureBean>) bundle.getSerializable("selectData");
                        ArrayList<PictureBean> arrayList = new ArrayList<PictureBean>();
                        for (int i = 0; i < selectData.size(); i++) {
                            PictureBean photoBean = selectData.get(i);
                            if (photoBean.isLocal) {
                                if (FileSizeUtil.getFileOrFilesSize(photoBean.absoluteUrl, 3) > 3.0) {
                                    AppUtils.getFileNameString(photoBean.absoluteUrl);
                                    String resize = CompressImageUtils.compressImage(getActivity(),
                                            photoBean.absoluteUrl,
                                            GlobalSettingParameter.K_CAMERA_IMAGE_PATH + DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + "_p" + i + ".jpg", 100);
                                    LogUtil.i(resize);
                                    photoBean.absoluteUrl = resize;
                                    LogUtil.i(FileSizeUtil.getFileOrFilesSize(photoBean.absoluteUrl, 3));
                                }
                            }
                            arrayList.add(photoBean);
                        }
                        mWarehousePhotoImages.setFilePathDataList(arrayList);
                    }
                }
                break;
            case K_CAMERA:
                // Only a successful capture adds an entry, and it reuses the path chosen in
                // invokeCaptureFunc.
                if (resultCode == Activity.RESULT_OK) {
                    PictureBean photoBean = new PictureBean();
                    photoBean.absoluteUrl = photoPath;
                    photoBean.isLocal = true;
                    mWarehousePhotoImages.addFilePath(photoBean);
                }
                break;
        }

        // Runs for both request codes even when nothing was added, such as after a cancelled
        // capture, so the bean always mirrors the view afterwards.
        if (requestCode == K_PICK_PIC || requestCode == K_CAMERA) {
            ArrayList<PictureBean> filePathDataList = mWarehousePhotoImages.getFilePathDataList();
            int size = filePathDataList.size();
            mPicturesArray.clear();
            for (int i = 0; i < size - 1; i++) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.sortNum = i + 1;
                pictureBean.absoluteUrl = filePathDataList.get(i).absoluteUrl;
                pictureBean.relativeUrlString = filePathDataList.get(i).relativeUrlString;
                pictureBean.name = AppUtils.getFileNameString(filePathDataList.get(i).absoluteUrl);
                pictureBean.isLocal = filePathDataList.get(i).isLocal;
                if (pictureBean.isLocal) {
                    if (FileSizeUtil.getFileOrFilesSize(pictureBean.absoluteUrl, 3) > 3.0) {
                        AppUtils.getFileNameString(pictureBean.absoluteUrl);
                        String resize = CompressImageUtils.compressImage(getActivity(),
                                pictureBean.absoluteUrl,
                                GlobalSettingParameter.K_CAMERA_IMAGE_PATH
                                        + DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + "_" + i + ".jpg", 100);
                        LogUtil.i(resize);
                        pictureBean.absoluteUrl = resize;
                        // The compressed path is also written into the view's own entry, so the
                        // view and the bean point to the same file from then on.
                        filePathDataList.get(i).absoluteUrl = resize;
                        LogUtil.i(FileSizeUtil.getFileOrFilesSize(
                                pictureBean.absoluteUrl,
                                3));
                    }
                }
                mPicturesArray.add(pictureBean);
            }
        }

    }
}
