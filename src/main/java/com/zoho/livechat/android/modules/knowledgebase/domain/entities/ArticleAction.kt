package com.zoho.livechat.android.modules.knowledgebase.domain.entities

/**
 * What the visitor did with an article; reported to the server.
 */
enum class ArticleAction(val value: String) {
    Viewed("viewed"),
    Liked("liked"),
    Disliked("disliked")
}
