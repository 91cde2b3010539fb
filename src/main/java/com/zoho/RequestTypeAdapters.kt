package com.zoho

import app.cash.sqldelight.ColumnAdapter
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

/**
 * Wraps a RequestTypeAdapter and exposes that same instance as the column adapter.
 */
class RequestTypeAdapters(requestTypeAdapter: RequestTypeAdapter) {
    /**
     * An adapter which handles encoding and decoding for [requestType]
     */
    val requestTypeAdapter: ColumnAdapter<RequestType, String> = requestTypeAdapter
}
