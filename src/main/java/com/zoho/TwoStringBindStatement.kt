/*
 * Binds its two strings to placeholders 0 and 1 of a prepared statement, in constructor order.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

internal class TwoStringBindStatement(
    val firstValue: String,
    val secondValue: String
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, this.firstValue)
        statement.bindString(1, this.secondValue)
    }
}
