package com.zoho

import kotlinx.coroutines.CoroutineScope

public class ReplaceMembersLambda(
  private val database: MeetingsEngineDatabase,
  private val categoryId: String,
  private val members: List<*>,
) : suspend (CoroutineScope) -> Unit {

  public override suspend fun invoke(scope: CoroutineScope) {
    // The whole member list is written inside one participant transaction.
    database.participantQueries.transaction(body = InsertListTransaction(database, categoryId, members))
  }
}
