/*
 * Maps a share-request cursor row to T by passing its six columns to mapper in column order.
 * Columns 0 to 4 must be non-null or the !! throws. Column 3 is decoded through the request type
 * adapter, and column 5 may be null.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class ShareRequestRowMapper<T : Any>(
    private val mapper: (
        id: Long,
        conferenceId: String,
        memberId: String,
        requestType: RequestType,
        requestTimestamp: Long,
        raisedFrom: String?
    ) -> T,
    private val adapter: ShareRequestMemberQueries
) : Function1<SqlCursor, T> {
    override fun invoke(p1: SqlCursor): T {
        return mapper(
            p1.getLong(0)!!,
            p1.getString(1)!!,
            p1.getString(2)!!,
            ColumnAdapterHelper.decodeColumn(p1, 3, adapter.ShareRequestMemberEntityAdapter.requestTypeAdapter),
            p1.getLong(4)!!,
            p1.getString(5)
        )
    }
}
