package com.zoho

/**
 * After a grid page navigation: the members of the new page get their grid streams in the local
 * database, and the others lose theirs, so the grid members' flow shows the page's videos.
 */
internal class GridPageUpdateCoroutine(
    private val controller: ConferenceController,
    private val data: Pair<Boolean, Map<String, String>>,
) {
    suspend operator fun invoke() {
        val confId = controller.state.confId ?: return
        val streams = data.second.entries.toList()
        controller.repository.sendStreams(confId, streams.map { it.key }, streams.map { it.value })
    }
}
