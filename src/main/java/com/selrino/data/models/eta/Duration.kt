/*
 * Holds a duration read by Gson from JSON: the "text" field lands in eta and the "value" field in
 * value.
 */
package com.selrino.data.models.eta

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Duration(

	@field:SerializedName("text")
	@Expose
	var eta: String? = null,

	@field:SerializedName("value")
	@Expose
	var value: Long? = null,

) : Parcelable
