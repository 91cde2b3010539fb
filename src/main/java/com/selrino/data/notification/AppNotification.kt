/*
 * Holds a notification as a mutable Parcelable record: shared text fields plus three optional
 * typed payloads for request, management message and membership.
 */
package com.selrino.data.notification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so an empty instance is valid.
 */
@Parcelize
data class AppNotification(
    var uid: String? = null,
    var type: String? = null,
    var title: String? = null,
    var message: String? = null,
    var request: RequestPayload? = null,
    var managementMsg: MessagePayload? = null,
    var membership: MembershipPayload? = null,
) : Parcelable
