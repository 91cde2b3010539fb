/*
 * Reads column 0 of a cursor row as a Boolean, throwing if it is null.
 */
package com.zoho

import app.cash.sqldelight.db.SqlCursor

val ConferenceMemberMapper:  (SqlCursor) -> Boolean = {cursor ->
      cursor.getBoolean(0)!!
    }
