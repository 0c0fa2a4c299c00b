/*
 * Defines dotted string keys for locally cached values at app start, for guide icons and for the
 * repository file search list. A renamed key no longer finds values stored under its old string,
 * so each key must stay unchanged.
 */
package com.baijiahulian.vellelor.constant;

public class TXCacheConst {

    //-----------APP-START
    public static final String APP_VERSION_KEY = "tx.core.app.version";

    public static final String START_PROTECTION_CRASH_COUNT_KEY = "tx.core.start.protection";

    /**
     * These keys begin with tx.core., while the guide and repo keys below begin with tx.cache.
     */
    public static final String LOGIN_CACHE_CLEARED_KEY = "tx.core.login.cache.cleared";

    //-----------GUIDE
    public static final String TX_CACHE_GUIDE_ICON_COMMENT_REPO_HAS_USED = "tx.cache.guide.icon.comment.repo.has.used";

    public static final String TX_CACHE_GUIDE_ICON_COMMENT_VIDEO_HAS_USED = "tx.cache.guide.icon.comment.video.has.used";

    //-----------REPO
    public static final String TX_CACHE_REPO_FILE_SEARCH_LIST = "tx.cache.repo.file.search.list";
}
