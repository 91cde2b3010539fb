/*
 * Binds enabled at parameter 0 and key at parameter 1, then each string in values from index 2
 * upward. The statement must provide 2 + values.size placeholders.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class SetRingingExceptBinder(
    val enabled: Boolean,
    val key: String,
    val values: List<String>,
) : (SqlPreparedStatement) -> Unit {

    override fun invoke(statement: SqlPreparedStatement) {

        statement.bindBoolean(
            index = 0,
            boolean = enabled
        )

        statement.bindString(
            index = 1,
            string = key
        )

        // A list of three strings fills indexes 2, 3 and 4, and an empty list adds nothing.
        values.forEachIndexed { index, string ->
            statement.bindString(
                index = 2 + index,
                string = string
            )
        }
    }
}
