package com.baijiahulian.tianxiao.model;

/**
 * Base of the list models. TXBaseDataService fills pageInfo from the API's paging data.
 */
public abstract class TXListDataModel extends TXDataModel {

    public PageInfo pageInfo;

    public static class PageInfo {
        public int currentPage;
        public int currentPageCount;
        public int pageSize;
        public int totalCount;
        public boolean hasMore;
    }
}
