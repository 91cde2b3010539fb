/*
 * Handles each parsed notification once: processNotification drops a repeat of the previous one,
 * then broadcasts an intent for open screens, posts a device notification whose tap target depends
 * on the notification kind, may jump straight to a screen with the back stack cleared, and finally
 * logs the notification as JSON. The only state is lastNotification, kept in this singleton across
 * calls, so the duplicate check has to run before everything else.
 */
package com.selrino.notifications

import android.content.Intent
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.selrino.NorbedorApplication
import com.selrino.data.notification.AppNotification
import com.selrino.home.membership.details.MembershipDetailsActivity
import com.selrino.home.membership.form.MembershipFormActivity
import com.selrino.requests.details.RequestDetailsActivity
import com.selrino.requests.inroute.InRouteActivity
import com.selrino.splash.SplashActivity
import com.selrino.utility.ActivityUtils
import com.selrino.utility.LogsUtil
import com.selrino.utility.extensions.isAccepted
import com.selrino.utility.extensions.isCancelled
import com.selrino.utility.extensions.isCompleted
import com.selrino.utility.extensions.isInProgress
import com.selrino.utility.extensions.isNewMessage
import com.selrino.utility.extensions.isNotPending
import com.selrino.utility.extensions.isPending
import com.selrino.utility.extensions.isRequestRating
import com.selrino.utility.extensions.isRequestUpdate
import com.selrino.utility.extensions.isSilent
import com.selrino.utility.extensions.isWaitingForPayment

object AppNotificationProcessor {

    /**
     * Holds the uid and type of the last notification let through; only this one entry is kept, so
     * in A, B, A the second A still passes.
     */
    private val lastNotification = object {
        var id: String? = null
        var type: String? = null
    }

    /**
     * The private sendBroadcast function below reaches this lambda whenever it passes an Intent,
     * because the function itself only accepts an AppNotification.
     */
    private val sendBroadcast = { it: Intent ->
        NorbedorApplication.getInstance().sendBroadcast(it)
    }

    /**
     * Always sets KEY_NAVIGATE_TO_HOME to true; the id may be null, as in the fallback branch of
     * sendNotification.
     */
    private fun getBundle(id: Any?) = bundleOf("KEY_OBJECT_ID" to id, "KEY_NAVIGATE_TO_HOME" to true)

    /**
     * Broadcast intents carry only the object id, without the home flag.
     */
    private fun getIntent(action: String, id: Int?) = Intent(action).putExtras(bundleOf("KEY_OBJECT_ID" to id))

    private fun isDuplicateNotification(notification: AppNotification): Boolean {
        // A notification counts as a duplicate only when both uid and type equal the stored pair;
        // any difference replaces the pair and lets it through.
        return if (lastNotification.id != notification.uid || lastNotification.type != notification.type) {
            lastNotification.id = notification.uid
            lastNotification.type = notification.type
            false
        } else true
    }

    private fun navigateIfRequired(notification: AppNotification) {
        // Only the first matching branch runs, so ratings return before the request checks and
        // request states win over membership; when nothing matches, no navigation happens.
        when {

            notification.isRequestRating() -> return

            notification.request.isAccepted() -> {
                ActivityUtils.goToWithClearStack(InRouteActivity::class.java, getBundle(notification.request?.id))
            }

            notification.request.isCompleted() || notification.request.isWaitingForPayment() -> {
                ActivityUtils.goToWithClearStack(RequestDetailsActivity::class.java, getBundle(notification.request?.id))
            }

            //Navigate To MembershipFormActivity
            notification.membership.isPending() -> {
                ActivityUtils.goToWithClearStack(MembershipFormActivity::class.java, getBundle(notification.membership?.id))
            }
            //Navigate To MembershipDetailsActivity
            notification.membership.isNotPending() -> {
                ActivityUtils.goToWithClearStack(MembershipDetailsActivity::class.java, getBundle(notification.membership?.id))
            }
        }
    }


    @JvmStatic
    fun processNotification(notification: AppNotification) {

        // Returning here skips the broadcast, device notification, navigation and logging for a
        // repeat.
        if (isDuplicateNotification(notification)) return

        sendBroadcast(notification)

        sendNotification(notification)

        navigateIfRequired(notification)

        LogsUtil.printErrorLog("New-Notification ->", Gson().toJson(notification))
    }

    /**
     * Silent updates and request updates broadcast the request id, new messages broadcast a null
     * id, and any other kind sends nothing.
     */
    private fun sendBroadcast(notification: AppNotification) {
        when {
            notification.isSilent() -> sendBroadcast(getIntent("KEY_USER_UPDATE", notification.request?.id))

            notification.isNewMessage() -> sendBroadcast(getIntent("KEY_ACTION_NEW_MESSAGE", null))

            notification.isRequestUpdate() -> {
                getIntent("KEY_REQUEST_UPDATE", notification.request?.id).apply {

                    // A cancelled request adds its status under KEY_REQUEST_CANCELED to the same
                    // intent before it is sent.
                    if (notification.request.isCancelled())
                        putExtras(bundleOf("KEY_REQUEST_CANCELED" to notification.request?.status))

                }.also { sendBroadcast(it) }
            }

        }
    }

    private fun sendNotification(notification: AppNotification) {

        // Branch order decides the screen: silent posts nothing, messages open SplashActivity,
        // request states are checked before rating and membership, and anything unmatched falls
        // back to SplashActivity with the request id, or with a null-id bundle when there is none.
        when {
            //Silent
            notification.isSilent() -> return //Do nothing

            //Message
            notification.isNewMessage() -> DeviceNotificationHelper.sendNotification(getBundle(notification.managementMsg?.id), notification, SplashActivity::class.java)

            //Navigate To InRouteActivity
            notification.request.isInProgress() -> DeviceNotificationHelper.sendNotification(notification.request?.id, notification, InRouteActivity::class.java)

            //Navigate To RequestDetailsActivity
            notification.request.isCompleted() || notification.request.isWaitingForPayment() -> DeviceNotificationHelper.sendNotification(notification.request?.id, notification, RequestDetailsActivity::class.java)

            // Unlike in navigateIfRequired, ratings are checked here only after the in-progress,
            // completed and waiting-for-payment cases.
            notification.isRequestRating() -> DeviceNotificationHelper.sendNotification(notification.request?.id, notification, RequestDetailsActivity::class.java)


            //Navigate To MembershipFormActivity
            notification.membership.isPending() -> DeviceNotificationHelper.sendNotification(getBundle(notification.membership?.id), notification, MembershipFormActivity::class.java)

            //Navigate To MembershipDetailsActivity
            notification.membership.isNotPending() -> DeviceNotificationHelper.sendNotification(getBundle(notification.membership?.id), notification, MembershipDetailsActivity::class.java)

            //Otherwise
            else -> if (notification.request?.id != null) DeviceNotificationHelper.sendNotification(notification.request?.id, notification, SplashActivity::class.java)
            else DeviceNotificationHelper.sendNotification(getBundle(null), notification, SplashActivity::class.java)

        }
    }

}
