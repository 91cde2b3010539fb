/*
 * Runs one card tokenization through the Tap goSell SDK and reports its outcome through
 * TapPaymentCallback. pay() is the only entry point. It reuses or creates the shared SDKSession,
 * initialises the SDK with the stored auth token and language, and sets the theme. It then
 * registers a delegate, fills in currency, amount, customer and card options, starts the session,
 * and only after that sets the transaction mode. The session lives in the companion object and is
 * cleared only when the SDK reports paymentSucceed.
 */
package com.selrino.utility

import android.app.Activity
import company.tap.gosellapi.GoSellSDK
import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Authorize
import company.tap.gosellapi.internal.api.models.Charge
import company.tap.gosellapi.internal.api.models.PhoneNumber
import company.tap.gosellapi.internal.api.models.Token
import company.tap.gosellapi.open.controllers.SDKSession
import company.tap.gosellapi.open.controllers.ThemeObject
import company.tap.gosellapi.open.delegate.SessionDelegate
import company.tap.gosellapi.open.enums.AppearanceMode
import company.tap.gosellapi.open.enums.OperationMode
import company.tap.gosellapi.open.enums.TransactionMode
import company.tap.gosellapi.open.models.CardsList
import company.tap.gosellapi.open.models.Customer
import company.tap.gosellapi.open.models.TapCurrency
import java.math.BigDecimal

class TapPaymentHelper {

