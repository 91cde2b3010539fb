/*
 * One choosable entry: value and display_name come from JSON, while the mutable, unannotated
 * isSelected holds selection state beside them.
 */
package com.selrino.data.models.service

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class Option(

	@field:Expose
	@field:SerializedName("value")
	val value: String? = "",

	@field:Expose
	@field:SerializedName("display_name")
	val displayName: String? = "",
    var isSelected: Boolean = false

) : Parcelable
