/*
 * Shows a full-window preview of a file the user is about to send from the chat screen, and hands
 * the file to the chat fragment when they tap send. The suspend function first copies the input
 * stream into the cache directory on the IO dispatcher. It then probes the copy with
 * MediaMetadataRetriever and, based on the mimetype and that probe, shows either an image preview
 * or a generic file icon. The overlay is attached directly to the activity's WindowManager: the
 * back button detaches it, and the send button puts a fresh server time into the cached name,
 * renames the file, detaches the overlay and calls shareFile.
 */
package com.zoho.livechat.android.modules.messages.ui.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zoho.livechat.android.R
import com.zoho.livechat.android.config.DeviceConfig
import com.zoho.livechat.android.config.LDChatConfig
import com.zoho.livechat.android.image.MobilistenImageUtil
import com.zoho.livechat.android.ui.customviews.ZoomableImageView
import com.zoho.livechat.android.utils.CustomTypefaceSpan
import com.zoho.livechat.android.utils.ImageUtils
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.ResourceUtil
import com.zoho.salesiqembed.ktx.changeDrawableColor
import com.zoho.salesiqembed.ktx.rename
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object ShareConfirmation {

    /**
     * View work happens both before and after the IO switch, because withContext resumes on the
     * caller's context once the copy is done. The same inputStream is copied here and later passed
     * unchanged to shareFile.
     */
    suspend fun showSharePreview(chatFragment: ChatFragment, scope: CoroutineScope, mimetype: String?, inputStream: InputStream, fileName: String, fileSize: Long) {
        // A failure while inflating, caching or attaching the overlay is caught at the end and
        // only logged, so no preview appears.
        try {
            val inflater = chatFragment.layoutInflater
            val alertLayout: View = inflater.inflate(R.layout.siq_image_preview, null)
            val imagePreview: ZoomableImageView = ViewCompat.requireViewById(alertLayout, R.id.siq_imagepreview)
            val imgPreviewBack: ImageView = ViewCompat.requireViewById(alertLayout, R.id.siq_imgpreview_back)
            val sendImageLayout: FrameLayout = ViewCompat.requireViewById(alertLayout, R.id.siq_imagepreview_send_layout)
            sendImageLayout.background = ResourceUtil.getBackgroundShape(
                1,
                ResourceUtil.getColorAttribute(
                    sendImageLayout.context,
                    R.attr.siq_chat_screenshot_preview_icon_background_color
                )
            )
            val sendIcon: ImageView = ViewCompat.requireViewById(alertLayout, R.id.siq_imagepreview_send_icon)
            sendIcon.setImageDrawable(
                sendImageLayout.context.changeDrawableColor(
                    R.drawable.lanlanix_vector_send,
                    Color.WHITE
                )
            )
            val txt: TextView = ViewCompat.requireViewById(alertLayout, R.id.siq_imgpreview_title)
            val custom: Typeface = DeviceConfig.getRegularFont()
            val spanCustom = CustomTypefaceSpan(custom)
            val spannableString = SpannableString(txt.context.getString(R.string.livechat_messages_sharescreenshot))
            spannableString.setSpan(spanCustom, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            txt.text = spannableString
            // These one-slot holders are state shared between the coroutine body and the send
            // listener: the IO block fills in the file, and the listener later replaces both the
            // file and the time.
            val file = arrayOfNulls<File>(1)
            // This server time is passed to getFileName for the cached name, and the send step
            // later searches for its text in that name.
            val time = longArrayOf(LDChatConfig.getServerTime())
            val previewTitleFont: Typeface = DeviceConfig.getRegularFont()
            val previewTitleSpan = CustomTypefaceSpan(previewTitleFont)
            // withContext suspends until file[0] is set.
            withContext(Dispatchers.IO) {
                file[0] = ImageUtils.writeFileToCacheDirectory(inputStream, ImageUtils.getFileName(fileName, time[0]))
            }
            val mRetriever = MediaMetadataRetriever()
            // A video that cannot be read is shown as a plain file
            var isUnreadable = false
            try {
                // If caching returned null, the path is null; any exception from the probe marks
                // the file unreadable.
                mRetriever.setDataSource(file[0]?.absolutePath)
            } catch (e: Throwable) {
                LiveChatUtil.log(e)
                isUnreadable = true
            } finally {
                // The retriever is released whether or not the probe succeeded; a failure in
                // release is logged and ignored.
                try {
                    mRetriever.release()
                } catch (e: Throwable) {
                    LiveChatUtil.log(e)
                }
            }
            // Because && binds tighter than ||, any image type takes the preview branch whatever
            // the probe said, while a video needs the probe to succeed. Example: image/png with a
            // failed probe still gets a preview, video/mp4 with a failed probe gets the file icon,
            // and a null mimetype always gets the file icon.
            if (mimetype != null && mimetype.startsWith("image") || mimetype != null && mimetype.startsWith("video") && !isUnreadable) {
                val shareImageTitle = SpannableString(txt.context.getString(R.string.livechat_messages_shareimage))
                shareImageTitle.setSpan(previewTitleSpan, 0, shareImageTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                txt.text = shareImageTitle
                MobilistenImageUtil.loadImage(imagePreview, file[0]?.absolutePath, callback = ShareConfirmationImageCallback(imagePreview), background = ResourcesCompat.getColor(chatFragment.resources, R.color.siq_white, chatFragment.context?.theme))
                imagePreview.restrictZoom(true)
            } else {
                val shareFileTitle = SpannableString(txt.context.getString(R.string.livechat_messages_option_sharefile))
                shareFileTitle.setSpan(previewTitleSpan, 0, shareFileTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                txt.text = shareFileTitle
                imagePreview.restrictZoom(true)
                imagePreview.setImageDrawable(chatFragment.requireContext().changeDrawableColor(R.drawable.ic_lanlanix_file_filled, Color.parseColor("#333333")))
            }
            val params = WindowManager.LayoutParams()
            // The overlay fills the window.
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION
            params.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

            // If the fragment has no activity, the overlay is never added; the listeners below are
            // still set, and their safe calls on windowManager then do nothing.
            val windowManager = chatFragment.activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            if (windowManager != null) {
                windowManager.addView(alertLayout, params)
            }
            imgPreviewBack.setOnClickListener {
                windowManager?.removeViewImmediate(alertLayout)
            }
            sendImageLayout.setOnClickListener {
                // The name gets a fresh server time at the moment of sending. Example: with time
                // 1000 and a cached name containing 1000, a send at 1250 replaces the first 1000
                // with 1250. If the old text is absent the name is unchanged, and a null file
                // gives an empty name.
                val sentFileName = file[0]?.name?.let { name ->
                    val oldTime = time[0].toString()
                    time[0] = LDChatConfig.getServerTime()
                    name.replaceFirst(oldTime, time[0].toString())
                } ?: ""

                // file[0] is pointed at the new name only when rename reports success; otherwise
                // the old File is kept.
                if (file[0] != null && file[0]!!.rename(sentFileName)) {
                    file[0] = File(file[0]?.parent, sentFileName)
                }
                // The overlay is removed before sharing, so it goes away even if shareFile throws.
                windowManager?.removeViewImmediate(alertLayout)

                try {
                    // The updated time is passed even if the rename failed, in which case it no
                    // longer matches the file's name.
                    chatFragment.shareFile(inputStream, file[0], mimetype, fileSize, fileName, time[0])
                } catch (e: Throwable) {
                    LiveChatUtil.log(e)
                }
            }

        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
    }
}
