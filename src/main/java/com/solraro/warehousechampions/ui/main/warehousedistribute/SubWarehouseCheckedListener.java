package com.solraro.warehousechampions.ui.main.warehousedistribute;

/**
 * @Title: SubWarehouseCheckedListener.java
 * @Description: 子仓库监听自选框是否是选中
 */
public interface SubWarehouseCheckedListener {
    /**
     * @Title: onSubWarehouseCheckedListener
     * @Description: 监听回调
     * @param isChecked
     *            false:没有选中 true:选中
     * @return: void
     */
    public void onSubWarehouseCheckedListener(boolean isChecked);
}
