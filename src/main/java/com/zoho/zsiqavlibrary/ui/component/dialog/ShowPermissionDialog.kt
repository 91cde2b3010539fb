/*
 * Works out which call permissions are missing and shows a Settings / Not now alert naming them.
 * The microphone is always checked; Bluetooth connect is checked only when bluetoothOn is set and
 * on Android 12 and above. The title and message are chosen separately, and the alert is composed
 * only when both are non-empty and it has not been dismissed. ShowInternalPermissionDialog binds
 * the buttons to CallViewModel: Settings records the click and opens the app's details screen,
 * while Not now closes the screen and ends the call.
 */
package com.zoho.zsiqavlibrary.ui.component.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.zoho.rtcplatform.ResourceIds
import com.zoho.zsiqavlibrary.ui.main.CallViewModel

@Composable
fun ShowInternalPermissionDialog() {
    val model: CallViewModel = viewModel()
    ShowPermissionDialog(
        bluetoothOn = model.bluetoothOn, onAccept = { onPermissionSettingsClicked(model) }) {
        onCloseScreenClicked(model)
    }
}

internal fun onPermissionSettingsClicked(viewModel: CallViewModel) {
    // Only records the click on the view model; the settings screen itself is opened by
    // onSettingsClick.
    viewModel.isPermissionSettingsClicked = true
}

internal fun onCloseScreenClicked(viewModel: CallViewModel) {
    viewModel.closeScreenAndEndCall()
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun ShowPermissionDialog(bluetoothOn: Boolean, onAccept: () -> Unit, onDenied: () -> Unit) {
    val showPermissionDialog = remember { mutableStateOf(true) }
    val micPermissionState =
        rememberPermissionState(android.Manifest.permission.RECORD_AUDIO).status.isGranted

    // Below Android 12, BLUETOOTH_CONNECT is not a runtime permission, so it counts as granted.
    val isBluetooth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        rememberPermissionState(android.Manifest.permission.BLUETOOTH_CONNECT).status.isGranted
    } else
        true
    val context = LocalContext.current
    val micTitle = context.getString(ResourceIds.string.permission_title_microphone)
    val bluetoothTitle = context.getString(ResourceIds.string.permission_title_nearby_devices)
    val micContent = context.getString(ResourceIds.string.permission_microphone_settings)
    val bluetoothContent = context.getString(ResourceIds.string.permission_bluetooth_settings)
    val emtContent = context.getString(ResourceIds.string.permission_microphone_bluetooth_settings)

    // Null means nothing is missing. For example, with bluetoothOn, microphone granted and
    // Bluetooth denied, this gives the nearby-devices title; with both denied, it gives the two
    // titles joined by "&" and a line break.
    var title: String? = micTitle
    var content: String? = emtContent
    if (bluetoothOn) {
        if (isBluetooth || micPermissionState) {
            if (micPermissionState) {
                title = if (isBluetooth) null else bluetoothTitle
            }
        } else {
            title = "$title &\n$bluetoothTitle"
        }
    } else {
        title = if (micPermissionState) null else micTitle
    }

    // Mirrors the title choice, except that when both are denied the combined message comes from
    // the initial emtContent value.
    if (bluetoothOn) {
        if (isBluetooth || micPermissionState) {
            if (micPermissionState) {
                content = if (isBluetooth) null else bluetoothContent
            } else {
                content = micContent
            }
        }
    } else {
        content = if (micPermissionState) null
        else micContent
    }

    if (showPermissionDialog.value) {
        // With every needed permission granted, both are null, so no alert is composed.
        if (title != null && title.isNotEmpty() && content != null && content.isNotEmpty()) {
            val confirm = context.getString(ResourceIds.string.alert_button_settings)
            val cancel = context.getString(ResourceIds.string.alert_button_not_now)
            // Remembered per onDenied so the dismiss lambda keeps its identity across
            // recompositions.
            val deniedClick = remember(onDenied) { { onDeniedDismiss(onDenied, showPermissionDialog) } }
            MaterialAlertDialog(
                title,
                content,
                confirm,
                cancel,
                deniedClick,
                { onSettingsClick(onAccept, showPermissionDialog, context) }
            )
        }
    }
}

internal fun onDeniedDismiss(
    onDenied: () -> Unit,
    showPermissionDialog: MutableState<Boolean>
) {
    // Hides the alert before onDenied runs, which ShowInternalPermissionDialog uses to end the
    // call.
    showPermissionDialog.value = false
    onDenied()
}

internal fun onSettingsClick(
    onAccept: () -> Unit,
    showPermissionDialog: MutableState<Boolean>,
    context: Context
) {
    onAccept()
    showPermissionDialog.value = false
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.data = uri
    // NEW_TASK lets the settings screen start even when the context is not an Activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.startActivity(intent)
}
