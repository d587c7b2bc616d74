/*
 * Callbacks for the chosen action-sheet option index and for an image deletion.
 */
package com.solraro.warehousechampions.ui.views.patchpickerimages;

public interface PatchPickerImagesListener {

    public void onPatchPickerImagesSheetItemClick(int which);

    public void onPatchPickerDeleteImageClick();

}
