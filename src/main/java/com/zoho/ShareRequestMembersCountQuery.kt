/*
 * A SQLDelight query that counts ShareRequestMemberEntity rows matching one confId and
 * requestType. Listeners are keyed on the table name, so any write to that table notifies
 * observers whatever its confId. execute runs the count through the driver taken from the
 * database, and BindStatementLambda, given this query and the database, binds the two
 * placeholders.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class ShareRequestMembersCountQuery<out T : Any>(
    val database: ShareRequestMemberQueries,
    val confId: String,
    val requestType:RequestType,
    mapper: (SqlCursor) -> T
) : Query<T>(mapper) {

    override fun addListener(listener: Query.Listener) {
        ShareRequestMemberQueries.driverOf(database).addListener("ShareRequestMemberEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
        ShareRequestMemberQueries.driverOf(database).removeListener("ShareRequestMemberEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        ShareRequestMemberQueries.driverOf(database).executeQuery(
            identifier = 2133384406,
            sql = "SELECT COUNT(pkId) FROM ShareRequestMemberEntity WHERE confId = ? AND requestType = ?",
            parameters =  2 ,
            mapper = mapper,
            binders = BindStatementLambda(this, database)
        )

    override fun toString(): String = "ShareRequestMemberEntity.sq:getShareRequestMembersCount"
}
