package com.zoho.rtcplatform.meetingsclient.domain.entities

/**
 * Camera orientation used for video capture.
 *
 * @property FRONT Uses the front-facing device camera.
 * @property BACK Uses the rear-facing device camera.
 */
enum class CameraFace {
    /**
     * Exactly two values, so a when over CameraFace needs no else branch.
     */
    FRONT,
    BACK
}
