/*
 * Lists audio output routes, with NONE meaning no route is selected.
 */
package com.zoho.zsiqavlibrary.av.domain.audiomanager

internal enum class AudioSource {
  NONE,
  SPEAKER,
  EARPHONE,
  BLUETOOTH,
}
