package com.zoho.livechat.android.utils

import android.net.Uri
import android.provider.OpenableColumns
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Files the visitor shares: names, the SDK's cache folders and picture sizes.
 */
object ImageUtils {

    /**
     * The SDK's folders under the app's cache; "Mobilisten" in their path marks them as the
     * SDK's own.
     */
    class FileCache {
        val cacheDir: File
            get() = folder("Mobilisten")

        val screenshotsDirectory: File
            get() = folder("Mobilisten/Screenshots")

        val imagesDirectory: File
            get() = folder("Mobilisten/Images")

        private fun folder(path: String): File {
            val base = MobilistenInitProvider.application()?.cacheDir ?: File(System.getProperty("java.io.tmpdir") ?: ".")
            return File(base, path).apply { mkdirs() }
        }
    }

    @JvmStatic
    val fileCache = FileCache()

    /**
     * The display name of a content or file uri.
     */
    @JvmStatic
    fun getFileNameFromUri(uri: Uri?): String? {
        uri ?: return null
        if (uri.scheme == "content") {
            try {
                MobilistenInitProvider.application()?.contentResolver?.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) return it.getString(0)
                }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/')
    }

    /**
     * A cache file name that can't clash: the time goes before the extension, e.g. photo.jpg at
     * 1000 gives photo_1000.jpg.
     */
    @JvmStatic
    fun getFileName(fileName: String?, time: Long): String {
        val name = fileName?.takeIf { it.isNotBlank() } ?: "file"
        val dot = name.lastIndexOf('.')
        return if (dot > 0) "${name.substring(0, dot)}_$time${name.substring(dot)}" else "${name}_$time"
    }

    @JvmStatic
    fun writeFileToCacheDirectory(inputStream: InputStream?, fileName: String): File? {
        inputStream ?: return null
        return try {
            val file = File(fileCache.cacheDir, fileName)
            inputStream.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
            file
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            null
        }
    }

    @JvmStatic
    fun getFileFromDisk(fileName: String): File = File(fileCache.imagesDirectory, fileName)

    /**
     * Copies a captured screenshot into the SDK's images folder under the given name.
     */
    @JvmStatic
    fun putImageInSdcard(source: File?, fileName: String): File? {
        source ?: return null
        return try {
            val target = File(fileCache.imagesDirectory, fileName)
            if (source.absolutePath != target.absolutePath) source.copyTo(target, overwrite = true)
            target
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            null
        }
    }

    /**
     * Size a picture is shown at in a chat bubble: at most 1280 px on its longer side.
     */
    @JvmStatic
    fun getDimensions(width: Int, height: Int): Message.Attachment.Dimension? {
        if (width <= 0 || height <= 0) return null
        val scale = minOf(1f, 1280f / maxOf(width, height))
        return Message.Attachment.Dimension((width * scale).toInt(), (height * scale).toInt())
    }
}
