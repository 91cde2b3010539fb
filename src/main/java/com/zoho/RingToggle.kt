package com.zoho

// Enables all tracks of the stream session when ringing is set, otherwise disables them.
internal fun toggleRing(ringing: Boolean, callState: MeetingMediaCore) {
  // This does nothing when streamSession is null.
  if (ringing) callState.streamSession?.enableAllTracks() else callState.streamSession?.disableAllTracks()
}
