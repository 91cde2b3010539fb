/*
 * On API 23 and above, when the app may not draw overlays, this asks once for the overlay
 * permission. It uses MaterialAlertDialog when model.enableDefaultDialogs is set, and the view
 * model's own dialog otherwise. The SHOW_PIP_PERMISSION preference gates the prompt: every answer
 * path writes it false, so the prompt is not shown again, and resets isPipPermissionShow. onFinish
 * runs on "Not now", or when the view model's callback gets false. defaultPipYPosition seeds the
 * shared picture-in-picture y offset on first use.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.edit
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zoho.rtcplatform.ResourceIds
import com.zoho.zsiqavlibrary.ktx.displayHeight
import com.zoho.zsiqavlibrary.ui.component.pip.ACTIVITY_PIP_Y_OFFSET
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import org.koin.compose.currentKoinScope

// Cleared while an overlay permission prompt is pending, set again once it is answered.
var isPipPermissionShow = true

@Composable
fun FloatingWindowPermission(context: Context, onFinish: () -> Unit) {
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so the SharedPreferences instance is looked up once per scope
    // rather than on every recomposition.
    val preferences = remember(scope) { scope.get<SharedPreferences>() }
    val model: CallViewModel = viewModel()
    // Defaults to true, so a prompt can appear until one of the answer paths stores false.
    val showNotification = preferences.getBoolean("SHOW_PIP_PERMISSION", true)
    // Local flag that hides the built-in dialog once a button is pressed, since those handlers set
    // isPipPermissionShow back to true.
    val showFloatingWindowPermission = remember { mutableStateOf(true) }
    // Runs only once per pending prompt and only on API 23 and above; the global flag stops recomposition
    // from stacking a second prompt.
    if (isPipPermissionShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // When overlays are already allowed, nothing is shown and isPipPermissionShow stays true.
        if (!Settings.canDrawOverlays(context)) {
            isPipPermissionShow = false
            if (showNotification && showFloatingWindowPermission.value) {
                if (model.enableDefaultDialogs) {
                    MaterialAlertDialog(
                        context.getString(ResourceIds.string.floating_window_permission_title),
                        context.getString(ResourceIds.string.floating_window_permission_content_text),
                        context.getString(ResourceIds.string.alert_button_settings),
                        context.getString(ResourceIds.string.alert_button_not_now),
                        {
                            onNotNowClick(preferences, onFinish, showFloatingWindowPermission)
                        },
                        {
                            onManageOverlayClick(context, preferences, showFloatingWindowPermission)
                        }
                    )
                } else {
                    model.showFloatingWindowPermissionDialog(context) {
                        isPipPermissionShow = true
                        // The return value is ignored; the call only seeds ACTIVITY_PIP_Y_OFFSET
                        // if it is still zero.
                        context.defaultPipYPosition()
                        preferences.edit {
                            putBoolean("SHOW_PIP_PERMISSION", false)
                        }
                        if (!it)
                            onFinish()
                    }
                }
            }
        }
    }
}

@RequiresApi(Build.VERSION_CODES.M)
private fun actionManageOverlayPermission(context: Context) {
    // The package: URI opens the overlay setting for this app rather than the list of all apps.
    val intent = Intent(
        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
        Uri.parse("package:${context.packageName}")
    )
    context.startActivity(intent)
}

internal fun onManageOverlayClick(
    context: Context,
    preferences: SharedPreferences,
    showFloatingWindowPermission: MutableState<Boolean>
) {
    isPipPermissionShow = true
    showFloatingWindowPermission.value = false
    actionManageOverlayPermission(context)
    preferences.edit {
        putBoolean("SHOW_PIP_PERMISSION", false)
    }
}

internal fun onNotNowClick(
    preferences: SharedPreferences,
    onFinish: () -> Unit,
    showFloatingWindowPermission: MutableState<Boolean>
) {
    preferences.edit {
        putBoolean("SHOW_PIP_PERMISSION", false)
    }
    onFinish()
    showFloatingWindowPermission.value = false
    isPipPermissionShow = true
}

fun Context.defaultPipYPosition(): Int {
    // Zero means unset: with a display height of 2400 the offset becomes 1200, and any later
    // nonzero value is returned as is.
    if (ACTIVITY_PIP_Y_OFFSET == 0)
        ACTIVITY_PIP_Y_OFFSET = displayHeight/2
    return ACTIVITY_PIP_Y_OFFSET
}
