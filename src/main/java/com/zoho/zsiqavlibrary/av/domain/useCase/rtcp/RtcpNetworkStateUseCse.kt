/*
 * Watches network availability during an active call and reacts to each change by publishing it to
 * the data source and, when a media id exists, either unscheduling background work and rechecking
 * call status or scheduling work. invoke starts the collector job, cancel stops it, and both jobs
 * live in the companion so all instances share them.
 */
package com.zoho.zsiqavlibrary.av.domain.useCase.rtcp

import android.content.Context
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.dataSource.SessionData
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.data.repository.CallStatusRepository
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.av.domain.scheduleWorkManager
import com.zoho.zsiqavlibrary.av.domain.unScheduleWorkManager
import com.zoho.zsiqavlibrary.common.AVLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class RtcpNetworkStateUseCse(
    internal val context: Context,
    internal val rtcpDataSource: RtcpDataSource,
    private val rtcpRepository: RtcpRepository,
    private val callRepository: CallRepository,
    private val callEndCallUseCase: RtcpEndCallUseCase,
    private val callStatusRepository: CallStatusRepository
) {
    companion object {
        private const val TAG: String = "RtcpNetworkStateUseCse"
        /**
         * Shared by every instance, so a new check from any instance replaces the pending one.
         */
        private var callStatusJob: Job? = null
        private var networkJob  : Job?= null
    }
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    suspend fun checkCallStatus(){
        // Cancelling the earlier job debounces the check, so several reconnects within 2000 ms
        // lead to one end-of-call check.
        callStatusJob?.cancel()
        // Give the server a moment to settle before checking whether the call has ended
        callStatusJob = scope.launch {
            delay(2000L)
            if(callStatusRepository.isEnd()){
                callEndCallUseCase.invoke()
            }
        }

    }

    fun getMediaId(): String?{
        val userData = SessionData.instance().userData
        return userData?.mediaId
    }

    fun cancel(){
        // The state is reset to available before collection stops, so observers are not left
        // holding an offline value.
        rtcpDataSource.isNetworkAvailable.tryEmit(true)
        networkJob?.cancel()
    }

     operator fun invoke() {
        if(callRepository.isServiceActive){
            // A new collector starts only when none exists or the previous one has completed or
            // been cancelled, which prevents duplicate collectors.
            if (networkJob == null || networkJob?.isActive?.not() == true)
            networkJob = scope.launch {
                val networkResponse = rtcpRepository.getIsNetworkAvailableState()
                // On failure the job simply completes, so a later invoke can try again.
                if(networkResponse.isSuccess()){
                    val networkState = networkResponse.data
                    networkState?.collectLatest {
                        rtcpDataSource.isNetworkAvailable.emit(it)
                        AVLogger.logDebug(TAG,"getIsNetworkAvailableState: onSuccess $it")
                        // Without a media id, the state is still published and logged, but no work
                        // is scheduled.
                        val mediaId = getMediaId() ?: return@collectLatest
                        if(it){
                            unScheduleWorkManager(context,mediaId)
                            checkCallStatus()
                        }else{
                            scheduleWorkManager(context, mediaId)
                        }
                    }
                }
            }
        }
    }
}
