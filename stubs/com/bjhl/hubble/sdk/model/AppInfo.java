/** Stand-in for the Hubble statistics SDK (not served): the app's description given at init. */
package com.bjhl.hubble.sdk.model;

public class AppInfo {
    /** 0 online, 1 any other environment. */
    public int environment;
    public String userId;
    public String userRole;
    public String channel;
    public String version;
    public DevicePlatform devicePlatform;
    public String type;
    public String deviceId;
}
