/** Stand-in for the Hubble statistics SDK (not served): when recorded events are reported. */
package com.bjhl.hubble.sdk.model;

public enum ReportMode {
    /** Events are held until a count of them is reached (see setDelayCount). */
    delay
}
