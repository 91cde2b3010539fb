package com.zoho.livechat.android.modules.knowledgebase.ui.entities

/**
 * A knowledge-base resource (an article) as handed to the app.
 */
data class Resource(
    val id: String?,
    val categoryId: String?,
    val title: String?,
    val content: String?,
    val language: String? = null,
    val createdTime: Long? = null,
    val modifiedTime: Long? = null,
)
