/*
 * Enumerates the push channels, each paired with a display name and an integer code. The Gson
 * annotations make each constant serialize as its code string, and valueOf(int) maps a code back
 * to a constant.
 */
package com.baijiahulian.tianxiao.push.model;

import com.google.gson.annotations.SerializedName;

public enum TXPushChannel {
    @SerializedName("2") HUAWEI("HUAWEI", 2),
    @SerializedName("3") XIAOMI("XIAOMI", 3),
    @SerializedName("5") GETUI("GETUI", 5),
    @SerializedName("0") NULL("NULL", 0);

    private String name;
    private int value;

    TXPushChannel(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse lookup by code: any code other than 2, 3 or 5 returns NULL instead of throwing, so
     * valueOf(4) gives NULL.
     */
    public static TXPushChannel valueOf(int value) {
        switch (value) {
            case 2:
                return HUAWEI;
            case 3:
                return XIAOMI;
            case 5:
                return GETUI;
            default:
                return NULL;
        }
    }
}
