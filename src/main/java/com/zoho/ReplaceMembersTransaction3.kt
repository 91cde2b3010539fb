package com.zoho

class ReplaceMembersTransaction3(
    private val `$this`: ConferenceStore,
    private val confId: String,
    private val userIds: List<String>
) {
    suspend operator fun invoke() {
        // Runs the call inside one globalPinQueries transaction, so its writes commit or roll back
        // together.
        `$this`.globalPinQueries.transaction {
            InsertGlobalPinsTransaction(`$this`, confId, userIds)(this)
        }
    }
}
