/** Stand-in for the location SDK (not served): the address of a location fix. */
package com.baidu.location;

public final class Address {
    public String province;
    public String city;
}
