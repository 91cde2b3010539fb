package com.what3words.javasdk;

/**
 * Stand-in for the offline what3words engine's coordinate pair (the engine itself is not served by
 * a public registry): a latitude and longitude in degrees.
 */
public class Coordinates {

    private final double lat;
    private final double lng;

    public Coordinates(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
