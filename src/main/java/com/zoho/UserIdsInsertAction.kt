package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

public class UserIdsInsertAction(
  public val database: ConferenceStore,
  public val confId: String,
  public val userIds: List<String>,
) : (TransactionWithoutReturn) -> Unit {

  /**
   * Transaction body that inserts every id in userIds for confId.
   */
  override fun invoke(
    transaction: TransactionWithoutReturn,
  ) {
    database.participantQueries.insertUserIds(confId, userIds)
  }
}
