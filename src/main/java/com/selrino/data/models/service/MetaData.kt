/*
 * Wraps the optional fuel_type object of a metadata JSON; fuelType stays null when that key is
 * missing.
 */
package com.selrino.data.models.service

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class MetaData(

	@field:Expose
	@field:SerializedName("fuel_type")
	val fuelType: FuelType? = null
) : Parcelable
