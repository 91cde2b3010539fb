/*
 * Applies SetVideoEnabledTransaction for one member inside a participantQueries transaction that
 * may nest in an enclosing one.
 */
package com.zoho

internal class SetBooleanCoroutine(
  public val database: ConferenceStore,
  public val enabled: Boolean,
  public val confId: String,
  public val userId: String,
) {
  public fun invoke() {
    database.participantQueries.transaction(false, SetVideoEnabledTransaction(database, enabled, confId,
        userId)::invoke)
  }
}
