package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement

class KeyBinder(private val key: AttendeeDao.SpeakRequestMembersQuery) :
    (SqlPreparedStatement) -> Unit {
    override fun invoke(cursor: SqlPreparedStatement) {
        // confId binds to the first placeholder, at index 0.
        cursor.bindString(0, key.confId)
    }
}
