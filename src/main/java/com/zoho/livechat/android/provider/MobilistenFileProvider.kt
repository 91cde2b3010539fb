package com.zoho.livechat.android.provider

import androidx.core.content.FileProvider

/**
 * Shares the chat SDK's own files (a picture being taken, a voice note) under the authority
 * "<package>.siqfileprovider", apart from the app's own file provider.
 */
class MobilistenFileProvider : FileProvider()
