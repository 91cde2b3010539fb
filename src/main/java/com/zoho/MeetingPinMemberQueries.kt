/*
 * Holds the SQLDelight statements for GlobalPinMemberEntity. Each method runs one statement
 * through the driver, then calls notifyQueries with the same identifier so that listening queries
 * on the named tables run again. Non-null identifiers let the driver cache the prepared statement.
 */
package com.zoho

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class MeetingPinMemberQueries(
    driver: AndroidSqliteDriver,
    val MeetingsMemberEntityAdapter: EnumColumnAdapters,
) : TransacterImpl(driver) {
    companion object {
        /** The driver the given queries run on, for the query classes built outside this file. */
        fun driverOf(database: MeetingPinMemberQueries): SqlDriver = database.driver
    }

    public fun deleteAll() {
        driver.execute(
            identifier = 587924546,
            sql = "DELETE FROM GlobalPinMemberEntity",
            parameters = 0,
        )
        // Only GlobalPinMemberEntity listeners are notified after the table is emptied.
        notifyQueries(587924546) { emit ->
            emit("GlobalPinMemberEntity")
        }
    }

    public fun deleteExcludingUsers(confId: String, excludedUserIds: List<String?>) {
        // createArguments builds one marker per id, so two excluded ids give "(?, ?)", and the
        // statement then has 1 + 2 = 3 parameters.
        val _placeholders = createArguments(count = excludedUserIds.size)
        // The identifier is null because the SQL text changes with the list length, so this
        // statement is not cached by identifier.
        driver.execute(
            identifier = null,
            sql = """DELETE FROM GlobalPinMemberEntity WHERE confId = ? AND userId NOT IN $_placeholders""",
            parameters = 1 + excludedUserIds.size,
        ) {
            // confId takes index 0, which shifts each excluded id to its list index plus one; null
            // entries are bound as SQL NULL.
            bindString(0, confId)
            excludedUserIds.forEachIndexed { index, arg -> bindString(index + 1, arg) }
        }
        notifyQueries(1244712260) { emit ->
            emit("GlobalPinMemberEntity")
        }
    }

    public fun deleteByConfAndUser(confId: String, userId: String) {
        driver.execute(
            identifier = -1760963313,
            sql = "DELETE FROM GlobalPinMemberEntity WHERE confId = ? AND userId = ?",
            parameters = 2,
        ) {
            bindString(0, confId)
            bindString(1, userId)
        }
        notifyQueries(-1760963313) { emit ->
            emit("GlobalPinMemberEntity")
        }
    }

    public fun insertOrReplace(
        confId: String,
        userId: String,
        addedTime: Long,
    ) {
        driver.execute(
            identifier = -521215450,
            sql = """
            |INSERT OR REPLACE INTO GlobalPinMemberEntity(
            |    pkId,
            |    confId,
            |    userId,
            |    addedTime
            |) VALUES (?, ?, ?, ?)
            """.trimMargin(),
            parameters = 4,
        ) {
            // pkId is bound as null, so its value comes from the table definition, and which row
            // REPLACE overwrites depends on the table's unique constraints.
            bindLong(0, null)
            bindString(1, confId)
            bindString(2, userId)
            bindLong(3, addedTime)
        }
        // Listeners on GlobalPinEntity are notified as well as those on GlobalPinMemberEntity, so
        // queries over either table run again after an insert.
        notifyQueries(-521215450) { emit ->
            emit("GlobalPinEntity")
            emit("GlobalPinMemberEntity")
        }
    }
}
