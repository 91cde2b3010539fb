/*
 * Runs InsertShareRequestsTransaction for all the user ids with one request type, inside a single
 * shareRequestQueries transaction that may join an enclosing one.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.RequestType

internal class SaveRequestCoroutine(
  public val database: ConferenceStore,
  public val userIds: List<String>,
  public val confId: String,
  public val requestType: RequestType,
) {
  public fun invoke() {
    database.shareRequestQueries.transaction(false, InsertShareRequestsTransaction(userIds, database, confId,
        requestType)::invoke)
  }
}
