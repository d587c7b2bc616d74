/*
 * Shows one group per entry of the global GlobalSettingParameter.KWAREHOUSE_UTCFC list, each with
 * checkable attributes, and keeps the user's picks in the WarehouseUTCFCBean list held by the host
 * WarehousePublishActivity's publish bean. A click or long click ticks or unticks an attribute. A
 * group joins that selection when one of its attributes is first ticked, and leaves it once none
 * is ticked. Groups with an attribute that needs an attachment get an extra panel (view id 99999)
 * holding a one-picture picker, fed by the camera or the gallery through onActivityResult. After a
 * picture arrives, after a deletion and when the page is hidden, the first picture is copied into
 * the attachment list of each ticked group that needs one, with a toast when there is none. The
 * global beans are written too: their isChecked flags are set while building and while ticking.
 */
package com.solraro.warehousechampions.ui.main.warehousedistribute;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.apputils.CompressImageUtils;
import com.solraro.warehousechampions.apputils.FileSizeUtil;
import com.solraro.warehousechampions.engine.datemodel.AttachmentsBean;
import com.solraro.warehousechampions.engine.datemodel.ItemBean;
import com.solraro.warehousechampions.engine.datemodel.PictureBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCAttrbitesBean;
import com.solraro.warehousechampions.engine.datemodel.WarehouseUTCFCBean;
import com.solraro.warehousechampions.engine.log.LogUtil;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesListener;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/************************************************************************
 *
 * 仓储必要信息   工业污染、消防资质、要不要指定的装修
 *
 *
 * ***********************************************************************/
