/*
 * Connects the media session with RECONNECT_DATA_CHANNEL; if mediaSession is null, this does
 * nothing.
 */
package com.zoho

internal fun reconnectDataChannel(session: MeetingMediaCore) {
    session.mediaSession?.connect(SubCategory.RECONNECT_DATA_CHANNEL)
}
