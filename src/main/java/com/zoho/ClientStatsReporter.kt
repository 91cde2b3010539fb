package com.zoho

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class ClientStatsReporter(
    callId: kotlin.String,
    userId: kotlin.String,
    val connectionType: ConnectionType,
    val mediaType: MediaType,
    val intervalMillis: Long,
    val sampleCount: Int,
    val getCurrentLayout: () -> kotlin.Int,
    val getStreamIdSSRCMap: () -> Map<kotlin.String, kotlin.UInt>,
    val getStageStreamIdUserIdMap: () -> Map<kotlin.String, kotlin.String?>,
    val getGridStreamIdUserIdMap: () -> Map<kotlin.String, kotlin.String?>,
    val getTimeMillis: () -> Long,
    val getPeerConnectionStats: suspend () -> Map<kotlin.String, PeerConnectionStats>?
) {
    /**
     * Defaults to a no-op, so stats are dropped until a reporter is assigned.
     */
    var reporter: (Map<kotlin.String, Any>) -> Unit = {}
    /**
     * Per-call fields fixed at construction.
     */
    val statsParams = hashMapOf<kotlin.String, kotlin.String>(
        "callid" to callId,
        "eventtype" to "clientstats",
        "connectiontype" to connectionType.value,
        "datamode" to mediaType.value,
        "userid" to userId,
    )
    var job: Job? = null
    val pendingStats: HashMap<kotlin.String, Any> = hashMapOf()

    // Single-threaded IO dispatcher so stats are collected sequentially
    val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and its other jobs.
     */
    val scope = CoroutineScope(dispatcher + SupervisorJob())
}
