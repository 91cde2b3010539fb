package com.zoho

import app.cash.sqldelight.db.SqlCursor

/**
 * Reads the five columns of the current row of a cursor and passes them to [mapper].
 */
class SpeakRequestRowMapper(val mapper: SpeakRequestFactory) : Function1<SqlCursor, Any> {
    override fun invoke(cursor: app.cash.sqldelight.db.SqlCursor): Any {
        // Columns 0 to 3 must be non-null or !! throws; column 4 may be null.
        return mapper.invoke(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getLong(3)!!, cursor.getString(4))
    }
}
