package com.baijiahulian.tianxiao.model;

/**
 * 搜索历史：关键字与类型（0 为历史关键字，1 为"清除历史"一行）
 * <p>
 * Two models are equal when key and type are equal, so a list drops repeated keys.
 */
public class TXSearchHistoryModel extends TXDataModel {
    public String key;
    public int type;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TXSearchHistoryModel that = (TXSearchHistoryModel) o;
        return type == that.type && (key != null ? key.equals(that.key) : that.key == null);
    }

    @Override
    public int hashCode() {
        return 31 * (key != null ? key.hashCode() : 0) + type;
    }
}
