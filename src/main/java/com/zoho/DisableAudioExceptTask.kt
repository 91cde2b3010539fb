package com.zoho

internal class DisableAudioExceptTask(
    private val database: ConferenceStore,
    private val key: String,
    private val values: List<String>
) {

    fun run() {
        // The audio of every member but the given ones goes off in one transaction on
        // participantQueries.
        database.participantQueries.transaction(body = DisableAudioExceptTransaction(database, key, values))
    }
}
