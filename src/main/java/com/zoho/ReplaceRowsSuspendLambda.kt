package com.zoho

class ReplaceRowsSuspendLambda(
    private val database: ConferenceStore,
    private val name: String,
    private val items: List<String>,
) {
    /**
     * The block's writes run inside one waitingRequestQueries transaction and commit together.
     */
    suspend operator fun invoke() {
        this.database.waitingRequestQueries.transaction(body = MemberIdsInsertBlock(this.database, this.name, this.items))
    }
}
