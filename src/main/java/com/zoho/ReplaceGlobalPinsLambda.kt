package com.zoho

/**
 * Runs ReplaceGlobalPinsTransaction inside one globalPinQueries transaction, so the member replacement commits
 * or rolls back as a whole.
 */
internal class ReplaceGlobalPinsLambda(
    private val database: ConferenceStore,
    private val confId: String,
    private val members: List<String>,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        database.globalPinQueries.transaction(
            body = ReplaceGlobalPinsTransaction(
                database,
                confId,
                members,
            ),
        )
    }
}
