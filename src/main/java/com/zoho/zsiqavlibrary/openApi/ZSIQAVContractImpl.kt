/*
 * Adapts the core library's audio/video call contract onto the call handler in this library,
 * forwarding each call to the ZSIQAVCallHandler singleton. Core model types such as
 * ZSIQAVMetaData, ZSIQAVRtcpData and CallState are converted into this library's types by mapper
 * extension functions before forwarding. Results come back the other way through the same mappers.
 * The class holds no fields of its own, so all call state lives in ZSIQAVCallHandler and is read
 * fresh on each property access.
 */
package com.zoho.zsiqavlibrary.openApi

import android.app.Application
import android.content.Context
import android.widget.LinearLayout

import com.zoho.zsiqavlibrary.openApi.helper.ZSIQAVCallHandler
import com.zoho.zsiqavlibrary.openApi.mapper.toAVAVRtcpData
import com.zoho.zsiqavlibrary.openApi.mapper.toAVMetaData
import com.zoho.zsiqavlibrary.openApi.mapper.toAvCallState
import com.zoho.zsiqavlibrary.openApi.mapper.toCoreCallState
import com.zoho.zsiqavlibrary.ui.component.statusBar.CallStatusBar
import com.zoho.zsiqavlibrary.ui.component.statusBar.InfoMessageData
import com.zoho.zsiqcore.av.config.InitConfig
import com.zoho.zsiqcore.av.config.StatusBarConfig
import com.zoho.zsiqcore.av.contracts.ZSIQAVContract
import com.zoho.zsiqcore.av.contracts.ZSIQCallApi
import com.zoho.zsiqcore.av.listeners.StartRtcpCall
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import com.zoho.zsiqcore.av.model.TransferMessageData
import com.zoho.zsiqcore.av.model.ZSIQAVMetaData
import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData
import com.zoho.zsiqcore.av.model.ZSIQConfigurations
import com.zoho.zsiqcore.av.model.enumTypes.CallState

import java.util.ArrayList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Stateless, so any number of instances all act on the same handler state.
 */
internal class ZSIQAVContractImpl : ZSIQAVContract {
    override fun create(application: Application, callApi: ZSIQCallApi, initConfig: InitConfig) {
        ZSIQAVCallHandler.create(application, callApi, initConfig)
    }

    override fun setUserData(metaData: ZSIQAVMetaData) {
        ZSIQAVCallHandler.setUserData(metaData.toAVMetaData())
    }

    override fun startCall(
        context: Context,
        metaData: ZSIQAVMetaData,
        call: StartRtcpCall
    ) {
        // Callback form of starting a call: the outcome is delivered through the StartRtcpCall
        // argument instead of a return value.
        ZSIQAVCallHandler.startCall(context, metaData.toAVMetaData(), call)
    }

    override suspend fun startCall(
        context: Context,
        metaData: ZSIQAVMetaData
    ): Result<ZSIQAVStartCallListener> {
        // Suspending form of the same start; the handler's Result is returned unchanged.
        return ZSIQAVCallHandler.startCall(context, metaData.toAVMetaData())
    }

    override fun onUpdateCallStatus(): Flow<CallState> {
        // Mapping is lazy: each collector gets every emitted state converted to the core CallState
        // as it arrives, and the upstream flow runs once per collector.
        return ZSIQAVCallHandler.onUpdateCallStatus().map {
            it.toCoreCallState()
        }
    }

    override fun onUpdateStatus(): Flow<Pair<CallState, String>> {
        // Returned without mapping, since the handler already emits core CallState pairs.
        return ZSIQAVCallHandler.onUpdateStatus()
    }

    override fun onAccept(context: Context?, callState: CallState) {
        ZSIQAVCallHandler.onAccept(context, callState.toAvCallState())
    }

    override fun updateConfiguration(zsiqConfigurations: ZSIQConfigurations) {
        ZSIQAVCallHandler.updateConfiguration(zsiqConfigurations)
    }

    override fun onCallAccepted() {
        ZSIQAVCallHandler.onCallAccepted()
    }

    override fun onMissed() {
        ZSIQAVCallHandler.onMissed()
    }

    override fun updateCallFailed(error: Any?, log: String?) {
        ZSIQAVCallHandler.updateCallFailed(error, log)
    }

    override fun initiateRTCP(data: ZSIQAVRtcpData) {
        ZSIQAVCallHandler.initiateRTCP(data.toAVAVRtcpData())
    }

    /**
     * Each of these getters reads the handler on every access instead of caching, so two reads can
     * differ if the call changes in between.
     */
    override val isInComingCall: Boolean?
        get() = ZSIQAVCallHandler.isInComingCall

    override val ongoingCallState: CallState
        get() = ZSIQAVCallHandler.ongoingCallState.toCoreCallState()

    override val ongoingCallMediaId: String?
        get() = ZSIQAVCallHandler.ongoingCallMediaId

