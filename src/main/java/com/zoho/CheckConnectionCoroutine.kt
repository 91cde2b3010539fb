package com.zoho

private suspend fun checkConnection(connection: ConferenceController) {
    // This always passes false, so any effect comes from handleVideoRestriction.
    connection.handleVideoRestriction(false)
}
