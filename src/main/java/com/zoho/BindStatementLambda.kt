/*
 * Binds the two parameters of a share-request member count query: the conf id at index 0 and the
 * encoded request type at index 1.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindStatementLambda(
    private val entry: ShareRequestMembersCountQuery<*>,
    private val adapter: ShareRequestMemberQueries
) : ((SqlPreparedStatement) -> Unit) {
    override fun invoke(stmt: SqlPreparedStatement) {
        stmt.bindString(0, entry.confId)
        // The request type is not a plain string, so the entity adapter's encoder converts it
        // before it is bound.
        stmt.bindString(1, adapter.ShareRequestMemberEntityAdapter.requestTypeAdapter.encode(entry.requestType))
    }
}
