package com.zoho

class InsertEntriesTransaction(
    private val database: ConferenceStore,
    private val items: List<InvitedMemberEntity>,
    private val key: String,
    private val values: Map<String, Entity>
) {
    /**
     * Every insert in InsertEntriesBlock commits together or rolls back together.
     */
    suspend operator fun invoke() = database.participantQueries.transaction(
        body = InsertEntriesBlock(items, database, key, values)
    )
}
