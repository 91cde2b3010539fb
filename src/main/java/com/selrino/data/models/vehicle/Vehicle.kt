/*
 * Carries one vehicle as Gson maps it from JSON and as Android passes it between components as a
 * Parcelable. Each property is nullable and defaults to null, so a key missing from the JSON
 * leaves its property null.
 */
package com.selrino.data.models.vehicle

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties. SerializedName maps
 * snake_case keys to differently named properties, such as icon_url to icon and membership_id to
 * selectedMembershipId. The three plate letters are integer ids.
 */
@Parcelize
class Vehicle(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("make") var make: String? = null,
    @Expose @SerializedName("make_id") var makeId: Int? = null,
    @Expose @SerializedName("model") var model: String? = null,
    @Expose @SerializedName("model_id") var modelId: Int? = null,
    @Expose @SerializedName("year") var year: String? = null,
    @Expose @SerializedName("vin") var vin: String? = null,
    @Expose @SerializedName("color") var color: String? = null,
    @Expose @SerializedName("icon_url") var icon: String? = null,
    @Expose @SerializedName("identifier") var identifier: String? = null,
    @Expose @SerializedName("sequence_number") var sequenceNumber: String? = null,
    @Expose @SerializedName("registration_photo") var registrationPhotoUrl: String? = null,
    @Expose @SerializedName("plate_number") var plateNumber: String? = null,
    @Expose @SerializedName("plate_1st_letter_id") var plate1stLetter: Int? = null,
    @Expose @SerializedName("plate_2nd_letter_id") var plate2ndLetter: Int? = null,
    @Expose @SerializedName("plate_3rd_letter_id") var plate3rdLetter: Int? = null,
    @Expose @SerializedName("localized_plate") var localizedPlate: String? = null,
    @Expose @SerializedName("membership_id") var selectedMembershipId: String? = null,
) : Parcelable
