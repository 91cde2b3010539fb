/*
 * Whether an incoming call is still pending, was accepted or was rejected.
 */
package com.zoho.zsiqavlibrary.ui.main.state

enum class IncomingCallState {
    NONE, ACCEPT, REJECT
}
