/*
 * Runs SetFlagTransaction with the mute flag for one member inside a participantQueries
 * transaction, so its writes commit or roll back together.
 */
package com.zoho

class UpdateMemberTransaction(
    private val `$this`: ConferenceStore,
    private val isMuted: Boolean,
    private val confId: String,
    private val userId: String?
) {
    suspend operator fun invoke() {
        `$this`.participantQueries.transaction {
            // A null userId throws NullPointerException here, inside the transaction and before
            // any write.
            SetFlagTransaction(`$this`, isMuted, confId, userId!!)(this)
        }
    }
}
