package com.baijiahulian.tianxiao.ui;

/**
 * 搜索功能抽象接口
 * 搜索由activity处置,搜索结果交由各自的fragment处置
 */
public interface TXAbsSearchInterface {

    /**
     * 清除fragment中dataProvider的数据
     */
    void clearResultData();

    /**
     * 返回当前页面的搜索key
     */
    String getSearchKey();

    /**
     * 执行搜索
     */
    void search(String key);

}
