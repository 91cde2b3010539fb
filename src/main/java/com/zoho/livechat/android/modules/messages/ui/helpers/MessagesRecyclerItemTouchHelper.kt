/*
 * Sets the swipe rules for the chat's message list. Rows cannot be dragged to reorder. A row can
 * be swiped only when its message has a unique id and is not deleted. When a swipe finishes, the
 * listener gets the message and the row is redrawn so it slides back into place.
 */
package com.zoho.livechat.android.modules.messages.ui.helpers

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.MessagesAdapter

/**
 * Swiping a message aside: the listener learns which message, and the row slides back.
 */
class MessagesRecyclerItemTouchHelper(
    dragDirs: Int,
    swipeDirs: Int,
    private val listener: SwipeListener,
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    fun interface SwipeListener {
        fun onSwiped(message: Message)
    }

    /**
     * Returning false refuses every move, so dragging never reorders messages.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val message = (recyclerView.adapter as? MessagesAdapter)?.getItem(viewHolder.bindingAdapterPosition)
        // A null message from the adapter also gives a null uniqueID, so that row gets 0, which
        // means no swipe direction at all.
        return if (message?.uniqueID == null || message.isDeleted) 0 else super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val adapter = viewHolder.bindingAdapter as? MessagesAdapter ?: return
        val position = viewHolder.bindingAdapterPosition
        adapter.getItem(position)?.let { listener.onSwiped(it) }
        // Nothing is removed from the adapter, so rebinding the same position brings the swiped
        // view back instead of leaving a gap.
        adapter.notifyItemChanged(position)
    }
}
