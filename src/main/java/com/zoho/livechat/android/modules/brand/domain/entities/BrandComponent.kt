package com.zoho.livechat.android.modules.brand.domain.entities

/**
 * The parts of the brand a visitor can start a conversation with.
 */
enum class BrandComponent {
    Chat,
    Call
}
