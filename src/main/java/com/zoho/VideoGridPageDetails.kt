package com.zoho

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** How many grid pages the conference's video has, and the members of each page. */
@Serializable
internal data class VideoGridPageDetails(
    val count: Int?,
    val pages: JsonObject?
)
