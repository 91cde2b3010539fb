/*
 * Pairs a pickup city and drop-off city with their Quote, mapped to JSON by Gson and Parcelable
 * for Android bundles.
 */
package com.selrino.data.models.request

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selrino.data.models.quote.Quote

import kotlinx.parcelize.Parcelize

/**
 * No property has a default, so all three values must be supplied.
 */
@Parcelize
data class BetweenCity(
    @SerializedName("pick_up_city")
    @Expose
    val pickUpCity: String,
    @SerializedName("drop_off_city")
    @Expose
    val dropOffCity: String,
    @SerializedName("quote")
    @Expose
    val quote: Quote
) : Parcelable
