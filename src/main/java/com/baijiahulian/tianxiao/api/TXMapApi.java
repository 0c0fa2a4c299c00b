/*
 * Reads area lists and manages a saved address book on the TX100 host chosen by environment. Every
 * method fills a Hashtable of strings and posts it as a form request. addAddress and saveAddress
 * send the same address fields, with saveAddress adding the addressId. Both leave out empty text
 * parts but always send the coordinates.
 */
package com.baijiahulian.tianxiao.api;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.Hashtable;

public class TXMapApi extends TXAbsBaseApi {
    private static final long DAY = 60 * 60 * 24 * 1000;

    public TXMapApi(TXContext txContext) {
        super(txContext);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        // Falls back to the test TX100 host for any environment without its own case.
        switch (environmentType) {
            case TYPE_TEST:
                return TXApiConstants.TX100_HOST_TEST;
            case TYPE_DEV:
                return TXApiConstants.TX100_HOST_DEV;
            case TYPE_BETA:
                return TXApiConstants.TX100_HOST_BETA;
            case TYPE_ONLINE:
                return TXApiConstants.TX100_HOST_ONLINE;
            default:
                return TXApiConstants.TX100_HOST_TEST;
        }
    }

    public TXResourceManager.Cancelable getAreaList(Object tag, long pId, int level, ITXApiCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // pId is sent only when it is positive, so 0 or a negative value requests the list with no
        // pId. level is always sent.
        if (pId > 0) {
            param.put("pId", String.valueOf(pId));
        }
        param.put("level", String.valueOf(level));
        return doPostApi(tag, TXApiConstants.AREA_LIST, param, callback);
    }

    public TXResourceManager.Cancelable getAddressList(Object tag, ITXApiCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        return doPostApi(tag, TXApiConstants.ADDRESS_BOOK_LIST, param, callback);
    }

    public TXResourceManager.Cancelable addAddress(Object tag, TXMapAddressModel mapAddressModel, ITXApiCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // name and description must not be null: Hashtable throws NullPointerException on a null
        // value, failing before any request is made.
        param.put("name", mapAddressModel.name);
        param.put("description", mapAddressModel.description);

        // Optional text fields are left out when they are null or empty, so a blank value is never
        // sent.
        if (!TextUtils.isEmpty(mapAddressModel.unit))
            param.put("unit", mapAddressModel.unit);
        if (!TextUtils.isEmpty(mapAddressModel.province))
            param.put("province", mapAddressModel.province);
        if (!TextUtils.isEmpty(mapAddressModel.city))
            param.put("city", mapAddressModel.city);
        if (!TextUtils.isEmpty(mapAddressModel.district))
            param.put("district", mapAddressModel.district);

        // Coordinates are always sent through String.valueOf and are never omitted, even when
        // zero.
        param.put("longitude", String.valueOf(mapAddressModel.longitude));
        param.put("latitude", String.valueOf(mapAddressModel.latitude));

        return doPostApi(tag, TXApiConstants.ADDRESS_ADD, param, callback);
    }

    public TXResourceManager.Cancelable saveAddress(Object tag, TXMapAddressModel mapAddressModel, ITXApiCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // Identical to addAddress except that the model's id is sent as addressId. The same null
        // rule applies to name and description.
        param.put("addressId", String.valueOf(mapAddressModel.id));
        param.put("name", mapAddressModel.name);
        param.put("description", mapAddressModel.description);

        if (!TextUtils.isEmpty(mapAddressModel.unit))
            param.put("unit", mapAddressModel.unit);
        if (!TextUtils.isEmpty(mapAddressModel.province))
            param.put("province", mapAddressModel.province);
        if (!TextUtils.isEmpty(mapAddressModel.city))
            param.put("city", mapAddressModel.city);
        if (!TextUtils.isEmpty(mapAddressModel.district))
            param.put("district", mapAddressModel.district);

        param.put("longitude", String.valueOf(mapAddressModel.longitude));
        param.put("latitude", String.valueOf(mapAddressModel.latitude));

        return doPostApi(tag, TXApiConstants.ADDRESS_SAVE_EDIT, param, callback);
    }

    public TXResourceManager.Cancelable deleteAddress(Object tag, long addressId, ITXApiCallback callback) {
        Hashtable<String, String> param = new Hashtable<>();
        // Only the id is sent, as a decimal string; for example, 42 becomes "42".
        param.put("addressId", String.valueOf(addressId));
        return doPostApi(tag, TXApiConstants.ADDRESS_DELETE, param, callback);
    }
}
