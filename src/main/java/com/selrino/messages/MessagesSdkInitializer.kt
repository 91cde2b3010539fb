/*
 * Exposes static entry points that read the total unread message count or open the message list or
 * a single message. Each call builds and configures a new messages SDK instance through the
 * initializer lambda, so no SDK state is kept between calls. That instance gets the auth header,
 * the server URL from preferences, the user token and the device language before it is used.
 */
package com.selrino.messages

import android.app.Activity
import com.norbedor.mornimessagecenter.integration.NorbedorMessagesSdk
import com.selrino.NorbedorApplication
import com.selrino.data.AuthInterceptor
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.UserUtility
import java.util.Locale

object MessagesSdkInitializer {

    @JvmStatic
    fun getTotalUnreadMessages(context: Activity, func: (Int?) -> Unit): Unit? {
        return initializer(context)?.getTotalUnreadMessages { func(it) }
    }

    @JvmStatic
    fun openMessagesListScreen(context: Activity): Unit? {
        return initializer(context)?.showMessages()
    }

    @JvmStatic
    fun openMessageDetailsScreen(context: Activity, messageId: Long): Unit? {
        return initializer(context)?.setMessageId(messageId)?.showMessages()
    }

    /**
     * Creates and initiates a messages SDK instance with the current server URL, token and language.
     */
    private val initializer: (Activity) -> NorbedorMessagesSdk? = {
        NorbedorMessagesSdk(it).apply {
            setHttpHeader(AuthInterceptor())
            setBaseUrl(PreferenceUtility.getNorbedorServerApiURL(NorbedorApplication.getInstance()))
            setAccessToken(UserUtility.getToken())
            setLanguage(Locale.getDefault().language)
            // initiate() runs only after every setting above has been applied, so the new instance
            // starts with the current URL, token and language.
            initiate()
        }
    }
}
