/*
 * Gives ViewModelProvider a ThreeDsViewModel built with the supplied CompleteThreeDsUseCase and
 * throws IllegalArgumentException for other requested classes.
 */
package com.lannotix.fortpaymentsdk.presentation.threeds

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lannotix.fortpaymentsdk.domain.usecase.CompleteThreeDsUseCase

class ThreeDsViewModelFactory(private val completeThreeDsUseCase: CompleteThreeDsUseCase) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also passes when a supertype of ThreeDsViewModel, such as ViewModel, is requested.
        return if (modelClass.isAssignableFrom(
                ThreeDsViewModel::class.java
            )){
            ThreeDsViewModel(completeThreeDsUseCase)
        } else {
            throw  IllegalArgumentException(
                "Unable to construct viewmodel")
        } as T

    }

}
