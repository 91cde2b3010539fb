/*
 * Keeps the metadata of one active call and, for each incoming metadata, adopts it, ignores it
 * when its media id matches, or rejects it in the background.
 */
package com.zoho.zsiqavlibrary.av.data.dataSource

import com.zoho.zsiqavlibrary.av.data.model.ZSIQAVMetaData
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.common.scope
import com.zoho.zsiqcore.av.model.enumTypes.CallAction

import kotlinx.coroutines.launch

import org.koin.java.KoinJavaComponent

// userdata 사용 미디어id와 전역 콜 상태를 함께 관리
object AVDataSource {
    private const val TAG = "AVDataSource"
    private val callActionRepository: CallActionRepository by KoinJavaComponent.inject(CallActionRepository::class.java)

    var userData: ZSIQAVMetaData? = null
    fun manageUserData(userData: ZSIQAVMetaData) {

        AVLogger.logDebug(TAG, "manageUserData: $userData");

        // New metadata is adopted only when none is held or the held call has ended; this object
        // never clears userData itself.
        if (this.userData == null || this.userData!!.callEnded) {
            this.userData = userData
        } else if (this.userData?.mediaId == userData.mediaId) {

            AVLogger.logDebug(TAG, "Already Call initiated  ${this.userData?.mediaId} - new: ${userData.mediaId}");

        } else { //reject

            AVLogger.logDebug(TAG, "In Another Call - ${this.userData?.mediaId} - new: ${userData.mediaId}");
            // Rejection runs on the shared scope, so manageUserData returns before the call end
            // request finishes.
            scope.launch {
                callActionRepository.makeCallEnd(
                    CallAction.REJECT,
                    userData.mediaId
                );
            }

        }
    }
}
