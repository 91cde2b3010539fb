/*
 * Invoking it calls the controller's updateScreenSize with null and returns that result.
 */
package com.zoho

internal class VideoCaptureContinuation( private val owner: ConferenceController
) {
    suspend operator fun invoke() =
        owner.updateScreenSize(null)
}
