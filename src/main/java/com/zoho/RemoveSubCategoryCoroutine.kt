/*
 * Drops this subcategory's entry from the logger's lastLogTimes map and does nothing if there is
 * none.
 */
package com.zoho

internal class RemoveSubCategoryCoroutine(private val owner: SessionLogger, private val subCategory: SubCategory) {
    suspend operator fun invoke() {
        if (owner.lastLogTimes.containsKey(subCategory)) {
            owner.lastLogTimes.remove(subCategory)
        }
    }
}
