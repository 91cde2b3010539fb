package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class BindStatementParams(
    private val entry: RequestQuery,
    private val codec: RequestQueries
) : ((SqlPreparedStatement) -> Unit) {
    /**
     * Indexes start at 0. requestType is bound in the adapter's encoded string form.
     */
    override fun invoke(it: SqlPreparedStatement) {
        it.bindString(0, entry.confId)
        it.bindString(1, codec.adapter.requestTypeAdapter.encode(entry.requestType))
    }
}
