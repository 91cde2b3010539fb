package com.zoho

import kotlinx.coroutines.coroutineScope

/**
 * After a grid page navigation: the members of the new page get their grid streams in the local
 * database, and the others lose theirs, so the grid members' flow shows the page's videos.
 */
internal class GridPageUpdateCoroutine(
    private val controller: ConferenceController,
    private val data: Pair<Boolean, Map<String, String>>,
) {
    suspend operator fun invoke() {
        if (controller.state.confId == null) return
        coroutineScope { CacheKeysUpdateLambda(controller, data, emptyMap<String, String>())(this) }
    }
}
