/*
 * Removes a speak request for the current conference by running RemoveSpeakRequestCoroutine on the
 * IO dispatcher. It throws if no conference id is set.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoveSpeakRequestLambda(val controller: ConferenceController, val text: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository: ConferenceStore = controller.repository
        val conferenceId: String? = controller.state.confId
        val checkedConferenceId: String = conferenceId!!
        withContext(Dispatchers.IO, RemoveSpeakRequestCoroutine(repository, checkedConferenceId, text))
    }
}
