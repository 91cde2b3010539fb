/*
 * Narrows the call permissions to those this context has not been granted; an empty result means
 * every one is granted.
 */
@file:JvmName("PermissionExtensionKt")

package com.zoho.zsiqavlibrary.ktx

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

private const val TAG = "PermissionExtension"
fun Context.checkCallPermission(): List<String> {
  // Each read of this property checks the Bluetooth state again.
  val permissions = PermissionExtension.callPermissionList
  val deniedPermissions = mutableListOf<String>()
  permissions.forEach { permission ->
    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
      deniedPermissions.add(permission)
    }
  }
  return deniedPermissions
}
