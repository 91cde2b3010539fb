package com.zoho

// Closes the video upstream, then offers the camera again with an undefined sub-category.
private suspend fun ConferenceController.initSessionLambda() {
    // The reset runs first so enableVideo acts on a freshly reset manager.
    mediaManager.closeVideoSession()
    enableVideo(SubCategory.UNDEFINED, false)
}
