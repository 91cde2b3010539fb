/*
 * Runs SetGridPositionsTask on the IO dispatcher for the current meeting, passing the map held in
 * keyPair's second element and the keys of keyMap as a string list.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CacheKeysUpdateLambda(
    private val participants: ConferenceController,
    private val keyPair: Pair<*, *>,
    private val keyMap: Map<*, *>,
) : suspend (CoroutineScope) -> Unit {
  public override suspend fun invoke(scope: CoroutineScope) {
    val database = participants.repository
    // Throws a NullPointerException when the state has no conference id yet.
    val meetingId = participants.state.confId!!
    val entries = keyPair.second as Map<*, *>
    val keys = keyMap.keys.toList()
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.IO) {
        SetGridPositionsTask(database, meetingId, entries as Map<String, String>, 1, keys as List<String>)()
    }
  }
}
