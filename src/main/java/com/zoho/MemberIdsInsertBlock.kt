package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class MemberIdsInsertBlock(
  public val database: ConferenceStore,
  public val confId: String,
  public val userIds: List<String>,
) : (TransactionWithoutReturn) -> Unit {
  /**
   * Inserts one row per id, in list order. An empty list inserts nothing.
   */
  public override fun invoke(transaction: TransactionWithoutReturn) {
    userIds.forEach {
      database.conferenceQueries.insertMember(confId, it)
    }
  }
}
