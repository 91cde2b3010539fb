package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class StatsConfig(val statsMaxSize: Int?, val statsInterval: Long?) {
    /**
     * Either field may be null and then prints as "null".
     */
    override fun toString(): String = "{statsMaxSize=$statsMaxSize, statsInterval=$statsInterval}"
}
