/*
 * Loads a picture into an ImageView through Glide and reports the outcome twice: to the optional
 * ImageLoadCallback as a plain success flag and to the caller's optional RequestListener with
 * Glide's full details.
 */
package com.zoho.livechat.android.image

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File

/**
 * Loads pictures of messages into views.
 */
object MobilistenImageUtil {

    /**
     * Called once the picture is shown, or failed.
     */
    interface ImageLoadCallback {
        fun onLoaded(isSuccess: Boolean)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(
        imageView: ImageView,
        source: Any?,
        requestListener: RequestListener<Drawable>? = null,
        callback: ImageLoadCallback? = null,
        background: Int? = null,
    ) {
        // The same colour becomes the placeholder, so the view shows it while loading; with no
        // background the placeholder is colour 0, fully transparent.
        background?.let { imageView.setBackgroundColor(it) }
        // A string starting with a slash is taken as a local file path and wrapped in a File;
        // other strings, such as web addresses, and non-string sources go to Glide unchanged.
        val model = when (source) {
            is String -> if (source.startsWith("/")) File(source) else source
            else -> source
        }
        try {
            Glide.with(imageView)
                .load(model)
                .placeholder(ColorDrawable(background ?: 0))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: com.bumptech.glide.load.engine.GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>, isFirstResource: Boolean): Boolean {
                        callback?.onLoaded(false)
                        // Returning false when no listener is given lets Glide put the result or
                        // error drawable into the view itself.
                        return requestListener?.onLoadFailed(e, model, target, isFirstResource) ?: false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean): Boolean {
                        callback?.onLoaded(true)
                        return requestListener?.onResourceReady(resource, model, target, dataSource, isFirstResource) ?: false
                    }
                })
                .into(imageView)
        } catch (e: Exception) {
            LiveChatUtil.log(e)
            callback?.onLoaded(false)
        }
    }
}
