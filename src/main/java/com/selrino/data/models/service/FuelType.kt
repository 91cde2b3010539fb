/*
 * Describes one fuel-type input field read from JSON by Gson, with its choosable options, and is
 * Parcelable so it can travel in a Bundle.
 */
package com.selrino.data.models.service

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * A JSON null replaces these defaults with null, so callers must handle null.
 */
@Parcelize
data class FuelType(

	@field:Expose
	@field:SerializedName("required")
	val required: Boolean? = false,

	@field:Expose
	@field:SerializedName("input_type")
	val inputType: String? = "",

	@field:Expose
	@field:SerializedName("display_name")
	val displayName: String? = "",

	@field:Expose
	@field:SerializedName("options")
    var options: List<Option>? = null
) : Parcelable
