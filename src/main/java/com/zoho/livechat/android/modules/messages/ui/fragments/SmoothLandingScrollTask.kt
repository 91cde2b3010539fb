package com.zoho.livechat.android.modules.messages.ui.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Scrolls the list to a position in steps, so a long way is not one jump, then runs
 * onMessageReached; offset is the target's distance from the list's top.
 */
internal fun SmoothLandingScrollTask(
    recyclerView: RecyclerView,
    targetPosition: Int,
    isScrollTowardsUp: Boolean,
    onMessageReached: () -> Unit,
    offset: Int?,
): suspend CoroutineScope.() -> Unit = task@{
    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@task
    val first = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
    // A far target is first approached without animation, leaving a short distance to glide.
    val jumpTo = if (isScrollTowardsUp) targetPosition - STEP else targetPosition + STEP
    if (kotlin.math.abs(first - targetPosition) > STEP && jumpTo >= 0) {
        layoutManager.scrollToPosition(jumpTo)
        delay(16)
    }
    if (offset != null) {
        layoutManager.scrollToPositionWithOffset(targetPosition, offset)
    } else {
        recyclerView.smoothScrollToPosition(targetPosition)
    }
    delay(300)
    onMessageReached()
}

/**
 * Rows from the target at which the scroll stops jumping and glides.
 */
private const val STEP = 10
