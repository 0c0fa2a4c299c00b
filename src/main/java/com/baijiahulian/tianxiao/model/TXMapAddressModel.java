/*
 * Holds a map address: name, unit, free text, coordinates and province, city and district. A
 * static parser fills it from JSON and getAddressStr builds the display text. Equality and hashing
 * use only id.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXMapAddressModel extends TXDataModel {
    public long id; //地址id
    public String name; //地址名称
    public String unit; //地址单元
    public String description; //地址描述
    /**
     * Latitude and longitude default to 0 when the keys are missing.
     */
    public double latitude; //地址纬度
    public double longitude; //地址经度
    public String province; //地址所在省
    public String city; //地址所在市
    public String district; //地址所在区县

    public static TXMapAddressModel modelWithJson(JsonElement data) {
        TXMapAddressModel map = new TXMapAddressModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            if (isValidJson(dataObject)) {
                map.id = TXJsonUtil.getLong(dataObject, "id", 0);
                map.name = TXJsonUtil.getString(dataObject, "name", "");
                map.unit = TXJsonUtil.getString(dataObject, "unit", "");
                map.description = TXJsonUtil.getString(dataObject, "description", "");
                map.latitude = TXJsonUtil.getDouble(dataObject, "latitude", 0);
                map.longitude = TXJsonUtil.getDouble(dataObject, "longitude", 0);
                map.province = TXJsonUtil.getString(dataObject, "province", "");
                map.city = TXJsonUtil.getString(dataObject, "city", "");
                map.district = TXJsonUtil.getString(dataObject, "district", "");
            }
        }
        return map;
    }

    /**
     * For example, name "Tower A" and unit "Room 3" give "Tower A Room 3". Unit "" gives "Tower
     * A", and a null name gives "". When name is empty, a non-empty unit is dropped.
     */
    public String getAddressStr() {
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(unit)) {
            return String.format("%s %s", name, unit);
        } else {
            return name != null ? name : "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a subclass instance is never equal to a
        // TXMapAddressModel.
        if (o == null || o.getClass() != TXMapAddressModel.class)
            return false;

        TXMapAddressModel that = (TXMapAddressModel) o;

        // Coordinates and text fields are ignored, so two records with the same id compare equal
        // even at different places.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, matching equals, which also uses
        // only id.
        return (int) (id ^ (id >>> 32));
    }
}
