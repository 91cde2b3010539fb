package com.zoho

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps a session's client log: the steps of the session and the state changes of its
 * connections, each with the server time it happened at. RtcpAnalytics hands it every entry.
 */
internal interface SessionAnalyticsReporter {
    val scope: CoroutineScope
    val dispatcher: CoroutineDispatcher

    fun logEvent(
        ctime: Long,
        subCategory: SubCategory,
        message: LogLevel2,
        addInfo1: Int?,
        addInfo2: TextValue?,
        addInfo3: LabelValue?,
        needsDelay: Boolean,
        presetTime: Long?
    )

    fun getTimestampFor(subCategory: SubCategory): Long

    fun reportEvent(ctime: Long, subCategory: SubCategory, description: TextValue?)

    /** An ICE or peer connection state of a connection, reported as an intermediate step. */
    fun reportConnectionState(
        ctime: Long,
        subCategory: SubCategory,
        message: LogLevel2,
        description: TextValue?,
        pcId: String?,
        peerId: String?,
        state: String,
        block: (Any?) -> Unit
    )

    fun reportEventIceFailed(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "ICE_FAILED", block)

    fun reportEventIceConnected(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "ICE_CONNECTED", block)

    fun reportEventIceDisconnected(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "ICE_DISCONNECTED", block)

    fun reportEventIceClosed(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "ICE_CLOSED", block)

    fun reportEventIceChecking(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "ICE_CHECKING", block)

    fun reportEventPeerFailed(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "PEER_FAILED", block)

    fun reportEventPeerConnected(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "PEER_CONNECTED", block)

    fun reportEventPeerDisconnected(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "PEER_DISCONNECTED", block)

    fun reportEventPeerClosed(ctime: Long, event: SubCategory, type: LogLevel2, description: TextValue?, pcId: String?, peerId: String?, block: (Any?) -> Unit) =
        reportConnectionState(ctime, event, type, description, pcId, peerId, "PEER_CLOSED", block)

    /** Sends what has been logged so far. */
    suspend fun flushLogs()
}
