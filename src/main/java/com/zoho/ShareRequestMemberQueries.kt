package com.zoho

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

/**
 * Update queries for the ShareRequestMemberEntity table.
 */
public class ShareRequestMemberQueries(
    driver: AndroidSqliteDriver,
    public val ShareRequestMemberEntityAdapter: RequestTypeAdapterHolder,
) : TransacterImpl(driver) {
  companion object {
    /** The driver the given queries run on, for the query classes built outside this file. */
    fun driverOf(database: ShareRequestMemberQueries): SqlDriver = database.driver
  }

    /**
     * Deletes all share requests.
     */
    public fun deleteAll() {
        // The same identifier is passed to notifyQueries below, so queries watching the tables
        // from the provider re-run after this change.
        driver.execute(
            identifier = -822506014,
            sql = "DELETE FROM ShareRequestMemberEntity",
            parameters = 0,
        )
        // Notification comes after execute, so listeners observe the already deleted state.
        notifyQueries(
            identifier = -822506014,
            tableProvider = DeleteAllShareRequestMembersTableNames,
        )
    }

    /**
     * Inserts or replaces a share request member.
     *
     * @param confId The id of the conference.
     * @param userId The id of the user.
     * @param requestType The type of [RequestType] the share request is.
     * @param addedTime The time the member was added.
     */
    public fun insertMember(
        confId: String,
        userId: String,
        requestType: RequestType,
        addedTime: Long,
    ) {
        // INSERT OR REPLACE overwrites an existing row that conflicts on a unique key. The
        // parameter count must equal the five placeholders, bound in column-list order.
        driver.execute(
            identifier = 1956848060,
            sql =
                """INSERT OR REPLACE INTO ShareRequestMemberEntity(
                |    pkId,
                |    confId,
                |    userId,
                |    requestType,
                |    addedTime
                |) VALUES (?, ?, ?, ?, ?)
                """
                    .trimMargin(),
            parameters = 5,
            binders = BindRequestStatement(
                confId,
                userId,
                this,
                requestType,
                addedTime,
            ),
        )

        // Notification comes after the write, so re-run queries see the new or replaced row.
        notifyQueries(
            identifier = 1956848060,
            tableProvider = InsertShareRequestMemberTableNames(),
        )
    }

    /**
     * Delete a member from the ShareRequestMemberEntity table.
     */
    public fun deleteMember(
        confId: String,
        userId: String,
        requestType: RequestType,
    ) {
        // Only rows matching all three values are removed. When nothing matches, the statement
        // changes no rows.
        driver.execute(
            identifier = -93204575,
            sql =
                "DELETE FROM ShareRequestMemberEntity " +
                    "WHERE confId = ? AND userId = ? AND requestType = ?",
            parameters = 3,
            binders = BindRequestLambda(confId, userId, this, requestType),
        )
        // Listeners are notified even when no row was deleted.
        notifyQueries(
            identifier = -93204575,
            tableProvider = DeleteShareRequestMemberTableNames,
        )
    }
}
