/*
 * Shorthands that each read one inset type from WindowInsetsCompat: display cutout, IME, system
 * bars or navigation bars, returned as Insets.
 */
package com.zoho.salesiqembed.ktx

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

internal fun WindowInsetsCompat.displayCutoutInsets(): Insets =
        getInsets(WindowInsetsCompat.Type.displayCutout())

internal fun WindowInsetsCompat.imeInsets(): Insets =
        getInsets(WindowInsetsCompat.Type.ime())

internal fun WindowInsetsCompat.systemBarInsets(): Insets =
        getInsets(WindowInsetsCompat.Type.systemBars())

internal fun WindowInsetsCompat.navigationBarInsets(): Insets =
        getInsets(WindowInsetsCompat.Type.navigationBars())
