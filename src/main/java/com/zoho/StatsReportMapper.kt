/*
 * Turns one RtcStatsReport into a nested map of selected stats, picking one of six branches from
 * the ordinals of the media type (0 to 2) and the connection type (0 or 1). Each branch keeps only
 * the report entries that isRelevantStat accepts, given the selected candidate pair id, then walks
 * them by their type string. Per-stream values go into an ssrc-keyed map and candidate-pair values
 * into a transport map; media ordinal 0 with connection ordinal 0 also collects an audio level.
 * sIdSSRCMap and the stage and grid maps only narrow inbound-rtp entries and, in one branch, add
 * stream details and the layout. The working maps are local to each call.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStatsReport
import com.zoho.rtcplatform.meetingsclient.domain.entities.MeetingLayout

/**
 * The class is itself a seven-argument function: invoking it runs the delegated lambda, which
 * takes connection type, media type, layout, sIdSSRCMap, stageSIdUIdMap, gridSIdUIdMap and the
 * report and returns the summary map. Inside with(statsHelper), members of statsHelper resolve
 * without a qualifier.
 */
internal class StatsReportMapper(private val statsHelper: ConnectionStateHandler.Companion):(ConnectionType,MediaType,MeetingLayout, Map<String, String>,Map<String, String>, Map<String, String>,RtcStatsReport)->Map<String, Any> by
    {connType, medType, layout, sIdSSRCMap, stageSIdUIdMap,gridSIdUIdMap, rtcStatsReport ->
            with(statsHelper){
                val map =
                    when (medType.ordinal) {
                        0 -> {
                            when (connType.ordinal) {
                                // Connection ordinal 0 reads outbound-rtp, remote-inbound-rtp,
                                // candidate-pair and media-source entries; ordinal 1 below reads
                                // only inbound-rtp and candidate-pair.
                                0 -> {
                                    // Each accumulator becomes one top-level key of the result:
                                    // per-ssrc stream stats, transport stats and the media-source
                                    // audio level.
                                    val orderedSsrcStatsMap = hashMapOf<String, Any>()
                                    val orderedMediaSourceStatsMap = hashMapOf<String, Any>()
                                    val orderedTransportStatsMap = hashMapOf<String, Any>()
                                    // getSelectedCandidatePairId(rtcStatsReport) sits inside the
                                    // filter lambda, so it is called once per report entry; the
                                    // entry's key is ignored and only its stats value is tested.
                                    val filteredStats =
                                        rtcStatsReport.stats.filter { (_, stats) ->
                                            with(statsHelper){
                                                isRelevantStat(
                                                    connType,
                                                    medType,
                                                    stats,
                                                    getSelectedCandidatePairId(rtcStatsReport)
                                                )
                                            }
                                        }
                                    // Entries whose type matches none of the cases are skipped.
                                    filteredStats.values.forEach { reportStats ->
                                        when (reportStats.type) {
                                            "outbound-rtp" -> {
                                                val members = reportStats.members
                                                // Each counter is copied only when present, under a
                                                // short key. For ssrc 1234 with packetsSent 50 and
                                                // bytesSent 4000 the summary becomes {"1234":
                                                // {"p_s": 50, "b_s": 4000}}; with no ssrc it stays
                                                // empty and merges nothing.
                                                val summaryStatsMap = hashMapOf<String, Any>()
                                                val outboundStatsMap = hashMapOf<String, Any>()
                                                members["packetsSent"]?.let { outboundStatsMap["p_s"] = it }
                                                members["bytesSent"]?.let { outboundStatsMap["b_s"] = it }
                                                members["nackCount"]?.let { outboundStatsMap["n_c"] = it }
                                                members["retransmittedPacketsSent"]?.let { outboundStatsMap["r_t_p_s"] = it }
                                                // the collected values are keyed by the stream's ssrc
                                                members["ssrc"]?.let { summaryStatsMap[it.toString()] = outboundStatsMap }
                                                // Outbound-rtp and remote-inbound-rtp entries both
                                                // go through mergeStats rather than putAll, so both
                                                // can feed orderedSsrcStatsMap; how values under one
                                                // ssrc are combined is decided by mergeStats.
                                                mergeStats(orderedSsrcStatsMap, summaryStatsMap)
                                            }

                                            "candidate-pair" -> {
                                                // Every candidate-pair entry that passed the filter
                                                // is added with putAll, so if several pass, a later
                                                // one's keys overwrite an earlier one's.
                                                orderedTransportStatsMap.putAll(
                                                    toTransportStatsMap(reportStats.members)
                                                )

                                            }

                                            "media-source" -> {
                                                // Only audioLevel is taken, stored as a_l; with more
                                                // than one media-source entry the last one visited
                                                // sets it.
                                                reportStats.members["audioLevel"]?.let { orderedMediaSourceStatsMap["a_l"] = it }
                                            }

                                            "remote-inbound-rtp" -> {
                                                val summaryStatsMap = toRemoteInboundStatsMap(reportStats.members)
                                                mergeStats(orderedSsrcStatsMap, summaryStatsMap)
                                            }
                                        }
                                    }
                                    // Each accumulator is snapshotted with toMap(). Keys the
                                    // report lacked are simply missing from the inner maps rather
                                    // than set to zero.
                                    val map = hashMapOf<String, Any>(
                                        "ssrcstats" to orderedSsrcStatsMap.toMap(),
                                        "connectionstats" to orderedTransportStatsMap.toMap(),
                                        "mediasource" to orderedMediaSourceStatsMap.toMap()

                                    )
                                    map
                                }
                                // Connection ordinal 1 keeps only inbound streams listed in
                                // sIdSSRCMap and has no mediasource key in its result.
                                1 -> {
                                    val orderedSsrcStatsMap = hashMapOf<String, Any>()
                                    val orderedTransportStatsMap = hashMapOf<String, Any>()
                                    // Same relevance filter as the branch above; every branch
                                    // repeats it before walking the entries.
                                    val filteredStats =
                                        rtcStatsReport.stats.filter { (_, stats) ->
                                            with(statsHelper){
                                                isRelevantStat(
                                                    connType,
                                                    medType,
                                                    stats,
                                                    getSelectedCandidatePairId(rtcStatsReport)
                                                )
                                            }
                                        }
                                    filteredStats.values.forEach { reportStats ->
                                        when (reportStats.type) {
                                            "inbound-rtp" -> {
                                                // The ssrc is compared as a String against
                                                // sIdSSRCMap's values, and a missing ssrc becomes
                                                // the text "null" through toString(). Example:
                                                // sIdSSRCMap {"s1": "111"} keeps an entry with ssrc
                                                // 111 and drops one with ssrc 222.
                                                if(sIdSSRCMap.containsValue(reportStats.members["ssrc"].toString())) {
                                                    val members = reportStats.members
                                                    val summaryStatsMap = hashMapOf<String, Any>()
                                                    val inboundStatsMap = hashMapOf<String, Any>()
                                                    members["audioLevel"]?.let { inboundStatsMap["a_l"] = it }
                                                    members["bytesReceived"]?.let { inboundStatsMap["b_r"] = it }
                                                    members["jitter"]?.let { inboundStatsMap["jitter"] = it }
                                                    members["packetsLost"]?.let { inboundStatsMap["p_l"] = it }
                                                    members["packetsReceived"]?.let { inboundStatsMap["p_r"] = it }
                                                    // removedSamplesForAcceleration and
                                                    // insertedSamplesForDeceleration are stored under
                                                    // r_s_f_d and i_s_f_d; jitter keeps its own name.
                                                    members["removedSamplesForAcceleration"]?.let { inboundStatsMap["r_s_f_d"] = it }
                                                    members["insertedSamplesForDeceleration"]?.let { inboundStatsMap["i_s_f_d"] = it }
                                                    members["concealedSamples"]?.let { inboundStatsMap["c_s"] = it }
                                                    members["jitterBufferDelay"]?.let { inboundStatsMap["j_b_d"] = it }
                                                    members["jitterBufferEmittedCount"]?.let { inboundStatsMap["j_b_e_c"] = it }
                                                    // the collected values are keyed by the stream's ssrc
                                                    members["ssrc"]?.let { summaryStatsMap[it.toString()] = inboundStatsMap }
                                                    // putAll replaces any earlier entry under the same
                                                    // ssrc in full, rather than going through
                                                    // mergeStats.
                                                    orderedSsrcStatsMap.putAll(summaryStatsMap)
                                                }
                                            }

                                            "candidate-pair" -> {
                                                orderedTransportStatsMap.putAll(
                                                    toTransportStatsMap(reportStats.members)
                                                )

                                            }

                                        }
                                    }
                                    // This result carries only ssrcstats and connectionstats.
                                    val map = hashMapOf<String, Any>(
                                        "ssrcstats" to orderedSsrcStatsMap.toMap(),
                                        "connectionstats" to orderedTransportStatsMap.toMap()

                                    )
                                    map
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        // Media ordinal 1 does not read rtp members inline; it hands them to
                        // toVideoOutboundStatsMap or toVideoInboundStatsMap.
                        1 -> {
                            when (connType.ordinal) {
                                0 -> {
                                    val orderedSsrcStatsMap = hashMapOf<String, Any>()
                                    val orderedTransportStatsMap = hashMapOf<String, Any>()
                                    val filteredStats =
                                        rtcStatsReport.stats.filter { (_, stats) ->
                                            with(statsHelper){
                                                isRelevantStat(
                                                    connType,
                                                    medType,
                                                    stats,
                                                    getSelectedCandidatePairId(rtcStatsReport)
                                                )
                                            }
                                        }
                                    filteredStats.values.forEach { reportStats ->
                                        when (reportStats.type) {
                                            "outbound-rtp" -> {
                                                // The converter returns the summary map that
                                                // mergeStats folds into orderedSsrcStatsMap, as in
                                                // the first branch.
                                                val summaryStatsMap = toVideoOutboundStatsMap(reportStats.members)
                                                mergeStats(orderedSsrcStatsMap, summaryStatsMap)
                                            }

                                            "candidate-pair" -> {
                                                orderedTransportStatsMap.putAll(
                                                    toTransportStatsMap(reportStats.members)
                                                )

                                            }

                                            "remote-inbound-rtp" -> {
                                                // Remote-inbound-rtp is merged into the same ssrc
                                                // map as outbound-rtp.
                                                val summaryStatsMap = toRemoteInboundStatsMap(reportStats.members)
                                                mergeStats(orderedSsrcStatsMap, summaryStatsMap)
                                            }
                                        }
                                    }
                                    val map = hashMapOf<String, Any>(
                                        "ssrcstats" to orderedSsrcStatsMap.toMap(),
                                        "connectionstats" to orderedTransportStatsMap.toMap()

                                    )
                                    map
                                }
                                1 -> {
                                    val orderedSsrcStatsMap = hashMapOf<String, Any>()
                                    val orderedTransportStatsMap = hashMapOf<String, Any>()
                                    val filteredStats =
                                        rtcStatsReport.stats.filter { (_, stats) ->
                                            with(statsHelper){
                                                isRelevantStat(
                                                    connType,
                                                    medType,
                                                    stats,
                                                    getSelectedCandidatePairId(rtcStatsReport)
                                                )
                                            }
                                        }
                                    filteredStats.values.forEach { reportStats ->
                                        when (reportStats.type) {
                                            "inbound-rtp" -> {
                                                // ssrcMap is rebuilt from sIdSSRCMap for every
                                                // inbound-rtp entry. An sid stays when either uid
                                                // map is empty or contains it, so one empty map
                                                // turns the narrowing off. Example: stage {a: u1},
                                                // grid {b: u2} and sIdSSRCMap {a: 1, b: 2, c: 3}
                                                // give {a: 1, b: 2} and drop ssrc 3; with grid empty
                                                // all three stay.
                                                val ssrcMap = HashMap<String, String>()
                                                for ((sidkey,value) in sIdSSRCMap) {
                                                    if(stageSIdUIdMap.isEmpty() || stageSIdUIdMap.containsKey(sidkey)||gridSIdUIdMap.isEmpty()||gridSIdUIdMap.containsKey(sidkey)) {
                                                        ssrcMap[sidkey] = value
                                                    }
                                                }
                                                // The same String ssrc test as in the first inbound
                                                // branch, but against the narrowed ssrcMap; a
                                                // passing entry is summarised by
                                                // toVideoInboundStatsMap and added with putAll.
                                                if(ssrcMap.containsValue(reportStats.members["ssrc"].toString())) {
                                                    val summaryStatsMap =
                                                        toVideoInboundStatsMap(reportStats.members)
                                                    orderedSsrcStatsMap.putAll(summaryStatsMap)
                                                }
                                            }

                                            "candidate-pair" -> {
                                                orderedTransportStatsMap.putAll(
                                                    toTransportStatsMap(reportStats.members)
                                                )

                                            }

                                        }
                                    }
                                    // Only this branch adds layout.value under "layout", and
                                    // possibly streamdetails below.
                                    val map = hashMapOf<String, Any>(
                                        "ssrcstats" to orderedSsrcStatsMap.toMap(),
                                        "connectionstats" to orderedTransportStatsMap.toMap(),
                                        "layout" to layout.value
                                    )
                                    // Layout ordinal 0 attaches stageSIdUIdMap as streamdetails
                                    // and ordinal 1 attaches gridSIdUIdMap, each only when
                                    // non-empty; any other ordinal adds no streamdetails. The
                                    // caller's map is stored directly, without toMap().
                                    when (layout.ordinal) {
                                        0 -> {
                                            if(stageSIdUIdMap.isNotEmpty()) {
                                                map["streamdetails"] = stageSIdUIdMap
                                            }
                                        }
                                        1 -> {
                                            if(gridSIdUIdMap.isNotEmpty()) {
                                                map["streamdetails"] = gridSIdUIdMap
                                            }
                                        }
                                    }
                                    map
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        // Media ordinal 2 builds the same shapes as media ordinal 1, but its
                        // inbound branch does no ssrc narrowing and its result has no layout or
                        // streamdetails.
                        2 -> {
                            when (connType.ordinal) {
                                0 -> {
                                    val orderedSsrcStatsMap = hashMapOf<String, Any>()
                                    val orderedTransportStatsMap = hashMapOf<String, Any>()
                                    val filteredStats =
                                        rtcStatsReport.stats.filter { (_, stats) ->
                                            with(statsHelper){
                                                isRelevantStat(
                                                    connType,
                                                    medType,
                                                    stats,
                                                    getSelectedCandidatePairId(rtcStatsReport)
                                                )
                                            }
                                        }
                                    filteredStats.values.forEach { reportStats ->
                                        when (reportStats.type) {
                                            "outbound-rtp" -> {
                                                // The outbound summary comes from
                                                // toVideoOutboundStatsMap and is merged like the
                                                // other outbound branches.
                                                val summaryStatsMap = toVideoOutboundStatsMap(reportStats.members)
                                                mergeStats(orderedSsrcStatsMap, summaryStatsMap)

                                            }

                                            "candidate-pair" -> {
                                                orderedTransportStatsMap.putAll(
                                                    toTransportStatsMap(reportStats.members)
                                                )

                                            }

                                            "remote-inbound-rtp" -> {
                                                val summaryStatsMap = toRemoteInboundStatsMap(reportStats.members)
                                                mergeStats(orderedSsrcStatsMap, summaryStatsMap)
                                            }
                                        }
                                    }
                                    val map = hashMapOf<String, Any>(
                                        "ssrcstats" to orderedSsrcStatsMap.toMap(),
                                        "connectionstats" to orderedTransportStatsMap.toMap()

                                    )
                                    map
                                }
                                1 -> {
                                    val orderedSsrcStatsMap = hashMapOf<String, Any>()
                                    val orderedTransportStatsMap = hashMapOf<String, Any>()
                                    val filteredStats =
                                        rtcStatsReport.stats.filter { (_, stats) ->
                                            with(statsHelper){
                                                isRelevantStat(
                                                    connType,
                                                    medType,
                                                    stats,
                                                    getSelectedCandidatePairId(rtcStatsReport)
                                                )
                                            }
                                        }
                                    filteredStats.values.forEach { reportStats ->
                                        when (reportStats.type) {
                                            "inbound-rtp" -> {
                                                // Every inbound-rtp entry that passed isRelevantStat
                                                // is kept; sIdSSRCMap and the uid maps are not
                                                // consulted.
                                                val summaryStatsMap = toVideoInboundStatsMap(reportStats.members)
                                                orderedSsrcStatsMap.putAll(summaryStatsMap)
                                            }

                                            "candidate-pair" -> {
                                                orderedTransportStatsMap.putAll(
                                                    toTransportStatsMap(reportStats.members)
                                                )

                                            }

                                        }
                                    }
                                    val map = hashMapOf<String, Any>(
                                        "ssrcstats" to orderedSsrcStatsMap.toMap(),
                                        "connectionstats" to orderedTransportStatsMap.toMap()

                                    )
                                    map
                                }
                                else -> throw NoWhenBranchMatchedException()
                            }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }

                // The chosen branch's HashMap is the lambda's result, returned as Map<String,
                // Any>.
                map
            }
        }
