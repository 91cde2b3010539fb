package com.zoho

/**
 * After a grid page navigation: each grid stream that now carries another user than before has
 * its video sink told the new user, so its frames are not taken for the earlier user's.
 */
internal class GridStreamChangeCoroutine(
    private val controller: ConferenceController,
    private val data: Pair<Boolean, Map<String, String>>,
    private val previousUIdSId: Map<String, String>,
) {
    operator fun invoke() {
        val previousUserOfStream = previousUIdSId.entries.associate { (userId, streamId) -> streamId to userId }
        data.second.forEach { (streamId, userId) ->
            if (previousUserOfStream[streamId] != userId) {
                controller.mediaManager.availableStreams?.get(streamId)?.videoSink?.userId = userId
            }
        }
    }
}
