/*
 * A suspend block that closes the media manager's video session, then calls
 * enableVideo(SubCategory.UNDEFINED, false).
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class StartSessionLambda(
    private val owner: ConferenceController
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.mediaManager.closeVideoSession()
        owner.enableVideo(SubCategory.UNDEFINED, false)
    }
}
