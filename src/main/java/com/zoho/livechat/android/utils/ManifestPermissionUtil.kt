package com.zoho.livechat.android.utils

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.provider.MobilistenInitProvider

/**
 * Permissions the visitor refused for good, and the dialog that sends them to the app's
 * settings.
 */
object ManifestPermissionUtil {

    private const val KEY_BLOCKED = "siq_blocked_permissions"

    /**
     * True when the permission was refused with "don't ask again" and is still not granted.
     */
    @JvmStatic
    fun containsBlockPermission(permission: String): Boolean {
        val application = MobilistenInitProvider.application() ?: return false
        if (ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED) return false
        return DeviceConfig.getPreferences()?.getStringSet(KEY_BLOCKED, emptySet())?.contains(permission) == true
    }

    @JvmStatic
    fun addBlockPermission(permission: String) {
        val preferences = DeviceConfig.getPreferences() ?: return
        val blocked = HashSet(preferences.getStringSet(KEY_BLOCKED, emptySet()) ?: emptySet())
        blocked.add(permission)
        preferences.edit().putStringSet(KEY_BLOCKED, blocked).apply()
    }

    /**
     * Explains why the permission is needed and offers the app's settings page; requestCode names
     * the permission asked for.
     */
    @JvmStatic
    fun showAndGetAlertDialog(activity: Activity?, requestCode: Int, message: String?): AlertDialog {
        val context = requireNotNull(activity)
        val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.livechat_permission_positive) { dialogInterface, _ ->
                dialogInterface.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                try {
                    context.startActivityForResult(intent, requestCode)
                } catch (e: Exception) {
                    LiveChatUtil.log(e)
                }
            }
            .setNegativeButton(R.string.siq_permission_negative_button_text) { dialogInterface, _ -> dialogInterface.dismiss() }
            .create()
        dialog.show()
        return dialog
    }
}
