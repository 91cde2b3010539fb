/*
 * Turns raw status and type strings from notification payloads and requests into boolean checks.
 * Every check on a nullable receiver returns false for null, so isPending and isNotPending are
 * both false when there is no payload.
 */
package com.selrino.utility.extensions

import com.selrino.data.models.request.Request
import com.selrino.data.notification.AppNotification
import com.selrino.data.notification.MembershipPayload
import com.selrino.data.notification.RequestPayload

fun RequestPayload?.isWaitingForPayment(): Boolean {
    return this?.status == "waiting_for_payment"
}

fun RequestPayload?.isCompleted(): Boolean {
    return this?.status == "completed"
}

/**
 * "en_route" counts both as accepted and as in progress.
 */
fun RequestPayload?.isAccepted(): Boolean {
    return this?.status == "en_route"
}

fun RequestPayload?.isInProgress(): Boolean {
    return this?.status == "en_route" ||
            this?.status == "fulfilled" ||
            this?.status == "in_service"
}

/**
 * Only these four statuses count as cancelled, and any other status, including null, does not.
 */
fun RequestPayload?.isCancelled(): Boolean {
    return when (this?.status) {
        "no_provider_found",
        "cancelled_by_provider",
        "no_provider_accepted",
        "cancelled_by_system" -> {
            true
        }
        else -> {
            false
        }
    }
}

fun AppNotification?.isNewMessage(): Boolean {
    return this?.type == "new_management_message"
}

fun AppNotification?.isRequestUpdate(): Boolean {
    return this?.type == "request_updated"
}

fun AppNotification?.isRequestRating(): Boolean {
    return this?.type == "request_rating"
}

fun AppNotification?.isSilent(): Boolean {
    return this?.type == "update_user"
}

fun MembershipPayload?.isNotPending(): Boolean {
    return this != null && status != "pending"
}

fun MembershipPayload?.isPending(): Boolean {
    return this?.status == "pending"
}

fun Request.isReceiptAvailable(): Boolean {
    return receipt.isNotNull()
}

/**
 * Inverts isCancellable, so that method's rules decide the result.
 */
fun Request.canNotBeCanceled(): Boolean {
    return !this.isCancellable()
}
