/*
 * Holds a light and dark theme pair; getColor returns the dark one when isDark.
 */
package com.zoho.zsiqavlibrary.theme

abstract class ZSIQThemeStyle<T : AppTheme>(
    private val lightTheme: T,
    private val darkTheme: T
) {

    fun getColor(isDark: Boolean): T{
        return if (isDark) darkTheme else lightTheme
    }

}
