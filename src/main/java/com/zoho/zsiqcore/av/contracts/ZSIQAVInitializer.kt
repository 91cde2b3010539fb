package com.zoho.zsiqcore.av.contracts

import android.app.Activity

import kotlin.jvm.JvmStatic

/**
 * Entry point for initializing and accessing [ZSIQAVContractImpl].
 *
 * This utility object instantiates the [ZSIQAVContractImpl] implementation
 * through reflection and hands it to the caller as a [ZSIQAVContract].
 */
public object ZSIQAVInitializer {

    private const val TAG = "ZSIQAVInitializer"

    private const val CONTRACT_IMPL_CLASS = "com.zoho.zsiqavlibrary.openApi.ZSIQAVContractImpl"

    /**
     * Initializes the AV contract using reflection.
     *
     * This method instantiates the `ZSIQAVContractImpl` class and
     * provides an instance of it via the specified `onContractInit` callback.
     *
     * @param onContractInit Callback invoked with the [ZSIQAVContract] instance on success.
     */
    @JvmStatic
    public fun init(onContractInit: Result<ZSIQAVContract>) {
        // Any throw from the lookup, the cast or the constructor is caught here. This includes
        // NoSuchMethodException when there is no public no-arg constructor.
        runCatching {
            val implClass = Class.forName(CONTRACT_IMPL_CLASS)

            // If the class does not implement the contract, no instance is created and nothing is
            // reported.
            if (ZSIQAVContract::class.java.isAssignableFrom(implClass)) {
                // Constructor exceptions arrive wrapped in InvocationTargetException and end up in
                // onFailure.
                val instance = implClass.getConstructor().newInstance() as ZSIQAVContract
                onContractInit.onSuccess(instance)
            }
            implClass
        }.onFailure {
            // Initialization failures are ignored; onContractInit is only notified on success.
        }
    }

    /**
     * Checks if the provided [Activity] is a call screen from library.
     * 
     * @param activity The activity to check.
     * @return `true` if the activity is a call screen, `false` otherwise.
     */
    @JvmStatic
    public fun isCallScreen(activity: Activity): Boolean =
        activity.localClassName == "com.zoho.zsiqavlibrary.ui.CallActivity"
}
