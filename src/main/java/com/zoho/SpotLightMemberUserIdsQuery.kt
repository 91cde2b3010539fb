/*
 * Reads the userIds of spotlighted members in one conference, oldest addedTime first, capped at
 * seven rows; the given mapper turns each row into a String.
 */
package com.zoho

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

internal class SpotLightMemberUserIdsQuery(
  public val database: SpotLightMemberQueries,
  public val confId: String,
  mapper: (SqlCursor) -> String,
) : Query<String>(mapper) {
  override fun addListener(listener: Listener) {
    // Only SpotLightMemberEntity is watched, because the query reads no other table.
    SpotLightMemberQueries.driverOf(database).addListener("SpotLightMemberEntity", listener = listener)
  }

  override fun removeListener(listener: Listener) {
    SpotLightMemberQueries.driverOf(database).removeListener("SpotLightMemberEntity", listener = listener)
  }

  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
      SpotLightMemberQueries.driverOf(database).executeQuery(-810965973,
      "SELECT SpotLightMemberEntity.userId FROM SpotLightMemberEntity WHERE SpotLightMemberEntity.confId = ? ORDER BY SpotLightMemberEntity.addedTime ASC LIMIT 7",
      mapper, 1) {
        // The single placeholder takes confId; when no rows match, the result is empty.
        bindString(0, confId)
      }

  public override fun toString(): String = "SpotLightMemberEntity.sq:getSpotLightMembersUserIdList"
}
