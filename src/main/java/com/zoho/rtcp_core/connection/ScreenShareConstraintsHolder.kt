/*
 * Wraps screen share constraints in a var property that callers can reassign.
 */
package com.zoho.rtcp_core.connection

internal class ScreenShareConstraintsHolder {
    var constraints: ScreenShareTrackConstraints

    constructor(constraints: ScreenShareTrackConstraints) {
        this.constraints = constraints
    }
}
