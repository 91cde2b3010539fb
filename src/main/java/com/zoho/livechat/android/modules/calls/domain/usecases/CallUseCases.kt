/*
 * Wraps CallsRepository for the call flow, and all but InitiateCallUseCase pass straight through.
 * InitiateCallUseCase asks the server for a call and then tells the call UI's start listener the
 * outcome. When a listener is given, exactly one of onSuccess or onFailure runs on each
 * invocation. The repository's result is also returned unchanged to the caller.
 */
package com.zoho.livechat.android.modules.calls.domain.usecases

import com.zoho.livechat.android.modules.calls.data.model.MediaResponse
import com.zoho.livechat.android.modules.calls.data.repositories.CallsRepository
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.constants.UrlUtil
import com.zoho.zsiqcore.av.listeners.ZSIQAVStartCallListener
import com.zoho.zsiqcore.av.model.ZSIQAVRtcpData
import com.zoho.zsiqcore.av.model.enumTypes.CallAction

/**
 * Asks the server for a call in the conversation and hands the media credentials to the call
 * screen (or tells it the call failed).
 */
class InitiateCallUseCase(private val callsRepository: CallsRepository) {
    suspend operator fun invoke(chatId: String, attenderName: String?, startCallListener: ZSIQAVStartCallListener?): SalesIQResult<MediaResponse> {
        val result = callsRepository.initiateCall(chatId, attenderName)
        val media = result.data
        // A success with no body counts as a failure for the listener, but it is still returned as
        // the repository's result.
        if (result.isSuccess && media != null) {
            val application = MobilistenInitProvider.application()
            // Credentials are copied field by field, so a response without rtcp_credential leaves
            // the otp, key and user id null. The app name is the manifest's non-localized label,
            // which is null when the label is a string resource.
            startCallListener?.onSuccess(
                ZSIQAVRtcpData(
                    appName = application?.applicationInfo?.nonLocalizedLabel?.toString(),
                    packageName = application?.packageName,
                    clientOtp = media.rtcpCredential?.clientOtp,
                    callKey = media.rtcpCredential?.conferenceKey,
                    userId = media.rtcpCredential?.userId,
                    conversationId = media.conversationId,
                    mediaId = media.mediaId,
                    recordingType = media.recordingType,
                    baseUrl = UrlUtil.getServiceUrl(),
                )
            )
        } else {
            // When there is no error (the empty-body case), the listener gets the text Call failed
            // as its error and null as its message.
            startCallListener?.onFailure(result.error ?: "Call failed", result.error?.message)
        }
        return result
    }
}

class UpdateCallActionUseCase(private val callsRepository: CallsRepository) {
    suspend operator fun invoke(callAction: CallAction, conversationId: String?, mediaId: String): SalesIQResult<MediaResponse> =
        callsRepository.updateCallAction(callAction, conversationId, mediaId)
}

class UpdateCallConnectedUseCase(private val callsRepository: CallsRepository) {
    suspend operator fun invoke(mediaId: String): SalesIQResult<MediaResponse>? = callsRepository.updateCallConnected(mediaId)
}

class CheckCallStatusUseCase(private val callsRepository: CallsRepository) {
    suspend operator fun invoke(mediaId: String?): SalesIQResult<MediaResponse> = callsRepository.checkCallStatus(mediaId)
}