public class DistributeWarehouseUtcfcFragment extends Fragment implements PatchPickerImagesListener,
        OnItemClickListener, OnItemLongClickListener{
    /**
     * Request code for the gallery pick started by invokePicMdeiaStoreFunc; onActivityResult
     * matches it to read the chosen image's path.
     */
    private static final int K_COVERIMAGE_TAKEPHOTOS = 4001;
    /**
     * Request code for the camera capture started by invokeCaptureFunc; onActivityResult matches
     * it to write the returned bitmap to a file.
     */
    private static final int K_COVERIMAGE_CAMERA     = 4002;
    /**
     * Placeholder text, shown only when the global group list is empty and hidden otherwise.
     */
    private TextView mShowText                       = null;
    /**
     * One-image picker inside an attachment panel; it is rebuilt for every group that needs an
     * attachment, so it holds the last one built, and it stays null when no group needs one.
     */
    private PatchPickerImagesView mDevicesImages     = null;
    /**
     * Replaced in onCreateView by the global list object itself, so the isChecked flags set in
     * initWidgets land on the global beans.
     */
    private ArrayList<WarehouseUTCFCBean> mOrgDataList = new ArrayList<>();
    /**
     * Same list object as the publish bean's mUtcfcBean, taken in setUserVisibleHint when the page
     * becomes visible and null before that; the tick path of the click handlers reads its size, so
     * the page must have been made visible first.
     */
    private ArrayList<WarehouseUTCFCBean> mSelectUtcfcbeans = null;
    /**
     * Holds, in order, each group's view followed by that group's attachment panel; the click
     * handlers look the panel up here by id 99999.
     */
    private LinearLayout                 mUTCFCContainer   = null;
    private View                         mView             = null;
    /**
     * Set in onCreate so that setUserVisibleHint calls arriving before the fragment is created are
     * ignored.
     */
    protected boolean                    isCreated         = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout root gets no parameters from the container; the view is
        // returned and attached by the framework.
        mView = inflater.inflate(R.layout.activity_distribute_warehouse_utcfc_layout,null);
        // Must come before initWidgets, which builds one group view per entry of this list.
        mOrgDataList = GlobalSettingParameter.KWAREHOUSE_UTCFC;
        initWidgets();
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible: the host's selection list is taken by reference. Hidden: each ticked attribute
        // that needs an attachment must have a picture, and the first picture is copied into its
        // group's attachment list.
        if (isCreated) {
            if (isVisibleToUser){
                // The cast expects the host to be WarehousePublishActivity.
                if (((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mUtcfcBean != null &&
                        ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mUtcfcBean.size() >= 0 )
                {
                    mSelectUtcfcbeans = ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mUtcfcBean;
                }
            }else {
                // This branch reads mSelectUtcfcbeans, which only the visible branch sets, so the
                // page must have been shown before it is hidden.
                int                             size        = mSelectUtcfcbeans.size();
                for (int i = 0; i < size; i ++){
                    WarehouseUTCFCBean bean = mSelectUtcfcbeans.get(i);
                    int attrSize = bean.attrList.size();
                    for (int j = 0; j < attrSize; j++){
                        if (bean.attrList.get(j).requiredAttach && bean.attrList.get(j).isChecked){
                            // A picker list of at most one entry counts as holding no picture: the
                            // toast is shown and the method returns, leaving the remaining groups
                            // unchanged.
                            if (mDevicesImages == null || mDevicesImages.getFilePathDataList().size() <= 1){
                                ToastUtil.showToast(getActivity(),getResources().getString(R.string.warehouseutcfc_noimage_text));
                                return;
                            }
                            // An existing first attachment only gets the new path and keeps its
                            // isLocal flag; otherwise a new attachment takes both the path and
                            // isLocal from the picture. Only the first picture is used, in line
                            // with the picker's one-image limit.
                            if (bean.attachmentList.size() > 0){
                                bean.attachmentList.get(0).absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
                            }else {
                                AttachmentsBean attachmentsBean = new AttachmentsBean();
                                attachmentsBean.absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
                                attachmentsBean.isLocal     = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).isLocal;
                                bean.attachmentList.add(attachmentsBean);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one inflated item per global group: its name, a CustomListView of its attributes with
     * ticks seeded from the publish bean, and an attachment panel when any attribute needs an
     * attachment.
     */
    private void initWidgets(){
        mShowText          = (TextView) mView.findViewById(R.id.showText);
        mUTCFCContainer    = (LinearLayout) mView.findViewById(R.id.warehouseitem_layout);
        // An empty global list builds nothing and shows the placeholder instead.
        int size = mOrgDataList.size();
        if (size > 0){
            mShowText.setVisibility(View.GONE);
            for (int i = 0; i < size; i ++){
                WarehouseUTCFCBean      beanData = mOrgDataList.get(i);
                // Used only for the attachment panel, giving it a 20-pixel bottom margin below the
                // group view.
                LinearLayout.LayoutParams  viewLayoutParams     = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewLayoutParams.setMargins(0,0,0,20);
                View view = View.inflate(getActivity(),R.layout.listitem_distribute_warehouse_item_layout,null);
                TextView itemNameTextView        = (TextView) view.findViewById(R.id.itemname_textview);
                CustomListView itemCustomList    = (CustomListView) view.findViewById(R.id.item_customlist);
                itemCustomList.setDividerHeight(30);
                itemCustomList.setDividerWidth(20);
                itemNameTextView.setText(beanData.name);
                int attrSize     = beanData.attrList.size();
                ArrayList<ItemBean> itemData = new ArrayList<>();
                boolean      hasAttachMent   = false;
                boolean      hasCheckedAttachMent = false;
                // Builds one ItemBean per attribute, carrying its id, name and starting tick for
                // the adapter.
                for (int j = 0; j < attrSize; j ++){
                    WarehouseUTCFCAttrbitesBean attrBean = beanData.attrList.get(j);
                    ItemBean                item         = new ItemBean();
                    item.id                              = attrBean.id;
                    item.name                            = attrBean.name;
                    boolean checked = false;
                    // Scans every selected group's attributes by id, and when several match, the
                    // last one decides. Example: the selection holds attribute 7 with isChecked
                    // true, so item 7 starts ticked; an id found nowhere starts unticked. The
                    // publish bean's mUtcfcBean must be non-null here.
                    for (WarehouseUTCFCBean selectBean : ((WarehousePublishActivity)getActivity()).getPublishWarehouseBean().mUtcfcBean){
                        for (WarehouseUTCFCAttrbitesBean selectAttr : selectBean.attrList){
                            if (selectAttr.id == attrBean.id){
                                checked = selectAttr.isChecked;
                            }
                        }
                    }
                    // Written back into the global bean so that the tick path of the click
                    // handlers later copies current flags from it.
                    attrBean.isChecked = checked;
                    item.isChecked                       = attrBean.isChecked;
                    itemData.add(item);
                    // hasCheckedAttachMent is an OR over the attachment attributes only: one
                    // ticked attribute among them is enough to show the panel.
                    if (attrBean.requiredAttach) {
                        hasAttachMent = true;
                        hasCheckedAttachMent |= attrBean.isChecked;
                    }
                }
                // The adapter gets the group id; both click listeners route back to this fragment,
                // which tells groups apart by that id in the view holder.
                itemCustomList.setAdapter(new DistributeWarehouseItemAdapter(getActivity(),itemData,beanData.id));
                itemCustomList.setOnItemClickListener(this);
                itemCustomList.setOnItemLongClickListener(this);
                // The group view is added before its panel, so the panel sits directly under its
                // group.
                mUTCFCContainer.addView(view);
                if (hasAttachMent) {
                    LinearLayout attachMentContainer               = new LinearLayout(getActivity());
                    attachMentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Every panel gets the same fixed id, and a lookup by this id in
                    // mUTCFCContainer returns the first view carrying it.
                    attachMentContainer.setId(99999);
                    attachMentContainer.setOrientation(LinearLayout.VERTICAL);
                    // Starts shown when an attachment attribute arrives already checked, hidden
                    // otherwise; clicks on such an attribute show or hide it.
                    attachMentContainer.setVisibility(hasCheckedAttachMent ? View.VISIBLE : View.GONE);
                    attachMentContainer.setBackgroundColor(getResources().getColor(R.color.white));
                    mUTCFCContainer.addView(attachMentContainer,viewLayoutParams);

                    LinearLayout.LayoutParams  attachmentLayoutParams     = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    attachmentLayoutParams.setMargins(10,20,10,10);
                    TextView attachmentName = new TextView(getActivity());
                    attachmentName.setLayoutParams(attachmentLayoutParams);
                    attachmentName.setText(getResources().getString(R.string.warehouseinfo_detail_devices_xiaofangzizhipics));
                    attachmentName.getPaint().setFakeBoldText(false);
                    attachmentName.setTextSize(15.f);
                    attachmentName.setTextColor(getResources().getColor(R.color.default_font_color));
                    attachMentContainer.addView(attachmentName);

                    // A 1-pixel-high strip with the line colour acts as a divider between the
                    // title and the picker.
                    LinearLayout    attachmentline   = new LinearLayout(getActivity());
                    attachmentline.setBackgroundColor(getResources().getColor(R.color.default_line_color));
                    LinearLayout.LayoutParams  attachmentlineLayoutParams     = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    attachmentlineLayoutParams.setMargins(10,10,10,10);
                    attachmentline.setLayoutParams(attachmentlineLayoutParams);
                    attachMentContainer.addView(attachmentline);

                    LinearLayout.LayoutParams  imageLayoutParams     = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageLayoutParams.setMargins(10,10,10,10);
                    // Limited to one picture; this fragment receives the picker's sheet choice and
                    // delete events.
                    mDevicesImages = new PatchPickerImagesView(getActivity());
                    mDevicesImages.setImageNumber(1);
                    mDevicesImages.setListener(this);
                    mDevicesImages.setLayoutParams(imageLayoutParams);
                    attachMentContainer.addView(mDevicesImages);
                }
            }
        }else {
            // Nothing to build: only the placeholder text is shown.
            mShowText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPatchPickerImagesSheetItemClick(int index) {
        // The index comes from the picker's sheet and is mapped to camera or gallery in
        // handleSheetItemClick.
        handleSheetItemClick(index);
    }

    /**
     * Deleting re-points a recorded attachment at whatever picture is now first; when none is
     * left it drops the attachment and shows the toast.
     */
    @Override
    public void onPatchPickerDeleteImageClick() {
        // Nothing happens when the page has not yet been made visible.
        if (mSelectUtcfcbeans != null){
            int size = mSelectUtcfcbeans.size();
            for (int i = 0; i < size; i ++){
                WarehouseUTCFCBean selectBean = mSelectUtcfcbeans.get(i);
                int                attrSize   = selectBean.attrList.size();
                for (int j = 0; j < attrSize; j++){
                    if (selectBean.attrList.get(j).requiredAttach && selectBean.attrList.get(j).isChecked){
                        // Unlike the other two copies of this check, a missing picture clears the
                        // group's attachments and continues with the next attribute, so every
                        // ticked attachment attribute is cleared and each one shows the toast.
                        if (mDevicesImages == null || mDevicesImages.getFilePathDataList().size() <= 1){
                            selectBean.attachmentList.clear();
                            ToastUtil.showToast(getActivity(),getResources().getString(R.string.warehouseutcfc_noimage_text));
                            continue;
                        }
                        // Only the path is rewritten in an existing attachment; its isLocal flag
                        // is kept.
                        if (selectBean.attachmentList.size() > 0){
                            selectBean.attachmentList.get(0).absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
                        }else {
                            AttachmentsBean attachmentsBean = new AttachmentsBean();
                            attachmentsBean.absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
                            attachmentsBean.isLocal     = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).isLocal;
                            selectBean.attachmentList.add(attachmentsBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the picker sheet choice: 1 opens the camera, 2 the gallery.
     */
    private void handleSheetItemClick(int index){
        switch (index){
            case 1://拍照
                invokeCaptureFunc();
                break;
            case 2://选择照片
                invokePicMdeiaStoreFunc();
                break;
            default:
                break;
        }
    }

    // 调用相机
    private void invokeCaptureFunc(){
        try
        {
            // No output location is passed, so the camera returns its picture as a bitmap in the
            // result's "data" extra, which the camera branch of onActivityResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // Started through the activity, so the result is delivered to the host activity, and
            // this fragment's onActivityResult runs only if that activity passes it on.
            getActivity().startActivityForResult(intent, K_COVERIMAGE_CAMERA);
        }
        catch(Exception e)
        {
            // A failure to start, such as no camera app, is only printed; no result follows.
            e.printStackTrace();
        }
    }

    // 调用系统图库
    private void invokePicMdeiaStoreFunc(){
        // The picked image comes back as a content or file URI in the result's data.
        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(intent,K_COVERIMAGE_TAKEPHOTOS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a pick that returns no data skips both branches, but the
        // sync block below still runs.
        switch (requestCode) {
            case K_COVERIMAGE_TAKEPHOTOS://选择图片
                if (data != null){
                    Uri uri = data.getData();
                    String imageUri = uri.toString();
                    PictureBean pictureBean = new PictureBean();
                    if(imageUri.contains("file")){
                        String filepathString = imageUri.substring (7, imageUri.length());
                        pictureBean.absoluteUrl =  filepathString;
                    }else {
                        String[] filePathColumn = { MediaStore.Images.Media.DATA };
                        Cursor cursor = getActivity().getContentResolver()
                                .query(uri, filePathColumn, null, null, null);
                        // Reads the first row only; the query is expected to return one row for
                        // the picked image.
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String filepathString = cursor.getString(columnIndex);
                        pictureBean.absoluteUrl =  filepathString;
                        cursor.close();
                    }

                    // When getFileOrFilesSize with unit code 3 reports more than 3, the image is
                    // compressed into the same folder under the name with the "压缩" prefix.
                    // Example: "/sdcard/DCIM/a.jpg" with name "a.jpg" gives
                    // "/sdcard/DCIM/压缩a.jpg", and the path the compressor returns becomes the
                    // picture's path.
                    if (FileSizeUtil.getFileOrFilesSize(pictureBean.absoluteUrl, 3) > 3){
                        String fileName = AppUtils.getFileNameString(pictureBean.absoluteUrl);
                        String filePath = pictureBean.absoluteUrl.substring(0,pictureBean.absoluteUrl.length() - fileName.length()) + "压缩" + fileName;
                        filePath        = CompressImageUtils.compressImage(getActivity(), pictureBean.absoluteUrl, filePath, 100);
                        LogUtil.i(filePath);
                        pictureBean.absoluteUrl = filePath;
                        LogUtil.i(FileSizeUtil.getFileOrFilesSize(pictureBean.absoluteUrl,3));
                    }
                    // Every picture added from this fragment is marked local.
                    pictureBean.isLocal = true;
                    mDevicesImages.addFilePath(pictureBean);
                }
                break;
            case K_COVERIMAGE_CAMERA://拍摄照片
                // The camera branch needs the bitmap extra; without it nothing is added, but the
                // sync below still runs.
                if (data != null && data.getExtras() != null){
                    String                  sdStatus    = Environment.getExternalStorageState();
                    // Returning here skips the sync block, so the selection is left as it was.
                    if(!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        return;
                    }
                    File tmpFile = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
                    // mkdir creates only the last directory level, and its result is not checked.
                    if(!tmpFile.exists()){
                        tmpFile.mkdir();
                    }
                    // The name is the capture time in milliseconds, so each capture gets its own
                    // file.
                    String filepathString =  GlobalSettingParameter.K_CAMERA_IMAGE_PATH + System.currentTimeMillis() + ".jpg";
                    // The path is joined to the name with nothing between, so K_CAMERA_IMAGE_PATH
                    // must end with a separator for the file to land inside it.
                    Bitmap bitmap  = (Bitmap)data.getExtras().get("data");
                    FileOutputStream fos = null;
                    try
                    {
                        fos = new FileOutputStream(filepathString);
                        // Written as JPEG at full quality before the size check below.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    }catch(Exception e)
                    {
                        // A failed write is printed and the photo is dropped.
                        e.printStackTrace();
                        return;
                    }

                    PictureBean pictureBean = new PictureBean();

                    pictureBean.absoluteUrl =  filepathString;
                    pictureBean.isLocal     = true;
                    // Same size check and prefixed-name compression as the gallery branch.
                    if (FileSizeUtil.getFileOrFilesSize(pictureBean.absoluteUrl, 3) > 3){
                        String fileName = AppUtils.getFileNameString(pictureBean.absoluteUrl);
                        String filePath = pictureBean.absoluteUrl.substring(0,pictureBean.absoluteUrl.length() - fileName.length()) + "压缩" + fileName;
                        filePath        = CompressImageUtils.compressImage(getActivity(), pictureBean.absoluteUrl, filePath, 100);
                        LogUtil.i(filePath);
                        pictureBean.absoluteUrl = filePath;
                        LogUtil.i(FileSizeUtil.getFileOrFilesSize(pictureBean.absoluteUrl,3));
                    }
                    // The picker receives the final path, which is the compressed one when
                    // compression ran.
                    mDevicesImages.addFilePath(pictureBean);
                }
                break;
            default:
                break;
        }
        // Runs for both request codes whatever the result code or data. The exceptions are the
        // camera branch returning early because storage was not mounted or the photo was not
        // written. It copies the first
        // picture into the attachment list of every checked attribute that needs one.
        if (requestCode == K_COVERIMAGE_CAMERA
                || requestCode == K_COVERIMAGE_TAKEPHOTOS){//更新需附件的所有选中项的 附件列表
            // Nothing happens when the page has not yet been made visible.
            if (mSelectUtcfcbeans != null){
                int size = mSelectUtcfcbeans.size();
                for (int i = 0; i < size; i ++){
                    WarehouseUTCFCBean selectBean = mSelectUtcfcbeans.get(i);
                    int                attrSize   = selectBean.attrList.size();
                    for (int j = 0; j < attrSize; j++){
                        if (selectBean.attrList.get(j).requiredAttach && selectBean.attrList.get(j).isChecked){
                            // With no picture this returns at the first ticked attachment
                            // attribute, leaving later groups as they were.
                            if (mDevicesImages == null || mDevicesImages.getFilePathDataList().size() <= 1){
                                ToastUtil.showToast(getActivity(),getResources().getString(R.string.warehouseutcfc_noimage_text));
                                return;
                            }
                            // Unlike the hide and delete paths, both the path and isLocal of an
                            // existing attachment are refreshed here.
                            if (selectBean.attachmentList.size() > 0){
                                selectBean.attachmentList.get(0).absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
                                selectBean.attachmentList.get(0).isLocal     = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).isLocal;
                            }else {
                                AttachmentsBean attachmentsBean = new AttachmentsBean();
                                attachmentsBean.absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
                                attachmentsBean.isLocal     = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).isLocal;
                                // A new attachment from a local picture goes through the size
                                // check again, and compression adds the prefix to its own file
                                // name.
                                if (attachmentsBean.isLocal
                                        && FileSizeUtil.getFileOrFilesSize(attachmentsBean.absoluteUrl, 3) > 3){
                                    String fileName = AppUtils.getFileNameString(attachmentsBean.absoluteUrl);
                                    String filePath = attachmentsBean.absoluteUrl.substring(0,attachmentsBean.absoluteUrl.length() - fileName.length()) + "压缩" + fileName;
                                    filePath        = CompressImageUtils.compressImage(getActivity(), attachmentsBean.absoluteUrl, filePath, 100);
                                    LogUtil.i(filePath);
                                    attachmentsBean.absoluteUrl = filePath;
                                    LogUtil.i(FileSizeUtil.getFileOrFilesSize(attachmentsBean.absoluteUrl,3));
                                }
                                selectBean.attachmentList.add(attachmentsBean);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ticks or unticks the attribute behind the pressed item and keeps the selection in step; its
     * body matches onItemClick, so a change to one needs the same change in the other.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder's id is compared with group ids, and the checkbox tag holds the attribute id
        // as text, parsed with Integer.valueOf.
        DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder)view.getTag();
        if (holder.warehouseItemCheck.isChecked()){
            holder.warehouseItemCheck.setChecked(false);
            holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
            // Untick path: the attribute is found in the selected copy of its group, not in the
            // global list.
            if (mSelectUtcfcbeans != null && mSelectUtcfcbeans.size() > 0){
                for (int i = 0; i < mSelectUtcfcbeans.size(); i ++){
                    if (holder.id == mSelectUtcfcbeans.get(i).id){
                        for (int j = 0; j < mSelectUtcfcbeans.get(i).attrList.size(); j++){
                            //取消勾选 “消防资质证明” 就隐藏掉图片添加选择
                            if (mSelectUtcfcbeans.get(i).attrList.get(j).id == Integer.valueOf(holder.warehouseItemCheck.getTag().toString())){
                                mSelectUtcfcbeans.get(i).attrList.get(j).isChecked = false;
                                if (mSelectUtcfcbeans.get(i).attrList.get(j).requiredAttach) {
                                    LinearLayout attachmentView = (LinearLayout) mUTCFCContainer.findViewById(99999);
                                    // Unticking an attachment attribute hides the panel with id
                                    // 99999.
                                    attachmentView.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                    }
                    // Runs for every selected group, not only the matched one. A group with no
                    // ticked attribute is removed and i steps back, so the group shifted into its
                    // slot is not skipped. Example: selection [A, B] with A's two attributes
                    // unticked: at j = 1, j + 1 == 2, A is removed, i becomes -1 and then 0, which
                    // is B. A group with an empty attribute list is never removed.
                    for (int j = 0; j < mSelectUtcfcbeans.get(i).attrList.size(); j++){
                        if (mSelectUtcfcbeans.get(i).attrList.get(j).isChecked){//有选项不是空的就保留
                            break;
                        }else {
                            if (j+1 == mSelectUtcfcbeans.get(i).attrList.size()){//选项已经全部为空 移除最外层的选项
                                mSelectUtcfcbeans.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }
            }
        }else {
            holder.warehouseItemCheck.setChecked(true);
            holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
            // Tick path: the attribute is looked up and ticked in the global list.
            int size = GlobalSettingParameter.KWAREHOUSE_UTCFC.size();
            for (int i = 0; i < size; i++){
                if (holder.id == GlobalSettingParameter.KWAREHOUSE_UTCFC.get(i).id){
                    WarehouseUTCFCBean utcfSelectBean = GlobalSettingParameter.KWAREHOUSE_UTCFC.get(i);
                    int                   attrSize = utcfSelectBean.attrList.size();
                    for (int j = 0; j < attrSize; j++){
                        if (Integer.valueOf(holder.warehouseItemCheck.getTag().toString()) == utcfSelectBean.attrList.get(j).id){
                            //选择了消防资质证明就显示要上传消防证件的图片输入框
                            utcfSelectBean.attrList.get(j).isChecked = true;
                            if (utcfSelectBean.attrList.get(j).requiredAttach) {
                                LinearLayout attachmentView = (LinearLayout) mUTCFCContainer.findViewById(99999);
                                attachmentView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    // Merges the tick into the selection: it finds the selected group with the
                    // same id, or else adds the group.
                    if (mSelectUtcfcbeans.size() >= 1){
                        for (int j = 0; j < mSelectUtcfcbeans.size(); j++){
                            WarehouseUTCFCBean tempSelected = mSelectUtcfcbeans.get(j);
                            // For a matching group, only ticked flags are copied, by attribute id;
                            // unticked global flags are not copied over. When the selected entry
                            // is the global bean itself, this copies onto the same objects.
                            if (tempSelected.id == utcfSelectBean.id){
                                int tempAttrSize = tempSelected.attrList.size();
                                int selectedAttrSize = utcfSelectBean.attrList.size();
                                for (int k = 0; k < selectedAttrSize; k++){
                                    if (utcfSelectBean.attrList.get(k).isChecked){
                                        for (int l = 0; l < tempAttrSize; l++){
                                            if (utcfSelectBean.attrList.get(k).id == tempSelected.attrList.get(l).id){
                                                tempSelected.attrList.get(l).isChecked = utcfSelectBean.attrList.get(k).isChecked;
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }else {
                                // Reaching the last entry without a match adds the global bean
                                // object itself, so later tick changes show in both lists.
                                if (j+1 == mSelectUtcfcbeans.size()){
                                    mSelectUtcfcbeans.add(utcfSelectBean);
                                    return true;
                                }
                            }
                        }
                    }else {
                        // An empty selection simply gets the global bean object added.
                        mSelectUtcfcbeans.add(utcfSelectBean);
                    }
                }
            }
        }
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    /**
     * Same tick and untick handling as onItemLongClick, without a return value; keep both bodies
     * in step.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder)view.getTag();
        if (holder.warehouseItemCheck.isChecked()){
            holder.warehouseItemCheck.setChecked(false);
            holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
            if (mSelectUtcfcbeans != null && mSelectUtcfcbeans.size() > 0){
                for (int i = 0; i < mSelectUtcfcbeans.size(); i ++){
                    if (holder.id == mSelectUtcfcbeans.get(i).id){
                        for (int j = 0; j < mSelectUtcfcbeans.get(i).attrList.size(); j++){
                            //取消勾选 “消防资质证明” 就隐藏掉图片添加选择
                            if (mSelectUtcfcbeans.get(i).attrList.get(j).id == Integer.valueOf(holder.warehouseItemCheck.getTag().toString())){
                                mSelectUtcfcbeans.get(i).attrList.get(j).isChecked = false;
                                if (mSelectUtcfcbeans.get(i).attrList.get(j).requiredAttach) {
                                    LinearLayout attachmentView = (LinearLayout) mUTCFCContainer.findViewById(99999);
                                    attachmentView.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }
                    }
                    // Same cleanup as in the long-click handler: every selected group with no
                    // ticked attribute is removed, and the index steps back after each removal.
                    for (int j = 0; j < mSelectUtcfcbeans.get(i).attrList.size(); j++){
                        if (mSelectUtcfcbeans.get(i).attrList.get(j).isChecked){//有选项不是空的就保留
                            break;
                        }else {
                            if (j+1 == mSelectUtcfcbeans.get(i).attrList.size()){//选项已经全部为空 移除最外层的选项
                                mSelectUtcfcbeans.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }
            }
        }else {
            holder.warehouseItemCheck.setChecked(true);
            holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
            int size = GlobalSettingParameter.KWAREHOUSE_UTCFC.size();
            for (int i = 0; i < size; i++){
                if (holder.id == GlobalSettingParameter.KWAREHOUSE_UTCFC.get(i).id){
                    WarehouseUTCFCBean utcfSelectBean = GlobalSettingParameter.KWAREHOUSE_UTCFC.get(i);
                    int                   attrSize = utcfSelectBean.attrList.size();
                    for (int j = 0; j < attrSize; j++){
                        if (Integer.valueOf(holder.warehouseItemCheck.getTag().toString()) == utcfSelectBean.attrList.get(j).id){
                            //选择了消防资质证明就显示要上传消防证件的图片输入框
                            utcfSelectBean.attrList.get(j).isChecked = true;
                            if (utcfSelectBean.attrList.get(j).requiredAttach) {
                                LinearLayout attachmentView = (LinearLayout) mUTCFCContainer.findViewById(99999);
                                attachmentView.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    if (mSelectUtcfcbeans.size() >= 1){
                        for (int j = 0; j < mSelectUtcfcbeans.size(); j++){
                            WarehouseUTCFCBean tempSelected = mSelectUtcfcbeans.get(j);
                            // A group already in the selection only gets its ticked flags
                            // refreshed by attribute id, and it is never added twice.
                            if (tempSelected.id == utcfSelectBean.id){
                                int tempAttrSize = tempSelected.attrList.size();
                                int selectedAttrSize = utcfSelectBean.attrList.size();
                                for (int k = 0; k < selectedAttrSize; k++){
                                    if (utcfSelectBean.attrList.get(k).isChecked){
                                        for (int l = 0; l < tempAttrSize; l++){
                                            if (utcfSelectBean.attrList.get(k).id == tempSelected.attrList.get(l).id){
                                                tempSelected.attrList.get(l).isChecked = utcfSelectBean.attrList.get(k).isChecked;
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }else {
                                if (j+1 == mSelectUtcfcbeans.size()){
                                    mSelectUtcfcbeans.add(utcfSelectBean);
                                    // Ends the handler right after the add, as the long-click
                                    // version does with return true.
                                    return;
                                }
                            }
                        }
                    }else {
                        mSelectUtcfcbeans.add(utcfSelectBean);
                    }
                }
            }
        }
    }
}
