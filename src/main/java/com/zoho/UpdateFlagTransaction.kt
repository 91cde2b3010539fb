/*
 * Runs UpdateMemberFlagTransaction with enabled, confId and userId inside a participantQueries
 * transaction, which may be nested in another.
 */
package com.zoho

public class UpdateFlagTransaction(
  public val database: ConferenceStore,
  public val enabled: Boolean,
  public val confId: String,
  public val userId: String,
) {
  public fun run() {
    database.participantQueries.transaction(noEnclosing = false, body =
        UpdateMemberFlagTransaction(database, enabled,confId,userId))
  }
}
