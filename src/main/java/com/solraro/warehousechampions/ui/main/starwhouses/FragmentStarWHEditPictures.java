/*
 * Manages the photo section of a warehouse edit screen as seven picture categories, each shown as
 * a PatchPickerImagesView with a caption giving its label, count and cap. When the fragment
 * becomes visible, it reads the host StarWarehouseEditActivity's warehouse bean, sorts that bean's
 * pictures into the seven category lists by each picture's id, and pushes the lists to the views
 * through updata. Picker taps launch the camera or ImageListActivity with a per-category request
 * code. onActivityResult adds the returned pictures to that category and then rebuilds
 * mPictureBeans from all seven lists in a fixed order, while deleteImage resyncs one category and
 * the combined list from its view. The views found by initWidget, which runs from onCreateView,
 * must exist before setUserVisibleHint or any callback touches them.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * The host must be a StarWarehouseEditActivity, because setUserVisibleHint casts getActivity() to
 * it; any other host makes that cast throw ClassCastException.
 */
public class FragmentStarWHEditPictures extends Fragment
{
    /**
     * This is the root view inflated in onCreateView, and initWidget looks up every caption and
     * picker inside it.
     */
    private View mView;

    /**
     * Each category has a caption and a picker, and each pair is passed together to deleteImage,
     * addPictureFromCamera and addPictureFromPhoto so that the caption count follows the picker.
     */
    private TextView mStructureText;
    private PatchPickerImagesView mStructureImage;
    private TextView mFloorText;
    private PatchPickerImagesView mFloorImage;
    private TextView mInnerTempText;
    private PatchPickerImagesView mInnerTempImage;
    private TextView multhouseText;
    private PatchPickerImagesView multhouseImage;
    private TextView mUtcfcText;
    private PatchPickerImagesView mUtcfcImage;
    private TextView mAssistDevicesText;
    private PatchPickerImagesView mAssistDevicesImage;
    private TextView mOtherText;
    private PatchPickerImagesView mOtherImage;

    /**
     * A new timestamped path is set here each time the camera is launched; the picture that is
     * kept is written to a separate file in addPictureFromCamera.
     */
    private String photoPath;

    /**
     * Holds the combined picture list for all categories. Once setUserVisibleHint has run with a
     * warehouse bean, this field refers to that bean's own pictures list, so clearing and
     * refilling it in onActivityResult and deleteImage changes the bean's list directly.
     */
    private ArrayList<PictureBean> mPictureBeans = new ArrayList<>();

    /**
     * The per-category lists are filled from mPictureBeans by picture id (52, -1, -2, -3, 62, 66
     * and 0, in declaration order). Camera and gallery results stamp the same ids on new pictures,
     * so those pictures sort back into the same list on the next visit.
     */
    private ArrayList<PictureBean> mStructurePicturesArray = new ArrayList<>();
    private ArrayList<PictureBean> mFloorPicturesArray = new ArrayList<>();
    private ArrayList<PictureBean> mInnerTempPicturesArray = new ArrayList<>();
    private ArrayList<PictureBean> multhousePicturesArray = new ArrayList<>();
    private ArrayList<PictureBean> mUtcfcPicturesArray = new ArrayList<>();
    private ArrayList<PictureBean> mAssistDevicesPicturesArray = new ArrayList<>();
    private ArrayList<PictureBean> mOtherPicturesArray = new ArrayList<>();

