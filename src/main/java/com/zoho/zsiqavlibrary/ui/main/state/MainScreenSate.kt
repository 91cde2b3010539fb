/*
 * The screen states: an animation flag, a call state, or waiting for network.
 */
package com.zoho.zsiqavlibrary.ui.main.state

sealed class MainScreenSate {
    data class Animation(var stateChanged: Boolean) : MainScreenSate()
    data class UIState(var state: CallState) : MainScreenSate()
    object WaitingForNetwork : MainScreenSate()
}
