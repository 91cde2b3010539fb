package com.zoho.livechat.android.modules.calls.domain

/**
 * The visitor's answer to call recording; userNeverGiveConsentAgain when they asked not to be
 * asked again.
 */
abstract class RecordingConsentResultListener {
    abstract fun onResult(isRecordingAllowed: Boolean, userNeverGiveConsentAgain: Boolean)
}
