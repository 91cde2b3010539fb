/*
 * Converts a WebRTC session description into the library's SessionDescription. Each of the four
 * WebRTC types maps to its matching SessionDescriptionType, and the SDP text is copied unchanged.
 */
package com.zoho.rtcp_core.connection

internal class SessionDescriptionMapper {
    companion object{
        @JvmStatic
        fun convert(webRtcSessionDescription: org.webrtc.SessionDescription): SessionDescription {
            // Has a branch for every enum entry and no else, so it serves as an exhaustive
            // expression.
            val type = when(webRtcSessionDescription.type) {
                org.webrtc.SessionDescription.Type.OFFER -> SessionDescriptionType.Offer
                org.webrtc.SessionDescription.Type.PRANSWER -> SessionDescriptionType.Pranswer
                org.webrtc.SessionDescription.Type.ANSWER -> SessionDescriptionType.Answer
                org.webrtc.SessionDescription.Type.ROLLBACK -> SessionDescriptionType.Rollback
            }
            val sdpStringValue = webRtcSessionDescription.description
            return SessionDescription(type = type, sdp = sdpStringValue)
        }
    }
}
