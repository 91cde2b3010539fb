/*
 * Maps a JSON city object into a Parcelable value. The city has a numeric id and Arabic and
 * English names.
 */
package com.selrino.data.models.membership

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so a missing key leaves it null. Holder embeds this type as its
 * city.
 */
@Parcelize
data class CityResponse(

    @SerializedName("id")
    @Expose
    val id: Int? = null,
    @SerializedName("name_ar")
    @Expose
    val nameAr: String? = null,
    @SerializedName("name_en")
    @Expose
    val nameEn: String? = null

): Parcelable
