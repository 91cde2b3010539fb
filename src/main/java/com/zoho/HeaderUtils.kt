/*
 * Sets a Long request header on a Ktor builder; a null value throws.
 */
package com.zoho

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header

object HeaderUtils {
    fun addLongHeader(value: Long?, builder: HttpRequestBuilder, key: String) {
        builder.header(key, value!!)
    }
}
