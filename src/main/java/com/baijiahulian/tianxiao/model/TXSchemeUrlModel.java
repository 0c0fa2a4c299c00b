package com.baijiahulian.tianxiao.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The parts of an in-app scheme url (bjhltx://o.c/?a=...), filled by TXSchemeManager.parseUrl.
 */
public class TXSchemeUrlModel {

    public String action;
    public String from;
    public String fullAccountId;
    public String campusId;
    public String campusName;
    public String pushMsgId;

    // every query parameter of the url, plus the url itself under origin_scheme_url
    public Map<String, String> params = new HashMap<>();
}
