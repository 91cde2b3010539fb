package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Snapshot of expiry timing.
 *
 * @property triggerTime timestamp when this value was produced.
 * @property remainingDuration remaining duration at [triggerTime].
 */
data class ExpiryDurationRemainsData(
    val triggerTime: Long,
    val remainingDuration: Long
)
