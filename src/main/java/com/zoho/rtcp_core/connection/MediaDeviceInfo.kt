/*
 * Describes one media device by id and label. Equality, hashing and toString all cover id, label
 * and kind, and kind is always VideoInput, computed lazily on first read.
 */
package com.zoho.rtcp_core.connection

class MediaDeviceInfo(
    val deviceId: String,
    val label: String,
) {

    val kind : MediaDeviceKind
            by lazy {
                MediaDeviceKind.VideoInput
            }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaDeviceInfo) return false

        if (deviceId != other.deviceId) return false
        if (label != other.label) return false
        if (kind != other.kind) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares with the usual 31 multiplier, so
        // equal objects get equal hashes.
        var result = deviceId.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + kind.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaDeviceInfo(deviceId=$deviceId, label=$label, kind=$kind)"
    }
}
