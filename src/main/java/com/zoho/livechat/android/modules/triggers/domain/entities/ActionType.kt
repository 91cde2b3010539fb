package com.zoho.livechat.android.modules.triggers.domain.entities

/**
 * What the visitor did that may fire a bot trigger.
 */
enum class ActionType(val value: String) {
    Clicked("clicked"),
    Opened("opened"),
    Custom("custom");

    companion object {
        /**
         * An unknown value is a custom action.
         */
        @JvmStatic
        fun from(value: String): ActionType = entries.firstOrNull { it.value.equals(value, true) } ?: Custom
    }
}