    override val ongoingCallConversationID: String?
        get() = ZSIQAVCallHandler.ongoingCallConversationID

    override fun setCallState(callState: CallState) {
        ZSIQAVCallHandler.setCallState(callState.toAvCallState())
    }

    override fun showIncomingCall(
        context: Context?,
        isHighPriority: Boolean,
        metaData: ZSIQAVMetaData?
    ) {
        // A null metaData stays null through the safe call instead of being mapped.
        ZSIQAVCallHandler.showIncomingCall(context, isHighPriority, metaData?.toAVMetaData())
    }

    override fun enterFullScreen(context: Context): Result<Unit> {
        // The empty map lambda discards the handler's success value to give Result<Unit>; a
        // failure passes through unchanged.
        return ZSIQAVCallHandler.enterFullScreen(context).map { }
    }

    override fun enterPiPMode() {
        ZSIQAVCallHandler.enterPiPMode()
    }

    override fun connectSocket() {
        ZSIQAVCallHandler.connectSocket()
    }

    override fun updateUserData(
        mediaId: String?,
        name: String?,
        location: String?,
        conversationId: String?,
        profileImage: Any?,
        userEmail: String?,
        queueCount: String?,
        isDirectCall: Boolean?
    ) {
        // Arguments are positional, so their order must match the handler's updateUserData
        // parameter list exactly.
        ZSIQAVCallHandler.updateUserData(mediaId, name, location, conversationId, profileImage, userEmail, queueCount, isDirectCall)
    }

    override fun updateReplyMessages(replyMessages: ArrayList<String>) {
        ZSIQAVCallHandler.updateReplyMessages(replyMessages)
    }

    override suspend fun updateInfoMessage(
        message: String,
        duration: Long,
    ) {
        // Only infoMessage is passed by name, so every other updateUserData parameter takes its
        // default.
        ZSIQAVCallHandler.updateUserData(infoMessage = InfoMessageData(message, duration))
    }

    override fun updateTransferMessage(data: TransferMessageData) {
        // Same named-argument form as updateInfoMessage, filling only transferMessage.
        ZSIQAVCallHandler.updateUserData(transferMessage = data)
    }

    override fun setTransferCallVisibility(show: Boolean) {
        ZSIQAVCallHandler.setTransferCallVisibility(show)
    }

    override fun assignUserAndEndCall(transferMessageData: TransferMessageData) {
        ZSIQAVCallHandler.assignUserAndEndCall(transferMessageData)
    }

    override fun makeCallEnd(mediaId: String?, isScreenClose: Boolean, isAutoReject: Boolean) {
        ZSIQAVCallHandler.makeCallEnd(mediaId, isScreenClose, isAutoReject)
    }

    override suspend fun reInitiateCall(metaData: ZSIQAVMetaData): Result<ZSIQAVStartCallListener> {
        // Uses the same metadata mapping as startCall and returns the handler's Result unchanged.
        return ZSIQAVCallHandler.reInitiateCall(metaData.toAVMetaData())
    }

    override fun onCallRejected(mediaId: String?) {
        ZSIQAVCallHandler.onCallRejected(mediaId)
    }

    override fun updateCallEnd(mediaId: String?, isScreenClose: Boolean) {
        ZSIQAVCallHandler.updateCallEnd(mediaId, isScreenClose)
    }

    override fun setCallEndAlertMessage(message: String?) {
        // A fresh ZSIQConfigurations is built with only hideCallEndAlertMessage set, so its other
        // fields take their constructor defaults. The flag is set for every message, including
        // null, before the message itself is stored.
        ZSIQAVCallHandler.updateConfiguration(ZSIQConfigurations(hideCallEndAlertMessage = true))
        ZSIQAVCallHandler.setCallEndAlertMessage(message)
    }

    override fun setLocale(context: Context, language: String) {
        ZSIQAVCallHandler.setLocale(context, language)
    }


    override fun getCallStatusBar(
        context: Context,
        statusBarConfig: StatusBarConfig,
    ): LinearLayout {
        // A new CallStatusBar is built on each call; the return type means CallStatusBar is a
        // LinearLayout.
        return CallStatusBar(context, statusBarConfig)
    }

    /**
     * This method is deprecated
     * @see setUserData
     */

    @Deprecated(
        message = "This method is deprecated",
        replaceWith = ReplaceWith("Use setUserData(ZSIQAVMetaData())")
    )
    override fun setUserData(
        mediaId: String?,
        name: String,
        location: String?,
        conversationId: String?,
        profileImage: Any?,
        userEmail: String?,
        isDirectCall: Boolean
    ) {
        // Deprecated overload that passes its fields positionally to the handler; the return only
        // yields the handler call's Unit result.
        return ZSIQAVCallHandler.setUserData(mediaId, name, location, conversationId, profileImage, userEmail, isDirectCall)
    }

}
