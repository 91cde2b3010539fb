package com.zoho

import kotlinx.serialization.Serializable

@Serializable
data class StatusResponse(val status: String?) {
    /**
     * Prints only the status, e.g. {status=ok}, or {status=null} when absent.
     */
    override fun toString(): String = "{status=$status}"
}
