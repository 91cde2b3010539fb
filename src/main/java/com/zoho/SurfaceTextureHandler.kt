/*
 * Ties a texture view's surface lifecycle to the host renderer's EGL surface. The surface is
 * created when the texture becomes available and released when it is destroyed, while size changes
 * and frame updates are ignored.
 */
package com.zoho

import android.graphics.SurfaceTexture
import android.view.TextureView
import org.webrtc.ThreadUtils

class SurfaceTextureHandler(private val host: TextureViewRenderer) : TextureView.SurfaceTextureListener {
  override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    host.eglRenderer.createEglSurface(surfaceTexture)
  }

  override fun onSurfaceTextureSizeChanged(
    surfaceTexture: SurfaceTexture,
    width: Int,
    height: Int
  ) = Unit

  override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
    // Throws unless called on the main thread.
    ThreadUtils.checkIsOnMainThread()
    host.eglRenderer.releaseEglSurface(null)
    // Returning false tells TextureView not to release the SurfaceTexture itself.
    return false
  }

  override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) = Unit
}
