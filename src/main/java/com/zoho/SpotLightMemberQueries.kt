/*
 * Write statements for SpotLightMemberEntity. Each method runs its SQL through the driver with a
 * fixed identifier and parameter count, then calls notifyQueries with the same identifier. That
 * call emits the table name so listeners on that table re-query. Extending TransacterImpl lets
 * callers group these writes in a transaction.
 */
package com.zoho

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

internal class SpotLightMemberQueries(
  driver: AndroidSqliteDriver,
  val MeetingsMemberEntityAdapter: EnumColumnAdapters,
) : TransacterImpl(driver) {
  companion object {
    /** The driver the given queries run on, for the query classes built outside this file. */
    fun driverOf(database: SpotLightMemberQueries): SqlDriver = database.driver
  }

  public fun deleteAll(): Unit {
    driver.execute(-1677092162, """DELETE FROM SpotLightMemberEntity""", 0)
    notifyQueries(-1677092162) { emit ->
      emit("SpotLightMemberEntity")
    }
  }

  /**
   * Notifies listeners even when no row matches the conference id.
   */
  public fun deleteByConfId(confId: String): Unit {
    driver.execute(-1166531481, """DELETE FROM SpotLightMemberEntity WHERE confId = ?""", 1) {
      bindString(0, confId)
    }
    notifyQueries(-1166531481) { emit ->
      emit("SpotLightMemberEntity")
    }
  }

  /**
   * Removes at most the rows for one user in one conference; other conferences keep that user.
   */
  public fun deleteByConfIdAndUserId(confId: String, userId: String): Unit {
    driver.execute(1065073871, """DELETE FROM SpotLightMemberEntity WHERE confId = ? AND userId = ?""", 2) {
      bindString(0, confId)
      bindString(1, userId)
    }
    notifyQueries(1065073871) { emit ->
      emit("SpotLightMemberEntity")
    }
  }

  public fun insertMember(
    confId: String,
    userId: String,
    addedTime: Long,
  ): Unit {
    // INSERT OR REPLACE replaces a row that conflicts on a unique constraint instead of failing.
    driver.execute(-2005681718, """
        |INSERT OR REPLACE INTO SpotLightMemberEntity(
        |    pkId,
        |    confId,
        |    userId,
        |    addedTime
        |) VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
      // pkId is always bound NULL, so the statement never supplies a key of its own.
      bindLong(0, null)
      bindString(1, confId)
      bindString(2, userId)
      bindLong(3, addedTime)
    }
    notifyQueries(-2005681718) { emit ->
      emit("SpotLightMemberEntity")
    }
  }
}
