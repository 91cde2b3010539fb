/*
 * Decodes one string column through a ColumnAdapter, and a null column value throws before
 * decoding.
 */
package com.zoho

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.db.SqlCursor

object ColumnAdapterHelper {
  fun <T : Any> decodeColumn(
    cursor: SqlCursor,
    columnIndex: Int,
    columnAdapter: ColumnAdapter<T, String>,
  ): T = columnAdapter.decode(cursor.getString(columnIndex)!!)
}
