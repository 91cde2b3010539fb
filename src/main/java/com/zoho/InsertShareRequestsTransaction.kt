package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn
import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class InsertShareRequestsTransaction(
  private val items: List<String>,
  private val enclosing: ConferenceStore,
  private val requestOfGroup: String,
  private val raisehand_qualifier: RequestType
) : Function1<TransactionWithoutReturn, Unit> {
  /**
   * Inserts one row per item inside one transaction. Each row shares the group and qualifier but
   * reads its own timestamp.
   */
  override fun invoke(transactionWithoutReturn: TransactionWithoutReturn) {
    for (item in items) {
      enclosing.tokenQueries.insertMember(requestOfGroup, item, raisehand_qualifier,
          enclosing.timeMillisProvider())
    }
  }
}
