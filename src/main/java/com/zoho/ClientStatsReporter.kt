package com.zoho

import com.zoho.rtcp_core.connection.RtcStatsReport
import java.util.LinkedList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal class ClientStatsReporter(
    callId: kotlin.String,
    userId: kotlin.String,
    val connectionType: ConnectionType,
    val mediaType: MediaType,
    val intervalMillis: Long,
    val sampleCount: Int,
    val getCurrentLayout: LayoutModeProvider,
    val getStreamIdSSRCMap: () -> Map<*, *>,
    val getStageStreamIdUserIdMap: ConferenceConfigGetter,
    val getGridStreamIdUserIdMap: StateProviderLambda,
    val getTimeMillis: ServerTimeFunction,
    val getPeerConnectionStats: suspend () -> RtcStatsReport
) {
    /**
     * Defaults to a no-op, so stats are dropped until a reporter is assigned.
     */
    var reporter: (Map<kotlin.String, Any?>) -> Unit = {}
    /**
     * Per-call fields fixed at construction.
     */
    val statsParams = hashMapOf<kotlin.String, Any?>(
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

    val statsInterval: Long get() = intervalMillis
    val timeMillisProvider: ServerTimeFunction get() = getTimeMillis

    /** The samples of the current window, oldest first. */
    val workerQueue = LinkedList<HashMap<kotlin.String, Any>>()
    val connectionStats = HashMap<kotlin.String, Any>()
    var pendingStatsCount = 0
    var procLimitEnabled = false

    /**
     * One sample: the entries of the connection's report that count for this connection and media
     * type, in the short keys the server reads (StatsReportMapper). Null when the report has none.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun dispatchStats(): HashMap<kotlin.String, Any>? {
        val sample = HashMap(StatsReportMapper(ConnectionStateHandler)(
            connectionType, mediaType, getCurrentLayout(),
            getStreamIdSSRCMap().stringMap(), getStageStreamIdUserIdMap().stringMap(), getGridStreamIdUserIdMap().stringMap(),
            getPeerConnectionStats()
        ))
        if ((sample["ssrcstats"] as Map<*, *>).isEmpty() && (sample["connectionstats"] as Map<*, *>).isEmpty()) return null
        return sample
    }
}

/** The entries of a provider's map, keys and values as text. */
internal fun Any?.stringMap(): Map<kotlin.String, kotlin.String> =
    (this as? Map<*, *>).orEmpty().entries.associate { it.key.toString() to it.value.toString() }

/**
 * The mean of the samples: numbers are averaged key by key (nested maps likewise); anything else
 * keeps the latest value.
 */
@Suppress("UNCHECKED_CAST")
internal fun List<Map<kotlin.String, Any>>.average(): Map<kotlin.String, Any> {
    val result = HashMap<kotlin.String, Any>()
    for (key in flatMap { it.keys }.toSet()) {
        val values = mapNotNull { it[key] }
        result[key] = when {
            values.all { it is Number } -> values.sumOf { (it as Number).toDouble() } / values.size
            values.all { it is Map<*, *> } -> (values as List<Map<kotlin.String, Any>>).average()
            else -> values.last()
        }
    }
    return result
}
