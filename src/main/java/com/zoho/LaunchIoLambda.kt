/*
 * A no-argument callback that launches RefreshSessionAction on the controller's scope on
 * Dispatchers.IO without waiting.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LaunchIoLambda(private val controller: ConferenceController) : () -> Unit {
    override fun invoke() {
        controller.scope.launch(Dispatchers.IO, block = RefreshSessionAction(controller))
    }
}
