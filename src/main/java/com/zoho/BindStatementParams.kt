/*
 * Binds the conference id and the adapter-encoded request type of a share request query to the
 * first two parameters of a prepared statement.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindStatementParams(
    private val entry: ShareRequestMembersQuery<*>,
    private val codec: ShareRequestMemberQueries
) : ((SqlPreparedStatement) -> Unit) {
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, entry.confId)
        it.bindString(1, codec.ShareRequestMemberEntityAdapter.requestTypeAdapter.encode(entry.requestType))
    }
}
