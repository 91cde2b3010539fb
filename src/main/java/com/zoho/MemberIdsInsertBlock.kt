package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class MemberIdsInsertBlock(
  public val database: ConferenceStore,
  public val confId: String,
  public val userIds: List<String>,
) : (TransactionWithoutReturn) -> Unit {
  /**
   * Inserts one request row per id, in list order, with no request type: the member then leaves
   * the member lists as a user in the waiting room does. An empty list inserts nothing.
   */
  public override fun invoke(transaction: TransactionWithoutReturn) {
    userIds.forEach {
      database.waitingRequestQueries.insert(confId, it, RequestType.NONE, database.timeMillisProvider())
    }
  }
}
