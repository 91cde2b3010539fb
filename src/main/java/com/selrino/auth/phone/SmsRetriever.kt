package com.selrino.auth.phone

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.auth.api.phone.SmsRetriever as PlaySmsRetriever

/**
 * Starts Play services' SMS Retriever and reads the message out of its SMS_RETRIEVED broadcast.
 */
class SmsRetriever {
    companion object {
        /**
         * Listens for one matching SMS for up to five minutes; the result comes as a broadcast.
         */
        fun start(context: Context) {
            PlaySmsRetriever.getClient(context).startSmsRetriever()
        }

        /**
         * The SMS text of a successful retrieval, or null on timeout or any other status.
         */
        fun getSmsContent(intent: Intent): String? {
            val extras = intent.extras ?: return null
            val status = extras.get(PlaySmsRetriever.EXTRA_STATUS) as? Status ?: return null
            return if (status.statusCode == CommonStatusCodes.SUCCESS)
                extras.getString(PlaySmsRetriever.EXTRA_SMS_MESSAGE)
            else null
        }
    }
}
