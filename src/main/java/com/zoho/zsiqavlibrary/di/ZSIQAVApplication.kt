/*
 * Declares the Koin modules that wire the library's data sources, repositories, use cases, service
 * listener and call view model, and starts them from the host app. create either starts Koin with
 * the Application as its Android context or, if the host already runs Koin, adds these modules to
 * it. After that it hands the call API to AVLibrary, gives AVLogger the Application and registers
 * an activity lifecycle listener.
 */
package com.zoho.zsiqavlibrary.di

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.zoho.zsiqavlibrary.av.data.dataSource.ConfigurationDataSource
import com.zoho.zsiqavlibrary.av.data.dataSource.RtcpDataSource
import com.zoho.zsiqavlibrary.av.data.repository.CallActionRepository
import com.zoho.zsiqavlibrary.av.data.repository.CallRepository
import com.zoho.zsiqavlibrary.av.data.repository.CallStatusRepository
import com.zoho.zsiqavlibrary.av.data.repository.ConfigurationRepository
import com.zoho.zsiqavlibrary.av.data.repository.RtcpRepositoryImpl
import com.zoho.zsiqavlibrary.av.domain.ServiceListenerImpl
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AVAudioManager
import com.zoho.zsiqavlibrary.av.domain.audiomanager.AudioManager
import com.zoho.zsiqavlibrary.av.domain.listeners.ServiceListener
import com.zoho.zsiqavlibrary.av.domain.notification.NotificationChannelImpl
import com.zoho.zsiqavlibrary.av.domain.repository.RtcpRepository
import com.zoho.zsiqavlibrary.av.domain.useCase.CallStateUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.MakeCallEndApiUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.RingingValueUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.StartTimerUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.UpdateConfigurationUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.UpdateUserDataUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.ClearDataUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.EndCallAfterAssignOtherUserUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpAudioStreamReconnectingUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpCreateAudioInputUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpEndCallUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpInitialiseUserCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpJoinMeetingUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpMeetingEndedStateUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpMemberCountUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpNetworkStateUseCse
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpStartMeetingUseCase
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpUpdateAudioStatus
import com.zoho.zsiqavlibrary.av.domain.useCase.rtcp.RtcpUpdateOutputAudioStatusUseCase
import com.zoho.zsiqavlibrary.common.AVLibrary
import com.zoho.zsiqavlibrary.ui.main.CallViewModel
import com.zoho.zsiqavlibrary.common.AVLogger
import com.zoho.zsiqavlibrary.utils.ActivityLifecycleListener
import com.zoho.zsiqcore.av.contracts.ZSIQCallApi
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Data sources and repositories; one of each for the process, so every screen and use case sees
 * the same call.
 */
val dataModule = module {
    single { RtcpDataSource() }
    single { ConfigurationDataSource() }
    // Registered under the RtcpRepository interface, so a get() for that type returns this
    // implementation; the other entries here are found by their own class.
    single<RtcpRepository> { RtcpRepositoryImpl() }
    single { CallRepository(get(), get()) }
    single { CallStatusRepository(get()) }
    single { ConfigurationRepository(get()) }
    // androidContext() is the Android context Koin was started with, which is the Application when
    // create starts Koin.
    single { CallActionRepository(androidContext(), get(), get()) }
    single { AVAudioManager(androidContext()) }
    single { AudioManager(androidContext(), get(), get(), get()) }
    single { androidContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    single { NotificationChannelImpl(androidContext(), get()) }
}

/**
 * Use cases; singletons, because several keep the jobs of the running call.
 */
val useCaseModule = module {
    single { UpdateConfigurationUseCase(get()) }
    single { UpdateUserDataUseCase(get()) }
    single { RingingValueUseCase(get(), get()) }
    single { StartTimerUseCase(get(), get()) }
    single { MakeCallEndApiUseCase(get(), get(), get()) }
    single { RtcpEndCallUseCase(get(), get(), get()) }
    single { RtcpUpdateAudioStatus(get(), get()) }
    single { RtcpUpdateOutputAudioStatusUseCase(get()) }
    // Each get() resolves by the type of the constructor parameter in its position, so a parameter
    // type with no definition fails when this is first requested.
    single { CallStateUseCase(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { RtcpAudioStreamReconnectingUseCase(get(), get(), get()) }
    single { RtcpStartMeetingUseCase(get(), get()) }
    single { RtcpJoinMeetingUseCase(get(), get()) }
    single { RtcpCreateAudioInputUseCase(get(), get(), get(), get(), get()) }
    single { RtcpMeetingEndedStateUseCase(get(), get(), get(), get()) }
    single { RtcpMemberCountUseCase(get(), get(), get(), get()) }
    single { RtcpNetworkStateUseCse(androidContext(), get(), get(), get(), get(), get()) }
    single { RtcpInitialiseUserCase(androidContext(), get(), get(), get(), get(), get(), get(), get()) }
    single { ClearDataUseCase(get(), get(), get(), get()) }
    single { EndCallAfterAssignOtherUserUseCase(get(), get()) }
}

/**
 * The service listener is made new for each CallService, and the view model for each call screen.
 */
val callModule = module {
    // As a factory, each request for a ServiceListener builds a new instance, while the singletons
    // it receives are shared.
    factory<ServiceListener> {
        ServiceListenerImpl(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
    // Koin's viewModel keeps one instance per ViewModelStoreOwner, and that instance survives
    // configuration changes.
    viewModel { CallViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
}

/**
 * Adds the library's modules to the running Koin.
 */
fun loadModules() {
    // Definitions are resolved only when first requested, so the order of this list does not
    // matter.
    loadKoinModules(listOf(sharedPreferencesModule, dataModule, useCaseModule, callModule))
}

@Suppress("unused")
class ZSIQAVApplication() {
    private val TAG = "ZSIQAVApplication"
    fun create(application: Application, callApi: ZSIQCallApi){
        try {
            // startKoin fails when Koin is already running, so a host that started its own Koin
            // keeps it and only gains these modules.
            if (GlobalContext.getOrNull() == null) {
                startKoin {
                    // Makes the Application the value androidContext() returns in every
                    // definition.
                    androidContext(application)
                    loadModules()
                }
            } else {
                // Here androidContext() resolves to whatever context the host's Koin was given.
                loadModules()
            }
            // Runs initAPIEvent with AVLibrary as its receiver and hands it the host's call API.
            with(AVLibrary) { initAPIEvent(callApi) }
            // This runs after the Koin and AVLibrary setup, so if either throws, AVLogger is never
            // given the Application.
            AVLogger.init(application)
            // Each call of create registers another listener, so calling it twice doubles the
            // lifecycle callbacks.
            application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        }catch (t: Throwable) {
            AVLogger.logDebug(TAG, " ZSIQAVApplication:create: $t")
        }
    }
}
