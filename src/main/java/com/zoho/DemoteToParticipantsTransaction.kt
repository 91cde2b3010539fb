/*
 * A transaction body that demotes the listed ids to participants within one conference, using the
 * store's participant queries.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class DemoteToParticipantsTransaction(
  private val enclosing: ConferenceStore,
  private val conferenceId: String,
  private val items: List<String>
) : Function1<TransactionWithoutReturn, Unit> {
  override fun invoke(transactionWithoutReturn: TransactionWithoutReturn) {
    enclosing.participantQueries.demoteToParticipants(conferenceId, items)
  }
}
