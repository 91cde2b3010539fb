/*
 * Asks the chat config to connect to WMS on each call; holds no state.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import com.zoho.livechat.android.config.LDChatConfig

internal class TextChangedConnectHandler {
    operator fun invoke() {
        LDChatConfig.connectToWMS()
    }
}
