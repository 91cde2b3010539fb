package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class ReplaceMembersLambda(
  private val database: ConferenceStore,
  private val categoryId: String,
  private val members: List<String>,
) : suspend (CoroutineScope) -> Unit {

  public override suspend fun invoke(scope: CoroutineScope) {
    // The listed members (but the primary admin and those who never joined) become participants,
    // inside one participant transaction.
    database.participantQueries.transaction(body = InsertListTransaction(database, categoryId, members))
  }
}
