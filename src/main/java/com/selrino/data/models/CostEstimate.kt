/*
 * Gson model for a cost-estimate request: service and add-on IDs, pickup and drop-off coordinates,
 * and a policy ID, each under its @SerializedName key.
 */
package com.selrino.data.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Defaults are 0, 0.0 or an empty string rather than null, so an omitted argument still carries a
 * value.
 */
data class CostEstimate(
    @Expose
    @SerializedName("service_id")
    val serviceId: Int? = 0,
    @Expose
    @SerializedName("add_on_id")
    val addOnId: Int? = 0,
    @Expose
    @SerializedName("pick_up_lat")
    val pickUpLat: Double? = 0.0,
    @Expose
    @SerializedName("pick_up_lng")
    val pick_up_lng: Double? = 0.0,
    @Expose
    @SerializedName("drop_off_lat")
    val drop_off_lat: Double? = 0.0,
    @Expose
    @SerializedName("drop_off_lng")
    val drop_off_lng: Double? = 0.0,
    @Expose
    @SerializedName("policy_id")
    val policy_id: String? = ""
)
