/*
 * Runs as a transaction body. It writes flag as the ringing state of the participant matching
 * conferenceId and userId, through the owner's participantQueries.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class SetMemberFlagTransaction(
  private val owner: ConferenceStore,
  
  val flag: Boolean,
    
  val conferenceId: String,
    
  val userId: String,
) :
    Function1<@kotlin.ParameterName(name = "transaction") TransactionWithoutReturn, Unit> {
  override fun invoke(transaction: TransactionWithoutReturn) {
    owner.participantQueries.setRinging(
        confId = conferenceId,
        userId = userId,
        ringing = flag,
    )
  }
}
