package com.zoho

import com.zoho.rtcp_core.connection.RtcStats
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
        message: LogLevel,
        addInfo1: Int?,
        addInfo2: TextValue?,
        addInfo3: LabelValue?,
        needsDelay: Boolean,
        presetTime: Long?
    )

    fun getTimestampFor(subCategory: SubCategory): Long

    fun reportEvent(ctime: Long, subCategory: SubCategory, description: TextValue?)

    /**
     * The ICE and peer connection states of a connection, each logged with the connection's
     * selected candidate pair, read from the stats that getStats fetches.
     */
    fun reportEventIceFailed(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    fun reportEventIceConnected(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    fun reportEventIceDisconnected(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    fun reportEventIceClosed(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    fun reportEventIceChecking(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    fun reportEventPeerFailed(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    fun reportEventPeerConnected(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    fun reportEventPeerDisconnected(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    fun reportEventPeerClosed(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?)

    /** Sends what has been logged so far. */
    suspend fun flushLogs()
}
