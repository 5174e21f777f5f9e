/* Stand-in for the Baidu location SDK's BDLocation: one location fix, as LocationClient reports it. */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String street;
    private final String streetNumber;

    BDLocation(double latitude, double longitude, String city, String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.street = street;
        this.streetNumber = streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The fix's accuracy radius in metres: the stand-in's fixes are exact. */
    public float getRadius() {
        return 0f;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
