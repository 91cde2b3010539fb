package com.zoho

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CoHostsUpdateCoroutine(
    val repository: ConferenceController,
    val request: ConferenceInfo,
    val list: List<String>?
) {

    /**
     * Hands the request's conference id and [list] to the repository's data source,
     * which does the work on the IO dispatcher.
     */
    suspend fun run() {
        val dataSource = repository.repository
        // A null conference id throws here, before switching to the IO dispatcher.
        val conferenceId = request.conferenceId!!
        withContext(Dispatchers.IO) {
            // A null list makes no member a co-host.
            dataSource.saveSecondaryAdmins(conferenceId, list.orEmpty())
        }
    }
}
