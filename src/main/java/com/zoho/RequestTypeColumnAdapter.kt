/*
 * Stores RequestType in SQLDelight as its string value and reads it back through actualValueOf, so
 * both directions must map each value alike.
 */
package com.zoho

import app.cash.sqldelight.ColumnAdapter
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class RequestTypeColumnAdapter : ColumnAdapter<RequestType, String> {
    override fun decode(databaseValue: String): RequestType {
        return RequestType.Companion.actualValueOf(databaseValue)
    }

    override fun encode(value: RequestType): String {
        return value.value
    }
}
