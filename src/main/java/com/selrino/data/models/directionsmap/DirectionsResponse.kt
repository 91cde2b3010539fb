package com.selrino.data.models.directionsmap

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A directions lookup: its status and the encoded polylines of the routes found.
 */
data class DirectionsResponse(
    @Expose @SerializedName("status") var status: String? = null,
    @Expose @SerializedName("routes") var routes: List<Route>? = null,
) {
    data class Route(
        @Expose @SerializedName("overview_polyline") var overviewPolyline: Polyline? = null,
    )

    data class Polyline(
        @Expose @SerializedName("points") var points: String? = null,
    )
}
