/*
 * Groups Element objects from a JSON "elements" array; callers must handle a null list, since the
 * field is nullable.
 */
package com.selrino.data.models.eta

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Row(

	@field:SerializedName("elements")
	@Expose
	var elements: List<Element>? = null,
) : Parcelable
