package com.baijiahulian.tianxiao.views.dropDownMenu;

/**
 * Description：筛选设置
 */

public interface TXBaseFilterSettingInterface {
    /**
     * 是否显示底部
     */
    void setBottomVisible(boolean isShow);

    /**
     * 设置加载更多开关
     *
     * @param enabled 是否加载更多 默认可加载更多
     */
    void setLoadMoreEnabled(boolean enabled);

    /**
     * 设置修改标题开关
     *
     * @param enabled 默认不能修改标题
     */
    void setUpdateTitleEnabled(boolean enabled);

    /**
     * 显示刷新失败状态
     * @param errCode 错误代码
     * @param errMsg 错误信息
     */
    void showRefreshError(long errCode, String errMsg);

    /**
     * 显示加载失败状态
     * @param errCode 错误代码
     * @param errMsg 错误信息
     */
    void showLoadMoreError(long errCode, String errMsg);

    /**
     * 设置搜索框是否显示
     * @param isShow 是否显示搜索框
     */
    void setSearchEnabled(boolean isShow);
}
