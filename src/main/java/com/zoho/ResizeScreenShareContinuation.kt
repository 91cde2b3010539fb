/*
 * Suspends on resizing screen-share content, passing null as the argument.
 */
package com.zoho

internal class ResizeScreenShareContinuation(
  private val client: RTCPMeetingsClientImpl,
) {
  public suspend fun run() {
    client.resizeScreenShareContent(null);
  }
}
