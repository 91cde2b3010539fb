package com.zoho

import com.zoho.rtcp_core.connection.RtcStats
import com.zoho.rtcplatform.meetingsclient.RTCPMeetingsClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class SessionLogger(
    val sessionId: String,
    val getTimeMillis: () -> Long,
    val sendClientLogs: SendClientLogsLambda
) : SessionAnalyticsReporter {
    override val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    override val dispatcher = Dispatchers.IO.limitedParallelism(1)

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
            flushLogs()
        }
    }

    override fun logEvent(
        ctime: Long,
        subCategory: SubCategory,
        message: LogLevel2,
        addInfo1: Int?,
        addInfo2: TextValue?,
        addInfo3: LabelValue?,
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
    override fun getTimestampFor(subCategory: SubCategory): Long {
        // Locked because this is public and may run outside the logging dispatcher.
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

    override fun reportEvent(ctime: Long, subCategory: SubCategory, description: TextValue?) =
        logEvent(ctime, subCategory, LogLevel2.INTERMEDIATE, null, description, null, false, null)

    override fun reportConnectionState(
        ctime: Long,
        subCategory: SubCategory,
        message: LogLevel2,
        description: TextValue?,
        pcId: String?,
        peerId: String?,
        state: String,
        block: (Any?) -> Unit
    ) {
        logEvent(ctime, subCategory, message, null, description ?: OtherAdditionalInfo(state), null, false, null)
        block(state)
    }

    /**
     * Sends the logged entries, in the order they were logged, as one clientlogs request and
     * forgets them once the server took them; delayed entries go with the next flush.
     */
    override suspend fun flushLogs() {
        val entries = withContext(dispatcher) {
            ArrayList(pendingLogs).also { pendingLogs.clear(); pendingLogs.addAll(queuedLogs); queuedLogs.clear() }
        }
        if (entries.isEmpty()) return
        val body = buildJsonObject {
            put("session_id", sessionId)
            put("logs", JsonArray(entries.map { entry ->
                val fields = entry as List<*>
                buildJsonObject {
                    put("time", fields[0] as Long?)
                    put("ctime", fields[1] as Long?)
                    put("category", (fields[2] as SubCategory).id)
                    put("level", fields[3].toString())
                    put("code", fields[4] as Int?)
                    put("ai2", (fields[5] as TextValue?)?.value)
                    put("ai3", (fields[6] as LabelValue?)?.value)
                }
            }))
        }
        if (!sendClientLogs(body).isSuccess()) withContext(dispatcher) { pendingLogs.addAll(0, entries) }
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
