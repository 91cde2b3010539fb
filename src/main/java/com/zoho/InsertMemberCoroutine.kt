package com.zoho

internal class InsertMemberCoroutine(
  public val database: ConferenceStore,
  public val confId: String,
  public val userId: String,
  public val value: String,
) {
  /**
   * The insert runs in one participantQueries transaction, which may join an enclosing one.
   */
  public fun invoke() {
    database.participantQueries.transaction(false, InsertMemberTransaction(database, confId, userId,
        value)::invoke)
  }
}
