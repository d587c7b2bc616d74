/*
 * Shows each UTCFC group from the global list as a titled set of checkable attribute items, and
 * keeps a list of selected groups in step with taps. That selected list is the same list object as
 * the host MyEditWarehouseInfoActivity's warehouse bean holds, so every addition, removal or flag
 * change here edits the activity's data directly. When the tab becomes visible, setUserVisibleHint
 * picks up that list and loadData rebuilds all views, copying checked flags onto the global
 * attribute beans. Attributes with requiredAttach get an attachment panel with a one-image picker,
 * shown while such an attribute is checked. Camera or gallery results add a picture to the picker,
 * then its first picture is copied into the attachment list of the selected groups that need one.
 */
package com.solraro.warehousechampions.ui.main.warehouseedit;

import android.annotation.SuppressLint;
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
import com.solraro.warehousechampions.ui.main.warehousedistribute.DistributeWarehouseItemAdapter;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesListener;
import com.solraro.warehousechampions.ui.views.patchpickerimages.PatchPickerImagesView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * 修改仓库-utcf三要素
 */
@SuppressLint("NewApi")
public class EditWarehouseUTCFCFragment extends Fragment implements OnItemClickListener, OnItemLongClickListener, PatchPickerImagesListener {

	private View mView;
	private TextView mShowText;
	private LinearLayout mUTCFCContainer;
	/**
	 * Null until the tab first becomes visible; after that it is the activity bean's own list, not
	 * a copy.
	 */
	private ArrayList<WarehouseUTCFCBean> mSelectUtcfcbeans;
	/**
	 * Replaced in onCreateView by the global list itself, so flags written in loadData and the
	 * click handlers change shared global state.
	 */
	private ArrayList<WarehouseUTCFCBean> mOrgDataList = new ArrayList<WarehouseUTCFCBean> ();
	/**
	 * Reassigned for every group that needs an attachment, so only the picker built last is kept
	 * here and used by the result and delete handlers.
	 */
	private PatchPickerImagesView mDevicesImages;
	/**
	 * Both request codes go through the host activity's startActivityForResult, so results reach
	 * this fragment's onActivityResult only if that activity passes them on.
	 */
	private final static int K_COVERIMAGE_TAKEPHOTOS = 4001;
	private final static int K_COVERIMAGE_CAMERA = 4002;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_editwarehouseutcfc_layout, null);
		// Reference to the global list, not a copy.
		mOrgDataList = GlobalSettingParameter.KWAREHOUSE_UTCFC;
		initWidgets();
		return mView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Can run before onCreateView; loadData then does nothing because the views are still
		// null, and the next visible call rebuilds.
		if(isVisibleToUser && ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mUtcfcBean != null) {
			// A size is never negative, so any non-null list, even an empty one, is loaded.
			if(((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mUtcfcBean.size() >= 0) {
				mSelectUtcfcbeans = ((MyEditWarehouseInfoActivity)getActivity()).getWarehouseBean().mUtcfcBean;
				loadData();
			}
		}
	}
	
	private void initWidgets(){
		mShowText = (TextView) mView.findViewById(R.id.showText);
		mUTCFCContainer = (LinearLayout) mView.findViewById(R.id.warehouseitem_layout);
	}

	/**
	 * Called only from setUserVisibleHint after mSelectUtcfcbeans is set, which the loop at the
	 * selected-list check relies on being non-null.
	 */
	private void loadData(){
		if(mShowText != null && mUTCFCContainer != null) {
			// An empty global list shows the placeholder text and builds nothing.
			int size = mOrgDataList.size();
			if(size > 0 ){
				mShowText.setVisibility(View.GONE);
				// 每次显示都重建，先清掉上次的条目
				mUTCFCContainer.removeAllViews();
				for (int i = 0; i < size; i++) {
					WarehouseUTCFCBean bean = mOrgDataList.get(i);
					LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// These margins are used only for the attachment panel added below, not for
					// the group view.
					viewLayoutParams.setMargins(0, 0, 0, 20);
					
					View view = View.inflate(getActivity(), R.layout.listitem_distribute_warehouse_item_layout, null);
					TextView itemNameTextView = (TextView) view.findViewById(R.id.itemname_textview);
					CustomListView itemCustomList = (CustomListView) view.findViewById(R.id.item_customlist);
					itemCustomList.setDividerHeight(30);
					itemCustomList.setDividerWidth(20);
					
					itemNameTextView.setText(bean.name);
					int attrSize = bean.attrList.size();
					ArrayList<ItemBean> itemData = new ArrayList<ItemBean> ();
					boolean hasAttachMent = false;
					for(int j = 0; j < attrSize; j++) {
						WarehouseUTCFCAttrbitesBean attrBean = bean.attrList.get(j);
						if(mSelectUtcfcbeans.size() > 0) {
							int selectCount = mSelectUtcfcbeans.size();
							for(int k = 0; k < selectCount; k++) {
								WarehouseUTCFCBean selectUtcfcBean = mSelectUtcfcbeans.get(k);
								for(int l = 0; l < selectUtcfcBean.attrList.size(); l++) {
									WarehouseUTCFCAttrbitesBean selectUtcfcAttrbitesBean = selectUtcfcBean.attrList.get(l);
									// Matches attribute ids across every selected group, not only
									// the one with this group's id; with no match the global bean
									// keeps whatever flag it already had. Example: global
									// attribute 7 unchecked, a selected group holds attribute 7
									// checked, so 7 shows checked.
									if(attrBean.id == selectUtcfcAttrbitesBean.id) {
										attrBean.isChecked = selectUtcfcAttrbitesBean.isChecked;
									}
								}
							}
						}
						// The adapter gets plain ItemBean copies, so later changes to the global
						// flags do not reach the drawn items without another loadData.
						ItemBean itemBean = new ItemBean();
						itemBean.id = attrBean.id;
						itemBean.name = attrBean.name;
						itemBean.isChecked = attrBean.isChecked;
						itemData.add(itemBean);
						
						if(attrBean.requiredAttach){
							hasAttachMent = true;
						}
					}
					
					// The click handlers compare holder.id with group ids and the check view's tag
					// with attribute ids, so the adapter must set them that way.
					itemCustomList.setAdapter(new DistributeWarehouseItemAdapter(getActivity(), itemData, bean.id));
					itemCustomList.setOnItemClickListener(this);
					itemCustomList.setOnItemLongClickListener(this);
					mUTCFCContainer.addView(view);
					/**
					 * 根据每个utcf情况,是否需要显示自制附加图片
					 */
					if (hasAttachMent){
						LinearLayout attachMentContainer = new LinearLayout(getActivity());
						attachMentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						// Fixed id looked up later; findViewById returns the first match, so with
						// several attachment groups every lookup reaches the first panel.
						attachMentContainer.setId(99999);
						attachMentContainer.setOrientation(LinearLayout.VERTICAL);
						attachMentContainer.setVisibility(View.GONE);
						attachMentContainer.setBackgroundColor(getResources().getColor(R.color.white));
						
						mUTCFCContainer.addView(attachMentContainer,viewLayoutParams);
						LinearLayout.LayoutParams attachmentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						attachmentLayoutParams.setMargins(10, 20, 10, 10);
						
						TextView attachmentName = new TextView(getActivity());
						attachmentName.setLayoutParams(attachmentLayoutParams);
						attachmentName.setText(getResources().getString(R.string.warehouseinfo_detail_devices_xiaofangzizhipics));
						attachmentName.getPaint().setFakeBoldText(false);
						attachmentName.setTextSize(14f);
						attachmentName.setTextColor(getResources().getColor(R.color.default_font_color));
						attachMentContainer.addView(attachmentName);
						
						LinearLayout attachmentline = new LinearLayout(getActivity());
						attachmentline.setBackgroundColor(getResources().getColor(R.color.default_line_color));
						LinearLayout.LayoutParams attachmentlineLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
						attachmentlineLayoutParams.setMargins(10, 10, 10, 10);
						attachmentline.setLayoutParams(attachmentlineLayoutParams);
						attachMentContainer.addView(attachmentline);
						
						LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						imageLayoutParams.setMargins(10, 10, 10, 10);
						mDevicesImages = new PatchPickerImagesView(getActivity());
						// The picker holds one image; the sync code always reads entry 0.
						mDevicesImages.setImageNumber(1);
						mDevicesImages.setListener(this);
						mDevicesImages.setLayoutParams(imageLayoutParams);
						attachMentContainer.addView(mDevicesImages);
					}
				}
				
				// Second pass: any checked attribute needing an attachment reveals the panel and
				// preloads the group's first saved attachment into the picker.
				if(mSelectUtcfcbeans != null && mSelectUtcfcbeans.size() > 0) {
					int photosize = mSelectUtcfcbeans.size();
					for(int i = 0; i < photosize; i++){
						WarehouseUTCFCBean bean = mSelectUtcfcbeans.get(i);
						int attrSize = bean.attrList.size();
						for(int j = 0; j < attrSize; j++){
							WarehouseUTCFCAttrbitesBean attrbitesBean = bean.attrList.get(j);
							if(attrbitesBean.requiredAttach && attrbitesBean.isChecked) {
								LinearLayout attachMentContainer = (LinearLayout) mUTCFCContainer.findViewById(99999);
								if(attachMentContainer != null){
									attachMentContainer.setVisibility(View.VISIBLE);
									if(bean.attachmentList.size() > 0){
										PictureBean mPictureBean = new PictureBean();
										mPictureBean.absoluteUrl = bean.attachmentList.get(0).absoluteUrl;
										mPictureBean.isLocal = bean.attachmentList.get(0).isLocal; 
										mDevicesImages.addFilePath(mPictureBean);
									}
								}
							}
						}
					}
				}
			}else{
				mShowText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item view's tag is the adapter's ViewHolder; the checkbox's current state decides
		// whether this tap unchecks or checks.
		DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
		if (holder.warehouseItemCheck.isChecked()){
			holder.warehouseItemCheck.setChecked(false);
			holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
			
			if(mSelectUtcfcbeans != null && mSelectUtcfcbeans.size() > 0) {
				for (int i = 0; i < mSelectUtcfcbeans.size(); i++) {
					// Clears the flag on the selected group's copy of the attribute and hides the
					// attachment panel if that attribute needed one.
					if (holder.id == mSelectUtcfcbeans.get(i).id) {
						for (int j = 0; j < mSelectUtcfcbeans.get(i).attrList.size(); j++) {
							if (mSelectUtcfcbeans.get(i).attrList.get(j).id == Integer
									.valueOf(holder.warehouseItemCheck.getTag()
											.toString())) {
								mSelectUtcfcbeans.get(i).attrList.get(j).isChecked = false;
								if(mSelectUtcfcbeans.get(i).attrList.get(j).requiredAttach){
									LinearLayout attachMentContainer = (LinearLayout) mUTCFCContainer.findViewById(99999);
									attachMentContainer.setVisibility(View.GONE);
								}
								break;
							}
						}
					}
					// Then removes every selected group, not only the tapped one, whose attributes
					// are all unchecked; i-- keeps the index on the next group. Example: [A all
					// unchecked, B one checked]: A is removed, i becomes -1, the loop moves to 0,
					// now B, which stays. A group with no attributes is never removed.
					int j = 0;
					for (j = 0; j < mSelectUtcfcbeans.get(i).attrList.size(); j++) {
						if (mSelectUtcfcbeans.get(i).attrList.get(j).isChecked){
							break;
						}
						if (j + 1 == mSelectUtcfcbeans.get(i).attrList.size()){
							mSelectUtcfcbeans.remove(i);
							i--;
							break;
						}
					}
				}
			}
		} else {
			holder.warehouseItemCheck.setChecked(true);
			holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
			// Checking works on the global group object, setting the attribute flag there and
			// showing the panel when an attachment is needed.
			int size = GlobalSettingParameter.KWAREHOUSE_UTCFC.size();
			for (int i = 0; i < size; i++) {
				if (holder.id == GlobalSettingParameter.KWAREHOUSE_UTCFC.get(i).id) {
					WarehouseUTCFCBean utcfSelectBean = GlobalSettingParameter.KWAREHOUSE_UTCFC.get(i);
					int attrSize = utcfSelectBean.attrList.size();
					for (int j = 0; j < attrSize; j++) {
						if (Integer.valueOf(holder.warehouseItemCheck.getTag().toString()) == utcfSelectBean.attrList.get(j).id) {
							utcfSelectBean.attrList.get(j).isChecked = true;
							if(utcfSelectBean.attrList.get(j).requiredAttach){
								LinearLayout attachMentContainer = (LinearLayout) mUTCFCContainer.findViewById(99999);
								attachMentContainer.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
					// If a selected group has the same id, only flags that are true on the global
					// group are copied to it; flags are never cleared by this path.
					if(mSelectUtcfcbeans.size() >= 1){
						for (int j = 0; j < mSelectUtcfcbeans.size(); j++) {
							WarehouseUTCFCBean tempSelected = mSelectUtcfcbeans.get(j);
							if(tempSelected.id == utcfSelectBean.id){
								// 把utcfSelectBean中选中的属性同步到已选条目tempSelected中
								int tempAttrSize = tempSelected.attrList.size();
								int selectedAttrSize = utcfSelectBean.attrList.size();
								for (int k = 0; k < selectedAttrSize; k++) {
									if (utcfSelectBean.attrList.get(k).isChecked){
										for (int m = 0; m < tempAttrSize; m++) {
											if (utcfSelectBean.attrList.get(k).id == tempSelected.attrList.get(m).id){
												tempSelected.attrList.get(m).isChecked = utcfSelectBean.attrList.get(k).isChecked;
												break;
											}
										}
									}
								}
								break;
							}
							// Reached on the last index without a match, so the global group
							// object itself is appended and the method ends. Example: selection
							// [X], tap in group Y: j=0, X.id differs, 0+1 equals 1, Y is added.
							if(j + 1 == mSelectUtcfcbeans.size()){
								mSelectUtcfcbeans.add(utcfSelectBean);
								return;
							}
						}
					}else{
						// With an empty selection the global group object is added directly, so
						// later edits to it also change the global list.
						mSelectUtcfcbeans.add(utcfSelectBean);
					}
				}
			}
		}
	}
	
	/**
	 * Repeats onItemClick step for step, so a long press toggles an item exactly like a tap;
	 * changes to one handler must be made in the other too. Always returns true, reporting the
	 * long press as handled.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		DistributeWarehouseItemAdapter.ViewHolder holder = (DistributeWarehouseItemAdapter.ViewHolder) view.getTag();
		if (holder.warehouseItemCheck.isChecked()){
			holder.warehouseItemCheck.setChecked(false);
			holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_n));
			
			if(mSelectUtcfcbeans != null && mSelectUtcfcbeans.size() > 0) {
				for (int i = 0; i < mSelectUtcfcbeans.size(); i++) {
					if (holder.id == mSelectUtcfcbeans.get(i).id) {
						for (int j = 0; j < mSelectUtcfcbeans.get(i).attrList.size(); j++) {
							if (mSelectUtcfcbeans.get(i).attrList.get(j).id == Integer
									.valueOf(holder.warehouseItemCheck.getTag()
											.toString())) {
								mSelectUtcfcbeans.get(i).attrList.get(j).isChecked = false;
								if(mSelectUtcfcbeans.get(i).attrList.get(j).requiredAttach){
									LinearLayout attachMentContainer = (LinearLayout) mUTCFCContainer.findViewById(99999);
									attachMentContainer.setVisibility(View.GONE);
								}
								break;
							}
						}
					}
					int j = 0;
					for (j = 0; j < mSelectUtcfcbeans.get(i).attrList.size(); j++) {
						if (mSelectUtcfcbeans.get(i).attrList.get(j).isChecked){
							break;
						}
						if (j + 1 == mSelectUtcfcbeans.get(i).attrList.size()){
							mSelectUtcfcbeans.remove(i);
							i--;
							break;
						}
					}
				}
			}
		} else {
			holder.warehouseItemCheck.setChecked(true);
			holder.warehouseItemCheck.setBackground(getResources().getDrawable(R.drawable.icon_floorchoose_f));
			int size = GlobalSettingParameter.KWAREHOUSE_UTCFC.size();
			for (int i = 0; i < size; i++) {
				if (holder.id == GlobalSettingParameter.KWAREHOUSE_UTCFC.get(i).id) {
					WarehouseUTCFCBean utcfSelectBean = GlobalSettingParameter.KWAREHOUSE_UTCFC.get(i);
					int attrSize = utcfSelectBean.attrList.size();
					for (int j = 0; j < attrSize; j++) {
						if (Integer.valueOf(holder.warehouseItemCheck.getTag().toString()) == utcfSelectBean.attrList.get(j).id) {
							utcfSelectBean.attrList.get(j).isChecked = true;
							if(utcfSelectBean.attrList.get(j).requiredAttach){
								LinearLayout attachMentContainer = (LinearLayout) mUTCFCContainer.findViewById(99999);
								attachMentContainer.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
					// Same flag copy or append as in onItemClick; the early return still reports
					// the long press as handled.
					if(mSelectUtcfcbeans.size() >= 1){
						for (int j = 0; j < mSelectUtcfcbeans.size(); j++) {
							WarehouseUTCFCBean tempSelected = mSelectUtcfcbeans.get(j);
							if(tempSelected.id == utcfSelectBean.id){
								// 把utcfSelectBean中选中的属性同步到已选条目tempSelected中
								int tempAttrSize = tempSelected.attrList.size();
								int selectedAttrSize = utcfSelectBean.attrList.size();
								for (int k = 0; k < selectedAttrSize; k++) {
									if (utcfSelectBean.attrList.get(k).isChecked){
										for (int m = 0; m < tempAttrSize; m++) {
											if (utcfSelectBean.attrList.get(k).id == tempSelected.attrList.get(m).id){
												tempSelected.attrList.get(m).isChecked = utcfSelectBean.attrList.get(k).isChecked;
												break;
											}
										}
									}
								}
								break;
							}
							if(j + 1 == mSelectUtcfcbeans.size()){
								mSelectUtcfcbeans.add(utcfSelectBean);
								return true;
							}
						}
					}else{
						mSelectUtcfcbeans.add(utcfSelectBean);
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onPatchPickerImagesSheetItemClick(int which) {
		// The picker's action sheet reports 1 for camera and 2 for gallery; handleSheetItemClick
		// ignores other values.
		handleSheetItemClick(which);
	}

	/**
	 * 删除图片后,同步已选条目的附件
	 */
	@Override
	public void onPatchPickerDeleteImageClick() {
		// For each selected group with a checked attribute that needs an attachment, stores the
		// picker's first picture as its attachment.
		if(mSelectUtcfcbeans != null){
			int size = mSelectUtcfcbeans.size();
			for(int i = 0; i < size; i++){
				WarehouseUTCFCBean selectBean = mSelectUtcfcbeans.get(i);
				int attrSize = selectBean.attrList.size();
				for(int j = 0; j < attrSize; j++){
					if(selectBean.attrList.get(j).requiredAttach && selectBean.attrList.get(j).isChecked){
						// One entry or fewer counts as no picture here: the group's attachments
						// are cleared, a toast is shown, and the method returns without visiting
						// the remaining groups.
						if( mDevicesImages == null || mDevicesImages.getFilePathDataList().size() <= 1){
							selectBean.attachmentList.clear();
							ToastUtil.showToast(getActivity(),getResources().getString(R.string.warehouseutcfc_noimage_text));
							return;
						}
						// An existing attachment only gets its url replaced; its isLocal flag is
						// left as it was.
						if(selectBean.attachmentList.size() > 0){
							selectBean.attachmentList.get(0).absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
						}else{
							AttachmentsBean mAttachmentsBean = new AttachmentsBean();
							mAttachmentsBean.absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
							mAttachmentsBean.isLocal = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).isLocal;
							selectBean.attachmentList.add(mAttachmentsBean);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 处理sheet点击事件
	 * 
	 * @param which 点击项
	 */
	private void handleSheetItemClick(int which) {
		switch (which) {
		case 1:
			// 调用相机
			invokeCaptureFunc();
			break;
		case 2:
			// 调用媒体选择定位
			invokePicMdeiaStoreFunc();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 调用照相机
	 */
	private void invokeCaptureFunc() {
		// Without an output Uri, the camera app returns only a small bitmap in the "data" extra,
		// which the camera result branch reads. A missing camera app throws, and the exception is
		// only printed.
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			getActivity().startActivityForResult(intent, K_COVERIMAGE_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用手机媒体库
	 */
	private void invokePicMdeiaStoreFunc() {
		// Opens the gallery for one image; the result is a content or file Uri handled in the
		// gallery branch.
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getActivity().startActivityForResult(intent, K_COVERIMAGE_TAKEPHOTOS);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked; a cancelled request usually comes back with null data and
		// adds nothing.
		switch (requestCode) {
		case K_COVERIMAGE_TAKEPHOTOS:

			if (data != null) {
				Uri selectImage = data.getData();
				String selectImageUrl = selectImage.toString();
				PictureBean fileStruct = new PictureBean();
				if ("file".equals(selectImage.getScheme())) {
					selectImageUrl = selectImageUrl.substring(7, selectImageUrl.length());
					fileStruct.absoluteUrl = selectImageUrl;
					fileStruct.isLocal = true;
				} else {
					// Other Uris are resolved to a file path through the DATA column.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver().query(selectImage, filePathColumn, null, null, null);
					if (cursor == null) {
						// These breaks leave only the switch: no picture is added, but the
						// attachment sync after the switch still runs.
						break;
					}
					try {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (!cursor.moveToFirst() || columnIndex < 0) {
							break;
						}
						String filepathString = cursor.getString(columnIndex);
						fileStruct.absoluteUrl = filepathString;
					} finally {
						cursor.close();
					}
				}
				// Files above the threshold are compressed into a copy under K_CAMERA_IMAGE_PATH
				// named with the prefix plus the original file name, and the picture then points
				// at the copy.
				if(FileSizeUtil.getFileOrFilesSize(fileStruct.absoluteUrl, 3) > 3) {
					String newFileName = AppUtils.getFileNameString(fileStruct.absoluteUrl);  
					String mCompressAbsoluteUrl = CompressImageUtils.compressImage(getActivity(), fileStruct.absoluteUrl, GlobalSettingParameter.K_CAMERA_IMAGE_PATH + "压缩" + newFileName, 100);
					LogUtil.i(mCompressAbsoluteUrl);
					fileStruct.absoluteUrl = mCompressAbsoluteUrl;
					LogUtil.i(FileSizeUtil.getFileOrFilesSize(fileStruct.absoluteUrl, 3));
				}
				// Set for both branches, since a path from either is a device file.
				fileStruct.isLocal = true;
				mDevicesImages.addFilePath(fileStruct);
			}
			break;
		case K_COVERIMAGE_CAMERA:

			if (data != null && data.getExtras() !=null) {
				String SDStatus = Environment.getExternalStorageState();
				// Returns from the whole method, so an unmounted storage also skips the attachment
				// sync below.
				if (!SDStatus.equals(Environment.MEDIA_MOUNTED)) {
					return;
				}
				File fPath = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
				if (!fPath.exists()) {
					// mkdir creates only the last path element, so its parent must already exist
					// for the write below to work.
					fPath.mkdir();
				}
				// The name uses the date and the 24-hour time, down to the second.
				String filepathString = GlobalSettingParameter.K_CAMERA_IMAGE_PATH + DateFormat.format("yyyyMMddkkmmss", new Date()).toString() + ".jpg";
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(filepathString);
					// A failed compress leaves the switch without adding the picture.
					if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) { // 把数据写入文件
						break;
					}

					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				} finally {
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				PictureBean fileStruct = new PictureBean();
				fileStruct.absoluteUrl = filepathString;
				fileStruct.isLocal = true;
				// Same size check and compression as for gallery pictures.
				if(FileSizeUtil.getFileOrFilesSize(fileStruct.absoluteUrl, 3) > 3) {
					String newFileName = AppUtils.getFileNameString(fileStruct.absoluteUrl);  
					String mCompressAbsoluteUrl = CompressImageUtils.compressImage(getActivity(), fileStruct.absoluteUrl, GlobalSettingParameter.K_CAMERA_IMAGE_PATH + "压缩" + newFileName, 100);
					LogUtil.i(mCompressAbsoluteUrl);
					fileStruct.absoluteUrl = mCompressAbsoluteUrl;
					LogUtil.i(FileSizeUtil.getFileOrFilesSize(fileStruct.absoluteUrl, 3));
				}
				mDevicesImages.addFilePath(fileStruct);
			}
			break;

		default:
			break;
		}
		
		// Runs after either request code, even when no picture was added, so the toast shows
		// whenever the picker holds one entry or fewer.
		if((requestCode == K_COVERIMAGE_CAMERA || requestCode == K_COVERIMAGE_TAKEPHOTOS) && mSelectUtcfcbeans != null){
			int size = mSelectUtcfcbeans.size();
			for(int i = 0; i < size; i++){
				WarehouseUTCFCBean selectBean = mSelectUtcfcbeans.get(i);
				int attrSize = selectBean.attrList.size();
				for(int j = 0; j < attrSize; j++){
					if(selectBean.attrList.get(j).requiredAttach && selectBean.attrList.get(j).isChecked){
						// Returns at the first group needing an attachment when no picture counts,
						// leaving later groups unchanged.
						if( mDevicesImages == null || mDevicesImages.getFilePathDataList().size() <= 1){
							ToastUtil.showToast(getActivity(),getResources().getString(R.string.warehouseutcfc_noimage_text));
							return;
						}else{
							// An existing attachment only has its url replaced; a new one copies
							// url and isLocal from the picker's first picture.
							if(selectBean.attachmentList.size() > 0){
								selectBean.attachmentList.get(0).absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
							}else{
								AttachmentsBean mAttachmentsBean = new AttachmentsBean();
								mAttachmentsBean.absoluteUrl = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).absoluteUrl;
								mAttachmentsBean.isLocal = ((PictureBean) mDevicesImages.getFilePathDataList().get(0)).isLocal;
								// A new local attachment still above the threshold is compressed
								// again, and the attachment keeps the path to that copy.
								if(mAttachmentsBean.isLocal && FileSizeUtil.getFileOrFilesSize(mAttachmentsBean.absoluteUrl, 3) > 3){
									String newFileName = AppUtils.getFileNameString(mAttachmentsBean.absoluteUrl);  
									String mCompressAbsoluteUrl = CompressImageUtils.compressImage(getActivity(), mAttachmentsBean.absoluteUrl, GlobalSettingParameter.K_CAMERA_IMAGE_PATH + "压缩" + newFileName, 100);
									LogUtil.i(mCompressAbsoluteUrl);
									mAttachmentsBean.absoluteUrl = mCompressAbsoluteUrl;
									LogUtil.i(FileSizeUtil.getFileOrFilesSize(mAttachmentsBean.absoluteUrl, 3));
								}
								selectBean.attachmentList.add(mAttachmentsBean);
							}
						}
					}
				}
			}
		}
	}
}
