/*
 * Request codes and map keys for an address picker and its result. The codes 100, 101 and 102 are
 * distinct, so a result handler can tell a plain pick, an add and an edit apart. The keys name
 * each address part and coordinate in the returned data.
 */
package com.baijiahulian.vellelor.constants;

public class TXAddressMapConst {

    public static final int REQUEST_CODE = 100;
    public static final int REQUEST_CODE_ADD = 101;
    public static final int REQUEST_CODE_EDIT = 102;

    /**
     * 返回key需要转text前去掉.号
     */
    public static final String PROVINCE_ID = "province_id";
    public static final String CITY_ID = "city_id";
    public static final String MAP_PROVINCE = "province";
    public static final String MAP_CITY = "city";
    public static final String MAP_DISTRICT = "district";
    public static final String MAP_STREET = "street";
    public static final String MAP_ADDRESS = "address";
    public static final String MAP_ARGS = "args";
    /**
     * poi.list is the only key here that contains a dot.
     */
    public static final String MAP_POI_LIST = "poi.list";
    public static final String MAP_LATITUDE = "latitude";
    public static final String MAP_LONGITUDE = "longitude";
    public static final String AUTO_LOCATION = "auto_location";
}
