/*
 * The lifecycle steps that pipHandler acts on to show or hide the floating window.
 */
package com.zoho.zsiqavlibrary.utils

enum class ActivityLifeCycle {
    STARTED,
    RESUMED,
    STOPPED,
    DESTROYED
}
