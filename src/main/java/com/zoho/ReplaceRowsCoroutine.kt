package com.zoho

internal suspend fun replaceRowsCoroutine(
  store: ConferenceStore,
  ids: List<String>,
  confId: String
) {
  // All ids for confId are written inside one hostQueries transaction.
  store.hostQueries.transaction(body = AddConfIdsTransaction(store, confId, ids))
}
