/** Stand-in for the Hubble statistics SDK (not served): how much the SDK logs. */
package com.bjhl.hubble.sdk.model;

public enum LogLevel {
    off
}
