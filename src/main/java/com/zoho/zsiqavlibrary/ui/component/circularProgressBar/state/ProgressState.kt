/*
 * Progress-bar modes; only Full carries data, a ProgressFullSate whose color() sets the bar's
 * colour.
 */
package com.zoho.zsiqavlibrary.ui.component.circularProgressBar.state

internal sealed class ProgressState {
    data object None : ProgressState()
    data object Determinant : ProgressState()
    data object InDeterminant : ProgressState()
    data class Full(val progressFullSate: ProgressFullSate) : ProgressState()
}
