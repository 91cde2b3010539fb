package com.zoho

import app.cash.sqldelight.ColumnAdapter

/**
 * Wraps a RequestTypeAdapter and exposes that same instance as the column adapter.
 */
internal class RequestTypeAdapters(requestTypeAdapter: RequestTypeAdapter) {
    /**
     * An adapter which handles encoding and decoding for [requestType]
     */
    val columnAdapter: ColumnAdapter<out Any, out Any> = requestTypeAdapter
}
