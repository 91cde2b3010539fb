package com.zoho

import app.cash.sqldelight.db.SqlCursor

class CursorRowMapper2(
    private val mapper: (kotlin.Long, kotlin.String, kotlin.String, Any?, kotlin.Long, kotlin.String?) -> Any,
    private val queries: RecordQueries
) : (SqlCursor) -> Any {
    override fun invoke(cursor: SqlCursor): Any {
        // Columns 0, 1, 2 and 4 must be non-null; column 5 may be null.
        return mapper.invoke(
                cursor.getLong(0)!!,
                cursor.getString(1)!!,
                cursor.getString(2)!!,
                cursor.getObjectFromId(3, queries.adapter.columnAdapter),
                cursor.getLong(4)!!,
                cursor.getString(5)
        )
    }
}
