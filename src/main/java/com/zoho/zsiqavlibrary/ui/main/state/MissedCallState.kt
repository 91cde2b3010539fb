/*
 * The two actions offered after a missed call: chat or call again.
 */
package com.zoho.zsiqavlibrary.ui.main.state

enum class MissedCallState {
    CHAT, CALL_AGAIN
}
