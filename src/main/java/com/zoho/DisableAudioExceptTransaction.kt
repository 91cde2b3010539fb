package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

public class DisableAudioExceptTransaction(
  public val database: ConferenceStore,
  public val confId: String,
  public val userIds: List<String>,
) : (TransactionWithoutReturn) -> Unit {

  /**
   * Transaction body that turns off the audio of every member of confId but the ids in userIds.
   */
  override fun invoke(
    transaction: TransactionWithoutReturn,
  ) {
    database.participantQueries.disableAudioExcept(confId, userIds)
  }
}
