package com.baijiahulian.tianxiao.api;

/**
 * What the API layer hands to its callbacks: the code (0 is success), the message, the raw
 * "data" JSON text in result, a stack message for client errors, and paging info when the server
 * sent any.
 */
public class TXApiResultModel {

    public long code;
    public String message;
    public String result;
    public String stackMessage;
    public PageInfo pageInfo;

    public static class PageInfo {
        /** 1-based page number */
        public int currentPage;
        /** number of items on this page */
        public int currentPageCount;
        public int pageSize;
        public int totalCount;
    }
}
