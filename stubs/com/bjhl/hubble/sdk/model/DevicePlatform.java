/** Stand-in for the Hubble statistics SDK (not served): the kind of device the app runs on. */
package com.bjhl.hubble.sdk.model;

public enum DevicePlatform {
    AndroidPhone
}
