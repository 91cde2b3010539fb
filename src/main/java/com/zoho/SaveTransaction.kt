/*
 * Transaction body that stores the caller's RTCP stream id through
 * participantQueries.setStreamIds.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class SaveTransaction(
  private val database: ConferenceStore,
  private val `$callerIdId`: String,
  private val `$callerConfIdId`: String,
  private val `$callerRTCPStreamId`: String,
) : Function1<TransactionWithoutReturn, Unit> {
  override fun invoke(it: TransactionWithoutReturn) {
    // Arguments go stream id, conference id, then caller id, which differs from the constructor's
    // order.
    database.participantQueries.setStreamIds(`$callerRTCPStreamId`,
        `$callerConfIdId`, `$callerIdId`);
  }
}
