/*
 * Runs a loop tied to the given scope that rechecks the thresholds stored in
 * controller.state.participantOrder once per pass. Each pass measures elapsed time from the server
 * clock and state.startTime. It emits to state.mutableActiveSpeaker for each threshold that has
 * been reached and removes that threshold through the iterator, so each one fires only once.
 */
package com.zoho

import com.zoho.rtcplatform.meetingsclient.domain.entities.ExpiryDurationRemainsData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Once per second, emits the remaining expiry duration for each threshold the elapsed time
 * has reached and then drops that threshold.
 */
internal class ExpiryDurationPollerLambda(
  private val controller: ConferenceController,
) {
  public suspend operator fun invoke(scope: CoroutineScope) {
    while (scope.isActive) {
      val currentTime = controller.serverTimeMillis
      // startTime must already be set; if it is null, the !! throws and the poller stops.
      val offset = currentTime - controller.state.startTime.value!!
      // Looks one second ahead, so a threshold fires on the pass before elapsed time reaches it;
      // for example, an offset of 59,200 ms gives 60,200 and fires a 60,000 threshold.
      val currentTimeWithDelay = 1000 + offset
      val iterator = controller.state.participantOrder.iterator()
      while (iterator.hasNext()) {
        if (currentTimeWithDelay >= iterator.next()) {
          controller.state.apply {
            mutableActiveSpeaker.tryEmit(ExpiryDurationRemainsData(triggerTime =
                controller.serverTimeMillis, remainingDuration = lastPollTime -
                offset))
          }
          iterator.remove()
        }
      }
      // delay is cancellable, so cancelling the scope also ends the loop here, not only at the
      // isActive check.
      delay(1000)
    }
  }
}
