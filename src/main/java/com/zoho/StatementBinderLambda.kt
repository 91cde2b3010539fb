package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

/** Binds the two string values to parameters 0 and 1 of the prepared statement. */
class StatementBinderLambda(val first: String, val second: String) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        // Order matters: first binds to index 0, second to index 1.
        statement.bindString(0, first)
        statement.bindString(1, second)
    }
}
