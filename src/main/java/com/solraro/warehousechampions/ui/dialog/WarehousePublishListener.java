/*
 * Receives the publish dialog's choice: true for publish, false for save.
 */
package com.solraro.warehousechampions.ui.dialog;

public interface WarehousePublishListener {

    public void onWarehosuePublish(boolean isPublish);

}
