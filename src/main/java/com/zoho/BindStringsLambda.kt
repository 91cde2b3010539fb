package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * firstArg always takes index 0. With an empty args list, only that one value is bound.
 */
class BindStringsLambda(private val firstArg: String, private val args: List<String>): (SqlPreparedStatement) -> Unit{
    override fun invoke(statement: SqlPreparedStatement){
        statement.bindString(0, firstArg)
        // Remaining arguments follow the first one, starting at index 1
        args.forEachIndexed { index, arg -> statement.bindString(index + 1, arg) }
    }
}
