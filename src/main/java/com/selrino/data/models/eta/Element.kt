/*
 * Wraps one optional Duration read from a JSON "duration" field; Parcelize lets it travel in
 * Android bundles.
 */
package com.selrino.data.models.eta

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Element(

	@field:SerializedName("duration")
	@Expose
	var duration: Duration? = null
) : Parcelable
