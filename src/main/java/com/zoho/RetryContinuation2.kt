/*
 * Requests audio again by calling enableAudio with null and false.
 */
package com.zoho

private suspend fun ConferenceController.retryContinuation2() = enableAudio(null, false)
