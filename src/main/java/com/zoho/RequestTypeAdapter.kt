/*
 * Lets SQLDelight store a RequestType column as its string value and turn that string back into a
 * RequestType through actualValueOf.
 */
package com.zoho

import app.cash.sqldelight.ColumnAdapter
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class RequestTypeAdapter : ColumnAdapter<RequestType, String> {
    override fun decode(databaseValue: String): RequestType {
        return RequestType.actualValueOf(databaseValue)
    }

    override fun encode(value: RequestType): String {
        return value.value
    }
}
