package com.zoho

import com.zoho.rtcp_core.connection.RtcStats
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SessionLogger(
    val sessionId: String,
    val getTimeMillis: ServerTimeFunctionReference,
    val sendClientLogs: SendClientLogsLambda
) {
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val dispatcher = Dispatchers.IO.limitedParallelism(1)

    val stateMap = HashMap<Any?, Any?>()
    val pendingLogs = ArrayList<Any?>()
    val queuedLogs = ArrayList<Any?>()

    // First log time per sub category
    val lastLogTimes = HashMap<SubCategory, Long>()

    var job: Job? = null

    init {
        job?.cancel()
        job = scope.launch(Dispatchers.IO) {
            // Hands the pending logs of this session to the sender
            sendClientLogs(sessionId, pendingLogs)
        }
    }

    fun logEvent(
        ctime: Long,
        subCategory: SubCategory,
        message: LogLevel2,
        addInfo1: Int?,
        addInfo2: AdditionalInfo2?,
        addInfo3: AdditionalInfo3?,
        needsDelay: Boolean,
        presetTime: Long?
    ) {
        // The single-thread dispatcher runs these blocks one at a time, so the plain lists are
        // never appended to concurrently.
        scope.launch(dispatcher) {
            // A preset time overrides the cached first time for the sub category.
            val logTime = presetTime ?: getTimestampFor(subCategory)
            // Entries are positional lists, so readers depend on this field order.
            val entry = listOf(logTime, ctime, subCategory, message, addInfo1, addInfo2, addInfo3)
            if (needsDelay) {
                queuedLogs.add(entry)
            } else {
                pendingLogs.add(entry)
            }
        }
    }

    /**
     * Returns the first time logged for a sub category: a first call at 1000 caches 1000, and a
     * later call at 5000 still returns 1000.
     */
    fun getTimestampFor(subCategory: SubCategory): Long {
        // Locked because this is public and may run outside the logging dispatcher.
        synchronized(this) {
            val existing = lastLogTimes[subCategory]
            if (existing != null) return existing

            val currentTime = (getTimeMillis() as Number).toLong()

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

    companion object {
        @JvmStatic
        fun findSelectedCandidatePair(
            stats: Map<String, Any?>,
            tag: String?,
            message: String
        ): Pair<String?, String?>? {
            var activePairId: String? = null

            // Throws ClassCastException if any value is not RtcStats.
            for (stat in stats.values) {
                val dto = stat as RtcStats

                // candidate-pair
                if (dto.type == "candidate-pair") {
                    val isPaired = when {
                        // A pair with no "nominated" key counts as nominated.
                        dto.members.containsKey("nominated") -> dto.members["nominated"] as Boolean
                        else -> true
                    }
                    val stateSucceeded = (dto.members["state"] as? String == "succeeded")

                    // A later succeeded pair replaces an earlier one.
                    if (isPaired && stateSucceeded) {
                        activePairId = dto.id
                    }
                }

                // transport
                if (dto.type == "transport") {
                    // A transport stat overrides any pair chosen so far, even with null when it
                    // lacks the key.
                    activePairId = dto.members["selectedCandidatePairId"] as? String
                }
            }

            // Resolves the local candidate of the selected pair
            if (activePairId != null) {
                val pair = stats[activePairId] as RtcStats?
                val localCandidateId = pair?.members?.get("localCandidateId") as? String
                val candidateStat = localCandidateId?.let { stats[it] as RtcStats? }

                RTCPMeetingsClient.logger
                    ?.logD(tag, "$message, candidateStat=$candidateStat")

                val protocol =
                    (candidateStat?.members?.get("protocol") as? String)?.uppercase()
                val candidateType =
                    (candidateStat?.members?.get("candidateType") as? String)?.uppercase()

                // Either part may be null; "udp" and "host" give ("UDP", "HOST").
                return protocol to candidateType
            }

            return null
        }
    }
}
