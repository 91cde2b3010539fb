package payment.sdk.android.googlepay

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Configuration object for Google Pay integration.
 *
 * @property environment The Google Pay environment (Test or Production).
 * @property isEmailRequired Whether to collect the customer's email address. Defaults to false.
 * @property billingAddressConfig Configuration for billing address collection.
 * @property merchantGatewayId The merchant's gateway identifier used in Google Pay transactions.
 *
 * @see BillingAddressConfig For address collection configuration options
 * @see Environment For environment-specific settings
 * @see Format For address format preferences
 */
@Parcelize
@Suppress("ktlint:standard:property-naming")
data class GooglePayConfig(
    val environment: Environment,
    var isEmailRequired: Boolean = false,
    var billingAddressConfig: BillingAddressConfig = BillingAddressConfig(),
    var merchantGatewayId: String,
) : Parcelable {
    /**
     * Configuration for billing address collection during the Google Pay flow.
     *
     * @property isRequired Whether billing address is required. Defaults to false.
     * @property format The desired billing address format. Defaults to [Format.Min].
     * @property isPhoneNumberRequired Whether to include phone number in billing address.
     *   Defaults to false.
     */
    @Parcelize
    data class BillingAddressConfig @JvmOverloads constructor(
        internal val isRequired: Boolean = false,
        internal val format: Format = Format.Min,
        internal val isPhoneNumberRequired: Boolean = false,
    ) : Parcelable

    /**
     * Google Pay environment configuration.
     *
     * @property value The internal integer value representing the environment
     */
    @Parcelize
    enum class Environment(
        internal val value: Int,
    ) : Parcelable {
        /**
         * Production environment for live transactions.
         */
        Production(1),

        /**
         * Test environment for development and testing.
         */
        Test(3),
    }

    /**
     * Billing address format specification for Google Pay.
     */
    @Parcelize
    enum class Format : Parcelable {
        /**
         * Minimal billing address information.
         */
        Min,

        /**
         * Full billing address information.
         */
        Full,
    }
}
