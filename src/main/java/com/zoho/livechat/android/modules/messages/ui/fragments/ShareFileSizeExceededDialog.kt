/*
 * Shows the chat fragment's upload-size-exceeded dialog, always passing false as its flag.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

internal object ShareFileSizeExceededDialog {

    fun show(chatFragment: ChatFragment) {
        chatFragment.showFileUploadSizeExceededDialog(false)
    }
}
