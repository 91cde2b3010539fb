/*
 * Root of the Gson-parsed structure: rows holds Row objects, each listing Elements that carry a
 * Duration.
 */
package com.selrino.data.models.eta

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class EtaResponse(

	@field:SerializedName("rows")
	@Expose
	var rows: List<Row>,
) : Parcelable
