/*
 * Runs UpdateMemberTimestampTransaction for confId and userId inside a speakRequestQueries
 * transaction, which may be nested in an enclosing one.
 */
package com.zoho

public class ConferenceTransactionJob(
  public val database: ConferenceStore,
  public val confId: String,
  public val userId: String,
) {
  public fun run() {
    database.speakRequestQueries.transaction(noEnclosing = false, body =
        UpdateMemberTimestampTransaction(database, confId,userId))
  }
}
