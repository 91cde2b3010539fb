/*
 * Writes each non-empty timer string into the view model's callTimer, so an empty emission keeps
 * the last shown time.
 */
package com.zoho.zsiqavlibrary.ui.main

import kotlinx.coroutines.flow.FlowCollector

// Flow collector for timer count updates


internal class TimerCountCollector(
    private val viewModel: CallViewModel
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            viewModel.callTimer = value
        }
    }
}
