/*
 * Reads colours, strings and theme names from a context or from the application, and builds plain
 * filled shapes. Lookups that cannot be made return 0, an empty string or null instead of failing.
 */
package com.zoho.livechat.android.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.salesiqembed.ktx.getColorAttribute

/**
 * Theme colours, strings and simple shapes for the SDK's views.
 */
object ResourceUtil {

    /**
     * Without a context the result is 0, the fully transparent colour.
     */
    @JvmStatic
    fun getColorAttribute(context: Context?, @AttrRes attribute: Int): Int = context?.getColorAttribute(attribute) ?: 0

    /**
     * The theme's accent colour.
     */
    @JvmStatic
    fun fetchAccentColor(context: Context?): Int = getColorAttribute(context, androidx.appcompat.R.attr.colorAccent)

    /**
     * Returns an empty string when no application is available.
     */
    @JvmStatic
    fun getString(@StringRes resId: Int): String = MobilistenInitProvider.application()?.getString(resId) ?: ""

    /**
     * The name of the context's theme, as the resources call it.
     */
    @JvmStatic
    fun getThemeName(context: Context?): String? {
        context ?: return null
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.theme, value, true)
        return try {
            // A theme attribute that resolves to no resource falls back to the application's
            // manifest theme. An id with no entry name throws, and that returns null.
            context.resources.getResourceEntryName(value.resourceId.takeIf { it != 0 } ?: context.applicationInfo.theme)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A filled shape: 0 rectangle, 1 oval.
     */
    @JvmStatic
    fun getBackgroundShape(shape: Int, color: Int): GradientDrawable = GradientDrawable().apply {
        // Only 1 gives an oval; any other value, such as 2, gives a rectangle.
        this.shape = if (shape == 1) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
        setColor(color)
    }
}
