package com.selrino.home;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for the tests: names a point by the street it lies on, from a few streets
 * the device knows; nothing for a point far from all of them.
 */
@Implements(Geocoder.class)
public class DeviceGeocoderShadow {

    private static final Object[][] STREETS = {
            {"King Fahd Road, Riyadh", 24.7136, 46.6753},
            {"Olaya Street, Riyadh", 24.6900, 46.6850},
            {"Northern Ring Road, Riyadh", 24.7700, 46.6500},
            {"Tahlia Street, Jeddah", 21.5450, 39.1600},
    };

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] street : STREETS) {
            double d = Math.hypot(latitude - (double) street[1], longitude - (double) street[2]);
            if (d < best) {
                best = d;
                nearest = street;
            }
        }
        if (nearest != null && best < 0.05) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, (String) nearest[0]);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            found.add(address);
        }
        return found;
    }
}
