package com.zoho

import kotlinx.coroutines.channels.ProducerScope

/**
 * The start flow's end of the data channel connection (ChannelProducer): the connection's offer, its
 * connected and failed states and the messages its data channel receives go into the flow as media
 * events.
 */
internal interface ChannelTask {
    val events: ProducerScope<RTCPMeetingsMediaData>
    val mediaManager: MeetingMediaCore

    /** The step the connection was opened for (start, join or a reconnect), reported once it connects. */
    val connectEventType: SubCategory
}
