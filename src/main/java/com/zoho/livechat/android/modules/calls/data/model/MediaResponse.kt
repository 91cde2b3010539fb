package com.zoho.livechat.android.modules.calls.data.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a call request: the media and the credentials for the media session.
 */
data class MediaResponse(
    @SerializedName("media_id") val mediaId: String?,
    @SerializedName("conversation_id") val conversationId: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("recording_type") val recordingType: String? = null,
    @SerializedName("rtcp_credential") val rtcpCredential: RtcpCredential? = null,
) {
    data class RtcpCredential(
        @SerializedName("client_otp") val clientOtp: String?,
        @SerializedName("conference_key") val conferenceKey: String?,
        @SerializedName("user_id") val userId: String?,
    )
}
