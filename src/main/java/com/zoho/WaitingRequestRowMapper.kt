/*
 * Turns one row of a waiting-request query into an object built by the given mapper: columns are
 * read by position, column 3 is decoded into a RequestType through the queries' column adapter,
 * and all six values go to the mapper.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

/**
 * Whatever the mapper returns is passed through unchanged, typed only as Any.
 */
class WaitingRequestRowMapper(
    private val mapper: (kotlin.Long, kotlin.String, kotlin.String, RequestType, kotlin.Long, kotlin.String?) -> Any,
    private val queries: WaitingRequestMemberQueries
) : (SqlCursor) -> Any {
    override fun invoke(cursor: SqlCursor): Any {
        // Columns 0, 1, 2 and 4 must be non-null; column 5 may be null.
        return mapper.invoke(
                cursor.getLong(0)!!,
                cursor.getString(1)!!,
                cursor.getString(2)!!,
                ColumnAdapterHelper.decodeColumn(cursor, 3, queries.WaitingRequestMemberEntityAdapter.requestTypeAdapter),
                cursor.getLong(4)!!,
                cursor.getString(5)
        )
    }
}
