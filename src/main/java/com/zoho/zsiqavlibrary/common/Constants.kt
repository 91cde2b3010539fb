/*
 * Holds one shared string key, SHOW_PIP_PERMISSION, whose value equals its name.
 */
package com.zoho.zsiqavlibrary.common

internal object Constants {
    const val SHOW_PIP_PERMISSION = "SHOW_PIP_PERMISSION"
}
