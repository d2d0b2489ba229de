package com.obretor.push.protocol;

/** Where the device is, as the IP lookup answers it. */
public class LocationInfo {

    public String country;
    public String region;
    public String city;
}
