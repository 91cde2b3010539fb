/*
 * Holds two optional stats settings, a maximum size and an interval, and serializes them through
 * ClientStatsSerializer.
 */
package com.zoho

import kotlinx.serialization.Serializable

@Serializable(with = ClientStatsSerializer::class)
data class StatsConfig(val statsMaxSize: Int?, val statsInterval: Long?) {
    /** Takes the presence mask ClientStatsSerializer passes first. */
    constructor(
        seen: Int,
        statsMaxSize: Int?,
        statsInterval: Long?,
    ) : this(
        statsMaxSize = statsMaxSize,
        statsInterval = statsInterval,
    )

    /**
     * Absent values print as null, e.g. {statsMaxSize=null, statsInterval=5000}.
     */
    override fun toString(): String = "{statsMaxSize=$statsMaxSize, statsInterval=$statsInterval}"
}
