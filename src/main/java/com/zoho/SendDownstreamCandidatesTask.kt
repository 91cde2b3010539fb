/*
 * Sends one batch of ICE candidate strings for a meeting through controller.api.sendIceCandidates,
 * with false as the fourth argument and the latest RtcpAnalytics timestamp for the given
 * sub-category.
 */
package com.zoho

import kotlinx.coroutines.CoroutineScope

internal class SendDownstreamCandidatesTask(
  private val controller: ConferenceController,
  private val meetingId: String,
  private val payloadJson: MediaType,
  private val items: List<String>,
  private val flag: Boolean,
  private val categoryIndex: SubCategory,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    controller.api.sendIceCandidates(meetingId, payloadJson, items, false, flag, RtcpAnalytics.getLatestTimestamp(categoryIndex))
  }
}
