/*
 * Snapshots the current ConstraintLayout container as a RawConstraintSet each time it runs. It
 * passes the snapshot either to the two shared start and end states or through a channel for a
 * consumer to read.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ApplyConstraintSetAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : Function0<Unit> {

    // The first snapshot seeds both states; later snapshots are sent to the channel.
    override operator fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        // If either state is null, it counts as unseeded, so both states get the same set and
        // start equals end.
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            end.value = constraintSet
        } else {
            // trySend never suspends, and its result is ignored here, so a snapshot the channel
            // cannot take at that moment is dropped.
            channel.trySend(constraintSet)
        }
    }
}
