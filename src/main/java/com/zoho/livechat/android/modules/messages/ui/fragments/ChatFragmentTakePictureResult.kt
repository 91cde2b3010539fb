/*
 * Handles the camera's activity result once a capture succeeded and SalesIQCache.cameraimageuri is
 * set. It finds the captured file on disk and copies it into the cache on the IO dispatcher, then
 * checks the copy's size. If there is no chat yet, or the chat status is 7 or 6, it starts the
 * new-chat, proactive-reply or trigger-reply flow with the share-file question and returns without
 * sharing. Otherwise it shares the copy. Both helpers read the cached capture uri, so it must
 * still be set when this runs.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import android.media.MediaScannerConnection
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.livechat.android.utils.SalesIQCache
import com.zoho.salesiqembed.ktx.isNotNull
import com.zoho.livechat.android.utils.ImageUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

suspend fun ChatFragment.handleTakePictureResult(activityResult: ActivityResult?) {
    // A null result, a result other than RESULT_OK, or an unset capture uri makes this return with
    // nothing done.
    if (activityResult != null && activityResult.resultCode == AppCompatActivity.RESULT_OK && SalesIQCache.cameraimageuri.isNotNull()) {

        activity?.contentResolver?.notifyChange(
            SalesIQCache.cameraimageuri!!, null
        )

        // loadImageFile checks the disk, so it runs on IO.
        val imageFile = withContext(Dispatchers.IO) {
            loadImageFile()
        }

        // Passes the file path to the media scanner; the completion callback has no body.
        MediaScannerConnection.scanFile(
            getContext(), arrayOf(
                imageFile?.absolutePath
            ), null
        ) { path, uri ->
        }
        try {
            val mime = MobilistenUtil.File.getMimeType(SalesIQCache.cameraimageuri)
            val time = LDChatConfig.getServerTime()
            val filename = imageFile?.name
            // These refs let copyFileForUpload hand back both the copy and its size from inside
            // the IO block.
            val fileSize = Ref.LongRef()
            var rotateImage = Ref.ObjectRef<File?>()
            // If imageFile is null, the copy stays null and fileSize stays 0, so the size check
            // below passes.
            withContext(Dispatchers.IO) {
                copyFileForUpload(rotateImage, imageFile, filename, time, fileSize)
            }

            // Upload size limit in bytes
            if (fileSize.element < 51200000L) {
                // With no chat yet, the share-file question starts a new chat request, and this
                // call does not share the image.
                if (lanlaNixChat == null) {
                    val stringId: Int = R.string.livechat_messages_sharefile_ques
                    handleNewChatRequest(getString(stringId), stringId)
                    refreshChatList()
                    handleBottomView()
                    return
                }

                // Status 7 sends the question as a proactive reply and returns before shareFile.
                if (lanlaNixChat?.status == 7) {
                    val stringId: Int = R.string.livechat_messages_sharefile_ques
                    handleProactiveReplyMessage(getString(stringId), stringId)
                    refreshChatList()
                    handleBottomView()
                    return
                }
                // Status 6 sends it as a trigger reply and returns the same way.
                if (lanlaNixChat?.status == 6) {
                    val stringId: Int = R.string.livechat_messages_sharefile_ques
                    handleTriggerReplyMessage(getString(stringId), stringId)
                    refreshChatList()
                    handleBottomView()
                    return
                }

                handleBottomView()
                // The copy is shared with the mime type of the capture uri and the server time
                // that named it.
                shareFile(
                    null, rotateImage.element, mime,
                    fileSize.element, filename, time, false
                )
            } else {
                // Over the limit, the cache copy is deleted and a short toast is shown.
                rotateImage.element?.delete()
                Toast.makeText(
                    ZohoLiveChat.getApplicationManager()?.application,
                    R.string.mobilisten_file_upload_size_limit_exceeded, Toast.LENGTH_SHORT
                ).show()
            }
        } catch (ex: java.lang.Exception) {
            // Any exception is logged and swallowed, so the caller returns normally.
            LiveChatUtil.log(ex)
        }
    }
}

/**
 * The picture the camera wrote to the capture uri.
 */
private fun ChatFragment.loadImageFile(): File? {
    val uri = SalesIQCache.cameraimageuri ?: return null
    // The uri's path is tried first as a file on disk.
    uri.path?.let { path -> File(path).takeIf { it.exists() }?.let { return it } }
    // Otherwise the uri's file name is looked up through ImageUtils; null is returned if neither
    // file exists.
    val name = ImageUtils.getFileNameFromUri(uri) ?: return null
    return ImageUtils.getFileFromDisk(name).takeIf { it.exists() }
}

/**
 * Copies the picture into the SDK's cache under a name of its own for the upload; the copy and
 * its size go back through the refs.
 */
private fun ChatFragment.copyFileForUpload(copy: Ref.ObjectRef<File?>, imageFile: File?, fileName: String?, time: Long, fileSize: Ref.LongRef) {
    val source = imageFile ?: return
    // The target name comes from the original file name and the server time.
    val target = ImageUtils.writeFileToCacheDirectory(source.inputStream(), ImageUtils.getFileName(fileName, time))
    copy.element = target
    // A null target records a size of 0.
    fileSize.element = target?.length() ?: 0L
}
