/*
 * Creates the PendingIntents behind call notifications. The tap and accept intents open
 * CallActivity, and the hang-up and decline intents broadcast to EndCallActionReceiver. The
 * "av_action" extra tells the receiver which action was taken.
 */
package com.zoho.zsiqavlibrary.av.domain.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.zoho.zsiqavlibrary.av.domain.receivers.EndCallActionReceiver
import com.zoho.zsiqavlibrary.ui.CallActivity

object PendingIntentHelper {
    /**
     * Each pair with the same target, action and category differs only in extras, which
     * PendingIntent matching ignores. Distinct codes keep them apart; otherwise
     * FLAG_UPDATE_CURRENT would overwrite one pair member's extras with the other's.
     */
    private const val CONTENT_INTENT_REQUEST_CODE = 50
    private const val END_INTENT_REQUEST_CODE = 51
    private const val ACCEPT_INTENT_REQUEST_CODE = 52
    private const val DECLINE_INTENT_REQUEST_CODE = 53
    /**
     * FLAG_IMMUTABLE declares the mutability that Android 12+ requires and stops senders from
     * changing the extras. FLAG_UPDATE_CURRENT refreshes the extras of a matching existing
     * PendingIntent.
     */
    private const val INTENT_FLAG = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * Serves as both the tap and full-screen intent for either call direction, so it always
     * carries "INCOMING_CALL".
     */
    fun getContentPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            CONTENT_INTENT_REQUEST_CODE,
            getContentIntent(context).putExtra("av_action", "INCOMING_CALL"),
            INTENT_FLAG
        )

    /**
     * If CallActivity is already in the task, SINGLE_TOP with CLEAR_TOP reuses it and finishes the
     * activities above it.
     */
    private fun getContentIntent(context: Context) =
        Intent(context, CallActivity::class.java)
            .setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )

    fun getHangUpPendingIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            END_INTENT_REQUEST_CODE,
            getHangUpIntent(context).putExtra("av_action", "av_end_action"),
            INTENT_FLAG
        )

    private fun getHangUpIntent(context: Context) = Intent(context, EndCallActionReceiver::class.java)

    fun getAcceptPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            ACCEPT_INTENT_REQUEST_CODE,
            getContentIntent(context)
                .putExtra("av_action", "CONNECTING")
                .putExtra("call_type", "incoming_call_notification")
                .putExtra("action_key", "accept_action"),
            INTENT_FLAG
        )

    fun getDeclinePendingIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            DECLINE_INTENT_REQUEST_CODE,
            getHangUpIntent(context).putExtra("av_action", "av_reject_action"),
            INTENT_FLAG
        )
}
