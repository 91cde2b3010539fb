/*
 * Keeps a realtime subscription to the channel named by orderServiceId and hands each message's
 * name and text to onAblyMessage. connect() first configures and shows the support chat launcher,
 * then fetches a token request from the backend. Only after that fetch succeeds is an AblyRealtime
 * client built, and its authCallback fetches a fresh signed request on every auth. Each transition
 * to connected attaches the channel and resubscribes. pendingRequest and ably together stop
 * connect() from starting a second client, while disconnect() discards an in-flight fetch and
 * tears down the channel and client.
 */
package com.selrino.requests.inroute

import android.util.Log
import com.selrino.NorbedorApplication
import com.selrino.base.Injection
import com.selrino.data.DataSource
import com.selrino.data.models.NorbedorError
import com.selrino.utility.PreferenceUtility
import com.selrino.utility.UserUtility
import com.zoho.salesiqembed.ZohoSalesIQ
import io.ably.lib.realtime.AblyRealtime
import io.ably.lib.realtime.Channel
import io.ably.lib.realtime.ChannelBase
import io.ably.lib.realtime.CompletionListener
import io.ably.lib.realtime.ConnectionState
import io.ably.lib.realtime.ConnectionStateListener
import io.ably.lib.rest.Auth
import io.ably.lib.types.ClientOptions
import io.ably.lib.types.ErrorInfo
import java.net.URI
import java.util.Locale
import java.util.concurrent.CountDownLatch

