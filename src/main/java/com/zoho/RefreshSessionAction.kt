/*
 * A coroutine-block adapter that, when invoked, calls handleVideoRestriction on the session with
 * isUnMuted set to false and ignores the given scope.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class RefreshSessionAction(private val session: ConferenceController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        session.handleVideoRestriction(isUnMuted = false)
    }
}
