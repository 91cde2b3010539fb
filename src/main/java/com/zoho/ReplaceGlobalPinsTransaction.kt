/*
 * Inside one transaction, first deletes the key's global pins for users not in items, then inserts
 * or replaces each item with the owner's current time.
 */
package com.zoho

import app.cash.sqldelight.TransactionWithoutReturn

internal class ReplaceGlobalPinsTransaction(val owner: ConferenceStore, val key: String, val items: List<String>): (TransactionWithoutReturn) -> Unit {
    override fun invoke(p1: TransactionWithoutReturn) {
        owner.globalPinQueries.deleteExcludingUsers(key, items)
        items.forEach { owner.globalPinQueries.insertOrReplace(key, it, owner.timeMillisProvider()) }
    }
}
