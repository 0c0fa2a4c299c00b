package com.baijiahulian.tianxiao.push.model;

import java.io.Serializable;

/**
 * 功能描述： 推送消息的 id 与时间，用于过滤重复消息
 * <p>
 * Two models are equal when their ids are equal, whatever their times.
 */
public class TXPushMessageIdModel implements Serializable {

    public String id;
    /**
     * Milliseconds; ids older than 3 days before the newest one are dropped.
     */
    public long time;

    public TXPushMessageIdModel(String id, long time) {
        this.id = id;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TXPushMessageIdModel that = (TXPushMessageIdModel) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TXPushMessageIdModel{" +
                "id='" + id + '\'' +
                ", time=" + time +
                '}';
    }
}
