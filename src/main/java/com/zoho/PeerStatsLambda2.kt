/*
 * Reads the call's current stats report, giving null when peerConnection or its stats are null.
 */
package com.zoho

internal suspend fun CallConnection.peerStats() = this.peerConnection?.getStats()?.stats
