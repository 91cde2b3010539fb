/*
 * Mutable box that lets a holder replace its VideoTrackConstraints in place.
 */
package com.zoho.rtcp_core.connection

class VideoTrackConstraintsHolder(
    var constraints: VideoTrackConstraints,

)
