/*
 * Logs an ICE failure event whose reason text starts with the selected candidate pair when the
 * stats yield one.
 */
package com.zoho

import com.zoho.rtcp_core.connection.RtcStats

internal class IceFailedLogCoroutine(
  private val pStats: suspend () -> Map<String, RtcStats>?,
  private val iceLogger: SessionLogger,
  private val messageTime: Long,
  private val subCategory: SubCategory,
  private val peerInfo: LogLevel,
  private val jMsg: TextValue?,
  private val exceptionTypeId: String,
  private val papCombinedId: String,
) {
  public suspend fun logIceFailed() {
    // Each non-null half of the pair is followed by an underscore, and the label comes last. A
    // pair (x, null) gives x_ plus the label, and null stats or no pair give the label alone.
    val reason = buildString {
      pStats()?.let { stats ->
        SessionLogger.findSelectedCandidatePair(stats, exceptionTypeId, papCombinedId)?.let { pair ->
          pair.first?.let { append(it); append("_") }
          pair.second?.let { append(it); append("_") }
        }
      }
      append(IceFailedEvent("ICE_FAILED").v)
    }
    // The built reason goes into a fresh IceFailedEvent, and the other arguments pass through
    // unchanged.
    iceLogger.logEvent(messageTime, subCategory, peerInfo, null, jMsg, IceFailedEvent(reason), false, null)
  }
}
