/*
 * Bundles a receiver, its streams, its transceiver and a possibly null track.
 */
package com.zoho.rtcp_core.connection

class TrackEvent(
    val receiver: RtpReceiver,
    val streams: List<MediaStream>,
    val track: MediaStreamTrack?,
    val transceiver: RtpTransceiver
)
