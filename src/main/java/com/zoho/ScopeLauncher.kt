/*
 * A no-argument callback that, when invoked, launches CheckConnectionCoroutine on the controller's
 * scope using the IO dispatcher.
 */
package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ScopeLauncher(
    private val viewModel: ConferenceController
): () -> Unit {
    override fun invoke(
    ) {
        viewModel.scope.launch(Dispatchers.IO, block = CheckConnectionCoroutine(viewModel))
    }
}
