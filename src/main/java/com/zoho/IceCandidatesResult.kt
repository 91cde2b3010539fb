package com.zoho

/**
 * Groups a connection's local ICE candidates, gathered so far, with its reconnection flag and
 * subCategory, for the request that sends them.
 */
data class IceCandidatesResult(
    val iceCandidates : List<String> , val reconnection : Boolean , val subCategory : SubCategory)
