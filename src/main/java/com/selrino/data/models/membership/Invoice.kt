package com.selrino.data.models.membership

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The receipt of a membership purchase: its number and its lines.
 */
@Parcelize
data class Invoice(
    @Expose @SerializedName("id") var id: Int = 0,
    @Expose @SerializedName("elements") var elements: List<Element>? = null,
) : Parcelable
