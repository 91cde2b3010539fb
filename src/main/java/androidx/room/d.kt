/*
 * Packs a numbered kind and up to three arguments into one Runnable, so that a static helper from
 * one of several libraries can be deferred and run later on whichever thread executes it. The
 * primary constructor stores the kind and the three values unchanged. run() switches on the kind,
 * casts each stored value to the types that case expects, and passes them on. Two secondary
 * constructors fix the kind for cases 10 and 12 and route their parameters into the stored slots.
 * The fields are vals, so an instance never changes after it is built.
 */
package androidx.room

import android.content.Context
import android.os.Bundle

import androidx.work.WorkRequest
import androidx.work.impl.Processor
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.utils.futures.SettableFuture

import com.facebook.appevents.iap.InAppPurchaseAutoLogger
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.bolts.CancellationToken
import com.facebook.bolts.Task
import com.facebook.bolts.TaskCompletionSource
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.common.util.BiConsumer
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.selrino.home.request.wating.WaitingActivity
import com.tiktok.appevents.TTAppEventLogger
import com.zoho.livechat.android.comm.ChatMessageHandler
import com.zoho.livechat.android.listeners.SalesIQChatListener
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.ui.fragments.PrechatFormFragment
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesImageViewHolder
import com.zoho.livechat.android.utils.LiveChatUtil

import java.util.Hashtable
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref

import org.json.JSONObject
import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame

/**
 * Arguments are stored untyped, so a mismatch between the kind and the values shows up as a cast
 * failure when run() executes, not when the object is built.
 */
class d(kind: Int,
        target: Any?, firstArg: Any?, secondArg: Any?) : Runnable {

    // Selects which deferred call run() makes
    @JvmField
    val a: Int = kind

    // Call arguments, cast per case in run()
    @JvmField
    val b: Any? = target

    /**
     * Second stored argument, cast per case in run().
     */
    @JvmField
    val c: Any? = firstArg

    /**
     * Third stored argument, cast per case in run().
     */
    @JvmField
    val d: Any? = secondArg

    /**
     * Each call runs the single case chosen by a and ignores the other cases.
     */
    override fun run() {
        // Any kind outside 0 to 16, including negative values, falls into the else branch and is
        // treated as a video frame call.
        when (a) {
            0 -> QueryInterceptorDatabase.g(b as QueryInterceptorDatabase, c as String, d as Array<Any>)
            1 -> QueryInterceptorDatabase.d(b as QueryInterceptorDatabase, c as String, d as List<Any>)
            2 -> Processor.c(b as Processor, c as ListenableFuture<*>?, d as WorkerWrapper)
            3 -> WorkerUpdater.b(b as SettableFuture<Any>?, c as WorkManagerImpl?, d as WorkRequest?)
            4 -> InAppPurchaseAutoLogger.a(b as Ref.ObjectRef<ArrayList<String>>, c as InAppPurchaseUtils.BillingClientVersion, d as Context)
            5 -> Task.Companion.a(b as CancellationToken?, c as TaskCompletionSource<Any?>, d as Callable<Any?>)
            6 -> CustomTabLoginMethodHandler.a(b as CustomTabLoginMethodHandler, c as LoginClient.Request, d as Bundle?)
            7 -> NativeAppLoginMethodHandler.a(b as NativeAppLoginMethodHandler, c as LoginClient.Request, d as Bundle?)
            8 -> ConfigGetParameterHandler.a(b as BiConsumer<String, ConfigContainer>, c as String, d as ConfigContainer)
            9 -> WaitingActivity.onAblyStatusMessage(b as WaitingActivity, c as String, d as String)
            10 -> TTAppEventLogger.k(c as String, b as JSONObject, d as JSONObject)
            11 -> ChatMessageHandler.a(b as Array<SalesIQChat>, c as String, d as Hashtable<*, *>)
            // The order is b, d, c, so for this kind the Department sits in slot d even though it
            // is passed in second position.
            12 -> PrechatFormFragment.c(b as PrechatFormFragment, d as Channel.Department, c as String)
            13 -> MessagesImageViewHolder.o(b as MessagesImageViewHolder, c as Message, d as Ref.ObjectRef<*>)
            14 -> MessagesImageViewHolder.m(b as MessagesImageViewHolder, c as Ref.LongRef, d as Message)
            15 -> LiveChatUtil.d(b as SalesIQChat, c as String, d as SalesIQChatListener)
            16 -> EglRenderer.e(b as EglRenderer, c as CountDownLatch, d as EglRenderer.FrameListener)
            else -> VideoFileRenderer.d(b as VideoFileRenderer, c as VideoFrame.I420Buffer, d as VideoFrame)
        }
    }

    /**
     * Fixes kind 12. For example, d(fragment, dept, "x") stores b=fragment, c="x", d=dept, and
     * run() then calls c(fragment, dept, "x") in the original argument order.
     */
    constructor(target: PrechatFormFragment?, secondArg: Channel.Department?, firstArg: String?) : this(12, target, firstArg, secondArg)

    /**
     * Fixes kind 10 and stores the String in c and the first JSONObject in b, which case 10 reads
     * back as k(c, b, d).
     */
    constructor(firstArg: String?, target: JSONObject?, secondArg: JSONObject?) : this(10, target, firstArg, secondArg)

}
