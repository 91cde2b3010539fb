/*
 * Holds a setting's key, title and two attributes so run() can apply them as SaveRecordTransaction
 * inside one ringLogQueries transaction.
 */
package com.zoho

internal class ConferenceSettingTransaction(
    private val hmsmConferenceDatabase: ConferenceStore,
    private val settingKey: String,
    private val title: String,
    private val attr1: Boolean,
    private val attr2: Long,
) {
    fun run() {
        hmsmConferenceDatabase.ringLogQueries.transaction(false, SaveRecordTransaction(
            hmsmConferenceDatabase,
            settingKey,
            title,
            attr1,
            attr2
        ))
    }
}
