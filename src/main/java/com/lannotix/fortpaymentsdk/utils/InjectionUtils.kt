/*
 * Builds dependencies by hand with no caching of its own: each repository call makes a new
 * FortDataSourceImpl over RetrofitClient.getInstance(environment).
 */
package com.lannotix.fortpaymentsdk.utils

import com.google.gson.Gson
import com.lannotix.fortpaymentsdk.data.network.RetrofitClient
import com.lannotix.fortpaymentsdk.data.repository.FortRepositoryImpl
import com.lannotix.fortpaymentsdk.data.repository.StcRepositoryImpl
import com.lannotix.fortpaymentsdk.data.repository.datasource.FortDataSourceImpl
import com.lannotix.fortpaymentsdk.domain.repository.FortRepository
import com.lannotix.fortpaymentsdk.presentation.stc.generate_otp.StcViewModelFactory

/**
 * Builds the SDK's objects for the payment server at environment.
 */
internal object InjectionUtils {

    fun provideGson(): Gson = Gson()

    /**
     * Used by the view model factories of the init, card and 3-D Secure screens.
     */
    fun provideFortRepository(environment: String): FortRepository =
        FortRepositoryImpl(FortDataSourceImpl(RetrofitClient.getInstance(environment)))

    /**
     * Same data source, wrapped in the STC repository and its view model factory.
     */
    fun provideStcViewModelFactory(environment: String): StcViewModelFactory =
        StcViewModelFactory(StcRepositoryImpl(FortDataSourceImpl(RetrofitClient.getInstance(environment))))
}
