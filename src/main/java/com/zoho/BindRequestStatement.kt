/*
 * Binds one share-request row's five values by index onto a prepared statement, as the binder
 * lambda handed to the SQL driver.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class BindRequestStatement(
    private val confId: String,
    private val userId: String,
    private val adapters: ShareRequestMemberQueries,
    private val requestType: RequestType,
    private val createdAt: Long,
) : Function1<SqlPreparedStatement, Unit> {
    /**
     * Always null, so index 0 is bound as SQL NULL; no constructor argument sets it.
     */
    private val rowId: Long? = null

    override fun invoke(statement: SqlPreparedStatement): Unit {
        statement.bindLong(0, rowId)
        statement.bindString(1, confId)
        statement.bindString(2, userId)
        // The enum is stored as the string from the entity's column adapter, not its name
        // directly.
        statement.bindString(3, adapters.ShareRequestMemberEntityAdapter.requestTypeAdapter.encode(requestType)) // RequestType
        statement.bindLong(4, createdAt)
    }
}
