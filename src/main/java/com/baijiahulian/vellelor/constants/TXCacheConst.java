/*
 * A second set of cache key strings, in a separate package from the other TXCacheConst class with
 * the same name, so the import decides which one a caller gets. The keys cover account
 * preferences, version tracking, a device id, login and campus data, addresses and the API host
 * choice. A renamed key string no longer finds values saved under the old one.
 */
package com.baijiahulian.vellelor.constants;

/**
 * 本地数据缓存库常量
 *
 */

public class TXCacheConst {

    //-----------ACCOUNT
    public static final String TX_CACHE_ACCOUNT_SP = "tx.cache.account.sp";

    //-----------current apk version key
    public static final String TX_CACHE_VERSION_NUMBER_KEY_V2 = "tx.cache.version.number.key.v2";
    /**
     * Both this flag and the version key end in v2, so values saved under keys without that suffix
     * are never read back through them.
     */
    public static final String CACHE_CLEAR_DEPRECATED_FLAG_V2 = "tx.cache.clear.deprecated.flag.v2";

    //-----------SYSTEM-UUID
    public static final String TX_CACHE_UUID = "tx.cache.uuid";
    //-----------LOGIN
    public static final String TX_CACHE_LOGON_ACCOUNT_INFO = "tx.cache.login.account.info";
    /**
     * Campus simple info and campus rule info are cached under separate keys.
     */
    public static final String TX_CACHE_CAMPUS_SIMPLE_INFO = "tx.cache.campus.simple.info";
    public static final String TX_CACHE_CAMPUS_RULE_INFO = "tx.cache.campus.rule.info";
    public static final String TX_CACHE_LOCAL_GENERATOR_ID = "tx.cache.local.generator.id";
    public static final String TX_CACHE_HOT_FIX_REQUEST_TIMES_MODEL = "tx.cache.hot.fix.request.times.model";
    /**
     * The constant name starts with CACHE_ rather than TX_CACHE_, but its value still uses the
     * tx.cache. prefix like its neighbours.
     */
    public static final String CACHE_KEY_BOARD_HEIGHT = "tx.cache.key.board.height";

    //-----------SYSTEM-ADDRESS
    public static final String TX_CACHE_ADDRESS_LIST = "tx.cache.address.list";

    //-----------API-HOST
    public static final String API_ENVIRONMENT_TYPE = "tx.cache.api.environment.type";
    /**
     * Stored beside API_ENVIRONMENT_TYPE under the same tx.cache.api prefix.
     */
    public static final String API_LOCAL_HOST = "tx.cache.api.local.host";

}
