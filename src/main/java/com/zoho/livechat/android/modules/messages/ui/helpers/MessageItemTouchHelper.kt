package com.zoho.livechat.android.modules.messages.ui.helpers

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Swipe-to-reply on the chat's messages.
 */
class MessageItemTouchHelper(callback: MessagesRecyclerItemTouchHelper) : ItemTouchHelper(callback)
