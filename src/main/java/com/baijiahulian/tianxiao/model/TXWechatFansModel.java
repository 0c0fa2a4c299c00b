/*
 * Holds one WeChat follower (id, open id, name, avatar url), filled in directly with no JSON
 * parser. Two followers are compared by id alone, and the hash uses the id to match.
 */
package com.baijiahulian.tianxiao.model;

public class TXWechatFansModel extends TXDataModel {

    public long id;
    public String openId;
    public String name;
    public String avatarUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXWechatFansModel that = (TXWechatFansModel) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
