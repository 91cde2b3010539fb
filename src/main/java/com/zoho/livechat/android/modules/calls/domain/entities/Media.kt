/*
 * Immutable call media description with every field nullable, plus its RTCP credential as a nested
 * value type.
 */
package com.zoho.livechat.android.modules.calls.domain.entities

data class Media (
    val operation : String?,
    val type : String?,
    val mode : String?,
    val recordingType : String?,
    val mediaId : String?,
    val conversationId : String?,
    val rtcpCredential: RTCPCredential?){

    data class RTCPCredential(
        val clientOtp : String?,
        val userId : String?,
        val conferenceKey : String?
    )

}
