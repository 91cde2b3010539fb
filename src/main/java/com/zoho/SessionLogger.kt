/*
 * Collects analytics log entries for one session. Each log call and each ICE or peer state report
 * returns at once and launches a helper on a single-parallelism view of Dispatchers.IO, where
 * stateMap, pendingLogs and lastLogTimes are updated. A periodic task is started at construction,
 * and flushLogs closes the session's logging. findSelectedCandidatePair reads a WebRTC stats map
 * and reports the protocol and type of the local candidate in use.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class SessionLogger(
    val sessionId: String,
    val getTimeMillis: () -> Long,
    val sendClientLogs: SendClientLogsLambda
) : SessionAnalyticsReporter {
    /**
     * SupervisorJob keeps one failing log coroutine from cancelling the scope and its other
     * coroutines.
     */
    override val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * At most one coroutine launched on this dispatcher runs at a time, so the plain HashMap and
     * ArrayList fields are not mutated in parallel by them. These coroutines can still interleave
     * wherever one suspends, for example while reading stats.
     */
    override val dispatcher = Dispatchers.IO.limitedParallelism(1)

    // The timeout job of each started step, by "<time>_<sub category>"
    val stateMap = HashMap<String, Job>()
    // Entries not sent yet; all entries of the session, for the steps left incomplete at the end
    val pendingLogs = ArrayList<RTCPLog>()
    val queuedLogs = ArrayList<RTCPLog>()

    // First log time per sub category
    val lastLogTimes = HashMap<SubCategory, Long>()

    var job: Job? = null

    init {
        job?.cancel()
        job = scope.launch(Dispatchers.IO) {
            // Hands the pending logs of this session to the sender every two minutes
            PeriodicAudioRefreshTask(this@SessionLogger).run(this)
        }
    }

    override fun logEvent(
        ctime: Long,
        subCategory: SubCategory,
        message: LogLevel,
        addInfo1: Int?,
        addInfo2: TextValue?,
        addInfo3: LabelValue?,
        needsDelay: Boolean,
        presetTime: Long?
    ) {
        // SubCategoryTracker handles the entry later, on dispatcher, and receives needsDelay and
        // presetTime unchanged.
        scope.launch(dispatcher) {
            SubCategoryTracker(needsDelay, presetTime, this@SessionLogger, subCategory, message, ctime, addInfo1, addInfo2, addInfo3).track()
        }
    }

    /**
     * The method locks this, so callers on any thread see one consistent value. For a stored sub
     * category, a first call at 1000 returns 1000 and a call at 5000 still returns 1000. The three
     * excluded sub categories get a fresh getTimeMillis() on every call.
     */
    override fun getTimestampFor(subCategory: SubCategory): Long {
        synchronized(this) {
            val existing = lastLogTimes[subCategory]
            if (existing != null) return existing

            val currentTime = getTimeMillis()

            // These sub categories always take the current time
            if (subCategory != SubCategory.IP_VERSION_INFO &&
                subCategory != SubCategory.WMS_INFO &&
                subCategory != SubCategory.DEVICE_CHANGE
            ) {
                lastLogTimes[subCategory] = currentTime
            }

            return currentTime
        }
    }

    /**
     * Shorthand for an INTERMEDIATE entry that has only a description, no delay and no preset
     * time.
     */
    override fun reportEvent(ctime: Long, subCategory: SubCategory, description: TextValue?) =
        logEvent(ctime, subCategory, LogLevel.INTERMEDIATE, null, description, null, false, null)

    // Each state is logged on the logging dispatcher, after the connection's stats are read.
    override fun reportEventIceFailed(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        // A null pcId or peerId reaches the helper as an empty string, and every state report
        // below does the same.
        scope.launch(dispatcher) { IceFailedLogCoroutine(getStats, this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "").logIceFailed() }
    }

    override fun reportEventIceConnected(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        scope.launch(dispatcher) { handleIceConnected(getStats, this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "") }
    }

    override fun reportEventIceDisconnected(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        scope.launch(dispatcher) { IceDisconnectReporter(getStats, this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "").report() }
    }

    override fun reportEventIceClosed(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        scope.launch(dispatcher) { ConnectionClosedReporter(getStats, this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "").report() }
    }

    override fun reportEventIceChecking(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        scope.launch(dispatcher) { IceCheckingTask(getStats, this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "").execute() }
    }

    override fun reportEventPeerFailed(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        scope.launch(dispatcher) { FailedReportCoroutine(getStats, this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "").run() }
    }

    override fun reportEventPeerConnected(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        scope.launch(dispatcher) { sendConnectedLog(getStats, this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "") }
    }

    override fun reportEventPeerDisconnected(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        scope.launch(dispatcher) { DisconnectStatusLambda(getStats, this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "").execute() }
    }

    override fun reportEventPeerClosed(ctime: Long, event: SubCategory, type: LogLevel, description: TextValue?, pcId: String?, peerId: String?, getStats: suspend () -> Map<String, RtcStats>?) {
        scope.launch(dispatcher) { ClosedStateReporter(this@SessionLogger, ctime, event, type, description, pcId ?: "", peerId ?: "", getStats).report() }
    }

    /**
     * Logs the steps started and never finished as incomplete, then sends the entries not sent
     * yet as one clientlogs request.
     */
    override suspend fun flushLogs() {
        // This runs in the caller's coroutine rather than being launched on scope.
        PendingRequestsCleanupLambda(this)()
    }

    companion object {
        /**
         * Walks every stats value. A succeeded candidate-pair that is nominated, or that has no
         * nominated member, becomes the active pair. A transport entry replaces the active pair
         * with its selectedCandidatePairId, which may be null. The last matching entry in map
         * iteration order wins.
         */
        @JvmStatic
        fun findSelectedCandidatePair(
            stats: Map<String, Any?>,
            tag: String?,
            message: String
        ): Pair<String?, String?>? {
            var activePairId: String? = null

            for (stat in stats.values) {
                // Every value must be an RtcStats, because this cast throws otherwise.
                val dto = stat as RtcStats

                // candidate-pair
                if (dto.type == "candidate-pair") {
                    val isPaired = when {
                        dto.members.containsKey("nominated") -> dto.members["nominated"] as Boolean
                        else -> true
                    }
                    val stateSucceeded = (dto.members["state"] as? String == "succeeded")

                    if (isPaired && stateSucceeded) {
                        activePairId = dto.id
                    }
                }

                // transport
                if (dto.type == "transport") {
                    activePairId = dto.members["selectedCandidatePairId"] as? String
                }
            }

            // Resolves the local candidate of the selected pair
            if (activePairId != null) {
                // If the pair or its local candidate is missing, the method still returns a Pair,
                // with both values null.
                val pair = stats[activePairId] as RtcStats?
                val localCandidateId = pair?.members?.get("localCandidateId") as? String
                val candidateStat = localCandidateId?.let { stats[it] as RtcStats? }

                RTCPMeetingsClient.logger
                    ?.logD(tag, "$message, candidateStat=$candidateStat")

                // Example: protocol "udp" and candidateType "srflx" yield ("UDP", "SRFLX").
                val protocol =
                    (candidateStat?.members?.get("protocol") as? String)?.uppercase()
                val candidateType =
                    (candidateStat?.members?.get("candidateType") as? String)?.uppercase()

                return protocol to candidateType
            }

            // A null result means no active pair was found.
            return null
        }
    }
}
