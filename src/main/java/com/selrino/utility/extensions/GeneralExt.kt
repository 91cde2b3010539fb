/*
 * Holds stand-alone helpers that resolve resources through the application context, start system
 * downloads and activities, check phone numbers, intent extras and nullable values, and serialize
 * objects to JSON. None of them keeps state between calls, so each can be used on its own in any
 * order.
 */
package com.selrino.utility.extensions

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.Toast

import com.google.gson.Gson
import com.selrino.NorbedorApplication
import com.selrino.R
import com.selrino.home.imagePreview.ImagePreviewActivity

import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The receiver is a string resource ID, resolved against the application context so that no
 * activity is needed.
 */
fun Int.asString(): String {
    return NorbedorApplication.getContext().getString(this)
}

fun Activity.downloadImage(
    imagePath: String?
) {
    try {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val fileName = "JPEG_" + timeStamp + ".jpg"
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(imagePath))
        // The image goes to the public Pictures directory under a timestamped JPEG name, over
        // Wi-Fi or mobile data but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false).setTitle(fileName).setMimeType("image/jpeg")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationInExternalPublicDir(
                Environment.DIRECTORY_PICTURES,
                File.separator + fileName
            )
        val downloadManager: DownloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
        // The success toast appears once the download is queued, since DownloadManager runs the
        // transfer later and posts its own notification when it finishes.
        Toast.makeText(this, getString(R.string.image_download_success), Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(this, getString(R.string.image_download_failed), Toast.LENGTH_SHORT).show()
    }
}

fun String.getFormattedPhoneNumber(context: Context): Phonenumber.PhoneNumber? {
    val util: PhoneNumberUtil = PhoneNumberUtil.createInstance(context)
    return try {
        // With no default region, only numbers written in international form with a leading + can
        // be parsed, and the rest throw and become null.
        val number = util.parse(this, null)
        val result = util.isValidNumber(number)
        if (result) number else null
    } catch (e: NumberParseException) {
        null
    }
}

fun Intent.getLongExtraOrNull (key: String): Long? {
    // A missing key reads as -1, so a missing key, a stored -1 and an intent with no extras all
    // give null.
    val value : Long? = this.extras?.getLong(key, -1)
    if (value.isNotNull() && (value == null || value == -1L)) return null
    return value
}

fun Activity.openImagePreview(imagePath : String?) {
    val intent = Intent(this, ImagePreviewActivity::class.java)
    intent.putExtra("IMAGE_PATH", imagePath)
    startActivity(intent)
}

fun Any?.isNull(): Boolean {
    return this == null
}

fun Any?.isNotNull(): Boolean {
    return this != null
}

/**
 * Both zero checks return false for null.
 */
fun Double?.isZero(): Boolean {
    return this != null && this == 0.0
}

fun Double?.isNotZero(): Boolean {
    return this != null && this != 0.0
}

/**
 * A new Gson is made on each call, and a null receiver becomes the text "null".
 */
fun Any?.toGson(): String {
    return Gson().toJson(this)
}
