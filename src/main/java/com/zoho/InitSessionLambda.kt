package com.zoho

// Resets the media manager, then enables video with an undefined sub-category.
private suspend fun ConferenceController.initSessionLambda() {
    // The reset runs first so enableVideo acts on a freshly reset manager.
    mediaManager.reset()
    enableVideo(SubCategory.UNDEFINED, false)
}