    companion object {

        /**
         * Reset only in paymentSucceed. After a tokenization or a failure, a later pay() reuses
         * this same object and calls addSessionDelegate on it again.
         */
        private var sdkSession: SDKSession? = null

        fun pay(
            context: Activity,
            currency: String,
            amount: Double,
            countryCode: String?,
            nationalNumber: String?,
            firstName: String?,
            lastName: String?,
            email: String?,
            callback: TapPaymentCallback
        ) {

            // Must run first, because every later step works through sdkSession and does nothing
            // when it is null.
            sdkSession = getSessionInstance()
            configureApp(context)
            configureSDKThemeObject(context)
            configureSDKSession(
                context,
                currency,
                amount,
                countryCode,
                nationalNumber,
                firstName,
                lastName,
                email,
                callback
            )
            configureSDKMode()
        }

        /**
         * Lazily creates the session and keeps it for later calls.
         */
        private fun getSessionInstance(): SDKSession? {
            if (sdkSession == null) {
                sdkSession = SDKSession()
            }
            return sdkSession
        }

        /**
         * Initialises the SDK with the stored Tap auth token and a fixed package identifier, then
         * applies the stored language preference.
         */
        private fun configureApp(context: Activity) {
            GoSellSDK.init(
                context,
                PreferenceUtility.getTapAuthToken(context),
                "com.selrino"
            )
            GoSellSDK.setLocale(PreferenceUtility.getCurrentLang(context)) //language code String
        }

        /**
         * Uses windowed appearance and the same stored language as the SDK locale.
         */
        private fun configureSDKThemeObject(activity: Activity) {
            ThemeObject.getInstance()
                .setAppearanceMode(AppearanceMode.WINDOWED_MODE)
                .setSdkLanguage(PreferenceUtility.getCurrentLang(activity))
        }

        /**
         * Configures the session in a fixed order: delegate, data source, currency, customer,
         * amount, card options, operation mode, and finally start. Null customer fields are turned
         * into empty strings by getCustomer.
         */
        private fun configureSDKSession(
            activity: Activity,
            currency: String?,
            amount: Double,
            countryCode: String?,
            phoneNumber: String?,
            firstName: String?,
            lastName: String?,
            email: String?,
            tapPaymentCallback: TapPaymentCallback
        ) {

            // onStart fires on sessionIsStarting. onSuccessfully fires only from the
            // single-argument cardTokenizedSuccessfully. Every failure-type event maps to
            // onFailed. All other events, including sessionCancelled, produce no callback at all.
            sdkSession?.addSessionDelegate(object : SessionDelegate {
                override fun sessionIsStarting() {
                    tapPaymentCallback.onStart()
                }

                override fun sessionFailedToStart() {

                    tapPaymentCallback.onFailed()
                }

                override fun invalidCardDetails() {}

                override fun cardTokenizedSuccessfully(token: Token) {
                    tapPaymentCallback.onSuccessfully(token)
                }

                override fun cardTokenizedSuccessfully(p0: Token, p1: Boolean) {

                }

                override fun cardSavingFailed(charge: Charge) {
                    tapPaymentCallback.onFailed()
                }

                override fun savedCardsList(cardsList: CardsList) {

                }

                override fun sessionHasStarted() {

                }

                // Clears the shared session so the next pay() builds a new one. The caller is not
                // notified.
                override fun paymentSucceed(charge: Charge) {
                    sdkSession = null
                }

                override fun cardSaved(charge: Charge) {

                }

                override fun paymentInitiated(charge: Charge?) {

                }

                override fun paymentFailed(charge: Charge?) {

                    tapPaymentCallback.onFailed()
                }

                override fun authorizationSucceed(authorize: Authorize) {

                }

                override fun authorizationFailed(authorize: Authorize?) {

                    tapPaymentCallback.onFailed()
                }

                override fun invalidTransactionMode() {}

                override fun invalidCustomerID() {}

                override fun userEnabledSaveCardOption(b: Boolean) {}

                override fun googlePayFailed(s: String?) {
                    tapPaymentCallback.onFailed()
                }

                override fun sessionCancelled() {}

                override fun sdkError(goSellError: GoSellError?) {
                    tapPaymentCallback.onFailed()
                }

                override fun asyncPaymentStarted(charge: Charge) {

                }

                override fun backendUnknownError(s: String?) {

                    tapPaymentCallback.onFailed()
                }
            })
            // Runs after the delegate is attached and before any transaction data is set.
            sdkSession?.instantiatePaymentDataSource()
            sdkSession?.setTransactionCurrency(TapCurrency(currency)) //Set Transaction Currency
            sdkSession?.setCustomer(
                getCustomer(
                    countryCode,
                    phoneNumber,
                    firstName,
                    lastName,
                    email
                )
            ) //set Customer Object using Builder Pattern
            // BigDecimal(Double) keeps the double's exact binary value, so 0.1 becomes
            // 0.1000000000000000055511151231257827021181583404541015625.
            sdkSession?.setAmount(BigDecimal(amount))
            // Limits the session to card payments on the listed brands, with no card saving and no
            // 3D Secure.
            sdkSession?.setPaymentType("CARD")
            sdkSession?.isUserAllowedToSaveCard(false)
            sdkSession?.isRequires3DSecure(false)
            val supportedCardList = arrayListOf("VISA", "MASTERCARD", "MADA")
            sdkSession?.setSupportedPaymentMethods(supportedCardList)
            // Only the exact string PRODUCTION selects live mode. Null or any other value selects
            // the sandbox.
            if (PreferenceUtility.getEnvironment(activity) == "PRODUCTION") {
                sdkSession?.setOperationMode(OperationMode.PRODUCTION)
            } else {
                sdkSession?.setOperationMode(OperationMode.SAND_BOX)
            }
            sdkSession?.start(activity)
        }

        /**
         * Runs after start(), as pay() calls it last.
         */
        private fun configureSDKMode() {
            sdkSession?.setTransactionMode(TransactionMode.TOKENIZE_CARD)
        }

        /**
         * Passes a null identifier to the builder. Null inputs become empty strings, and metadata
         * and middle name are always empty.
         */
        private fun getCustomer(
            countryCode: String?,
            phone: String?,
            firstName: String?,
            lastName: String?,
            email: String?
        ): Customer {
            // Build Customer
            return Customer.CustomerBuilder(null)
                .email(email.orEmpty())
                .firstName(firstName.orEmpty())
                .lastName(lastName.orEmpty())
                .metadata("")
                .phone(PhoneNumber(countryCode.orEmpty(), phone.orEmpty()))
                .middleName("")
                .build()
        }

        /**
         * Implemented by the caller of pay(). Its methods are invoked from the SDK delegate events
         * mapped in configureSDKSession.
         */
        interface TapPaymentCallback {
            fun onFailed()
            fun onStart()
            fun onSuccessfully(token: Token)
        }

    }
}
