/*
 * Holds an AudioTrackConstraints value that can be swapped for a new one in place.
 */
package com.zoho.rtcp_core.connection

internal class AudioConstraintsHolder(var constraints: AudioTrackConstraints)
