/*
 * A suspend block that, when run in any coroutine scope, calls handleVideoRestriction(false) on
 * its ConferenceController.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class CheckConnectionCoroutine(private val connection: ConferenceController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        connection.handleVideoRestriction(false)
    }
}