    /**
     * The request codes come in one pair per category: the odd code is for the camera and the even
     * one for the gallery. onActivityResult switches on them, and its closing check must list all
     * fourteen for the combined list to be rebuilt.
     */
    private static final int K_STRUCTURE_CAMERA = 4001;
    private static final int K_STRUCTUEW_PHOTO = 4002;
    private static final int K_FLOOR_CAMERA = 4003;
    private static final int K_FLOOR_PHOTO = 4004;
    private static final int K_INNERTEMP_CAMERA = 4005;
    private static final int K_INNERTEMP_PHOTO = 4006;
    private static final int K_MULTHOUSE_CAMERA = 4007;
    private static final int K_MULTHOUSE_PHOTO = 4008;
    private static final int K_UTCFC_CAMERA = 4009;
    private static final int K_UTCFC_PHOTO = 4010;
    private static final int K_ASSISTDEVICE_CAMERA = 4011;
    private static final int K_ASSISTDEVICE_PHOTO = 4012;
    private static final int K_OTHER_CAMERA = 4013;
    private static final int K_OTHER_PHOTO = 4014;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The views are looked up right after inflation, so the picker listeners are in place
        // before anything is shown.
        mView = inflater.inflate(R.layout.fragment_starwhedit_pictures_layout , null);
        initWidget();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Runs whenever visibility is reported for this fragment. The lists are rebuilt only when
        // the fragment becomes visible and the host has a warehouse bean; otherwise the current
        // lists and views are left as they are.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            if (((StarWarehouseEditActivity)getActivity()).getWarehouseBean() != null)
            {
                // All seven lists are emptied first so that a repeat visit does not append the
                // bean's pictures a second time. The size checks only skip clearing lists that are
                // already empty.
                if (mStructurePicturesArray != null && mStructurePicturesArray.size() > 0)
                {
                    mStructurePicturesArray.clear();
                }

                if (mFloorPicturesArray != null && mFloorPicturesArray.size() > 0)
                {
                    mFloorPicturesArray.clear();
                }

                if (mInnerTempPicturesArray != null && mInnerTempPicturesArray.size() > 0)
                {
                    mInnerTempPicturesArray.clear();
                }

                if (multhousePicturesArray != null && multhousePicturesArray.size() > 0)
                {
                    multhousePicturesArray.clear();
                }

                if (mUtcfcPicturesArray != null && mUtcfcPicturesArray.size() > 0)
                {
                    mUtcfcPicturesArray.clear();
                }

                if (mAssistDevicesPicturesArray != null && mAssistDevicesPicturesArray.size() > 0)
                {
                    mAssistDevicesPicturesArray.clear();
                }

                if (mOtherPicturesArray != null && mOtherPicturesArray.size() > 0)
                {
                    mOtherPicturesArray.clear();
                }

                // Takes the bean's list by reference rather than copying it, so later writes to
                // mPictureBeans land in the bean.
                mPictureBeans = ((StarWarehouseEditActivity)getActivity()).getWarehouseBean().pictures;
                for (int i = 0; i < mPictureBeans.size(); i++)
                {
                    PictureBean pictureBean = mPictureBeans.get(i);
                    // Each picture goes to at most one category, by exact id match. A picture with
                    // any other id is placed in none, and since onActivityResult rebuilds
                    // mPictureBeans only from the seven lists, such a picture drops out of the
                    // bean's list on the next camera or gallery result.
                    if (pictureBean.id == 52)
                    {
                        mStructurePicturesArray.add(pictureBean);
                    }

                    else if (pictureBean.id == -1)
                    {
                        mFloorPicturesArray.add(pictureBean);
                    }

                    else if (pictureBean.id == -2)
                    {
                        mInnerTempPicturesArray.add(pictureBean);
                    }

                    else if (pictureBean.id == -3)
                    {
                        multhousePicturesArray.add(pictureBean);
                    }

                    else if (pictureBean.id == 62)
                    {
                        mUtcfcPicturesArray.add(pictureBean);
                    }

                    else if (pictureBean.id == 66)
                    {
                        mAssistDevicesPicturesArray.add(pictureBean);
                    }

                    else if (pictureBean.id == 0)
                    {
                        mOtherPicturesArray.add(pictureBean);
                    }
                }
                // updata writes to the views found by initWidget, so this step needs onCreateView
                // to have run already.
                updata();
            }
        }
    }

    /**
     * @return void
     * 功能描述：更新界面
     */
    private void updata()
    {
        // Pushes each category list into its picker and writes a caption made of the label, two
        // spaces and count over cap; for example, three floor pictures give "地坪  3/4". The caps
        // here (4, 4, 2, 3, 7, 6, 8) match the values given to setImageNumber in initWidget and
        // the num values passed in onActivityResult.
        mStructureImage.setFilePathDataList(mStructurePicturesArray);
        mStructureText.setText("建筑结构" + "  " + mStructurePicturesArray.size() + "/4");

        mFloorImage.setFilePathDataList(mFloorPicturesArray);
        mFloorText.setText("地坪" + "  " + mFloorPicturesArray.size() + "/4");

        mInnerTempImage.setFilePathDataList(mInnerTempPicturesArray);
        mInnerTempText.setText("温控库内部" + "  " + mInnerTempPicturesArray.size() + "/2");

        multhouseImage.setFilePathDataList(multhousePicturesArray);
        multhouseText.setText("多层库外形" + "  " + multhousePicturesArray.size() + "/3");

        mUtcfcImage.setFilePathDataList(mUtcfcPicturesArray);
        mUtcfcText.setText("消防系统" + "  " + mUtcfcPicturesArray.size() + "/7");

        mAssistDevicesImage.setFilePathDataList(mAssistDevicesPicturesArray);
        mAssistDevicesText.setText("辅助设施" + "  " + mAssistDevicesPicturesArray.size() + "/6");

        mOtherImage.setFilePathDataList(mOtherPicturesArray);
        mOtherText.setText("其他" + "  " + mOtherPicturesArray.size() + "/8");
    }

    /**
     * @return void
     * 功能描述：初始化控件
     */
    private void initWidget()
    {
        // Every category is wired the same way. The code finds the caption and picker, sets the
        // picker's cap with setImageNumber, and registers a listener: sheet index 1 starts the
        // camera, 2 opens the gallery, and any other index is ignored. The delete callback hands
        // the same list, view, label and cap to deleteImage. A new category needs its own pair of
        // request codes, cases in onActivityResult and entries in updata and setUserVisibleHint.
        mStructureText = (TextView) mView.findViewById(R.id.structure_text);
        mStructureImage = (PatchPickerImagesView) mView.findViewById(R.id.structure_image);
        mStructureImage.setImageNumber(4);
        mStructureImage.setListener(new PatchPickerImagesListener()
        {
            @Override
            public void onPatchPickerImagesSheetItemClick(int index)
            {
                switch (index)
                {
                    case 1:
                        //拍照
                        invokeCaptureFunc(K_STRUCTURE_CAMERA);
                        break;
                    case 2:
                        //图库
                        invokePicMdeiaStoreFunc(K_STRUCTUEW_PHOTO,4,mStructurePicturesArray);
                        break;
                }
            }

            @Override
            public void onPatchPickerDeleteImageClick()
            {
                // deleteImage reads the remaining pictures from mStructureImage itself, not from
                // mStructurePicturesArray, and rebuilds the list from them.
                deleteImage(mStructurePicturesArray,mStructureImage,mStructureText,"建筑结构",4);
            }
        });

        mFloorText = (TextView) mView.findViewById(R.id.floor_text);
        mFloorImage = (PatchPickerImagesView) mView.findViewById(R.id.floor_image);
        mFloorImage.setImageNumber(4);
        mFloorImage.setListener(new PatchPickerImagesListener()
        {
            @Override
            public void onPatchPickerImagesSheetItemClick(int index)
            {
                switch (index)
                {
                    case 1:
                        invokeCaptureFunc(K_FLOOR_CAMERA);
                        break;
                    case 2:
                        invokePicMdeiaStoreFunc(K_FLOOR_PHOTO,4,mFloorPicturesArray);
                        break;
                }
            }

            @Override
            public void onPatchPickerDeleteImageClick()
            {
                deleteImage(mFloorPicturesArray,mFloorImage,mFloorText,"地坪",4);
            }
        });

        mInnerTempText = (TextView) mView.findViewById(R.id.innertemp_text);
        mInnerTempImage = (PatchPickerImagesView) mView.findViewById(R.id.innertemp_image);
        // This cap of 2 must equal the num passed for this category to invokePicMdeiaStoreFunc,
        // deleteImage and the add methods; otherwise the caption and the selector limit disagree.
        mInnerTempImage.setImageNumber(2);
        mInnerTempImage.setListener(new PatchPickerImagesListener()
        {
            @Override
            public void onPatchPickerImagesSheetItemClick(int index)
            {
                switch (index)
                {
                    case 1:
                        invokeCaptureFunc(K_INNERTEMP_CAMERA);
                        break;
                    case 2:
                        invokePicMdeiaStoreFunc(K_INNERTEMP_PHOTO,2,mInnerTempPicturesArray);
                        break;
                }

            }

            @Override
            public void onPatchPickerDeleteImageClick()
            {
                deleteImage(mInnerTempPicturesArray,mInnerTempImage,mInnerTempText,"温控库内部",2);
            }
        });

        multhouseText = (TextView) mView.findViewById(R.id.multhouse_text);
        multhouseImage = (PatchPickerImagesView) mView.findViewById(R.id.multhouse_image);
        // The multi-storey category allows three pictures, and its caption and gallery limit use
        // the same 3.
        multhouseImage.setImageNumber(3);
        multhouseImage.setListener(new PatchPickerImagesListener()
        {
            @Override
            public void onPatchPickerImagesSheetItemClick(int index)
            {
                switch (index)
                {
                    case 1:
                        invokeCaptureFunc(K_MULTHOUSE_CAMERA);
                        break;
                    case 2:
                        invokePicMdeiaStoreFunc(K_MULTHOUSE_PHOTO,3,multhousePicturesArray);
                        break;
                }
            }

            @Override
            public void onPatchPickerDeleteImageClick()
            {
                deleteImage(multhousePicturesArray,multhouseImage,multhouseText,"多层库外形",3);
            }
        });

        mUtcfcText = (TextView) mView.findViewById(R.id.utcfc_text);
        mUtcfcImage = (PatchPickerImagesView) mView.findViewById(R.id.utcfc_image);
        // This category has the cap 7 and the picture id 62 in onActivityResult and
        // setUserVisibleHint.
        mUtcfcImage.setImageNumber(7);
        mUtcfcImage.setListener(new PatchPickerImagesListener()
        {
            @Override
            public void onPatchPickerImagesSheetItemClick(int index)
            {
                switch (index)
                {
                    case 1:
                        //拍照
                        invokeCaptureFunc(K_UTCFC_CAMERA);
                        break;
                    case 2:
                        //图库
                        invokePicMdeiaStoreFunc(K_UTCFC_PHOTO,7,mUtcfcPicturesArray);
                        break;
                }
            }

            @Override
            public void onPatchPickerDeleteImageClick()
            {
                deleteImage(mUtcfcPicturesArray,mUtcfcImage,mUtcfcText,"消防系统",7);
            }
        });

        mAssistDevicesText = (TextView) mView.findViewById(R.id.assistdevices_text);
        mAssistDevicesImage = (PatchPickerImagesView) mView.findViewById(R.id.assistdevices_image);
        // This category has the cap 6 and the picture id 66 in onActivityResult and
        // setUserVisibleHint.
        mAssistDevicesImage.setImageNumber(6);
        mAssistDevicesImage.setListener(new PatchPickerImagesListener()
        {
            @Override
            public void onPatchPickerImagesSheetItemClick(int index)
            {
                switch (index)
                {
                    case 1:
                        //拍照
                        invokeCaptureFunc(K_ASSISTDEVICE_CAMERA);
                        break;
                    case 2:
                        //图库
                        invokePicMdeiaStoreFunc(K_ASSISTDEVICE_PHOTO,6,mAssistDevicesPicturesArray);
                        break;
                }
            }

            @Override
            public void onPatchPickerDeleteImageClick()
            {
                deleteImage(mAssistDevicesPicturesArray,mAssistDevicesImage,mAssistDevicesText,"辅助设施",6);
            }
        });

        mOtherText = (TextView) mView.findViewById(R.id.other_text);
        mOtherImage = (PatchPickerImagesView) mView.findViewById(R.id.other_image);
        // The catch-all category has the largest cap, 8, and uses the picture id 0.
        mOtherImage.setImageNumber(8);
        mOtherImage.setListener(new PatchPickerImagesListener()
        {
            @Override
            public void onPatchPickerImagesSheetItemClick(int index)
            {
                switch (index)
                {
                    case 1:
                        //拍照
                        invokeCaptureFunc(K_OTHER_CAMERA);
                        break;
                    case 2:
                        //图库
                        invokePicMdeiaStoreFunc(K_OTHER_PHOTO,8,mOtherPicturesArray);
                        break;
                }
            }

            @Override
            public void onPatchPickerDeleteImageClick()
            {
                deleteImage(mOtherPicturesArray,mOtherImage,mOtherText,"其他",8);
            }
        });

    }

    /**
     * 调用Android拍照系统
     */
    private void invokeCaptureFunc(int requestCode)
    {
        // Starts the system camera for one category, and requestCode tells onActivityResult which
        // list receives the shot.
        try
        {
            // With no mounted external storage, nothing is launched and a short toast is shown
            // instead (0 is the value of Toast.LENGTH_SHORT).
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {     //如果未安装SD卡
                Toast.makeText(getActivity(), "没有可用的SDCard", 0).show();
            } else
            {                                                      //SD卡已经安装
                // Creates the camera directory, including any missing parents, before a file is
                // made inside it.
                File dirFile = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);         //建立目录
                if (!dirFile.isDirectory())
                {
                    dirFile.mkdirs();
                }

                // The file name is the current time formatted as yyyyMMddhhmmss; createNewFile
                // below creates an empty file only when none exists at that path.
                photoPath = GlobalSettingParameter.K_CAMERA_IMAGE_PATH + DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpg";
                //建立文件
                File file = new File(photoPath);
                if (!file.exists())
                {
                    file.createNewFile();
                }
                // The camera starts only when that file exists. The intent carries no output
                // location, so the captured image comes back as a Bitmap in the result's "data"
                // extra, which addPictureFromCamera reads.
                if (file.exists())
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // The camera is started from the host activity rather than the fragment, so
                    // the result reaches the activity first, and this fragment's onActivityResult
                    // sees it only if that activity passes it on.
                    getActivity().startActivityForResult(intent, requestCode);
                }
            }
        } catch (Exception e)
        {
            // Any exception, for example from createNewFile or from starting the camera, is only
            // printed; no camera starts and the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 调用本地照片的功能
     */
    private void invokePicMdeiaStoreFunc(int requestCode, int num, ArrayList<PictureBean> pictureArray)
    {
        // Opens ImageListActivity with the category's current list under "selectdata" and its cap
        // under "num". The chosen pictures come back through the same activity-level result path
        // as the camera and are handled in addPictureFromPhoto.
        Intent intent = new Intent(getActivity(), ImageListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectdata" , pictureArray);
        bundle.putInt("num" , num);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * @return void
     * 功能描述：删除图片
     */
    private void deleteImage(ArrayList<PictureBean> pictureArray,PatchPickerImagesView imageView,TextView textView,String name,int num)
    {
        // Order matters here: the category's old entries are removed from the combined list before
        // the category list is cleared, because removeAll matches against them. For example, if
        // the picker now holds A, B and an "add" tile, the list becomes copies of A and B with
        // sortNum 1 and 2, and the caption shows a count of 2.
        mPictureBeans.removeAll(pictureArray);
        pictureArray.clear();

        // Builds new PictureBean objects from the picker's entries. sortNum is renumbered from 1
        // in picker order, name comes from absoluteUrl via AppUtils.getFileNameString, and id,
        // isLocal and both URLs are carried over.
        ArrayList<PictureBean> mUtcfcPictures = imageView.getFilePathDataList();
        for (int i = 0; i < mUtcfcPictures.size(); i++)
        {
            PictureBean pictureBean = new PictureBean();
            pictureBean.sortNum = i + 1;
            pictureBean.absoluteUrl = mUtcfcPictures.get(i).absoluteUrl;
            pictureBean.relativeUrlString = mUtcfcPictures.get(i).relativeUrlString;
            pictureBean.name = AppUtils.getFileNameString(mUtcfcPictures.get(i).absoluteUrl);
            pictureBean.isLocal = mUtcfcPictures.get(i).isLocal;
            pictureBean.id = mUtcfcPictures.get(i).id;

            // Entries whose absoluteUrl is "add" are skipped, so they are never counted or stored.
            if (!pictureBean.absoluteUrl.equals("add"))
            {
                pictureArray.add(pictureBean);
            }
        }
        imageView.setFilePathDataList(pictureArray);
        textView.setText(name + "  " + pictureArray.size() + "/" + num);
        // The category's pictures now sit at the end of mPictureBeans, so the category order there
        // changes until onActivityResult rebuilds the list.
        mPictureBeans.addAll(pictureArray);
    }

    /**
     * @return void
     * 功能描述：从相机获取图片回调
     */
    private void addPictureFromCamera(Intent data, ArrayList<PictureBean> pictureArray, PatchPickerImagesView imageView, TextView textView, String name, int num, int id)
    {
        // Saves the Bitmap returned by the camera as a JPEG and adds it to one category, where id
        // is the category id stamped on the new picture. Nothing happens when external storage is
        // not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            //创建文件夹
            File file = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
            if (!file.exists())
            {
                file.mkdir();
            }

            //取得存储的路径
            String filepathString = GlobalSettingParameter.K_CAMERA_IMAGE_PATH + System.currentTimeMillis() + ".jpg";

            //从data取得图片
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

            //保存图片
            FileOutputStream fileOutputStream = null;
            // The file is named from System.currentTimeMillis() and written at JPEG quality 100.
            // If compress returns false or any exception occurs, the method returns before a
            // picture is added, so the list, picker and caption stay unchanged.
            try
            {
                fileOutputStream = new FileOutputStream(filepathString);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream))
                {
                    return;
                }
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e)
            {
                e.printStackTrace();
                return;
            } finally
            {
                // Closes the stream on every path, including the early returns above.
                if (fileOutputStream != null)
                {
                    try
                    {
                        fileOutputStream.close();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            PictureBean bean = new PictureBean();
            // Large files are recompressed: when FileSizeUtil.getFileOrFilesSize with second
            // argument 3 reports more than 3, CompressImageUtils writes a new file, and
            // filepathString switches to the returned path, which is also logged. The target path
            // is filepathString minus its last fileName.length() characters, followed by a
            // yyyyMMddhhmmss name.
            if (FileSizeUtil.getFileOrFilesSize(filepathString,3) > 3)
            {
                String fileName = AppUtils.getFileNameString(filepathString);
                String path = CompressImageUtils.compressImage(getActivity(),filepathString,filepathString.substring(0,filepathString.length() - fileName.length()) + DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpg",100);
                LogUtil.i(path);
                filepathString = path;
            }
            // Only absoluteUrl, id and isLocal are set here, and sortNum is not. The bean goes to
            // both the picker and the category list, so repeated shots append; mPictureBeans is
            // refreshed afterwards by onActivityResult.
            bean.absoluteUrl = filepathString;
            bean.id = id;
            bean.isLocal = true;
            imageView.addFilePath(bean);
            pictureArray.add(bean);
            textView.setText(name + "  " + pictureArray.size() + "/" + num);
        }
    }

    /**
     * @return void
     * 功能描述：从图库获取图片回调
     */
    private void addPictureFromPhoto(Intent data, ArrayList<PictureBean> pictureArray, PatchPickerImagesView imageView, TextView textView, String name, int num, int id)
    {
        // Gallery results replace the category rather than appending to it: the list is cleared
        // first and then refilled with the whole selection. If the result carries no extras, the
        // list is left empty.
        pictureArray.clear();
        Bundle bundle = data.getExtras();
        if (bundle != null)
        {
            //接收选择器获取到的图片
            ArrayList<PictureBean> selectData = (ArrayList<PictureBean>) bundle.getSerializable("selectData");
            // The selection is read from the "selectData" extra. Its beans are changed in place
            // and kept in the order they came back.
            ArrayList<PictureBean> beans = new ArrayList<>();
            for (int i = 0; i < selectData.size(); i++)
            {
                PictureBean pictureBean = selectData.get(i);

                // Only local pictures get the category id and possible recompression; other
                // entries keep the id and path they came with.
                if (pictureBean.isLocal)
                {
                    pictureBean.id = id;

                    // Uses the same size test as addPictureFromCamera, but the compressed copy
                    // goes to the camera image directory under a yyyyMMddhhmmss name, and
                    // absoluteUrl is repointed to it.
                    if (FileSizeUtil.getFileOrFilesSize(pictureBean.absoluteUrl,3) > 3)
                    {
                        String path = CompressImageUtils.compressImage(getActivity(),pictureBean.absoluteUrl,GlobalSettingParameter.K_CAMERA_IMAGE_PATH + DateFormat.format("yyyyMMddhhmmss", new Date()).toString() + ".jpg",100);
                        LogUtil.i(path);
                        pictureBean.absoluteUrl = path;
                        pictureBean.isLocal = true;
                    }
                }
                beans.add(pictureBean);
            }

            // The picker and the category list receive the same bean objects, and the caption then
            // shows the new total against the cap.
            imageView.setFilePathDataList(beans);
            for (int i = 0; i < beans.size(); i++)
            {
                pictureArray.add(beans.get(i));
            }
            textView.setText(name + "  " + pictureArray.size() + "/" + num);
        }
    }

    /**
     * Handles all fourteen request codes. resultCode is not examined: a camera result is accepted
     * when it has extras, and a gallery result when it has data, so a result with no data changes
     * no category.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Each pair of cases passes the list, picker, caption, label, cap and id that
            // setUserVisibleHint and updata use for that category; the id given here is what sorts
            // the picture back into this category later.
            case K_STRUCTURE_CAMERA:
                //如果从相机回调
                if (data != null && data.getExtras() != null)
                {
                    addPictureFromCamera(data,mStructurePicturesArray,mStructureImage,mStructureText,"建筑结构",4,52);
                }
                break;

            case K_STRUCTUEW_PHOTO:
                //如果从相册回调
                if (data != null)
                {
                    addPictureFromPhoto(data,mStructurePicturesArray,mStructureImage,mStructureText,"建筑结构",4,52);
                }
                break;

            case K_FLOOR_CAMERA:
                //如果从相机回调
                if (data != null && data.getExtras() != null)
                {
                    addPictureFromCamera(data,mFloorPicturesArray,mFloorImage,mFloorText,"地坪",4,-1);
                }
                break;

            case K_FLOOR_PHOTO:
                //如果从相册回调
                if (data != null)
                {
                    addPictureFromPhoto(data,mFloorPicturesArray,mFloorImage,mFloorText,"地坪",4,-1);
                }
                break;

            case K_INNERTEMP_CAMERA:
                //如果从相机回调
                if (data != null && data.getExtras() != null)
                {
                    addPictureFromCamera(data,mInnerTempPicturesArray,mInnerTempImage,mInnerTempText,"温控库内部",2,-2);
                }
                break;

            case K_INNERTEMP_PHOTO:
                //如果从相册回调
                if (data != null)
                {
                    addPictureFromPhoto(data,mInnerTempPicturesArray,mInnerTempImage,mInnerTempText,"温控库内部",2,-2);
                }
                break;

            case K_MULTHOUSE_CAMERA:
                //如果从相机回调
                if (data != null && data.getExtras() != null)
                {
                    addPictureFromCamera(data,multhousePicturesArray,multhouseImage,multhouseText,"多层库外形",3,-3);
                }
                break;

            case K_MULTHOUSE_PHOTO:
                //如果从相册回调
                if (data != null)
                {
                    addPictureFromPhoto(data,multhousePicturesArray,multhouseImage,multhouseText,"多层库外形",3,-3);
                }
                break;

            case K_UTCFC_CAMERA:
                //如果从相机回调
                if (data != null && data.getExtras() != null)
                {
                    addPictureFromCamera(data,mUtcfcPicturesArray,mUtcfcImage,mUtcfcText,"消防系统",7,62);
                }
                break;

            case K_UTCFC_PHOTO:
                //如果从相册回调
                if (data != null)
                {
                    addPictureFromPhoto(data,mUtcfcPicturesArray,mUtcfcImage,mUtcfcText,"消防系统",7,62);
                }
                break;

            case K_ASSISTDEVICE_CAMERA:
                //如果从相机回调
                if (data != null && data.getExtras() != null)
                {
                    addPictureFromCamera(data,mAssistDevicesPicturesArray,mAssistDevicesImage,mAssistDevicesText,"辅助设施",6,66);
                }
                break;

            case K_ASSISTDEVICE_PHOTO:
                //如果从相册回调
                if (data != null)
                {
                    addPictureFromPhoto(data,mAssistDevicesPicturesArray,mAssistDevicesImage,mAssistDevicesText,"辅助设施",6,66);
                }
                break;

            // The id 0 passed here matches the test that setUserVisibleHint uses for
            // mOtherPicturesArray, so these pictures return to the same category on the next
            // visit.
            case K_OTHER_CAMERA:
                //如果从相机回调
                if (data != null && data.getExtras() != null)
                {
                    addPictureFromCamera(data,mOtherPicturesArray,mOtherImage,mOtherText,"其他",8,0);
                }
                break;

            case K_OTHER_PHOTO:
                //如果从相册回调
                if (data != null)
                {
                    addPictureFromPhoto(data,mOtherPicturesArray,mOtherImage,mOtherText,"其他",8,0);
                }
                break;

            default:
                break;
        }

        // After any of this fragment's codes, mPictureBeans is rebuilt from the seven lists in a
        // fixed category order, even when the case above added nothing. Because mPictureBeans may
        // be the bean's own list, the warehouse bean sees the new pictures at once.
        if (requestCode == K_STRUCTURE_CAMERA || requestCode == K_STRUCTUEW_PHOTO || requestCode == K_FLOOR_CAMERA || requestCode == K_FLOOR_PHOTO
            || requestCode == K_INNERTEMP_CAMERA || requestCode == K_INNERTEMP_PHOTO || requestCode == K_MULTHOUSE_CAMERA || requestCode == K_MULTHOUSE_PHOTO
                || requestCode == K_UTCFC_CAMERA || requestCode == K_UTCFC_PHOTO || requestCode == K_ASSISTDEVICE_CAMERA || requestCode == K_ASSISTDEVICE_PHOTO
                || requestCode == K_OTHER_CAMERA || requestCode == K_OTHER_PHOTO)
        {
            if (mPictureBeans != null)
            {
                mPictureBeans.clear();
            }

            mPictureBeans.addAll(mStructurePicturesArray);
            mPictureBeans.addAll(mFloorPicturesArray);
            mPictureBeans.addAll(mInnerTempPicturesArray);
            mPictureBeans.addAll(multhousePicturesArray);
            mPictureBeans.addAll(mUtcfcPicturesArray);
            mPictureBeans.addAll(mAssistDevicesPicturesArray);
            mPictureBeans.addAll(mOtherPicturesArray);
        }
    }
}
