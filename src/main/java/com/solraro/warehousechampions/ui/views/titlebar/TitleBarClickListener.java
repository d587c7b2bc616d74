package com.solraro.warehousechampions.ui.views.titlebar;

/**
 * Titlebar按钮监听器，子类和事件处理的对象必须实现此接口
 *
 */
public interface TitleBarClickListener {
    /**
     * TitleBar按钮和标题点击监听
     *
     * @param index 1为左按钮点击，2为右按钮点击
     */
    void onTitleBarClickListener(int index);
}
