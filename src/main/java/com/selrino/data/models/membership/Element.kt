package com.selrino.data.models.membership

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One line of a membership invoice: a label, the amount as text and the colour to show it in.
 */
@Parcelize
data class Element(
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("amount") var amount: String? = null,
    @Expose @SerializedName("color") var color: String? = null,
) : Parcelable
