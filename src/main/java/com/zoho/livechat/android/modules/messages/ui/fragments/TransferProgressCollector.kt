package com.zoho.livechat.android.modules.messages.ui.fragments


/**
 * Shows the upload progress of the visitor's files on their messages.
 */
internal fun TransferProgressCollector(fragment: ChatFragment): suspend (Map<String, Int>) -> Unit = collector@{ value ->
    fragment.messagesAdapter?.setTransferProgress(value)
}
