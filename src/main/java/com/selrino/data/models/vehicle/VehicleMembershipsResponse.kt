/*
 * Wraps the memberships list of a vehicle response, which can be sent as a Parcelable and stays
 * null when the key is absent.
 */
package com.selrino.data.models.vehicle

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selrino.data.models.membership.Membership
import kotlinx.parcelize.Parcelize

@Parcelize
class VehicleMembershipsResponse(
    @Expose @SerializedName("memberships") var memberships: List<Membership>? = null,
) : Parcelable
