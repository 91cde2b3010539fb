/*
 * Bundles server, app and connection settings for a meeting session; only ipVersion and the three
 * boolean flags have defaults.
 */
package com.zoho.rtcplatform.meetingsclient.domain.entities

data class RTCPMeetingsRemoteConfigs(
    val baseUrl: String,
    val appName: String,
    val appAccessKey: String?,
    val bundleId: String,
    val meetingAction: Action,
    val ipVersion: String? = null,
    val isCustomDomain: Boolean = false,
    val isCrossOriginEnabled: Boolean = false,
    val usePolling: Boolean = false
) {

    /**
     * Must be passed through meetingAction, which has no default.
     */
    enum class Action {
        START,
        JOIN
    }
}
