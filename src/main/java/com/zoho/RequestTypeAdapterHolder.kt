package com.zoho

import app.cash.sqldelight.ColumnAdapter
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class RequestTypeAdapterHolder(requestTypeAdapter: RequestTypeColumnAdapter)  {
    /**
     * Keeps the adapter, typed, under the name the query classes read.
     */
    val requestTypeAdapter: ColumnAdapter<RequestType, String> = requestTypeAdapter
}
