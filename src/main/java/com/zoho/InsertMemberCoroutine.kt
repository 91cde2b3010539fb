package com.zoho
import com.zoho.rtcplatform.meetingsclient.domain.entities.MemberType

internal class InsertMemberCoroutine(
  public val database: ConferenceStore,
  public val confId: String,
  public val userId: String,
  public val value: String,
) {
  /**
   * The member takes the member type named by value, in one participantQueries transaction,
   * which may join an enclosing one.
   */
  public fun invoke() {
    database.participantQueries.transaction(false, SetMemberTypeTransaction(database,
        MemberType.actualValueOf(value), confId, userId)::invoke)
  }
}
