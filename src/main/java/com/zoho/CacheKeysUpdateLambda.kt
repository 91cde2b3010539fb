package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class CacheKeysUpdateLambda(
    private val participants: ParticipantQueries,
    private val keyPair: Pair<*, *>,
    private val keyMap: Map<*, *>,
) : suspend (CoroutineScope) -> Unit {
  public override suspend fun invoke(scope: CoroutineScope) {
    val database = participants.database
    // Throws NullPointerException when the meeting has no id, before any database work starts.
    val meetingId = participants.meetingInfo.meetingId!!
    // Throws ClassCastException unless the pair's second element is a map.
    val entries = keyPair.second as Map<*, *>
    val keys = keyMap.keys.toList()
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.IO,
        DatabaseIoLambda(database, meetingId, entries, 1, keys, null) as suspend CoroutineScope.() -> Unit)
  }
}
