/*
 * Transaction body that sets one participant's video-enabled flag in a conference through
 * participantQueries.setVideoEnabled.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

class SetVideoEnabledTransaction(
  private val database: ConferenceStore,
  private val `$enabled`: Boolean,
  private val `$confIdId`: String,
  private val `$participantId`: String,
) : Function1<TransactionWithoutReturn, Unit> {
  override fun invoke(it: TransactionWithoutReturn) {
    // Passes conference id and participant id before the flag, unlike the constructor's order.
    database.participantQueries.setVideoEnabled(`$confIdId`, `$participantId`, `$enabled`);
  }
}
