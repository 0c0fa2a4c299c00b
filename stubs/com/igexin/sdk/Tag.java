/** Stand-in for a push channel's SDK (not served): a tag to set on this device. */
package com.igexin.sdk;

public class Tag {
    private String mName;

    public void setName(String name) {
        mName = name;
    }
}
