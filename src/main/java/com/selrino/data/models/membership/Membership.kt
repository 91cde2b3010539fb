package com.selrino.data.models.membership

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selrino.data.models.holder.Holder
import com.selrino.data.models.vehicle.Vehicle
import kotlinx.parcelize.Parcelize

/**
 * A membership of one vehicle: its plan name, status (with the server's localized text and
 * colour), expiry date, the benefits left, the vehicle, its holder and the purchase invoice.
 */
@Parcelize
data class Membership(
    @Expose @SerializedName("id") var id: String? = null,
    @Expose @SerializedName("name") var name: String? = null,
    @Expose @SerializedName("status") var status: String? = null,
    @Expose @SerializedName("localized_status") var localizedStatus: String? = null,
    @Expose @SerializedName("status_color") var statusColor: String? = null,
    @Expose @SerializedName("expired_at") var expiredAt: String? = null,
    @Expose @SerializedName("owned_by_current_user") var ownedByCurrentUser: Boolean? = null,
    @Expose @SerializedName("vehicle") var vehicle: Vehicle? = null,
    @Expose @SerializedName("holder") var holder: Holder? = null,
    @Expose @SerializedName("benefits") var benefits: List<Benefit>? = null,
    @Expose @SerializedName("invoice") var invoice: Invoice? = null,
) : Parcelable {

    /**
     * False when the server did not say.
     */
    fun isOwnedByCurrentUser(): Boolean = ownedByCurrentUser == true
}