class AblyManager(
    private val orderServiceId: String,
    private val onAblyMessage: (String, String) -> Unit
) {

    companion object {
        private const val TAG = "AblyManager"
    }

     /**
      * Non-null from the moment the token callback builds a client until disconnect(); it is
      * public, so callers can read or replace it.
      */
     var ably: AblyRealtime? = null

    private var channel: Channel? = null

    /**
     * Identity marker of the token fetch in flight, or null when there is none; it is compared by
     * reference, not by value.
     */
    private var pendingRequest: Any? = null

    fun connect() {
        Log.d(TAG, "Requested connect(orderServiceId=$orderServiceId)")

        // The chat launcher setup below runs on every connect() call, before the check that may
        // return early.
        System.out.println("ZohoSalesIQ.Launcher.show")
        val userData = UserUtility.getUser()
        ZohoSalesIQ.Chat.setLanguage(if (Locale.getDefault().language == "ar") "ar" else "en");
        ZohoSalesIQ.Visitor.setQuestion("I need help with order number ${orderServiceId}");
        ZohoSalesIQ.Chat.setTitle("Example Support");
        ZohoSalesIQ.Visitor.setEmail(userData.email);
        ZohoSalesIQ.Visitor.setName(((userData.firstName ?: "") + " " + (userData.lastName ?: "")).trim());
        ZohoSalesIQ.Visitor.addInfo("phome", userData.phoneNumber);
        ZohoSalesIQ.Launcher.show(ZohoSalesIQ.Launcher.VisibilityMode.ALWAYS);

        // ably is set only inside the token callback, so a fetch still in progress is tracked
        // separately.
        if (ably != null || pendingRequest != null) {
            Log.d(TAG, "Already connected; skipping.")
            return
        }
        val request = Any()
        pendingRequest = request

        Injection.provideDataRepository().getAblyToken(object : DataSource.UpdateAuthCallback {
            override fun onComplete() {
                // Example: connect() stores request A, disconnect() clears it, and connect()
                // stores B; when A's fetch completes, pendingRequest is B, so A returns without
                // building a second client.
                if (pendingRequest !== request) return
                pendingRequest = null
                try {
                    // The library calls this whenever it needs a token, including renewals. Each
                    // time it fetches a new token request and reads the JSON that getAblyToken
                    // stored.
                    val opts = ClientOptions().apply {
                        authCallback = Auth.TokenCallback { params ->
                            createTokenRequest(params)
                        }
                        // In the CUSTOM environment the realtime service is the one at the socket
                        // URL's host and port.
                        val context = NorbedorApplication.getInstance()
                        // Outside CUSTOM, the client options keep the library's default hosts and
                        // ports.
                        if (PreferenceUtility.getEnvironment(context) == "CUSTOM") {
                            val socket = URI(PreferenceUtility.getSocketURL(context))
                            realtimeHost = socket.host
                            restHost = socket.host
                            tls = socket.scheme == "wss"
                            if (socket.port != -1) {
                                if (tls) tlsPort = socket.port else port = socket.port
                            }
                        }
                    }

                    // Boot your client
                    val client = AblyRealtime(opts)
                    Log.d(TAG, "AblyRealtime created; connecting")

                    // Track connection lifecycle
                    client.connection.on(object : ConnectionStateListener{
                        override fun onConnectionStateChanged(
                            stateChange: ConnectionStateListener.ConnectionStateChange
                        ) {
                            Log.d(TAG, "Connection state: ${stateChange.current} reason=${stateChange.reason}")
                            stateChange.reason?.let {
                                Log.e(TAG, "authCallback exception cause:", Error(it.message))
                            }
                            // Runs on every transition to connected, including reconnections, so
                            // attachChannel can be called more than once per client.
                            if (stateChange.current == ConnectionState.connected) {
                                Log.i(TAG, "Ably connected")
                                attachChannel()
                            }
                        }
                    })

                    // Save reference
                    ably = client

                } catch (e: Throwable) {
                    // Catch errors within the callback setup and handling
                    Log.e(TAG, "Error in authCallback setup", e)
                }
            }
            override fun onFailure(error: NorbedorError?) {
                if (pendingRequest === request) pendingRequest = null
                Log.e(TAG, "TokenRequest fetch failed: $error")
            }
        })




    }

    /**
     * Blocks the library's auth thread until the backend fetch finishes. The latch is also
     * released on failure, so the JSON read afterwards is whatever was stored before, and fromJson
     * receives it unchanged.
     */
    private fun createTokenRequest(params: Auth.TokenParams): Any? {

        // A signed token request is good for one use: its nonce and timestamp are checked, so a
        // renewal needs a new one from the backend. The library calls this on its own thread and
        // waits for the result.
        val fetched = CountDownLatch(1)
        Injection.provideDataRepository().getAblyToken(object : DataSource.UpdateAuthCallback {
            override fun onComplete() = fetched.countDown()
            override fun onFailure(error: NorbedorError?) = fetched.countDown()
        })
        fetched.await()
        val rawTokenJson = UserUtility.getAblyToken();
        Log.d(TAG, "Raw TokenRequest JSON received")
        val amlyRequest = Auth.TokenRequest.fromJson(rawTokenJson);
        Log.d(TAG, "Returning TokenRequest")
        return amlyRequest
    }


    private fun attachChannel() {
        Log.d(TAG, "Attaching channel '$orderServiceId'")
        // Null if ably is not set when this runs, as after disconnect(); then nothing is attached
        // and channel is set to null.
        val chan = ably?.channels?.get(orderServiceId)

        chan?.attach(object : CompletionListener {
            override fun onSuccess() {
                Log.i(TAG, "Channel '$orderServiceId' attached")
                // unsubscribe() drops listeners left by an earlier attach, so repeated connected
                // events don't deliver each message twice.
                chan.unsubscribe()
                chan.subscribe(ChannelBase.MessageListener { msg ->
                    System.out.print(msg);
                    // A message with null data is passed on as the literal text <no-data>, and a
                    // null name becomes the string "null" through toString().
                    val payload = msg?.data?.toString() ?: "<no-data>"
                    Log.d(TAG, "Message on $orderServiceId: $payload")
                    onAblyMessage(msg?.name.toString(), payload)
                })
            }
            override fun onError(reason: ErrorInfo) {
                Log.e(TAG, "Channel attach error: ${reason.message}")
            }
        })


        channel = chan
    }

    fun disconnect() {
        // Cleared first so that a token fetch still in flight is ignored when it completes, even
        // if no client exists yet.
        pendingRequest = null
        if (ably == null && channel == null) {
            Log.d(TAG, "No active connection to disconnect")
            return
        }
        Log.d(TAG, "Disconnecting channel and client")
        channel?.let {
            it.unsubscribe()
            it.detach(object : CompletionListener {
                override fun onSuccess() {
                    Log.i(TAG, "Channel detached successfully")
                }

                override fun onError(reason: ErrorInfo) {
                    Log.e(TAG, "Channel detach error: ${reason.message}")
                }
            })
        }
        // The detach above is asynchronous; close() follows without waiting for its result.
        ably?.close()
        ably = null
        channel = null
    }
}
