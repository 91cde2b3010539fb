/*
 * Converts between bitmaps, Base64 text and byte arrays, and blurs bitmaps with RenderScript.
 * applyBlur needs the application from the init provider and passes it to renderScriptBlur, which
 * blurs a mutable ARGB_8888 copy and leaves the source bitmap unchanged. toBitmap reads Base64
 * with the default alphabet first and falls back to URL-safe.
 */
package com.zoho.salesiqembed.ktx

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Base64
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.io.ByteArrayOutputStream

/**
 * Returns null when the provider has no application yet or when the receiver is null.
 */
internal fun Bitmap?.applyBlur(radius: Int): Bitmap? {
    MobilistenInitProvider.application()?.let { application: Application ->
        return renderScriptBlur(this, application, radius.toFloat())
    }
    return null
}

internal fun String.asBase64String(): Base64String =
        Base64String(this)

/**
 * Each call creates its own RenderScript context and destroys it, along with both allocations,
 * before returning.
 */
private fun renderScriptBlur(source: Bitmap?, context: Context, radius: Float): Bitmap? {
    if (source == null) {
        return null
    }
    val copyBitmap = source.copy(Bitmap.Config.ARGB_8888, true)
    //Instantiate a new Renderscript
    val renderScript = RenderScript.create(context)
    // ScriptIntrinsicBlur accepts radii only up to 25, so the value is clamped: 0 becomes 1, 40
    // becomes 25, and 12 stays 12.
    val rad = if (radius < 1) 1f else if (radius > 25) 25f else radius
    //Create the input/output Allocations
    val input = Allocation.createFromBitmap(
            renderScript,
            copyBitmap,
            Allocation.MipmapControl.MIPMAP_FULL,
            Allocation.USAGE_SHARED
    )
    // The output has the same type as the input, so its pixels can be copied back into copyBitmap.
    val output = Allocation.createTyped(renderScript, input.type)

    //Create an Intrinsic Blur Object using
    //the Renderscript
    val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
            renderScript,
            Element.U8_4(renderScript))
    //Set the Radius of the blur
    scriptIntrinsicBlur.setInput(input)
    scriptIntrinsicBlur.setRadius(rad)
    //Perform the Renderscript
    scriptIntrinsicBlur.forEach(output)
    //Copy the final bitmap created
    // by the out Allocation to the outBitmap
    output?.copyTo(copyBitmap)
    //After finishing everything, we destroy
    // the Renderscript.
    renderScript?.destroy()
    input.destroy()
    output.destroy()
    return copyBitmap
}

/**
 * The bitmap is written as JPEG, so alpha is lost. Base64.DEFAULT also inserts line breaks into
 * the text.
 */
internal fun Bitmap.toBase64String(): Base64String? =
        ByteArrayOutputStream().let { byteArrayOutputStream ->
            compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
            Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                    ?.asBase64String()
        }


/**
 * Each attempt runs inside runCatching, so malformed input yields null instead of throwing.
 */
internal fun Base64String.toBitmap(): Bitmap? {
    var bitmap: Bitmap? = null
    runCatching {
        val decoded = Base64.decode(value, Base64.DEFAULT)
        bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
    }
    // Fall back to URL-safe decoding when the default alphabet yields no image
    if (bitmap == null) runCatching {
        val decoded = Base64.decode(value, Base64.URL_SAFE)
        bitmap = BitmapFactory.decodeByteArray(
                decoded,
                0,
                decoded?.size.orZero()
        )
    }
    return bitmap
}

/**
 * PNG is lossless and keeps alpha, and it ignores the quality value.
 */
internal fun Bitmap.toByteArray(): ByteArray {
    val stream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, stream)
    return stream.toByteArray()
}
