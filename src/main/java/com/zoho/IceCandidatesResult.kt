package com.zoho

/**
 * Groups the untyped ICE candidates with the reconnection flag and subCategory.
 */
data class SetAnswerData(
    val iceCandidates : List<Any> , val reconnection : Boolean , val subCategory : SubCategory)
