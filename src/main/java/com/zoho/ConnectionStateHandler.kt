/*
 * Collects WebRTC statistics for each connection and media pair on a timer, averages them and
 * sends them through a dispatcher that can be replaced. startStatsCollection builds a
 * ClientStatsReporter for one pair, launches a coroutine loop on it and stores it in statsByKey.
 * flushStats and flushAll send any stats still pending, cancel the loop and drop the reporter.
 * Starting the same pair twice first flushes and replaces the earlier reporter. The companion
 * functions pick the raw stats entries that matter for a pair and rename their fields to short
 * keys, nesting per-stream entries under their ssrc.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats
import com.zoho.rtcp_core.connection.RtcStatsReport
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Every reporter gets the layout, stage, grid and time providers unchanged. Only the
 * stream-id-to-SSRC provider is chosen per media type.
 */
internal class ConnectionStateHandler(
    private val callId: String,
    private val userId: String,
    private val intervalMillis: Long,
    private val sampleCount: Int,
    private val getCurrentLayout: LayoutModeProvider,
    private val getAudioStreamIdSSRCMap: MapDefaultSupplier,
    private val getVideoStreamIdSSRCMap: MemberMuteCallback,
    private val getStageStreamIdUserIdMap: ConferenceConfigGetter,
    private val getGridStreamIdUserIdMap: StateProviderLambda,
    private val getTimeMillis: ServerTimeFunction
) {
    /**
     * Keyed by connectionType.value and mediaType.value joined with an underscore. There is at
     * most one reporter, and so one running loop, per pair.
     */
    private val statsByKey = hashMapOf<String, ClientStatsReporter>()

    /**
     * Flushes and loops read this again at each dispatch, so assigning a new function redirects
     * the later reports of collections already running. Only reporter keeps the value taken at
     * start.
     */
    var dispatcher: (Map<String, Any?>) -> Unit = DefaultDispatcher.instance

    /**
     * Sends each reporter's pending stats once, then stops every loop and empties the map, so a
     * later start begins from nothing.
     */
    fun flushAll() {
        for ((_, statsHolder) in statsByKey) {
            if (statsHolder.pendingStats.isNotEmpty()) {
                val dispatch = dispatcher
                // statsParams is changed in place, so "stats" and "time" stay in it after the
                // send. toMap gives the dispatcher a snapshot that later changes don't touch.
                statsHolder.statsParams["stats"] = statsHolder.pendingStats.toMap()
                statsHolder.statsParams["time"] = statsHolder.timeMillisProvider()
                dispatch.invoke(statsHolder.statsParams.toMap())
            }
            // Cleared even when nothing was sent. The job is cancelled, so the loop stops at its
            // next suspension point.
            statsHolder.pendingStats.clear()
            statsHolder.job?.cancel()
            statsHolder.job = null
        }
        statsByKey.clear()
    }

    /**
     * Works like flushAll for a single pair. A pair that has no reporter leaves everything
     * unchanged.
     */
    fun flushStats(connectionType: ConnectionType, mediaType: MediaType) {
        val key = "${connectionType.value}_${mediaType.value}"
        statsByKey[key]?.let {
            if (it.pendingStats.isNotEmpty()) {
                val dispatch = dispatcher
                it.statsParams["stats"] = it.pendingStats.toMap()
                it.statsParams["time"] = it.timeMillisProvider()
                dispatch.invoke(it.statsParams.toMap())
            }
            it.pendingStats.clear()
            it.job?.cancel()
            it.job = null
            statsByKey.remove(key)
        }
    }

    fun startStatsCollection(
        connectionType: ConnectionType,
        mediaType: MediaType,
        getPeerConnectionStats: suspend () -> RtcStatsReport
    ) {
        val key = "${connectionType.value}_${mediaType.value}"

        // Flushing first cancels the old loop before its map entry is replaced.
        if (statsByKey.containsKey(key)) {
            flushStats(connectionType, mediaType)
        }

        // Only AUDIO gets the audio provider. Every other media type, both video kinds included,
        // gets the video one.
        val trackStreamIdSsrcMapProvider = if (mediaType == MediaType.AUDIO) {
            getAudioStreamIdSSRCMap
        } else {
            getVideoStreamIdSSRCMap
        }

        val holder = ClientStatsReporter(
            callId = callId,
            userId = userId,
            connectionType = connectionType,
            mediaType = mediaType,
            intervalMillis = intervalMillis,
            sampleCount = sampleCount,
            getCurrentLayout = getCurrentLayout,
            getStreamIdSSRCMap = trackStreamIdSsrcMapProvider,
            getStageStreamIdUserIdMap = getStageStreamIdUserIdMap,
            getGridStreamIdUserIdMap = getGridStreamIdUserIdMap,
            getTimeMillis = getTimeMillis,
            getPeerConnectionStats = getPeerConnectionStats
        )

        // params goes out with the window's "stats" and "time", as a flush sends them. The
        // connection and media types are ignored, and dispatcher is read at call time.
        val dispatchCallback: (Map<String, Any?>, ConnectionType, MediaType, Map<String, Any?>, Long) -> Unit =
            { params, connType, medType, stats, time ->
                dispatcher.invoke(params + mapOf("stats" to stats, "time" to time))
            }

        holder.job?.cancel()
        // Each tick waits statsInterval, then samples through dispatchStats. A null sample is
        // skipped and adds nothing to the queue.
        holder.job = holder.scope.launch(holder.dispatcher) {
            while (isActive) {
                delay(holder.statsInterval)
                val newStats = holder.dispatchStats()
                if (newStats != null) {
                    holder.workerQueue.add(newStats)
                }
                // Once the queue holds sampleCount samples, the oldest is dropped and the rest are
                // averaged. With sampleCount 3, the first report comes on the third sample and
                // averages samples 2 and 3; each later sample then yields the average of the
                // latest two. While procLimitEnabled is set, this step is held back.
                if (holder.workerQueue.size >= holder.sampleCount &&
                    !holder.procLimitEnabled &&
                    holder.workerQueue.pollFirst() != null
                ) {
                    val queuedData = holder.workerQueue.average()
                    holder.connectionStats.putAll(queuedData)
                    if (holder.connectionStats.isNotEmpty()) {
                        dispatchCallback(
                            holder.statsParams,
                            holder.connectionType,
                            holder.mediaType,
                            holder.connectionStats.toMap(),
                            holder.timeMillisProvider()
                        )
                    }
                    // pendingStats gathers every average, with newer values replacing older ones
                    // under the same key, until a flush sends and clears it. connectionStats is
                    // cleared so the next average starts empty.
                    holder.pendingStats += holder.connectionStats
                    holder.connectionStats.clear()
                }

                // pendingStatsCount rises by one per tick while pendingStats has data, and stops
                // at sampleCount. When that branch doesn't apply and procLimitEnabled is set, the
                // count keeps rising. Averaging resumes, with the count reset to 0, only on a tick
                // where the count reaches exactly sampleCount while pendingStats is non-empty.
                if (holder.pendingStats.isNotEmpty() && holder.pendingStatsCount < holder.sampleCount) {
                    holder.pendingStatsCount++
                } else if (holder.procLimitEnabled) {
                    holder.pendingStatsCount++
                    if (holder.pendingStatsCount == holder.sampleCount && holder.pendingStats.isNotEmpty()) {
                        holder.procLimitEnabled = false
                        holder.pendingStatsCount = 0
                    }
                }

            }
        }

        // Takes the dispatcher as it is at this moment; later assignments to dispatcher don't
        // change reporter.
        holder.reporter = dispatcher
        statsByKey[key] = holder
    }

    companion object {
        /**
         * Renames the chosen remote-inbound fields and nests them under the entry's ssrc as a
         * string. For example, ssrc 1234 with roundTripTime 0.05 gives {"1234": {"rtt": 0.05}}.
         * Missing or null fields are left out, and without an ssrc the result is empty.
         */
        fun toRemoteInboundStatsMap(map: Map<String, Any?>): HashMap<String, Any> {
            val dataMap = HashMap<String, Any>()
            val remoteInbounds = map
            val map = HashMap<String, Any?>()

            remoteInbounds["jitter"]?.also { map["jitter"] = it }
            remoteInbounds["packetsLost"]?.also { map["p_l"] = it }
            remoteInbounds["roundTripTime"]?.also { map["rtt"] = it }
            remoteInbounds["totalRoundTripTime"]?.also { map["t_rtt"] = it }
            remoteInbounds["ssrc"]?.apply { dataMap[this.toString()] = map as Any }

            return dataMap
        }

        /**
         * Same shape as toRemoteInboundStatsMap, for inbound video fields: short keys in a map
         * nested under the ssrc string, and an empty result when ssrc is absent.
         */
        fun toVideoInboundStatsMap(map: Map<String, Any?>): HashMap<String, Any> {
            val dataMap = HashMap<String, Any>()
            val videoInbounds = map
            val map = HashMap<String, Any?>()

            videoInbounds["bytesReceived"]?.also { map["b_r"] = it }
            videoInbounds["framesDecoded"]?.also { map["f_d"] = it }
            videoInbounds["framesDropped"]?.also { map["f_dr"] = it }
            videoInbounds["framesReceived"]?.also { map["f_rc"] = it }
            videoInbounds["jitter"]?.also { map["jitter"] = it }
            videoInbounds["nackCount"]?.also { map["n_c"] = it }
            videoInbounds["pliCount"]?.also { map["p_c"] = it }
            videoInbounds["packetsLost"]?.also { map["p_l"] = it }
            videoInbounds["packetsReceived"]?.also { map["p_r"] = it }
            videoInbounds["totalDecodeTime"]?.also { map["t_d_t"] = it }
            videoInbounds["totalInterFrameDelay"]?.also { map["t_i_f_d"] = it }
            videoInbounds["jitterBufferDelay"]?.also { map["j_b_d"] = it }
            videoInbounds["jitterBufferEmittedCount"]?.also { map["j_b_e_c"] = it }
            videoInbounds["ssrc"]?.apply { dataMap[this.toString()] = map as Any }

            return dataMap
        }

        /**
         * Outbound video counterpart. qualityLimitationReason is copied as given, and without an
         * ssrc the result is an empty map.
         */
        fun toVideoOutboundStatsMap(map: Map<String, Any?>): HashMap<String, Any> {
            val dataMap = HashMap<String, Any>()
            val videoOutbounds = map
            val map = HashMap<String, Any?>()

            videoOutbounds["bytesSent"]?.also { map["b_s"] = it }
            videoOutbounds["totalEncodeTime"]?.also { map["e_t"] = it }
            videoOutbounds["framesEncoded"]?.also { map["f_e"] = it }
            videoOutbounds["framesSent"]?.also { map["f_s"] = it }
            videoOutbounds["nackCount"]?.also { map["n_c"] = it }
            videoOutbounds["pliCount"]?.also { map["p_c"] = it }
            videoOutbounds["packetsSent"]?.also { map["p_s"] = it }
            videoOutbounds["totalPacketSendDelay"]?.also { map["p_s_d"] = it }
            videoOutbounds["qualityLimitationReason"]?.also { map["q_l_r"] = it }
            videoOutbounds["qualityLimitationResolutionChanges"]?.also { map["q_l_r_c"] = it }
            videoOutbounds["retransmittedPacketsSent"]?.also { map["r_t_p_s"] = it }
            videoOutbounds["ssrc"]?.apply { dataMap[this.toString()] = map as Any }

            return dataMap
        }

        /**
         * Unlike the per-stream converters, this returns transport fields flat rather than nested
         * under an ssrc, so it is not empty merely because an ssrc is missing.
         */
        fun toTransportStatsMap(map: Map<String, Any?>): HashMap<String, Any> {
            val transportMap = map
            val dataMap = HashMap<String, Any>()

            transportMap["availableIncomingBitrate"]?.also { dataMap["a_i_b"] = it }
            transportMap["availableOutgoingBitrate"]?.also { dataMap["a_o_b"] = it }
            transportMap["bytesReceived"]?.also { dataMap["b_r"] = it }
            transportMap["bytesSent"]?.also { dataMap["b_s"] = it }
            transportMap["packetsReceived"]?.also { dataMap["p_r"] = it }
            transportMap["packetsSent"]?.also { dataMap["p_s"] = it }
            transportMap["responsesReceived"]?.also { dataMap["res_r"] = it }
            transportMap["currentRoundTripTime"]?.also { dataMap["rtt"] = it }
            transportMap["totalRoundTripTime"]?.also { dataMap["t_rtt"] = it }

            return dataMap
        }

        // Both video kinds: producers report sender stats, consumers report inbound stats.
        fun isRelevantStat(
            connectionType: ConnectionType,
            mediaType: MediaType,
            stats: RtcStats,
            selectedCandidatePairId: String
        ): Boolean {
            return when(mediaType) {
                MediaType.GRID_VIDEO -> {
                    when(connectionType) {
                        ConnectionType.PRODUCER -> isVideoSenderStat(stats, selectedCandidatePairId)

                        ConnectionType.CONSUMER -> isInboundVideoStat(stats, selectedCandidatePairId)
                    }
                }


                MediaType.DEFAULT_VIDEO -> {
                    when(connectionType) {
                        ConnectionType.PRODUCER -> isVideoSenderStat(stats, selectedCandidatePairId)

                        ConnectionType.CONSUMER -> isInboundVideoStat(stats, selectedCandidatePairId)
                    }
                }


                MediaType.AUDIO -> {
                    when(connectionType) {
                        ConnectionType.PRODUCER -> {
                            // Audio producers accept outbound-rtp and remote-inbound-rtp audio
                            // entries that have an ssrc, media-source audio entries that have an
                            // audioLevel, or the selected candidate pair. Because && binds tighter
                            // than ||, the candidate-pair test stands on its own.
                            if ((stats.type == "outbound-rtp" || stats.type == "remote-inbound-rtp") &&
                                stats.members.containsKey("kind")
                                && stats.members["kind"] == "audio"
                                && stats.members.containsKey("ssrc")) {
                                true
                            } else stats.type == "media-source"
                                    && stats.members.containsKey("kind")
                                    && stats.members["kind"] == "audio"
                                    && stats.members.containsKey("audioLevel") || stats.type == "candidate-pair" && stats.id == selectedCandidatePairId
                        }


                        ConnectionType.CONSUMER  -> {
                            // Audio consumers accept only inbound-rtp audio entries that have an
                            // ssrc, plus the selected candidate pair.
                            if (stats.type == "inbound-rtp"
                                && stats.members.containsKey("kind")
                                && stats.members["kind"] == "audio"
                                && stats.members.containsKey("ssrc"))
                                true else stats.type == "candidate-pair" && stats.id == selectedCandidatePairId
                        }
                    }

                }

                // Screen share and data channel statistics are not collected.
                else -> false
            }
        }

        /**
         * Outbound and remote-inbound entries must have both kind "video" and an ssrc. Any
         * candidate pair other than the selected one is rejected.
         */
        fun isVideoSenderStat(stats: RtcStats, selectedCandidatePairId: String): Boolean {
            return if ((stats.type == "outbound-rtp" || stats.type == "remote-inbound-rtp") &&
                stats.members.containsKey("kind")
                && stats.members["kind"] == "video"
                && stats.members.containsKey("ssrc")) {
                true
            } else stats.type == "candidate-pair" && stats.id == selectedCandidatePairId
        }

        /**
         * Inbound counterpart of isVideoSenderStat, with the same candidate-pair fallback.
         */
        fun isInboundVideoStat(stats: RtcStats, selectedCandidatePairId: String): Boolean {
            return if (stats.type == "inbound-rtp" &&
                stats.members.containsKey("kind")
                && stats.members["kind"] == "video"
                && stats.members.containsKey("ssrc")) {
                true
            } else stats.type == "candidate-pair" && stats.id == selectedCandidatePairId
        }

        /**
         * Takes the first transport entry that carries selectedCandidatePairId, in the report's
         * iteration order. With no such entry, toString turns the null into the string "null", so
         * only a candidate pair whose id is "null" would then match.
         */
        fun getSelectedCandidatePairId(report: RtcStatsReport): String {
            return report.stats
                .filter { it.value.type.equals("transport") }
                .filter { it.value.members.containsKey("selectedCandidatePairId") }
                .values.firstOrNull()?.members?.get("selectedCandidatePairId").toString()
        }

        /**
         * Under keys present in both maps, nested maps are merged in place and map1's values win.
         * Keys of map1 missing from map are added to map with map1's values.
         */
        fun mergeStats(map: HashMap<String, Any>, map1: HashMap<String, Any>) {
            // Values under shared keys must be maps, and in map a HashMap, or the casts throw
            // ClassCastException.
            for (key in map1.keys) {
                if (map.containsKey(key)) {
                    val currentMap = map[key] as HashMap<String, Any>?
                    currentMap?.putAll(map1[key] as Map<String, Any>)
                } else {
                    // Values that aren't shared are added by reference, so a later merge into that
                    // key also changes map1's nested map.
                    map[key] = map1.getValue(key)
                }
            }
        }
    }
}
