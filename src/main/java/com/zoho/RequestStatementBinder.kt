/*
 * Binds the five insert parameters of a waiting request row in column order: row id, conference
 * id, user id, request type encoded through the entity's column adapter, and added time.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class RequestStatementBinder(
    private val confId: String,
    private val userId: String,
    private val adapter: WaitingRequestMemberQueries,
    private val requestType: RequestType,
    private val addedTime: Long,
) : Function1<SqlPreparedStatement, Unit> {
    /**
     * Never assigned, so index 0 is always bound as NULL.
     */
    private val rowId: Long? = null

    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, rowId)
        statement.bindString(1, confId)
        statement.bindString(2, userId)
        statement.bindString(3, adapter.WaitingRequestMemberEntityAdapter.requestTypeAdapter.encode(requestType))
        statement.bindLong(4, addedTime)
    }
}
