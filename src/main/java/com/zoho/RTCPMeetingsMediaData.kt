/*
 * Holds one media event as plain data: its operation plus whichever optional SDP, stream, grid,
 * ICE or connection fields it needs.
 */
package com.zoho

import com.zoho.rtcp_core.connection.IceCandidate
import com.zoho.rtcp_core.connection.IceConnectionState

/**
 * All fields but mediaOperation default to null or false, so each event sets only its own.
 */
data class RTCPMeetingsMediaData(
    val mediaOperation: ConnectionEvent,
    val sdp: String? = null,
    val screenShareStreamId : String? = null,
    val reconnection : Boolean = false,
    val retry : Boolean = false,
    val gridPageNumber : Int? = null,
    val userIds : List<String>? = null,
    val streamIds : List<String>? = null,
    val streamIdUserId : Map<String, String>? = null,
    val streamIdTimestamp : Map<String, Long>? = null,
    val gridPageDetails : Map<Int, Map<String, String>>? = null,
    val iceCandidate : IceCandidate? = null,
    val iceConnectionState : IceConnectionState? = null
)
