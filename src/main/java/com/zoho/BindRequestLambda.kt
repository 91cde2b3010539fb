/*
 * Binds a SQL statement's three parameters: first and second as strings at indexes 0 and 1, then
 * requestType encoded through the queries' column adapter at index 2.
 */
package com.zoho

import app.cash.sqldelight.db.SqlPreparedStatement
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

class BindRequestLambda(
    val first : String,
    val second : String,
    val queries : ShareRequestMemberQueries,
    val requestType : RequestType
) : (SqlPreparedStatement) -> Unit {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, first)
        statement.bindString(1, second)
        statement.bindString(2, queries.ShareRequestMemberEntityAdapter.requestTypeAdapter.encode(requestType))
    }
}
