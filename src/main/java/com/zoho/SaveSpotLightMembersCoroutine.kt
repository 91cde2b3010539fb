package com.zoho

internal suspend fun saveSpotLightMembersCoroutine(
  store: ConferenceStore,
  ids: List<String>,
  confId: String
) {
  // All ids for confId are written inside one spotLightQueries transaction.
  store.spotLightQueries.transaction(body = AddSpotLightMembersTransaction(store, confId, ids))
}
