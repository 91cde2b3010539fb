/*
 * Converts coordinates into readable text: a street address through the platform Geocoder, or a
 * what3words address written straight into a text view. Both rely on application-wide objects from
 * NorbedorApplication.
 */
package com.selrino.utility

import android.location.Address
import android.location.Geocoder
import androidx.appcompat.widget.AppCompatTextView
import com.selrino.NorbedorApplication
import com.selrino.R
import com.what3words.javasdk.Coordinates
import java.io.IOException
import java.util.Locale

object LocationUtil {

    @JvmStatic
    fun getLocationName(lat: Double?, lng: Double?): String {
        var locationName = ""
        try {
            val geocoder = Geocoder(NorbedorApplication.getInstance(), Locale.getDefault())
            if (lat != null && lng != null) {
                val addresses: List<Address>? = geocoder.getFromLocation(lat, lng, 1)
                if (!addresses.isNullOrEmpty()) {
                    locationName = addresses[0].getAddressLine(0)
                }
            }
            return locationName
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
    }

    @JvmStatic
    fun showW3WAddress(latitude: Double, longitude: Double, textView: AppCompatTextView) {
        val coordinates = Coordinates(latitude, longitude)
        val result = NorbedorApplication.getW3WEngine()
            ?.convertTo3WA(coordinates, Locale.getDefault().language)
        if (result != null && result.isPresent) {
            textView.text = result.get()
        } else {
            textView.text = NorbedorApplication.getContext().getString(R.string.lbl_location_not_found)
        }
    }
}
