/*
 * Lets the user build a list of up to eight warehouse photos, either taken with the camera or
 * picked through ImageListActivity, and mirrors that list into the publish bean of
 * WarehousePublishActivity. PatchPickerImagesView holds what is shown on screen. Once the page has
 * been shown, mPicturesArray is the bean's own pictures list, so clearing and refilling it updates
 * the bean directly. The fragment rebuilds mPicturesArray from all but the last view entry,
 * numbering sortNum from 1, after a deletion, after a pick or camera result, and when the page
 * becomes invisible. On every path except the visibility one, local files above the size threshold
 * are first compressed into new files beside the originals.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import java.util.UUID;

/**
 * @Title: DistributeWarehousePhotoFragment.java
 * @Description: 发布仓库照片界面
 */
public class DistributeWarehousePhotoFragment extends Fragment {
    /**
     * Request code for the image picker; onActivityResult switches on it together with K_CAMERA.
     */
    private static final int K_PICK_PIC = 3001;
    private static final int K_CAMERA = 3002;
    private View mView;
    private PatchPickerImagesView mWarehousePhotoImages;
    private ArrayList<PictureBean> mPicturesArray;
    /**
     * Target file of the pending camera capture, set by invokeCaptureFunc before the camera starts
     * and read back as the new picture's path when the K_CAMERA result arrives.
     */
    private String photoPath = "";
    /** 标志位，标志已经初始化完成。 */
    protected boolean isCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserVisibleHint ignores visibility changes until this flag is true.
        isCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_distribute_warehouse_pics_layout, null);
        initWidgets();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible, adopts the bean's pictures list as mPicturesArray (the same object,
        // not a copy) and shows it in the view, so later rebuilds write straight into the bean.
        super.setUserVisibleHint(isVisibleToUser);
        // 可见并且视图已经被创建了
        if (!isCreated) {

        } else if (isVisibleToUser) {
            if (((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().pictures != null
                    && ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().pictures.size() >= 0) {
                mPicturesArray = ((WarehousePublishActivity) getActivity()).getPublishWarehouseBean().pictures;
                mWarehousePhotoImages.setFilePathDataList(mPicturesArray);
            }
        } else {
            // 不可见并且已经被创建
            ArrayList<PictureBean> mPicBeans = mWarehousePhotoImages.getFilePathDataList();
            // Copies every view entry except the last into mPicturesArray, with sortNum counting
            // from 1; e.g. a view list of 4 entries yields 3 pictures numbered 1, 2, 3. No
            // compression is done on this path.
            int tNum = mPicBeans.size();
            mPicturesArray.clear();
            for (int tm = 0; tm < tNum - 1; tm++) {
                PictureBean picBean = new PictureBean();
                picBean.sortNum = tm + 1;
                picBean.absoluteUrl = mPicBeans.get(tm).absoluteUrl;
                picBean.relativeUrlString = mPicBeans.get(tm).relativeUrlString;
                picBean.name = AppUtils.getFileNameString(mPicBeans.get(tm).absoluteUrl);
                picBean.isLocal = mPicBeans.get(tm).isLocal;
                mPicturesArray.add(picBean);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * @Title: initWidgets
     * @Description: 初始化控件
     * @return
     * @return: void
     */
    private void initWidgets() {

        mWarehousePhotoImages = (PatchPickerImagesView) mView.findViewById(R.id.warehousephoto_images);

        // Caps the picker at eight images, the same limit that is passed to ImageListActivity as
        // num.
        mWarehousePhotoImages.setImageNumber(8);

        // The view reports sheet choices (1 camera, 2 album) and deletions back to this fragment.
        mWarehousePhotoImages.setListener(new PatchPickerImagesListener() {
            @Override
            public void onPatchPickerImagesSheetItemClick(int index) {
                handleSheetItemClick(index);
            }

            @Override
            public void onPatchPickerDeleteImageClick() {
                // After a deletion, rebuilds mPicturesArray from the remaining entries except the
                // last, compressing large local files; only the bean's copy receives the
                // compressed path, while the view keeps the original one.
                ArrayList<PictureBean> mPicBeans = mWarehousePhotoImages.getFilePathDataList();

                int tNum = mPicBeans.size();
                mPicturesArray.clear();
                for (int tm = 0; tm < tNum - 1; tm++) {
                    PictureBean picBean = new PictureBean();
                    picBean.sortNum = tm + 1;
                    picBean.absoluteUrl = mPicBeans.get(tm).absoluteUrl;
                    picBean.relativeUrlString = mPicBeans.get(tm).relativeUrlString;
                    picBean.name = AppUtils.getFileNameString(mPicBeans.get(tm).absoluteUrl);
                    picBean.isLocal = mPicBeans.get(tm).isLocal;
                    //压缩>3M的照片
                    if (picBean.isLocal &&
                            FileSizeUtil.getFileOrFilesSize(picBean.absoluteUrl, 3) > 3.0) {
                        String fileName = AppUtils.getFileNameString(picBean.absoluteUrl);
                        // Keeps the original's folder by dropping as many trailing characters as
                        // the file name has; e.g. an 18-character path ending in a 5-character
                        // name keeps its first 13 characters. It then appends a timestamp, an
                        // underscore, a random UUID and .jpg, so repeated compressions get
                        // distinct names.
                        String tCompressPath = picBean.absoluteUrl.substring(0, picBean.absoluteUrl.length() - fileName.length());
                        tCompressPath = tCompressPath + (String) DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + "_" + UUID.randomUUID().toString() + ".jpg";
                        String tPath = CompressImageUtils.compressImage(DistributeWarehousePhotoFragment.this.getActivity(),
                                picBean.absoluteUrl, tCompressPath, 100);
                        LogUtil.i(tPath);
                        // The path returned by compressImage replaces absoluteUrl.
                        picBean.absoluteUrl = tPath;
                        LogUtil.i(FileSizeUtil.getFileOrFilesSize(picBean.absoluteUrl, 3));
                    }
                    mPicturesArray.add(picBean);
                }

            }
        });
    }

    /**
     * Index 1 starts the camera, index 2 opens ImageListActivity, and any other index is ignored.
     * Both need WRITE_EXTERNAL_STORAGE; a checkSelfPermission result other than 0
     * (PERMISSION_GRANTED) only requests write and read permissions with request codes 1 and 2 and
     * starts nothing, so the user has to tap again after granting.
     */
    private void handleSheetItemClick(int index) {
        switch (index) {
        case 1: // 拍照
            {
                int tPermissionResult = ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (tPermissionResult != 0) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                            1);
                    ActivityCompat.requestPermissions(getActivity(), new String[] { "android.permission.READ_EXTERNAL_STORAGE" },
                            2);
                } else {
                    invokeCaptureFunc();
                }
            }

            break;
        case 2: // 从照片中选择
            {
                int tPermissionResult = ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (tPermissionResult != 0) {
                    ActivityCompat.requestPermissions(getActivity(), new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                            1);
                    ActivityCompat.requestPermissions(getActivity(), new String[] { "android.permission.READ_EXTERNAL_STORAGE" },
                            2);
                } else {
                    // Hands the picker the current selection and a limit of 8.
                    Intent tTmpIntent = new Intent(this.getActivity(), ImageListActivity.class);
                    Bundle tBundle = new Bundle();
                    tBundle.putSerializable("selectdata", mPicturesArray);
                    tBundle.putInt("num", 8);
                    tTmpIntent.putExtras(tBundle);
                    // Started on the host activity, so the activity receives the result under
                    // K_PICK_PIC.
                    getActivity().startActivityForResult(tTmpIntent, K_PICK_PIC);
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * @Title: invokeCaptureFunc
     * @Description: 调用相机模块
     * @return
     * @return: void
     */
    private void invokeCaptureFunc() {
        // Creates an empty .jpg named by timestamp under K_CAMERA_IMAGE_PATH, keeps its path in
        // photoPath, and asks the camera app to write its picture there under K_CAMERA. Without
        // mounted external storage it only shows a toast; any exception is printed and swallowed.
        try {
            // 检测相机是否可以启动
            String tSDState = Environment.getExternalStorageState();
            if (tSDState.equals(android.os.Environment.MEDIA_MOUNTED)) {
                File picPath = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                if (!picPath.isDirectory()) {
                    picPath.mkdirs();
                }
                photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH
                        + (String) DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpg";
                File tDstFile = new File(photoPath);
                if (!tDstFile.exists()) {
                    tDstFile.createNewFile();
                }
                // The camera starts only if the target file exists after the creation attempt.
                if (tDstFile.exists()) {
                    // 启动相机模块
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Uri.fromFile gives the camera a file URI to write the image into.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tDstFile));
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    getActivity().startActivityForResult(intent, K_CAMERA);
                }
            } else {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getActivity(), "没有可用的SDCard", 0).show();
            }
        } catch (Exception tExp) {
            tExp.printStackTrace();
        }

    }

    /**
     * @Title: invokePicMdeiaStoreFunc
     * @Description: 调用手机相册
     * @return: void
     */
    private void invokePicMdeiaStoreFunc() {
        // Opens the system gallery with ACTION_PICK under the same K_PICK_PIC code, so its result
        // would go through the same branch of onActivityResult.
        Intent tIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(tIntent, K_PICK_PIC);
    }

    /**
     * @Title: onActivityResult
     * @Description: 调用相册模块或者相机模块返回的数据
     * @return: void
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick replaces the view's list with the returned selection, and a successful capture
        // appends photoPath as a local picture. A pick with null data or no extras leaves the view
        // unchanged, and a cancelled capture adds nothing.
        switch (requestCode) {
        case K_PICK_PIC: // 相册
            if (data != null) {
                Bundle tBundle = data.getExtras();
                ArrayList<PictureBean> mPicBeans = new ArrayList<PictureBean>();
                if (tBundle != null) {
                    // The selection comes back as a serialized PictureBean list; each local file
                    // above the size threshold is compressed first, and the view shows the
                    // compressed path.
                    mPicBeans = (ArrayList<PictureBean>) tBundle.getSerializable("selectData");
                    ArrayList<PictureBean> mPicTemp = new ArrayList<PictureBean>();
                    for (int tm = 0; tm < mPicBeans.size(); tm++) {
                        PictureBean picBean = mPicBeans.get(tm);
                        //压缩>3M的照片
                        if (picBean.isLocal &&
                                FileSizeUtil.getFileOrFilesSize(picBean.absoluteUrl, 3) > 3.0) {
                            String fileName = AppUtils.getFileNameString(picBean.absoluteUrl);
                            String tCompressPath = picBean.absoluteUrl.substring(0, picBean.absoluteUrl.length() - fileName.length());
                            tCompressPath = tCompressPath + (String) DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + "_" + UUID.randomUUID().toString() + ".jpg";
                            String tPath = CompressImageUtils.compressImage(DistributeWarehousePhotoFragment.this.getActivity(),
                                    picBean.absoluteUrl, tCompressPath, 100);
                            LogUtil.i(tPath);
                            picBean.absoluteUrl = tPath;
                            LogUtil.i(FileSizeUtil.getFileOrFilesSize(picBean.absoluteUrl, 3));
                        }
                        mPicTemp.add(picBean);
                    }
                    mWarehousePhotoImages.setFilePathDataList(mPicTemp);
                }
            }
            break;
        case K_CAMERA: // 相机
            if (resultCode != Activity.RESULT_OK) {
                break;
            }
            // sortNum and name for the captured photo are assigned when the list is mirrored
            // below.
            PictureBean picBean = new PictureBean();
            picBean.absoluteUrl = photoPath;
            picBean.isLocal = true;
            mWarehousePhotoImages.addFilePath(picBean);
            break;
        default:
            break;
        }

        // After either request, mirrors the view into mPicturesArray in the same way as the delete
        // listener, again skipping the last entry. Here the compressed path is also written back
        // into the view's own entry, so the view and the bean point at the same compressed file.
        if (requestCode == K_PICK_PIC || requestCode == K_CAMERA) {
            ArrayList<PictureBean> mPicBeans = mWarehousePhotoImages.getFilePathDataList();

            int tNum = mPicBeans.size();
            mPicturesArray.clear();
            for (int tm = 0; tm < tNum - 1; tm++) {
                PictureBean pic = new PictureBean();
                pic.sortNum = tm + 1;
                pic.absoluteUrl = mPicBeans.get(tm).absoluteUrl;
                pic.relativeUrlString = mPicBeans.get(tm).relativeUrlString;
                pic.name = AppUtils.getFileNameString(mPicBeans.get(tm).absoluteUrl);
                pic.isLocal = mPicBeans.get(tm).isLocal;
                //压缩>3M的照片
                if (pic.isLocal &&
                        FileSizeUtil.getFileOrFilesSize(pic.absoluteUrl, 3) > 3.0) {
                    String fileName = AppUtils.getFileNameString(pic.absoluteUrl);
                    String tCompressPath = pic.absoluteUrl.substring(0, pic.absoluteUrl.length() - fileName.length());
                    tCompressPath = tCompressPath + (String) DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + "_" + UUID.randomUUID().toString() + ".jpg";
                    String tPath = CompressImageUtils.compressImage(DistributeWarehousePhotoFragment
                            .this.getActivity(),
                            pic.absoluteUrl, tCompressPath, 100);
                    pic.absoluteUrl = tPath;
                    mPicBeans.get(tm).absoluteUrl = tPath;
                }
                mPicturesArray.add(pic);
            }
        }
    }
}
