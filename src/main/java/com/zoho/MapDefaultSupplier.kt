package com.zoho

class MapDefaultSupplier(private val session: ConferenceController) : () -> MutableMap<CurrentLayout, MutableList<String>> {
    override fun invoke(): MutableMap<CurrentLayout, MutableList<String>> {
        // With no stored map, returns a new one, and writes to it are not kept.
        return session.mediaManager.map ?: HashMap()
    }
}
