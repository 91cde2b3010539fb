package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the "cancelRingAll" call for the conference on the IO dispatcher.
internal suspend fun ConferenceController.cancelRingAll(confId: String) =
  withContext(Dispatchers.IO) {
    // The qualified this refers to the controller, not withContext's scope.
    CancelConferenceRingRequest("cancelRingAll", this@cancelRingAll.api, confId).fetchBody()
  }
