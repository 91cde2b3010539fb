package com.zoho.livechat.android.modules.messages.ui.fragments

/**
 * What the composer's main button does, kept in its tag.
 */
enum class MessageInputState {
    SEND,
    RECORDAUDIO
}
