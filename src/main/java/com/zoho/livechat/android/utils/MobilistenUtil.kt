/*
 * Gives SDK code small helpers that take no context: toasts, snackbars, the package name, a uri's
 * content type and whether the default locale reads right to left. Those that need the application
 * get it from MobilistenInitProvider, and they show nothing or return null when it is not
 * available.
 */
package com.zoho.livechat.android.utils

import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.util.Locale

/**
 * Small helpers for the app around the SDK: toasts, snackbars, the package and text direction.
 */
object MobilistenUtil {

    /**
     * No application means no toast, with no error.
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        MobilistenInitProvider.application()?.let { Toast.makeText(it, resId, duration).show() }
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        MobilistenInitProvider.application()?.let { Toast.makeText(it, message, duration).show() }
    }

    /**
     * A null view shows nothing at all. When Snackbar.make throws, for example because the view
     * has no suitable parent, the same text appears as a short toast instead.
     */
    @JvmStatic
    fun showSnackBar(view: View?, message: String) {
        view ?: return
        try {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        } catch (e: Exception) {
            showToast(message)
        }
    }

    /**
     * getAppPackageName below returns exactly this value.
     */
    @JvmStatic
    fun getPackageName(): String? = MobilistenInitProvider.application()?.packageName

    @JvmStatic
    fun getAppPackageName(): String? = getPackageName()

    /**
     * File helpers.
     */
    object File {
        /**
         * The content type of the uri, from its provider or its extension.
         */
        @JvmStatic
        fun getMimeType(uri: android.net.Uri?): String? {
            uri ?: return null
            // The content provider's answer wins, so content uris are typed by their provider.
            // Only when it gives none is the extension taken from the uri's text and lowercased
            // before the lookup.
            MobilistenInitProvider.application()?.contentResolver?.getType(uri)?.let { return it }
            val extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension?.lowercase())
        }
    }

    /**
     * The default locale decides this: an Arabic or Hebrew locale gives true.
     */
    @JvmStatic
    fun isRtl(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
}
